package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
	final CipherKeyboardService owner;

	DismissListener(CipherKeyboardService jsservicecipherkeyboarddelegation) {
		owner = jsservicecipherkeyboarddelegation;
	}

	@Override
	public void onDismiss() {
	}
}
