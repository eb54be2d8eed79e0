/*
 * Encrypts an entered PIN off the UI thread. The keyboard's pinEncrypt result is turned into bytes
 * with the platform default charset, encrypted by RsaEncryptor, and sent to the page as
 * {"pwd":"<cipher>","length":"<n>"}, where n is the entity's current index. onScript is therefore
 * called from this background thread.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.modules.crypto.RsaEncryptor;
import com.solvetec.froadsqbk.keyboard.PswdEntity;

class PinEncryptThread extends Thread {
	final PinEntryListener listener;
	final PswdEntity entity;

	PinEncryptThread(PinEntryListener listener, PswdEntity entity) {
		super();
		this.listener = listener;
		this.entity = entity;
	}

	@Override
	public void run() {
		String encryptEntity = listener.keyboard.pinEncrypt(entity);
		byte[] pinByte = encryptEntity.getBytes();
		StringBuilder callbackString = new StringBuilder();
		String code = RsaEncryptor.getInstance().encrypt(pinByte);
		callbackString.append("{\"pwd\":\"").append(code);
		callbackString.append("\",\"length\":\"");
		callbackString.append(String.valueOf(entity.getCurrentIndex())).append(
				"\"}");

		String callback = callbackString.toString();
		listener.owner.onScript(callback);
	}
}
