/*
 * Fetches a file over HTTP on a background thread and, for message types 2 and 4, writes it to a
 * local path while tracking percent progress. On success the progress is stored in the cached
 * message's flags and a DownloadDoneRunnable is posted to the screen's main handler. The finally
 * block writes the same progress into message_table for this message and the current user whether
 * the download ended normally or threw.
 */
package com.obnolio.microschool.forum;

import android.content.ContentValues;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.message.Message2;
import com.obnolio.microschool.util.BitmapUtils;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;

class DownloadThread extends Thread {
    final MessageListScreen chatFragment;
	private String localPath;
	private String url;
	private int downloadType;
	private long messageId;
	
	public DownloadThread(MessageListScreen chatFragment, String filePath,  String fileUrl, int msgType, long mId) {
		super();
		this.chatFragment = chatFragment;

		url = fileUrl;
		localPath = filePath;		
		downloadType = msgType;
		messageId = mId;
	}

	public void run() {
    	Message2 msg = chatFragment.messageCache.findMessage(messageId);
    	
       int status = 0;
       try {
           HttpGet request = new HttpGet(url);     
           HttpClient client = new DefaultHttpClient();
           HttpResponse response = client.execute(request);
           // If the response has no Content-Length header, indexing the empty array throws, so the
           // catch prints it and finally records progress 0.
           int fileLen = Integer.parseInt(response.getHeaders("Content-Length")[0].getValue());
           
           if (response.getStatusLine().getStatusCode() == 200) {            	  
           	InputStream is = response.getEntity().getContent();
           	LogUtil.debug("LU", "is.len=" + is.available());
 
           	// Only types 2 and 4 are written to disk; for any other type the stream is just closed
           	// and status stays 0.
           	if (downloadType == 2 || downloadType == 4) {

           		File picFile = new File(localPath);
           		picFile.createNewFile();
           		FileOutputStream os = new FileOutputStream(picFile);
           		if (downloadType == 2) {
           			// For type 2 the stream goes through BitmapUtils.writeHeader before any
           			// downloaded bytes are written.
           			os = (FileOutputStream) BitmapUtils.writeHeader(os);
           		}
           					
           		byte[] buffer = new byte[8*1024];
           		int   read = 0;
           		int readTotal = 0;
           		while(true) {
           			read = is.read(buffer);
           			if (read < 0) {
           				status = 100;
               			os.flush();
           				os.close();
           				break;
           			}
           			LogUtil.debug("JXT", "download" + status);
           			os.write(buffer, 0, read);
           			readTotal += read;
           			// Progress is an integer percent of Content-Length: after 12288 of 40960
           			// bytes, 12288*100/40960 = 30. Reaching end of stream sets it to exactly 100.
           			status = readTotal*100 / fileLen;
           		}    			
           	}
			is.close();
			if (downloadType == 2) {
				// For pictures, the thumbnail path is resolved and the bitmap is loaded with the
				// screen's previewMaxSize.
				msg.thumbPath = NetworkUtil.resolvePath(msg.thumbPath);
				LogUtil.log("mPicPrivewAddr:" + msg.thumbPath);
                msg.thumbnail = BitmapUtils.loadBitmap(msg.thumbPath, chatFragment.previewMaxSize);
            }
           }
			// The value 100 marks a finished download; MessageItemClickListener checks for it
			// before playing audio.
			msg.flags = status;
			// The UI callback is posted to mainHandler rather than called here, because this code
			// runs on its own thread.
			chatFragment.mainHandler.post(new DownloadDoneRunnable(this));
       }
       catch (Exception e) {
           e.printStackTrace();
       } finally {
    		// The progress is stored however the download ends
    		ContentValues values = new ContentValues();
    		values.put("message_download_progress", status);
    		String[] args = {"" + msg.messageId, UserManager.getInstance().getCurrentUser().getUserId() + "" };
    		chatFragment.database.update("message_table", values, "message_id=? and userId=? ", args); 
       }
	}
}
