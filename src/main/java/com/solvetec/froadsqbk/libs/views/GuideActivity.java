/*
 * Shows a swipeable guide whose pages are listed in a string array resource, each page being a
 * GuideFragment. settings.isCommonGuideEnabled() picks the mode. When it is false, the individual
 * array is used, each page also gets a group of frame drawable ids, and the page indicator is
 * shown. Otherwise plain pages are built. completeGuide records the guide as shown for the current
 * version name and closes the activity.
 */
package com.solvetec.froadsqbk.libs.views;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.storage.AppPreferences;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.libs.R;
import com.solvetec.froadsqbk.libs.views.fragments.GuideFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GuideActivity extends BaseActivity {

	private ViewPager viewPager;
	private GuidePageIndicator pageIndicator;
	
	/**
	 * Frame drawable ids for the animated mode, one array per page; initViews matches them to
	 * pages by list position.
	 */
	private int[] page1Images = new int[]{R.drawable.solvetec_dynamic1_1, R.drawable.solvetec_dynamic1_2, R.drawable.solvetec_dynamic1_3};
	private int[] page2Images = new int[]{R.drawable.solvetec_dynamic2_1, R.drawable.solvetec_dynamic2_2, R.drawable.solvetec_dynamic2_3};
	private int[] page3Images = new int[]{R.drawable.solvetec_dynamic3_1, R.drawable.solvetec_dynamic3_2, R.drawable.solvetec_dynamic3_3,
										  R.drawable.solvetec_dynamic3_4, R.drawable.solvetec_dynamic3_5, R.drawable.solvetec_dynamic3_6,
			                              R.drawable.solvetec_dynamic3_7, R.drawable.solvetec_dynamic3_8, R.drawable.solvetec_dynamic3_9,
			                              R.drawable.solvetec_dynamic3_10, R.drawable.solvetec_dynamic3_11, R.drawable.solvetec_dynamic3_12};
	
	GuidePagerAdapter pagerAdapter;
	
	public void completeGuide() {
		AppPreferences.setVersionGuideShown(SQApplication.getInstance().getVersionName(), true);
		finish();
	}

	/**
	 * Creates fragments lazily and keeps them in an array sized to the page count, so each
	 * position is built once and then reused.
	 */
	public class GuidePagerAdapter extends FragmentPagerAdapter {
        private Fragment[] fragments;
        
        private List<String> imageNames;
        
        private List<int[]> imageIdGroups;

        public GuidePagerAdapter(FragmentManager fm, List<String> imageNames,
        		List<int[]> imageIdGroups) {
            super(fm);
            
            this.imageNames = imageNames;
            this.imageIdGroups = imageIdGroups;
            this.fragments = new Fragment[this.imageNames.size()];
            // Page 0 is built up front; its last-page flag is true only when there is a single
            // page.
            if (!settings.isCommonGuideEnabled()) {
            	this.fragments[0] = GuideFragment.newInstanceWithAnim(imageNames.get(0), imageIdGroups.get(0), 0,
                        this.imageNames.size() - 1 == 0);
            } else {
                this.fragments[0] = GuideFragment.newInstance(this.imageNames.get(0),
                        this.imageNames.size() - 1 == 0);
            }
        }
        
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every item as changed whenever the adapter is
            // notified.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public int getCount() {
            return imageNames.size();
        }
        
        public Fragment getFragment(int index) {
            // In animated mode imageIdGroups must hold an entry at this index, so the individual
            // array may list no more pages than the three groups supplied by initViews.
            if (fragments[index] == null) {
            	if (!settings.isCommonGuideEnabled()) {
            		fragments[index] = GuideFragment.newInstanceWithAnim(imageNames.get(index),imageIdGroups.get(index), index,
                            index == imageNames.size() - 1);
                } else {
                    fragments[index] = GuideFragment.newInstance(imageNames.get(index),
                            index == imageNames.size() - 1);
                }
            }
            return fragments[index];
        }
    }
    
	@SuppressLint("InlinedApi")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
	    exitEnabled = true;
        super.onCreate(savedInstanceState);
        
        initLayout(R.layout.guide_activity);
    }
    
    @Override
    public void applyStatusBarStyle() {
    }

	@Override
	protected void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		if (!settings.isCommonGuideEnabled()) {
            pageIndicator = (GuidePageIndicator) findViewById(R.id.pager_indicator);
            pageIndicator.setPager(viewPager);
            pageIndicator.setVisibility(View.VISIBLE);
        }
		
		// The mode decides both which string array lists the pages and whether frame groups are
		// built; in plain mode imageIdGroups stays null and the adapter never reads it.
		String[] guideImageRes = getResources().getStringArray(!settings.isCommonGuideEnabled()? R.array.guide_image_res_individual_array : R.array.guide_image_res_array);
		List<String> imageResList = Arrays.asList(guideImageRes);
		List<int[]> imageIdGroups = null;
		if (!settings.isCommonGuideEnabled()) {
			imageIdGroups = new ArrayList<int[]>(); 
			imageIdGroups.add(page1Images);
			imageIdGroups.add(page2Images);
			imageIdGroups.add(page3Images);
		}
		pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(), imageResList, imageIdGroups);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

}
