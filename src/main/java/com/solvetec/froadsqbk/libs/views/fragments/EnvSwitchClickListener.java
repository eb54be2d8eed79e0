/*
 * Click handler for the environment button, which initViews shows only when the config allows
 * switching. It sends the switch command to the fragment's listener with no payload.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

import android.view.View;

final class EnvSwitchClickListener implements View.OnClickListener {
    final SplashFragment owner;

    EnvSwitchClickListener(SplashFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onCommand("com.solvetec.froadsqbk.libs.views.fragments.SplashFragment.FRAGMENT_MESSAGE_SWITCH_TO_ENVIORNMENT", null);
    }
}
