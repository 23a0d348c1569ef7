/*
 * Downloads one message's attachment on a background thread and reports back to the owning
 * MessageService. run fetches the URL with a blocking HTTP GET and, for download types 2 and 4,
 * streams the body into filePath while turning the byte count into a percent of Content-Length. It
 * then updates the in-memory message and broadcasts on service.broadcastAction. The finally block
 * then stores the last percent in message_table, whether or not a step failed.
 */
package com.obnolio.microschool.service;

import android.content.ContentValues;
import android.content.Intent;

import com.obnolio.microschool.message.Message2;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.BitmapUtils;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadThread extends Thread
{
    final MessageService service;

    /**
     * Remote address to fetch, filled from the constructor's third argument, path.
     */
    private String url;

    /**
     * Local destination, filled from the constructor's second argument.
     */
    private String filePath;

    /**
     * Values 2 and 4 write a file, 2 also gets a header and a thumbnail, and any other value only
     * sends the broadcast.
     */
    private int downloadType;

    private long messageId;

    /**
     * Handed to BitmapUtils.loadBitmap when the type 2 thumbnail is read back.
     */
    private int cipherKey;
    
    /**
     * Argument order is filePath (local) before path (the URL), the reverse of the field order
     * above.
     */
    public DownloadThread(MessageService service, String filePath, String path, int downloadType, long messageId, int cipherKey)
    {
        this.service = service;
        this.url = path;
        this.filePath = filePath;
        this.downloadType = downloadType;
        this.messageId = messageId;
        this.cipherKey = cipherKey;
        
    }
    
    @Override
    public void run()
    {
        // Stays 0 unless bytes are written, so a non-200 response or an early exception records 0
        // progress in finally.
        int percent = 0;
        Message2 msg = service.messageStore.getMessage(messageId);
        try
        {
            HttpGet httpGet = new HttpGet(url);
            HttpClient httpClient = new DefaultHttpClient();
            
            HttpResponse response = httpClient.execute(httpGet);
            // Parsed before the status check, so a response without Content-Length throws here and
            // finally still stores percent 0.
            int length = Integer.parseInt(response.getHeaders("Content-Length")[0].getValue());
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                InputStream is = response.getEntity().getContent();
                LogUtil.logDebug("LU", "is.len=" + is.available());
                
                // only types 2 and 4 are written to a file
                if ( (downloadType == 2)
                    || (downloadType == 4))
                {
                    FileOutputStream fos = null;
                    File file = new File(filePath);
                    LogUtil.logMessage("filename=" + filePath);
                    // If the file already exists, createNewFile leaves it and the FileOutputStream
                    // below truncates it.
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    
                    if (downloadType == 2)
                    {
                        // The header is written before the body and is not counted in
                        // currentLength, so percent reflects downloaded bytes only; the returned
                        // stream must be a FileOutputStream or the cast throws.
                        fos = (FileOutputStream)BitmapUtils.writeHeader(fos);
                    }
                    
                    byte[] buf = new byte[1024 * 8];
                    int numread = 0;
                    int currentLength = 0;
                    
                    // Percent is cumulative: with length 20000, reads of 8192 bytes give 40 and
                    // then 81; currentLength * 100 stays within an int only below about 21.4
                    // million bytes.
                    while ( (numread = is.read(buf)) >= 0)
                    {
                        LogUtil.logDebug("peng", "download" + percent);
                        fos.write(buf, 0, numread);
                        currentLength += numread;
                        percent = currentLength * 100 / length;
                    }
                    
                    fos.flush();
                    fos.close();
                    
                    // Reports 100 to the session once the stream ends, even if the computed
                    // percent landed lower.
                    service.updateSessionState(messageId, 100);
                    
                }
                is.close();
            }
            // Still 0 for types other than 2 and 4.
            msg.flags = percent;
            if ( (downloadType == 2))
            {
                msg.thumbPath = NetworkUtil.resolvePath(msg.thumbPath);
                msg.thumbnail = BitmapUtils.loadBitmap(msg.thumbPath, cipherKey);
            }
            Intent intent = new Intent();
            intent.setAction(service.broadcastAction);
            // Reached only when every step above succeeded; an exception jumps to catch and no
            // broadcast goes out.
            intent.putExtra("msg", 2);
            service.sendBroadcast(intent);
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            
            // Runs after success or failure, saving whatever percent was reached.
            ContentValues temp = new ContentValues();
            temp.put("message_download_progress", percent);
            // Matching on both ids limits the update to the current user's row for this message.
            String clause = "message_id=? and userId=? ";
            String[] args = new String[] { msg.messageId + "",
                UserManager.getInstance().getCurrentUser().getUserId() + "" };
            service.database.update("message_table",
                temp,
                clause,
                args);
            
        }
        
    }
    
}
