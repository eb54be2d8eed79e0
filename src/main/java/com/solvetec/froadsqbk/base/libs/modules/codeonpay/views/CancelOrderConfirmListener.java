package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import android.view.View;

class CancelOrderConfirmListener implements View.OnClickListener
{
	final PasswordPopup popup;

	CancelOrderConfirmListener( PasswordPopup popup )
	{
		this.popup = popup;
	}

	@Override
	public void onClick( View v )
	{
		// Confirming cancellation only calls isPayCodeExpired; any return value is ignored.
		this.popup.activity.isPayCodeExpired();
	}
}
