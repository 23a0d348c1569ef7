/*
 * Computes an MD5 string of the app's own signing certificate by driving the platform's
 * PackageParser through reflection. getApkSignatureMD5 parses the installed APK, asks the parser
 * to collect certificates, reads the resulting mSignatures array and hashes the first signature's
 * character form with Md5Util. Reflection failures are thrown to the caller as the declared
 * exceptions.
 */
package com.obnolio.microschool.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ApkUtil
{
	// reads the signing certificate of the installed APK through the hidden PackageParser
	public static String getApkSignatureMD5(Context context)
		throws ClassNotFoundException,
		IllegalAccessException,
		InstantiationException,
		NoSuchFieldException,
		NoSuchMethodException,
		InvocationTargetException
	{
		// publicSourceDir is the path of the installed APK file, which is what gets parsed.
		String apkPath = context.getApplicationInfo().publicSourceDir;
		LogUtil.logDebug("dcc", "apk "+"apkPath="+apkPath);
		Class<?> classPackageParser = Class.forName("android.content.pm.PackageParser");

		Method parsePackageMethod;
		parsePackageMethod = classPackageParser.getMethod("parsePackage",
			File.class,
			String.class,
			DisplayMetrics.class,
			int.class);
		Constructor<?> constructor = classPackageParser.getConstructor(String.class);
		// The parser is constructed with an empty string argument and is the receiver for both
		// reflective calls below.
		Object packageParser = constructor.newInstance("");

		Object pkg = parsePackageMethod.invoke(packageParser,
			new File(apkPath),
			null,
			context.getResources().getDisplayMetrics(),
			4);


		Method collectCertificatesMethod;
		Class<?> classPackage = Class.forName("android.content.pm.PackageParser$Package");

		collectCertificatesMethod = classPackageParser.getMethod("collectCertificates",
			classPackage,
			int.class);
		// Certificates are collected into pkg; mSignatures is read only after this call.
		collectCertificatesMethod.invoke(packageParser, pkg, PackageManager.GET_SIGNATURES);

		Field signatures = pkg.getClass().getField("mSignatures");
		Signature[] info = (Signature[]) signatures.get(pkg);
		Signature sign = null;
		// Only the first signature is used; an empty array leaves sign null and the method returns
		// null.
		if (info.length > 0)
		{
			sign = info[0];
		}
		
		if (sign != null)
		{		
			LogUtil.logDebug("dcc", "apk "+"apkSignature.toCharsString()="+sign.toCharsString());
		    LogUtil.logDebug("dcc", "apk "+"md5="+com.obnolio.microschool.util.Md5Util.md5(sign.toCharsString()));
		    // The MD5 is taken over toCharsString, the hex text of the certificate, not over its
		    // raw bytes.
		    return com.obnolio.microschool.util.Md5Util.md5(sign.toCharsString());

		}

		return null;
	}

	public static String getApkSignatureMD51(Context context) throws IOException
	{
		String apkPath = context.getApplicationInfo().publicSourceDir;
		LogUtil.logDebug("dcc", "apk "+"apkPath="+apkPath);
		LogUtil.logDebug("dcc", "apk "+"md5="+Md5Util.md5(new File(apkPath)));
		
		return null;
	}
	
	

}
