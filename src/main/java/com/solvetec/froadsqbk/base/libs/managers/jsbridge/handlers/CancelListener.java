/*
 * Closes the cipher keyboard popup when the user cancels, sending no result back to the page; the
 * owner field is kept but not read here.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.keyboard.KeyboardPopupWindow;
import com.solvetec.froadsqbk.keyboard.PasswordKeyboard.OnCancelListener;

class CancelListener implements OnCancelListener {
	final CipherKeyboardService owner;
	final KeyboardPopupWindow dialog;

	CancelListener(CipherKeyboardService owner,
			KeyboardPopupWindow dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onCancel() {
		dialog.dismiss();
	}
}
