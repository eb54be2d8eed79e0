/*
 * One page of the first-run guide: it shows a drawable named by its arguments and, when frame
 * images are given, plays a frame animation whose positions come from three static tables of
 * fractional coordinates. Arguments are read in onCreateView, and initAnimation runs from
 * onActivityCreated when the image name is non-empty. The animation start is queued on the
 * animation view, and fractions are scaled by that view's width and height when it runs. The last
 * page (endOne) adds a complete button, either at once for a static image or after the animation
 * ends; clicking it finishes the guide.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.solvetec.froadsqbk.base.libs.utils.StringUtils;
import com.solvetec.froadsqbk.base.libs.views.webview.BaseFragment;
import com.solvetec.froadsqbk.libs.R;
import com.solvetec.froadsqbk.libs.views.DynamicView;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends BaseFragment {
	private String imageName;
	private boolean endOnce;
	
	DynamicView animationView;
	/**
	 * Set from the arguments. A null animImages marks a static page, and index (0 when absent)
	 * picks both the coordinate table and the playback flags.
	 */
	int[] animImages;
	int index;
	
	/**
	 * Adds the complete button to the page's root layout. Animated pages get the newer background,
	 * centred and pinned 20dp above the bottom (60px at density 3). Static pages place it by a top
	 * margin of 0.8378378 of the display height; for example, 1920px gives 1608px after the int
	 * cast.
	 */
	final void addCompleteButton() {
		
		RelativeLayout layout = (RelativeLayout) findChildView(R.id.step_root_layout);
		
		Button btn = new Button(context);
		if (animImages != null) {
			btn.setBackgroundResource(R.drawable.guide_complete_button_new);
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.bottomMargin = (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
							getResources().getDisplayMetrics());
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layout.addView(btn, lp);
		} else {
			btn.setBackgroundResource(R.drawable.guide_complete_button);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			lp.topMargin = (int)(((Activity)context).getWindowManager().getDefaultDisplay().getHeight() * 0.8378378f);
			layout.addView(btn, lp);
		}
		
		btn.setOnClickListener(new GuideCompleteClickListener(this));
	}
	
	/**
	 * Builds a static-image page. No frames or index are stored, so onCreateView later reads
	 * animImages as null and index as 0.
	 */
	public static Fragment newInstance(String imageName, boolean endOne) { 
		GuideFragment fragment = new GuideFragment();
		Bundle args = new Bundle();
		args.putString("com.solvetec.froadsqbk.libs.views.fragments.GuideFragment.GUIDE_IMAGE", imageName);
		args.putBoolean("com.solvetec.froadsqbk.libs.views.fragments.GuideFragment.GUIDE_END_ONE", endOne);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	/**
	 * 适用于使用帧动画引导的引导页的初始化。
	 */
	public static Fragment newInstanceWithAnim(String imageName, int[] animImages, int index, boolean endOne) {
		GuideFragment fragment = new GuideFragment();
		Bundle args = new Bundle();
		args.putString("com.solvetec.froadsqbk.libs.views.fragments.GuideFragment.GUIDE_IMAGE", imageName);
		args.putBoolean("com.solvetec.froadsqbk.libs.views.fragments.GuideFragment.GUIDE_END_ONE", endOne);
		args.putIntArray("com.solvetec.froadsqbk.libs.views.fragments.GuideFragment.GUIDE_ANIM_IMAGES", animImages);
		args.putInt("com.solvetec.froadsqbk.libs.views.fragments.GuideFragment.GUIDE_INDEX", index);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	/**
	 * Static and shared by every instance, as (x, y) pairs in fractions of the animation view's
	 * size. The complete-button click sets all three tables to null.
	 */
	static float[][] hotspots = {
		{0.195f, 0.247f},
		{0.651f, 0.129f},
		{0.851f, 0.264f}
	};
	/**
	 * Page index 1: each row holds four (x, y) points.
	 */
	static float[][] outlinePoints = {
 		{0.201f, 0.0f, 0.0f, 0.159f, 0.456f, 0.268f, 0.219f, 0.442f},
 		{0.336f, 0.0f, 0.624f, 0.145f, 0.0f, 0.459f, 0.224f, 0.594f},
 		{1.01f, -0.01f, 0.267f, 0.135f, 0.898f, 0.4f, 0.899f, 0.402f},
	};
	
	/**
	 * Page index 2: twelve rows of four points each, and every row starts from the same point
	 * (0.484, 0.496).
	 */
	static float[][] animPoints = {
		{0.484f, 0.496f, 0.504f, 0.364f, 0.445f, 0.339f, 0.446f, 0.34f},
		{0.484f, 0.496f, 0.513f, 0.271f, 0.454f, 0.228f, 0.4f, 0.229f},
		{0.484f, 0.496f, 0.511f, 0.355f, 0.409f, 0.264f, 0.209f, 0.264f},
		{0.484f, 0.496f, 0.475f, 0.293f, 0.59f, 0.178f, 0.59f, 0.178f},
		{0.484f, 0.496f, 0.504f, 0.37f, 0.607f, 0.241f, 0.898f, 0.222f},
		{0.484f, 0.496f, 0.505f, 0.363f, 0.655f, 0.33f, 0.706f, 0.33f},
		{0.484f, 0.496f, 0.444f, 0.393f, 0.675f, 0.4f, 0.896f, 0.4f},
		{0.484f, 0.496f, 0.544f, 0.393f, 0.211f, 0.41f, 0.211f, 0.41f},
		{0.484f, 0.496f, 0.513f, 0.271f, 0.354f, 0.21f, 0.32f, 0.19f},
		{0.484f, 0.496f, 0.505f, 0.363f, 0.655f, 0.24f, 0.706f, 0.24f},
		{0.484f, 0.496f, 0.444f, 0.393f, 0.675f, 0.35f, 0.896f, 0.35f},
		{0.484f, 0.496f, 0.505f, 0.403f, 0.655f, 0.4f, 0.706f, 0.4f},
	};

	/**
	 * 按视图尺寸把指定序号的比例坐标换算为点集。
	 */
	private List<List<PointF>> buildPointLists(final int index) {
		
		// Fractions are multiplied by the current view size, so a zero-sized view puts every point
		// at (0, 0).
		final int width = animationView.getWidth();
		final int height = animationView.getHeight();
		
		List<List<PointF>> result = new ArrayList<List<PointF>>();
		
		// Each table row becomes one point list, read in pairs, so every row needs an even count.
		// For example, the hotspots row {0.195, 0.247} on a 1000x2000 view gives PointF(195, 494).
		// Any index other than 0 to 2 returns an empty list.
		switch (index) {
		case 0:
			for (int i=0;i<hotspots.length;i++) {
				List<PointF> list = new ArrayList<PointF>();
				for (int j=0;j<hotspots[i].length;j+=2) {
					list.add(new PointF(hotspots[i][j] * width, hotspots[i][j+1] * height));
				}
				result.add(list);
			}
			
			break;

		case 1:
			
			for (int i=0;i<outlinePoints.length;i++) {
				List<PointF> list = new ArrayList<PointF>();
				for (int j=0;j<outlinePoints[i].length;j+=2) {
					list.add(new PointF(outlinePoints[i][j] * width, outlinePoints[i][j+1] * height));
				}
				result.add(list);
			}
			
			break;
			
		case 2:
		
			for (int i=0;i<animPoints.length;i++) {
				List<PointF> list = new ArrayList<PointF>();
				for (int j=0;j<animPoints[i].length;j+=2) {
					list.add(new PointF(animPoints[i][j] * width, animPoints[i][j+1] * height));
				}
				result.add(list);
			}
			
			break;
			
		default:
			break;
		}
		
		return result;
	}

	/**
	 * Boxes the frame ids into a list and passes them, with this page's scaled points, to the
	 * view. animImages must be non-null, which both callers check. Each page index uses its own
	 * combination of the three loadFrames flags, and index 2 also slows playback with a decelerate
	 * factor of 2; any other index loads nothing.
	 */
	void startAnimation(DynamicView animationView) {
		
		List<Integer> list = new ArrayList<Integer>();
		for (int i=0;i<animImages.length;i++) {
			list.add(animImages[i]);
		}
		
		List<List<PointF>> posList = buildPointLists(index);
		switch (index) {
		case 0:
			animationView.loadFrames(list, posList, false, false, true);
			break;
			
		case 1:
			animationView.loadFrames(list, posList, false, true, false);
			break;
		
		case 2:
			animationView.setInterpolator(new DecelerateInterpolator(2));
			animationView.loadFrames(list, posList, true, true, true);
			break;
		}
	}
	/**
	 * Resolves imageName to a drawable id in the app package. getIdentifier returns 0 for an
	 * unknown name, and then no background, animation or complete button is set up.
	 */
	private void initAnimation() {
		int drawable = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
		if (drawable != 0) {
			animationView = (DynamicView) findChildView(R.id.guide_animation_container);
			animationView.setBackgroundResource(drawable);
			// The start is queued on the view instead of run here; buildPointLists reads the
			// view's width and height at the moment it runs.
			animationView.post(new GuideStartRunnable(this));
			
			// Only the last page gets the complete button: at once for a static image, or from the
			// listener when the frames finish.
			if (endOnce) {
				if (animImages == null) {
					addCompleteButton();
				} else {
					animationView.setAnimationListener(new GuideAnimationListener(this));
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		rootView = inflater.inflate(R.layout.guide_item_view, container, false);
		
		// Requires arguments from one of the factory methods; keys that are missing fall back to
		// null, false and 0.
		Bundle bundle = getArguments();
		imageName = bundle.getString("com.solvetec.froadsqbk.libs.views.fragments.GuideFragment.GUIDE_IMAGE");
		endOnce = bundle.getBoolean("com.solvetec.froadsqbk.libs.views.fragments.GuideFragment.GUIDE_END_ONE", false);
		animImages = bundle.getIntArray("com.solvetec.froadsqbk.libs.views.fragments.GuideFragment.GUIDE_ANIM_IMAGES");
		index = bundle.getInt("com.solvetec.froadsqbk.libs.views.fragments.GuideFragment.GUIDE_INDEX");
		
		return rootView;
	}
	
	/**
	 * Looks the view up from rootView instead of using the field, so it does not depend on
	 * initAnimation having set animationView; it does nothing before the view is created.
	 */
	public void stopAnimation() {
		if (rootView != null) {
			DynamicView dv = (DynamicView) rootView.findViewById(R.id.guide_animation_container);
			dv.stopAnimation();
		}
	}
	
	/**
	 * Called when the pager selects this page: plays its frames again.
	 */
	public void onPageShown() {
		// Skips static pages and pages whose animation view was never set, for example when the
		// image name resolves to no drawable.
		if (animImages != null && animationView != null) {
			startAnimation(animationView);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onCreateView has already read the arguments by now. An empty image name leaves the page
		// with no animation and no complete button.
		if (!StringUtils.isEmpty(imageName))
			initAnimation();
	}
}
