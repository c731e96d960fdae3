/*
 * Subclasses ViewPager with only its two constructors, so paging, swiping and adapter behaviour
 * are ViewPager's own.
 */
package com.didi.sdk.tools.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The app's view pager: the pages of a tab bar, swiped or chosen by their tabs.
 */
public class XViewPager extends ViewPager {

    public XViewPager(Context context) {
        super(context);
    }

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
