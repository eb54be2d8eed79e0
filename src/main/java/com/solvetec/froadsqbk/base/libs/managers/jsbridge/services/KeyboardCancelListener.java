/*
 * Cancel callback for the password keyboard popup opened by CipherKeyboardHandler; it only
 * dismisses the popup and sends nothing to the page.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.keyboard.KeyboardPopupWindow;
import com.solvetec.froadsqbk.keyboard.PasswordKeyboard.OnCancelListener;

class KeyboardCancelListener implements OnCancelListener {

	private final KeyboardPopupWindow popupWindow;
	
	KeyboardCancelListener(KeyboardPopupWindow popupWindow)
	{
		this.popupWindow = popupWindow;
	}
	
	@Override
	public void onCancel() {
		popupWindow.dismiss();
	}
}
