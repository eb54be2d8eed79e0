package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.keyboard.KeyboardPopupWindow;
import com.solvetec.froadsqbk.keyboard.PasswordKeyboard.OnCancelListener;

class CancelListener implements OnCancelListener {
	final CipherKeyboardService owner;
	final KeyboardPopupWindow dialog;

	CancelListener(CipherKeyboardService jsservicecipherkeyboarddelegation,
			KeyboardPopupWindow keyboardpopupwindow) {
		owner = jsservicecipherkeyboarddelegation;
		dialog = keyboardpopupwindow;
	}

	@Override
	public void onCancel() {
		dialog.dismiss();
	}
}
