/*
 * Background thread that KeyboardPasswordListener starts once the user confirms the password. It
 * takes the keyboard's pinEncrypt output for the entered password and RSA-encrypts its bytes with
 * RsaEncryptor. It then sends JSON with pwd, length and fft_Parameter back through the
 * CipherKeyboardHandler's onScript.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.base.libs.modules.crypto.RsaEncryptor;
import com.solvetec.froadsqbk.keyboard.SolvetecKeyboard;
import com.solvetec.froadsqbk.keyboard.PswdEntity;

class EncryptPasswordThread extends Thread 
{
	private final CipherKeyboardHandler handler;
	private final SolvetecKeyboard keyboard;
	private final String parameter;
	private final PswdEntity pswdEntity;
	
	EncryptPasswordThread(CipherKeyboardHandler handler, SolvetecKeyboard keyboard,
			String parameter, PswdEntity pswdEntity)
	{
		this.handler = handler;
		this.keyboard = keyboard;
		this.parameter = parameter;
		this.pswdEntity = pswdEntity;
	}
	
	@Override
	public void run() {
		byte[] data = keyboard.pinEncrypt(pswdEntity).getBytes();
		String encryptedPin = RsaEncryptor.getInstance(
				).encrypt(data);
		// The fields are joined into JSON by plain string concatenation, so a null parameter shows
		// up as the text null.
		String jsonString = "{\"pwd\":\"" + encryptedPin + "\"," 
				+ "\"length\":\"" + String.valueOf(pswdEntity.getCurrentIndex()) + "\"," 
				+ "\"fft_Parameter\":\"" + parameter + "\"}";
		handler.onScript(jsonString);
	}
}
