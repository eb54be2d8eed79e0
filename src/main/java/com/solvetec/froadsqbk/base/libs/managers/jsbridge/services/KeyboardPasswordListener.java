/*
 * OK callback for the password keyboard popup. It starts an EncryptPasswordThread for the entered
 * password and the page's parameter, then dismisses the popup.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.keyboard.SolvetecKeyboard;
import com.solvetec.froadsqbk.keyboard.KeyboardPopupWindow;
import com.solvetec.froadsqbk.keyboard.PswdEntity;
import com.solvetec.froadsqbk.keyboard.PasswordKeyboard.OnOkListener;

class KeyboardPasswordListener implements OnOkListener {

	private final CipherKeyboardHandler handler;
	private final SolvetecKeyboard keyboard;
	private final String parameter;
	private final KeyboardPopupWindow popupWindow;
	
	KeyboardPasswordListener(CipherKeyboardHandler handler, SolvetecKeyboard keyboard, String parameter,
			KeyboardPopupWindow popupWindow)
	{
		this.handler = handler;
		this.keyboard = keyboard;
		this.parameter = parameter;
		this.popupWindow = popupWindow;
	}
	
	@Override
	public void onOk(PswdEntity pswdEntity) {
		// 获取密码
		pswdEntity.getText();
		// 密码加密
		new EncryptPasswordThread(handler, keyboard, parameter, pswdEntity).start();
		// The popup is dismissed right after the thread starts, without waiting for encryption, so
		// the reply reaches the page later from the background thread.
		popupWindow.dismiss();
	}
}
