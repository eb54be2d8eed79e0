/*
 * Shows the splash animation as a fragment above a hidden web fragment. When the splash fragment
 * reports completion, it moves on to the guide or the home page. splashState is saved in
 * onSaveInstanceState and read back in onCreate before super.onCreate, so restoreFragment and
 * onRestoreInstanceState can rebuild the matching screen after recreation. onCommand also swaps
 * the server configuration fragment in and back out. The fragment change after the splash is
 * posted to eventListener as a SplashCommitRunnable instead of being committed in place.
 */
package com.solvetec.froadsqbk.libs.views;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.PageLoadTracker;
import com.solvetec.froadsqbk.base.libs.storage.AppPreferences;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;
import com.solvetec.froadsqbk.base.libs.views.webview.FragmentCommunicationListener;
import com.solvetec.froadsqbk.base.libs.views.webview.WebViewFragment;
import com.solvetec.froadsqbk.libs.R;
import com.solvetec.froadsqbk.libs.views.fragments.ServerConfigFragment;
import com.solvetec.froadsqbk.libs.views.fragments.SplashFragment;

import java.util.List;

public class SplashFragmentActivity extends ValueAddedStandardMainActivity implements
        FragmentCommunicationListener {
    /**
     * Assigned in onCreate before super.onCreate runs, so it is ready for any of this class's
     * overrides that the base onCreate calls.
     */
    android.support.v4.app.FragmentManager fragmentManager;
    /**
     * Created in beforeViewSetup. When restoring in state 1, restoreFragment rebinds it to the
     * instance already in the fragment manager.
     */
    SplashFragment splashFragment;
    /**
     * Non-null only while the environment configuration fragment is on screen; it is cleared when
     * that fragment is removed.
     */
    private ServerConfigFragment environmentFragment;

    // states: 1 splash fragment, 2 splash complete, 3 guide page started, 4 back from guide page
    int splashState = 1;

    /**
     * The flag tells the posted runnable whether to play the splash animation. Posting runs the
     * change on a later handler pass rather than inside the current callback.
     */
    private void postSplashComplete(final boolean playSplashAnimation) {
        eventListener.post(new SplashCommitRunnable(this, playSplashAnimation));
    }

    // Lets the posted runnable apply the base status bar style.
    void applyBaseStatusBarStyle() {
        super.applyStatusBarStyle();
    }

    /**
     * With the guide enabled and not yet shown for this version name, it starts GuideActivity for
     * request code 1, completes the splash without animation and enters state 3. Otherwise it
     * completes the splash with animation and starts home-page load timing right away.
     */
    private void openGuideOrHome() {
        if (settings.isGuideEnabled()) {
            if (!AppPreferences.isVersionGuideShown(SQApplication.getInstance().getVersionName())) {

                Intent intent = new Intent(SplashFragmentActivity.this, GuideActivity.class);
                // Request code 1 is matched in onActivityResult when the guide returns.
                startActivityForResult(intent, 1);

                postSplashComplete(false);

                splashState = 3;

            } else {
                postSplashComplete(true);

                // Home load timing starts here only when no guide is shown; after a guide it
                // starts in onActivityResult.
                PageLoadTracker.getInstance().startHomeSwitch();
                PageLoadTracker.getInstance().markLoadingStart();
            }
        } else {
            postSplashComplete(true);

            PageLoadTracker.getInstance().startHomeSwitch();
            PageLoadTracker.getInstance().markLoadingStart();
        }
    }

    @Override
    public int onCommand(String message, Object result) {
        Logger.debug("SplashFragmentActivity", "processCommunication:" + message);
        if ("com.solvetec.froadsqbk.libs.views.fragments.SplashFragment.FRAGMENT_MESSAGE_FRAGMENT_COMPLETE".equals(message)) {
            // transfer from splash animation to guide or front page. (first message)

            splashState = 2;
            openGuideOrHome();

        } else if ("com.solvetec.froadsqbk.libs.views.fragments.SplashFragment.FRAGMENT_MESSAGE_FRAGMENT_COMPLETE".equals(message)) {
            // never reached: same message as the first branch.

        } else if ("com.solvetec.froadsqbk.libs.views.fragments.SplashFragment.FRAGMENT_MESSAGE_SWITCH_TO_ENVIORNMENT".equals(message)) {
            // switch to environment config fragment.
            environmentFragment = ServerConfigFragment.newInstance();
            // The environment fragment is added to the same container, while the splash and web
            // fragments are detached rather than removed, so the same instances can be reattached
            // later.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.social_bank_base_fragment_container, environmentFragment);
            fragmentTransaction.show(environmentFragment);

            // Either fragment can be null, for example after a restore that found none in the
            // fragment manager.
            if (splashFragment != null) {
                fragmentTransaction.detach(splashFragment);
            }

            if (webFragment != null) {
                fragmentTransaction.detach(webFragment);
            }

            fragmentTransaction.commit();

        } else if ("com.solvetec.froadsqbk.libs.views.fragments.ServerConfigFragment.FRAGMENT_MESSAGE_FRAGMENT_COMPLETE".equals(message)) {
            // transfer from environment fragment to front page.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Reverses the switch above. splashFragment, webFragment and environmentFragment must
            // all be non-null here. Clearing environmentFragment afterwards means a fresh one is
            // created next time.
            fragmentTransaction.attach(splashFragment);
            fragmentTransaction.attach(webFragment);
            fragmentTransaction.show(splashFragment);
            fragmentTransaction.remove(environmentFragment);

            fragmentTransaction.commit();

            environmentFragment = null;
        }
        return 0;
    }

    @Override
    protected void restoreFragment(Bundle savedInstanceState) {
        // With no saved state, the base class builds the fragments. On recreation the saved
        // splashState decides. State 1, the default branch, only rebinds the existing splash and
        // web fragments. States 2 and 3 rebuild through the base class and run the guide-or-home
        // choice again. State 4 only rebuilds.
        if (savedInstanceState == null) {
            super.restoreFragment(savedInstanceState);
        } else {
            switch (splashState) {
                default:
                    // add splash fragment and web frame.
                    List<Fragment> existFragmentList = fragmentManager.getFragments();
                    // The list and each entry are null-checked, and fragments of other types are
                    // skipped.
                    if ((existFragmentList != null) && !existFragmentList.isEmpty()) {
                        for (Fragment fragment : existFragmentList) {
                            if ((fragment != null) && (fragment instanceof WebViewFragment)) {
                                webFragment = (WebViewFragment) fragment;
                                Logger.debug("SplashFragmentActivity", "SQWebViewFragment restore.");
                            } else if ((fragment != null) && (fragment instanceof SplashFragment)) {
                                splashFragment = (SplashFragment) fragment;
                                Logger.debug("SplashFragmentActivity", "SplashFragment restore.");
                            }
                        }
                    }
                    break;
                case 2:
                case 3:
                    super.restoreFragment(savedInstanceState);
                    openGuideOrHome();
                    break;
                case 4:
                    super.restoreFragment(savedInstanceState);
                    break;
            }
        }
    }

    @Override
    protected void beforeViewSetup() {
        // Runs as view setup begins; addFragment puts this instance in the container.
        splashFragment = SplashFragment.newInstance();
    }

    @Override
    protected void addFragment() {
        // Both fragments share one container, with the web fragment hidden, so only the splash is
        // visible while the web fragment already exists underneath.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.social_bank_base_fragment_container, splashFragment);
        transaction.add(R.id.social_bank_base_fragment_container, webFragment);
        transaction.hide(webFragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The guide returned: enter state 4 and start home-page load timing, whatever the
            // result code.
            case 1:
                splashState = 4;  // In guide page back to front page.

                PageLoadTracker.getInstance().startHomeSwitch();
                PageLoadTracker.getInstance().markLoadingStart();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("SplashFragmentActivity", "onCreate");
        fragmentManager = getSupportFragmentManager();

        Logger.debug("SplashFragmentActivity", "SplashFragment has saved instance:" + Boolean.toString(savedInstanceState != null));
        if (savedInstanceState != null) {
            // Restored before super.onCreate so splashState is already correct for overrides that
            // run during it, such as restoreFragment. Without the key it falls back to 1.
            splashState = savedInstanceState.getInt("SplashFragmentActivity.mSplashState", 1);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info("SplashFragmentActivity", "onPause");
    }

    @Override
    protected void onRestart() {
        Log.d("SplashFragmentActivity", "onRestart");
        super.onRestart();

        if (splashFragment != null) {
            Log.d("SplashFragmentActivity", "mSplashFragment is not null in onRestart");
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger.debug("SplashFragmentActivity", "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);

        // Still in the splash state after recreation, so the splash is shown over the hidden web
        // page and its flow starts again. Both fragments must be set, which restoreFragment's
        // state-1 path does.
        if (splashState == 1) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(splashFragment);
            transaction.hide(webFragment);
            transaction.commit();
            splashFragment.startSplashFlow();
        }
    }

    @Override
    protected void onResume() {
        Log.d("SplashFragmentActivity", "onResume");
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // The key must match the one read in onCreate, or the state falls back to 1.
        savedInstanceState.putInt("SplashFragmentActivity.mSplashState", splashState);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.info("SplashFragmentActivity", "onStop");
    }


    @Override
    public void applyStatusBarStyle() {
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
    }
}
