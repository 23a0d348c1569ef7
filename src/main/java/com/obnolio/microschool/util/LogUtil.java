package com.obnolio.microschool.util;

// logging is disabled: every method is a no-op
public class LogUtil
{

	/**
	 * Callers still build their message strings even though nothing is written.
	 */
	public static void logMessage(String msg)
	{
	}

	public static void logTagged(String tag, String msg)
	{
	}
	
	public static void logInfo(String tag, String msg)
	{
	}
	
	public static void logDebug(String tag, String msg)
	{
	}

	public static void logError(String tag, String msg)
	{
	}

	public static void logWarn(String tag, String msg)
	{
	}

	// other names callers use for the same levels
	public static void log(String msg)
	{
	}

	public static void log(String tag, String msg)
	{
	}

	public static void debug(String tag, String msg)
	{
	}

	public static void info(String tag, String msg)
	{
	}

}
