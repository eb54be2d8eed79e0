/*
 * Row of small views marking the current page of a ViewPager. Count, size, spacing and the on and
 * off drawables come from GuidePageIndicator XML attributes. The views are created once in the
 * constructor, and setPager registers this indicator so onPageSelected can swap their backgrounds.
 */
package com.solvetec.froadsqbk.libs.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solvetec.froadsqbk.libs.R;

/**
 * 引导页指示器，可以自己设置指示器个数和样式，
 * 目前仅适用于水平从左到右排列且不支持滚动的引导页场景使用
 *
 */
public class GuidePageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * Read once from attributes; it fixes how many item views are created and how many children
     * onPageSelected walks.
     */
    private int itemCount;
    private int itemWidth, itemHeight;
    private int itemInterval;
    private Drawable itemOnDrawable;
    private Drawable itemOffDrawable;
    
    private ViewPager pager;
    
    public GuidePageIndicator(Context context) {
        // With no attributes nothing is read, itemCount stays 0 and no items are created.
        this(context, null);
    }
    
    public GuidePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        
        addItemViews();
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public GuidePageIndicator(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        
        addItemViews();
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GuidePageIndicator(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
        
        addItemViews();
    }
    
    /**
     * The first item starts in the on state; later items get the interval as a left margin, so n
     * items take n*width + (n-1)*interval, e.g. 3 items of 10 px with 8 px gaps take 46 px.
     */
    private void addItemViews() {
        for (int index = 0; index < itemCount; index++) {
            View item = new View(getContext());
            LayoutParams lp = new LayoutParams(itemWidth, itemHeight);
            if (index != 0) {
                lp.leftMargin = itemInterval;
                item.setBackgroundDrawable(itemOffDrawable);
            } else {
                item.setBackgroundDrawable(itemOnDrawable);
            }
            addView(item, lp);
        }
    }
    
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.GuidePageIndicator);
            itemCount = attributes.getInt(R.styleable.GuidePageIndicator_itemCount, 0);
            // Dimensions are truncated to whole pixels, e.g. 7.6 becomes 7.
            itemHeight = (int)attributes.getDimension(R.styleable.GuidePageIndicator_itemHeight, 0);
            itemWidth  = (int)attributes.getDimension(R.styleable.GuidePageIndicator_itemWidth, 0);
            itemInterval  = (int)attributes.getDimension(R.styleable.GuidePageIndicator_itemInterval, 0);
            itemOnDrawable = attributes.getDrawable(R.styleable.GuidePageIndicator_itemOnState);
            itemOffDrawable = attributes.getDrawable(R.styleable.GuidePageIndicator_itemOffState);
        }
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int selectedIndex) {
        // Children 0 to itemCount-1 are the item views; a selected index outside that range leaves
        // every item off.
        for (int index = 0; index < itemCount; index++) {
            View item = getChildAt(index);
            if (index != selectedIndex) {
                item.setBackgroundDrawable(itemOffDrawable);
            } else {
                item.setBackgroundDrawable(itemOnDrawable);
            }
        }
    }

    public void setPager(ViewPager pager) {
        this.pager = pager;
        // Adds a listener rather than replacing one, so calling this twice registers the indicator
        // twice.
        this.pager.addOnPageChangeListener(this);
    }
}
