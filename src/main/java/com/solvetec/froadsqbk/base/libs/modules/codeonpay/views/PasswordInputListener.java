/*
 * On the keyboard's OK, acts only while passwordPopup exists and is showing and validatePassword
 * returns false. It then closes the popup, encrypts the keyboard's pinEncrypt output with
 * RsaEncryptor, and submits it unless the result is empty.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import com.solvetec.froadsqbk.base.libs.modules.crypto.RsaEncryptor;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;
import com.solvetec.froadsqbk.keyboard.PasswordKeyboard;
import com.solvetec.froadsqbk.keyboard.PswdEntity;

class PasswordInputListener implements PasswordKeyboard.OnOkListener
{
    final CodeOnPayActivity activity;

    PasswordInputListener( CodeOnPayActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onOk(PswdEntity paramPswdEntity)
    {
        // Nothing is checked or submitted unless passwordPopup exists and is showing.
        if( activity.passwordPopup != null && activity.passwordPopup.isShowing() )
        {
        	if( !activity.validatePassword( paramPswdEntity.getText() ) )
        	{
	            activity.passwordPopup.dismiss();
	
	            // 此处密码时需要经过加密传输
	            String pin = RsaEncryptor.getInstance().encrypt( activity.passwordKeyboard.pinEncrypt( paramPswdEntity ).getBytes() );
	            // An empty encryption result submits nothing, though the popup is already closed.
	            if( !StringUtils.isEmpty( pin ) )
	            {
	            	activity.submitPassword( pin );
	            }
        	}
        }
        // Runs on every path, so the keyboard closes whether or not a password was sent.
        activity.keyboardDialog.dismiss();
    }
}
