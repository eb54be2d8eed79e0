/*
 * Pulls payment parameters from the "data" field of the request and passes them to PaymentManager.
 * It sends no reply through this service, and it reports the request as handled even when parsing
 * fails.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.modules.payment.PaymentManager;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.UrlParams;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SqThirdPlatformPayService.
 *
 */
public class ThirdPartyPayService extends BaseJsApiService
{
	public ThirdPartyPayService(JsBridgeMessage request)
	{
		super(request);
	}

	@Override
	public boolean handleRequest(WebView webview, ServiceDispatcher dispatcher)
	{
		String data = request.getData();
		Logger.log("SqThirdPlatformPayService", "processJsRequest:" + data);
		String payData = null;
		try
		{
			JSONObject jObj = new JSONObject(data);
			// A parse failure leaves payData null, and that null is still passed to
			// UrlParams.parse; only a non-null map leads to a pay call.
			payData = jObj.getString("data");
		}
		catch (JSONException e)
		{
			Logger.log("SqThirdPlatformPayService", "processJsRequest :" + e.getMessage());
		}
		
		Map<String, String> payMap = UrlParams.parse(payData);
		if (payMap != null)
		{
		    PaymentManager.getInstance().pay(payMap);
		}
		
        return true;
	}
}
