/*
 * Routes a native result back to the web page that made a bridge request. Each subclass handles
 * one request type in handleRequest and later reports through onScript or dispatchCallback. Both
 * of those end in onResult with code 0. onResult reads the callback name and callback type from
 * the stored request data, either from its own parameters or from the "callbacks" array. It then
 * wraps the result in a ScriptRequest and sends it through the JsBridge singleton.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsCallback;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.ScriptRequest;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;
import com.solvetec.froadsqbk.base.libs.utils.UrlParams;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsApiService implements JsCallback
{
	/**
	 * The request whose data names where results go; onResult reads it on every reply.
	 */
	protected JsBridgeMessage request;

	public BaseJsApiService(JsBridgeMessage request)
	{
	    this.request = request;
	}
	
	/**
	 * Returns true once the request is accepted; the reply may arrive later through onScript.
	 */
	public abstract boolean handleRequest(WebView webview, ServiceDispatcher dispatcher);
	
    @Override
    public void onScript(String data)
    {
        // Never replaces: onScript always passes replace as false.
        dispatchCallback(data, false);
    }
    
    protected void dispatchCallback(String data, boolean replace)
    {
        // Fixes the code at 0, so the callback comes from the request's own parameters rather than
        // the "callbacks" array.
        onResult(0, data, replace);
    }
    
    @Override
    public void onResult(int code, String data, boolean replace)
    {
        Logger.log("BaseSqJsApiService", "processWebviewCallBack:" + data);
        String requestData = request.getData();
        // Without request data there is nowhere to send the reply, so the result is dropped.
        if (StringUtils.isEmpty(requestData))
        {
            Logger.log("BaseSqJsApiService", "processWebviewCallBack with empty request data.");
            return;
        }
        
        // code 0 takes the callback from the request parameters;
        // 1 and 2 also need the matching entry of the "callbacks" array
        String callbackType = "";
        String callbackUrl = "";
        if (code == 0)
        {
            Map<String, String> params = UrlParams.parse(requestData);
            if (params == null || params.isEmpty())
            {
                Logger.log("BaseSqJsApiService", "processWebviewCallBack with empty request data after parse map.");
                return;
            }
            
            callbackType = params.get("callbacktype");
            callbackUrl = params.get("callback");
        }
        else if (1 == code || 2 == code)
        {
            JSONObject callbackObj = null;
            try
            {
                JSONObject dataObj = new JSONObject(requestData);
                JSONArray callbackArr = dataObj.optJSONArray("callbacks");
                
                // Code 1 takes the first entry and code 2 the second. If "callbacks" is missing,
                // the null array throws on access; the generic catch logs it, callbackObj stays
                // null, and the method returns.
                if (1 == code)
                {
                    callbackObj = callbackArr.optJSONObject(0);
                }
                else if (2 == code)
                {
                    callbackObj = callbackArr.optJSONObject(1);
                }
            }
            catch (JSONException e)
            {
                Logger.log("BaseSqJsApiService", "processWebviewCallBack with exception:" + e.getMessage());
            }
            catch (Exception e)
            {
                Logger.log("BaseSqJsApiService", "processWebviewCallBack with exception:" + e.getMessage());
            }
            
            if (callbackObj == null)
            {
                return;
            }
            
            Map<String, String> params = UrlParams.parse(callbackObj.toString());
            callbackType = params.get("callbacktype");
            callbackUrl = params.get("callback");
        }
        else
        {
            // Any code other than 0, 1 or 2 sends nothing.
            return;
        }
        
        // Callback type "0" means the page asked for no reply.
        if ("0".equals(callbackType))
        {
            Logger.log("BaseSqJsApiService", "processWebviewCallBack without callback.");
            return;
        }
        
        int executeType = 0;
        // Only type "2" selects execute type 1. Any other type, including "1" or a missing (null)
        // one, keeps 0; for example, "2" gives 1 and "3" gives 0.
        if ("2".equals(callbackType))
        {
            executeType = 1;
        }
        
        // call it back
        ScriptRequest reply = new ScriptRequest(executeType, data, callbackUrl);
        JsBridge.getInstance().send(reply, replace);
    }
}
