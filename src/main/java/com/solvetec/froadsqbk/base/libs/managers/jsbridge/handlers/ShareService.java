/*
 * Reads share parameters from the "data" field of the request and hands them to
 * ShareModuleManager, with this service as the reply target. When the share module or the parsed
 * content is null, it only logs. handleRequest reports the request as handled in every case, even
 * when nothing is shared.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.modules.wxshare.ShareModuleManager;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.UrlParams;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SqShareService.
 *
 */
public class ShareService extends BaseJsApiService
{
	public ShareService(JsBridgeMessage request)
	{
		super(request);
	}

	@Override
	public boolean handleRequest(WebView webview, ServiceDispatcher dispatcher)
	{
		String data = request.getData();
		Logger.log("SqShareService", "processJsRequest: " + data);
		String shareData = null;
		try
		{
			JSONObject jObj = new JSONObject(data);
			// On a parse failure or missing key, shareData stays null and is passed to
			// UrlParams.parse; the null check below is what stops the share in that case.
			shareData = jObj.getString("data");
		}
		catch (JSONException e)
		{
			Logger.log("SqShareService", "processJsRequest :" + e.getMessage());
		}
		
		Map<String, String> shareContent = UrlParams.parse(shareData);
		ShareModuleManager wxShare = ShareModuleManager.getInstance();
		if (shareContent != null && wxShare != null)
		{
            wxShare.shareWebpage(shareContent, this);
		}
		else
		{
		    Logger.log("SqShareService", "ShareModuleManager or share content is null, please check the config whether it support share.");
		}
		
        return true;
	}
}
