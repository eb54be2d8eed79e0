/*
 * Acts on the result of the location permission request made by GpsModuleManager. A grant builds
 * the location client on first use and starts it. A denial clears every pending action so that
 * later requests can start afresh. When a rationale is needed, it shows a confirm dialog whose
 * buttons proceed with or cancel the PermissionAction.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.PermissionRationale;
import com.solvetec.froadsqbk.base.libs.managers.alert.Callback;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.widgets.ConfirmDialog;

import java.util.List;

class LocationPermissionCallback implements Callback {

	final GpsModuleManager manager;
	final BaseActivity activity;

	LocationPermissionCallback(GpsModuleManager manager, BaseActivity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	@Override
	public void process(PermissionResult result) {
		if(result.isGranted()) {
			// Both Baidu fields are null until initLocationClient builds the Baidu client; on the
			// platform path they stay null, so it runs again on every grant.
			if(this.manager.baiduClient == null && this.manager.baiduListener == null) {
				this.manager.initLocationClient();
			}

			this.manager.startLocation();
		} else {
			// Clearing is needed because addListener requests permission only when a new action is
			// the only one queued; leftover actions would keep later requests from asking.
			this.manager.pendingActions.clear();
		}

	}

	@Override
	public void processList(List<PermissionRationale> rationaleList, PermissionAction action) {
		ConfirmDialog dialog = new ConfirmDialog(this.activity, this.activity.getString(R.string.sq_base_permission_rationale_location_title), this.activity.getString(R.string.sq_base_permission_rationale_location_message), this.activity.getString(R.string.sq_alert_dialog_cancel), this.activity.getString(R.string.sq_alert_dialog_comfirm), false);
		dialog.setConfirmListener(new LocationRationaleConfirmListener(this, action));
		dialog.setCancelListener(new LocationRationaleCancelListener(this, action));
		dialog.show();
	}
}
