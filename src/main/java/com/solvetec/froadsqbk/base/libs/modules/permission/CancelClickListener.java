/*
 * Negative-button listener for the camera permission dialog in PermissionRequestHandler; its
 * onClick performs no action of its own.
 */
package com.solvetec.froadsqbk.base.libs.modules.permission;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
  final PermissionRequestHandler handler;

  public CancelClickListener(PermissionRequestHandler handler) {
    this.handler = handler;
  }

  @Override public void onClick(View v) {
  }
}
