/*
 * Positive-button listener for the camera permission dialog. A click opens the app-details
 * settings page through the static openAppSettings, using the context given when the dialog was
 * built.
 */
package com.solvetec.froadsqbk.base.libs.modules.permission;

import android.content.Context;
import android.view.View;

public class ContextSettingsClickListener implements View.OnClickListener {
  final PermissionRequestHandler handler;
  final Context context;

  public ContextSettingsClickListener(PermissionRequestHandler handler, Context context) {
    this.handler = handler;
    this.context = context;
  }

  @Override public void onClick(View v) {
    PermissionRequestHandler.getInstance().openAppSettings(context);
  }
}
