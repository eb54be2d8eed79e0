/*
 * Complete-button handler for guide pages: it tells the hosting GuideActivity the guide is
 * finished, then drops the static coordinate tables shared by every GuideFragment instance.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

import android.view.View;

import com.solvetec.froadsqbk.libs.views.GuideActivity;

class GuideCompleteClickListener implements View.OnClickListener {

	final GuideFragment owner;
	
	GuideCompleteClickListener(GuideFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		
		((GuideActivity)owner.context).completeGuide();
		
		GuideFragment.hotspots = null;
		GuideFragment.outlinePoints = null;
		GuideFragment.animPoints = null;
	}

}
