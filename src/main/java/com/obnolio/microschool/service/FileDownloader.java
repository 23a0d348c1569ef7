/*
 * Downloads one URL to a local file on a background thread, optionally writing a header from
 * BitmapUtils.writeHeader before the content. run sends an HTTP GET and, only on status 200,
 * copies the body to savePath in 8192-byte chunks. It then notifies the listener and, if a context
 * was given, broadcasts on ScreenEngine's receive action with extra "msg" set to 2.
 */
package com.obnolio.microschool.service;

import android.content.Context;
import android.content.Intent;

import com.obnolio.microschool.ScreenEngine;
import com.obnolio.microschool.util.BitmapUtils;
import com.obnolio.microschool.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownloader extends Thread{
	private String url;
	private String savePath;
	private DownloadListener l = null;
	private boolean encrypt;
	private Context context = null;
	
	public FileDownloader(String savePath, String url, Context context, DownloadListener l, boolean encrypt){
		this(savePath, url, context, encrypt);
		this.l = l;
	}
	
	public FileDownloader(String savePath, String url, Context context, boolean encrypt){
		this.url = url;
		this.savePath = savePath;
		this.context = context;
		this.encrypt = encrypt;
	}
	
	/**
	 * With no context and no listener, a download gives no callback or broadcast.
	 */
	public FileDownloader(String savePath, String url, boolean encrypt){
		this(savePath, url, null, encrypt);
	}

	@Override
	public void run() {
		FileOutputStream fos = null;
		InputStream is = null;
		try{
			HttpGet httpGet = new HttpGet(url);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(httpGet);
			int res = response.getStatusLine().getStatusCode();
			// Other status codes write no file and call nothing; exceptions are only printed.
			if(res == 200){
				is = response.getEntity().getContent();
				byte[] data = new byte[8192];
				int count = -1;
				try{
					LogUtil.logDebug("LU", "is.len=" + is.available());
					File theFile = new File(savePath);
					theFile.createNewFile();
					fos = new FileOutputStream(theFile);
					if(encrypt){
						// The cast requires writeHeader to return a FileOutputStream; its header
						// bytes precede the downloaded data.
						fos = (FileOutputStream)BitmapUtils.writeHeader(fos);
					}
					// read returns -1 only at end of stream, which ends the loop.
					while((count = is.read(data)) >= 0){
						fos.write(data, 0, count);
					}
					fos.flush();
					fos.close();
					is.close();
					if(l != null){
						l.onDownloaded(savePath);
						// The broadcast needs both a listener and a context.
						if(context != null){
							Intent intent = new Intent();
							intent.setAction(ScreenEngine.getInstance().getRecvAction());
							intent.putExtra("msg", 2);
							context.sendBroadcast(intent);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
					// a download broken off part way leaves no partial file behind
					new File(savePath).delete();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// On success the streams were already closed above; errors from closing them again are
			// ignored.
			try{
				if(fos != null){
					fos.close();
				}
				if(is != null){
					is.close();
				}
			}catch(Exception e){}
		}
	}
	
}
