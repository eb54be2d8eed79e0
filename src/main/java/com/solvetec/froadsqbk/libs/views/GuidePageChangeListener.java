/*
 * Tells each guide page when it becomes the selected page of the guide ViewPager. It looks the
 * page up through the owning GuideActivity's pager adapter and ignores scrolling callbacks.
 */
package com.solvetec.froadsqbk.libs.views;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.solvetec.froadsqbk.libs.views.fragments.GuideFragment;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Fragment fragment = activity.pagerAdapter.getFragment(position);
        // The adapter may return other fragment types or null. instanceof is false for null, so
        // only GuideFragment pages receive onPageShown.
        if (fragment instanceof GuideFragment) {
            ((GuideFragment) fragment).onPageShown();
        }
    }
}
