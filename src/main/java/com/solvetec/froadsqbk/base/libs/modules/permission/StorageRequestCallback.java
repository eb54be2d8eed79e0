/*
 * Callback for the storage request made by PermissionRequestHandler.requestStoragePermission. On a
 * granted result it runs the caller's runnable; on a denied result it only logs, so the runnable
 * is skipped. When rationales are to be shown, it opens a ConfirmDialog on the stored activity.
 * The dialog's confirm and cancel buttons call proceed or cancel on the PermissionAction it was
 * given.
 */
package com.solvetec.froadsqbk.base.libs.modules.permission;

import android.app.Activity;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.PermissionRationale;
import com.solvetec.froadsqbk.base.libs.managers.alert.Callback;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.widgets.ConfirmDialog;

import java.util.List;

class StorageRequestCallback implements Callback {
  final PermissionRequestHandler handler;
  final Runnable runnable;
  final Activity activity;

  StorageRequestCallback(PermissionRequestHandler handler, Runnable runnable, Activity activity) {
    this.handler = handler;
    this.runnable = runnable;
    this.activity = activity;
  }

  @Override public void process(PermissionResult result) {
    if (result.isGranted()) {
      // The runnable runs directly on whichever thread delivers the result; it is not posted
      // anywhere else.
      runnable.run();
    } else {
      Logger.log("PermissionsRequestHandler", "Application can't get permission external storage to do the operation");
    }
  }

  @Override public void processList(List<PermissionRationale> rationaleList, final PermissionAction callback) {
    // The dialog shows fixed storage title and message strings whatever the rationale list
    // contains, with cancel and confirm labels.
    ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.sq_base_permission_rationale_sd_title), activity.getString(R.string.sq_base_permission_rationale_sd_message), activity.getString(R.string.sq_alert_dialog_cancel), activity.getString(R.string.sq_alert_dialog_comfirm), false);
    dialog.setConfirmListener(new RationaleConfirmListener(this, callback));
    dialog.setCancelListener(new RationaleCancelListener(this, callback));
    dialog.show();
  }
}
