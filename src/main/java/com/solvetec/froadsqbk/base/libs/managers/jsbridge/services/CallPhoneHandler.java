/*
 * Turns a page request into a phone call that depends on the CALL_PHONE permission. The body is
 * parsed into parameters, and the fft_Tell number goes to a CallPhonePermissionListener. A
 * denied-permission dialog is also built: its positive button opens the app settings and its
 * negative button does nothing. Both are wrapped in one CompositeHandler, so the permission module
 * receives the grant listener and the denial dialog together.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BridgeRequest;
import com.solvetec.froadsqbk.base.libs.managers.event.CompositeHandler;
import com.solvetec.froadsqbk.base.libs.managers.event.DialogHandler;
import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionRequestHandler;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtils;
import com.solvetec.froadsqbk.base.libs.utils.UrlParams;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

import java.util.Map;

/**
 * Handles a request from the page to make a phone call, asking for the
 * call permission first.
 */
public class CallPhoneHandler extends BaseJsService {

	public CallPhoneHandler(BridgeRequest request) {
		super(request);
	}

	@Override
	public void processJsRequest() {

		String paramsStr = request.getBody();

		Map<String, String> map = UrlParams.parse(paramsStr);
		if (map == null) {
			return;
		}

		// A missing fft_Tell is not checked here; the null number is passed on to the listener as
		// is.
		String phoneNumber = map.get("fft_Tell");
		Logger.log("FFTCallTelService", "The called telphone number is "
				+ phoneNumber);

		// The current activity from the handler stack supplies the strings and the dialog context,
		// and it later starts the call.
		BaseActivity activity = HandlerStack.getInstance().getActivity();
		CallPhonePermissionListener listener = new CallPhonePermissionListener(activity, phoneNumber);
		// The message is the denial text, a blank line, then the set-method text with this app's
		// name filled into it.
		String permissionDeniedStr = activity.getString(R.string.sq_base_callphone_permission_denied_dialog_msg) + 
				"\n\n" + activity.getString(R.string.sq_base_permission_denied_dialog_setmethod, 
				activity.getString(ResourceUtils.getAppNameResId(activity)));
		DialogHandler permissionDeniedDialog = DialogHandler.Builder.create(activity)
				.setTitle(R.string.sq_base_callphone_permission_denied_dialog_title)
				.setMessage(permissionDeniedStr)
				.setPositiveText(R.string.sq_base_permission_rationale_settings_button_text)
				.setNegativeText(R.string.sq_base_str_cancel)
				.setPositiveListener(new CallPermissionSettingsListener(activity))
				.setNegativeListener(new NoOpClickListener())
				.build();
		CompositeHandler handler = new CompositeHandler(listener, permissionDeniedDialog);
		PermissionRequestHandler.getInstance().requestCallPhonePermission(handler);
		
	}
}
