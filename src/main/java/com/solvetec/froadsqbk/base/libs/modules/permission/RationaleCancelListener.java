/*
 * Cancel button of the storage rationale dialog opened by StorageRequestCallback.processList. A
 * click calls cancel on the PermissionAction that processList received, handing the user's refusal
 * back to the permission flow.
 */
package com.solvetec.froadsqbk.base.libs.modules.permission;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;

class RationaleCancelListener implements View.OnClickListener {
  final StorageRequestCallback owner;
  final PermissionAction callback;


  RationaleCancelListener(StorageRequestCallback owner, PermissionAction callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override public void onClick(View v) {
    callback.cancel();
  }
}
