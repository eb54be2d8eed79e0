/*
 * Animation listener for a guide page that ignores start and update events and adds the page's
 * complete button once the frame animation ends.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

import com.solvetec.froadsqbk.libs.views.DynamicView;

class GuideAnimationListener implements DynamicView.AnimationListener {

	final GuideFragment owner;
	
	GuideAnimationListener(GuideFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart() {
	}

	@Override
	public void onAnimationUpdate() {
	}

	@Override
	public void onAnimationEnd() {
		owner.addCompleteButton();
	}

}
