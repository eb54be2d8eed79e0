package com.solvetec.froadsqbk.base.libs.modules.permission;

import android.content.Context;
import android.view.View;

class ContextSettingsClickListener implements View.OnClickListener {
  final PermissionRequestHandler handler;
  final Context context;

  ContextSettingsClickListener(PermissionRequestHandler handler, Context context) {
    this.handler = handler;
    this.context = context;
  }

  @Override public void onClick(View v) {
    PermissionRequestHandler.getInstance().openAppSettings(context);
  }
}
