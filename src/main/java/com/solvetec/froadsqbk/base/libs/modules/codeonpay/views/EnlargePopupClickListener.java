package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import android.view.View;

// Dismisses the popup when the enlarged code is tapped
class EnlargePopupClickListener implements View.OnClickListener
{
	final EnlargeCodePopup popup;

	EnlargePopupClickListener( EnlargeCodePopup popup )
	{
		this.popup = popup;
	}

	@Override
	public void onClick(View v)
	{
		// Tapping anywhere on the enlarged code closes the popup.
		popup.dismiss();
	}
}
