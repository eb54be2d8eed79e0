/*
 * Negative-button listener for the storage permission dialog in PermissionRequestHandler; its
 * onClick performs no action of its own.
 */
package com.solvetec.froadsqbk.base.libs.modules.permission;

import android.view.View;

class StorageCancelListener implements View.OnClickListener {
  final PermissionRequestHandler handler;

  StorageCancelListener(PermissionRequestHandler handler) {
    this.handler = handler;
  }

  @Override public void onClick(View v) {
  }
}
