package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BridgeRequest;
import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionRequestHandler;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;
import com.solvetec.froadsqbk.base.libs.utils.UrlParams;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

import java.util.Map;

/**
 * Starts a QR code scan. It reads from the request body whether manual input is wanted, then asks
 * for camera and flashlight permission. A QrCodePermissionListener receives the outcome and holds
 * the flag, the parsed parameters and the activity. No reply is sent from here; any result comes
 * later from that listener's path.
 */
public class QrCodeScanService extends BaseJsService
{
	public QrCodeScanService(BridgeRequest request)
	{
		super(request);
	}

	@Override
	public void processJsRequest()
	{
		String data = request.getBody();
		Logger.log("FFTQRCodeService", "processJsRequest :" + data);
	
		Map<String, String> params = UrlParams.parse(data);
		String needManualInputStr = params.get("needManualInput");
		if (StringUtils.isEmpty(needManualInputStr))
		{
			// Falls back to the second key spelling only when the first is missing or empty; for
			// example, needManualInput="" with need_maunual_input=TRUE gives true.
			needManualInputStr = params.get("need_maunual_input");
		}
		
		// Only the text "true", in any letter case, enables manual input; a missing value or "yes"
		// both give false.
		boolean needManualInput = needManualInputStr != null && needManualInputStr.equalsIgnoreCase("true");
		
		BaseActivity activity = HandlerStack.getInstance().getActivity();
		QrCodePermissionListener permissionHandler = new QrCodePermissionListener(this, activity, needManualInput, params);
		PermissionRequestHandler.getInstance().requestCameraAndFlashlightPermission(permissionHandler, activity);
	}
}
