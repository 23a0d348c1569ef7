/*
 * Handles an HTTP reply for app details. On success it parses the JSON text and turns the whole
 * reply into an AppDetail through Gson. It copies the reply's error_code string onto that
 * AppDetail and posts it to the fragment's handler6 with the caller's what code. A failed request
 * (state 0) posts an empty message with what -999 instead, and any other state posts nothing.
 */
package com.obnolio.microschool.forum;

import android.os.Message;

import com.obnolio.microschool.thirdapp.AppDetail;
import com.obnolio.microschool.util.AesCipher;
import com.obnolio.microschool.util.HttpCallback;
import com.obnolio.microschool.util.Md5Util;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

class AppDetailCallback implements HttpCallback
{
	final ForumListFragment appCenter;
	
    AppDetailCallback(final ForumListFragment appCenter)
    {
		this.appCenter = appCenter;
	}

	@Override
    public void onResult(int resultState, int what, String resultTxt)
    {
        // Only state 1 with non-blank text is parsed; a blank body is dropped without any message.
        if (resultState == 1)
        {
            if (resultTxt != null && !"".equals(resultTxt.trim()))
            {
                try
                {
                	JsonParser parser = new JsonParser();
        			JsonObject object = parser.parse(resultTxt).getAsJsonObject();
        			// A missing data or error_code field, or text that is not a JSON object,
        			// throws here and ends in the catch below, so the handler gets no message.
        			String data = object.get("data").getAsString();
        			String error_code = object.get("error_code").getAsString();
                    if (data != null)
                    {
                        Gson gson = new Gson();
                        Type type = new AppDetailTypeToken(this).getType();
                        AppDetail appDetail;
                        appDetail = (AppDetail) gson.fromJson(resultTxt, type);

                        AesCipher instance = AesCipher.getInstance(Md5Util.md5("b4b0dbc5b1294175f3d7e160a3615bb6"), Md5Util.md5("0afac7c35383735697c270df922919ce2c762acc"));
                        instance.decryptFromBase64(data);//data 解密
            			appDetail.error_code = error_code;
            			
            			Message msg = new Message();
            			msg.what = what;
            			msg.obj = appDetail;
            			appCenter.handler6.sendMessage(msg);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else if (resultState == 0)
        {
            Message msg = new Message();
            msg.what = -999;
            appCenter.handler6.sendMessage(msg);
        }
    }
}
