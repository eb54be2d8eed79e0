package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.net.Uri;
import android.util.Base64;

import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.statistics.digest.EmptyChecker;

import java.io.UnsupportedEncodingException;

public class JsBridgeMessage {
	private String serviceName;

	private String callbackId;
	
	private String data;

	public JsBridgeMessage(String serviceName,String callbackId,String data) {
		this.serviceName = serviceName;
        this.callbackId = callbackId;
        this.data = data;
	}

	protected String getServiceName() {
		return serviceName;
	}

	protected String getData() {
		return data;
	}
	
	public static JsBridgeMessage parse (String cmd){
		JsBridgeMessage jsBridgeMessage = null;
		if (cmd.startsWith("sqjsbridge://")) {
            Logger.log("BaseSqJsToNativeMessage","parseDataFromUrl " + cmd);
            String serviceName = null;
            String callbackId = null;

            Uri uri = Uri.parse(cmd);
            serviceName = uri.getHost();
            String params = uri.getPath();
            String paramArray[] = params.split("/");
            if (paramArray == null) {
                return jsBridgeMessage;
            } else if (paramArray.length < 2) {
                return jsBridgeMessage;
            }
            callbackId = paramArray[1];
            String data = "";
            if (paramArray.length >= 3) {
                data = paramArray[2];
                // Base64 text may itself contain "/", so segments after index 2 are joined back
                // with "/" to restore the full payload.
                for (int i = 3; i <= paramArray.length - 1; i++) {
                    data = data + "/";
                    data = data + paramArray[i];
                }
            }

            if (!EmptyChecker.isEmpty(data)) {
                try {
                    // Base64.decode throws IllegalArgumentException on bad input, which the second
                    // catch turns into a null result; in the encoding catch, data keeps its
                    // undecoded text.
                    byte[] decodedBytes = Base64.decode(data, Base64.DEFAULT);
                    data = new String(decodedBytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.log("BaseSqJsToNativeMessage", "parseDataFromUrl has exception " + e.getMessage());
                } catch (Exception e) {
                    Logger.log("BaseSqJsToNativeMessage", "parseDataFromUrl has exception " + e.getMessage());
                    return null;
                }
            }

            jsBridgeMessage = new JsBridgeMessage(serviceName,callbackId,data);
        }
		return jsBridgeMessage;
	}

}
