/*
 * Starts a QR scan requested by the page. The "data" string is taken from the request JSON and
 * parsed as URL-style parameters. Those parameters and the manual-input flag go to a
 * QrCodePermissionCallback, which opens the scanner once the camera and flashlight permission
 * request is resolved.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionRequestHandler;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.UrlParams;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeAction extends BaseJsApiService {

	public QrCodeAction(JsBridgeMessage request) {
		super(request);
	}

	@Override
	public boolean handleRequest(WebView webview, ServiceDispatcher callback) {
		String data = this.request.getData();
		Logger.info("SqQRCodeService", "processJsRequest :" + data);

		// Stays null if the request is not valid JSON or has no data field; parsing still goes
		// ahead with that value.
		String params = null;
		try {
			JSONObject json = new JSONObject(data);
			params = json.getString("data");
		} catch (JSONException e) {
			Logger.info("SqQRCodeService", "processJsRequest :" + e.getMessage());
		}

		Map<String, String> paramMap = UrlParams.parse(params);
		String needManualInput = paramMap.get("needManualInput");
		// Only the text true, in any letter case, turns manual input on; a missing or different
		// value gives false.
		boolean manualInput = needManualInput != null && needManualInput.equalsIgnoreCase("true");

		BaseActivity baseActivity = HandlerStack.getInstance().getActivity();
		QrCodePermissionCallback qrCallback = new QrCodePermissionCallback(this, baseActivity, manualInput, paramMap);

		PermissionRequestHandler.getInstance().requestCameraAndFlashlightPermission(qrCallback, baseActivity);

		// Returns true at once; the scan itself starts later, from the permission callback.
		return true;
	}
}
