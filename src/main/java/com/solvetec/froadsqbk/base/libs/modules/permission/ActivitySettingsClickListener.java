/*
 * Positive-button listener for the storage permission dialog. A click opens this app's system
 * settings page, started from the activity given at construction.
 */
package com.solvetec.froadsqbk.base.libs.modules.permission;

import android.app.Activity;
import android.view.View;

class ActivitySettingsClickListener implements View.OnClickListener {
  final PermissionRequestHandler handler;
  final Activity activity;

  ActivitySettingsClickListener(PermissionRequestHandler handler, Activity activity) {
    this.handler = handler;
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    handler.openAppSettings(activity);
  }
}
