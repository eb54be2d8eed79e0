/*
 * Deferred start for a guide page's frame animation; page 0 is loaded and then stopped at once,
 * while other pages keep playing.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

class GuideStartRunnable implements Runnable {

	final GuideFragment owner;
	
	GuideStartRunnable(GuideFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if (owner.animImages != null) {
			owner.startAnimation(owner.animationView);
			
			if (owner.index == 0) {
				owner.stopAnimation();
			}
		}
	}

}
