/*
 * Takes a photo for the page after two permission steps. processJsRequest builds a
 * CameraPermissionCallback and a settings dialog, combines them in a CompositeHandler and requests
 * camera permission. On a grant, the callback calls postTakePhotoTask, which requests storage
 * permission and then runs CapturePhotoTask.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.event.CompositeHandler;
import com.solvetec.froadsqbk.base.libs.managers.event.DialogHandler;
import com.solvetec.froadsqbk.base.libs.managers.event.EventHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BridgeRequest;
import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionRequestHandler;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtils;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;

/**
 * 拍照接口
 */
public class TakePhotoService extends BaseJsService {

	public TakePhotoService(BridgeRequest request) {
		super(request);
	}

    @Override
    public void processJsRequest() {
        Logger.info("FFTTakePhotoService", "processJsRequest: " + request.getBody());
        // The current activity must be non-null; it is used at once for strings and for the
        // dialog.
        final BaseActivity activity = HandlerStack.getInstance().getActivity();
        EventHandler cameraConfirmCallback = new CameraPermissionCallback(this, activity);
        String settingMethod = activity.getString(R.string.sq_base_permission_denied_dialog_setmethod,
                activity.getString(ResourceUtils.getAppNameResId(activity)));
        // The dialog message is the camera-denied text, then a blank line, then the settings
        // instructions filled in with the app name.
        String dialogMsg = activity.getString(R.string.sq_base_camera_permission_denied_dialog_msg) + "\n\n" + settingMethod;
        DialogHandler dialogHandler = DialogHandler.Builder.create(activity)
                .setTitle(R.string.sq_base_camera_permission_denied_dialog_title)
                .setMessage(dialogMsg)
                .setPositiveText(R.string.sq_base_permission_rationale_settings_button_text)
                .setNegativeText(R.string.sq_base_str_cancel)
                .setPositiveListener(new PermissionSettingsClickListener(this, activity))
                .setNegativeListener(new CancelDialogClickListener(this))
                .build();
        // Both handlers receive the camera permission events through one CompositeHandler.
        CompositeHandler eventHandler = new CompositeHandler(cameraConfirmCallback, dialogHandler);
        PermissionRequestHandler.getInstance().requestCameraPermission(eventHandler);
    }
    
	/**
	 * Storage is requested only after camera permission is granted, so the capture task needs both
	 * permissions.
	 */
	public void postTakePhotoTask(BaseActivity activity) {
		CapturePhotoTask capturePhotoTask = new CapturePhotoTask(this, activity);
		PermissionRequestHandler.getInstance().requestStoragePermission(capturePhotoTask);
	}
}
