/*
 * Confirm button of the storage rationale dialog opened by StorageRequestCallback.processList. A
 * click calls proceed on the PermissionAction that processList received, handing the user's
 * consent back to the permission flow.
 */
package com.solvetec.froadsqbk.base.libs.modules.permission;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;

class RationaleConfirmListener implements View.OnClickListener {
  final StorageRequestCallback owner;
  final PermissionAction callback;

  RationaleConfirmListener(StorageRequestCallback owner, PermissionAction callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override public void onClick(View v) {
    callback.proceed();
  }
}
