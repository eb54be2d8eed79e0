/*
 * Negative button of PasswordPopup's cancel-order confirmation dialog; its click handler is empty.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import android.view.View;

class CancelDialogNoOpListener implements View.OnClickListener
{
	final PasswordPopup popup;

	CancelDialogNoOpListener( PasswordPopup popup )
	{
		this.popup = popup;
	}

	@Override
	public void onClick(View v)
	{

	}
}
