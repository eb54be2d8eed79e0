/*
 * Handles a take-photo request in two permission steps. handleRequest asks for camera permission
 * through a CompositeHandler. That handler pairs TakePhotoPermissionCallback, which acts on a
 * grant or a rationale, with a DialogHandler shown on denial. After a grant, launchCamera asks for
 * storage permission, and TakePhotoCaptureTask then starts the camera. The photo result reaches
 * this service later as the JsBridge callback.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.event.CompositeHandler;
import com.solvetec.froadsqbk.base.libs.managers.event.DialogHandler;
import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionRequestHandler;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtils;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

/**
 * SqTakePhotoService.
 *
 */
public class TakePhotoService extends BaseJsApiService
{
    public TakePhotoService(JsBridgeMessage request)
	{
		super(request);
	}

	/**
	 * Called from TakePhotoPermissionCallback.onGranted, so storage is only requested after camera
	 * permission is held.
	 */
	public void launchCamera(BaseActivity activity)
	{
	    TakePhotoCaptureTask task = new TakePhotoCaptureTask(this, activity);
	    PermissionRequestHandler.getInstance().requestStoragePermission(task);
	}
	
	@Override
	public boolean handleRequest(WebView webview, ServiceDispatcher dispatcher)
	{
		Logger.log("SqTakePhotoService", "processJsRequest: " + request.getData());

		final BaseActivity activity = HandlerStack.getInstance().getActivity();
		TakePhotoPermissionCallback callback = new TakePhotoPermissionCallback(this, activity);

		// The message is the denial text, a blank line, then the instructions, with the app's name
		// inserted into the instruction string.
		String dialogMsg = activity.getString(R.string.sq_base_camera_permission_denied_dialog_msg) + "\n\n" +
				activity.getString(R.string.sq_base_permission_denied_dialog_setmethod,
						activity.getString(ResourceUtils.getAppNameResId(activity)));
		DialogHandler dialog = DialogHandler.Builder.create(activity)
				.setTitle(R.string.sq_base_camera_permission_denied_dialog_title)
				.setMessage(dialogMsg)
				.setPositiveText(R.string.sq_base_permission_rationale_settings_button_text)
				.setNegativeText(R.string.sq_base_str_cancel)
				.setPositiveListener(new OpenSettingsClickListener(this, activity))
				.setNegativeListener(new CameraDeniedDismissListener(this))
				.build();
		
		// 权限打开后跳转到拍照
		// 权限拒绝即显示拒绝的弹窗
		CompositeHandler handler = new CompositeHandler(callback, dialog);
		PermissionRequestHandler.getInstance().requestCameraPermission(handler);
		
        return true;
	}
}
