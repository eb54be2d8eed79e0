package com.solvetec.froadsqbk.base.libs.modules.permission;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
  final PermissionRequestHandler handler;

  CancelClickListener(PermissionRequestHandler handler) {
    this.handler = handler;
  }

  @Override public void onClick(View v) {
  }
}
