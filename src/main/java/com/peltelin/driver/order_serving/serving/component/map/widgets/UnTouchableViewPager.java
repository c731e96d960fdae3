/*
 * ViewPager that ignores every touch, so users cannot swipe between pages and the page changes
 * only when code sets it. Two adapters go with it: one pages over a list of plain views, the other
 * over a list of fragments.
 */
package com.peltelin.driver.order_serving.serving.component.map.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 不能响应事件的ViewPager
 */
public class UnTouchableViewPager extends ViewPager {

    public UnTouchableViewPager(Context context) {
        super(context);
    }

    public UnTouchableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false in both touch methods lets events pass through to the children and leaves
     * the pager idle.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Each list view is itself the page key: instantiateItem adds it to the container and returns
     * it, isViewFromObject compares by identity, and destroyItem removes it. A view can have only
     * one parent, so it must not be attached elsewhere when it is paged in.
     */
    public static class ViewListAdapter extends PagerAdapter {

        private List<View> views;

        public ViewListAdapter(List<View> views) {
            if (views == null) {
                views = new ArrayList<>();
            }
            this.views = views;
        }

        /**
         * A null list becomes an empty one, so getCount returns 0 instead of failing.
         */
        public void setViews(List<View> views) {
            if (views == null) {
                views = new ArrayList<>();
            }
            this.views = views;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));

            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public static class FragmentListAdapter extends FragmentPagerAdapter {

        private List<? extends Fragment> fragments;

        /**
         * The list is kept as given; getItem and getCount read it directly.
         */
        public FragmentListAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
