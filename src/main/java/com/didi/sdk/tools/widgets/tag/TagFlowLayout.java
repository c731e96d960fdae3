/*
 * Uses an adapter to create and bind one child per tag, then measures and lays the children out in
 * rows. setTags rebuilds all the children. onMeasure and onLayout share one wrap rule: a new row
 * starts when the current row is not empty and the next child would cross the inner width. Child
 * margins are not used, so children sit edge to edge.
 */
package com.didi.sdk.tools.widgets.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Lays tags out left to right, wrapping to a new line when a tag does not fit; its adapter makes
 * and fills the view of each tag.
 */
public class TagFlowLayout extends ViewGroup {

    /**
     * Makes the view of a tag and shows the tag in it.
     */
    public interface ITagFlowAdapter {

        View onCreateView(ViewGroup parent);

        void onBind(View itemView, ITag tag);
    }

    /**
     * Must be set before setTags; setting it later does not rebuild existing tags.
     */
    private ITagFlowAdapter adapter;

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(ITagFlowAdapter adapter) {
        this.adapter = adapter;
    }

    public void setTags(List<? extends ITag> tags) {
        // Old children go first, so each call replaces the rows; null tags or no adapter leave the
        // layout empty.
        removeAllViews();
        if (tags == null || adapter == null) {
            return;
        }
        for (ITag tag : tags) {
            View view = adapter.onCreateView(this);
            adapter.onBind(view, tag);
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an unspecified width there is no limit, so every tag stays on one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The lineWidth > 0 test puts a tag wider than the row on a line of its own instead of
            // making empty lines. With 300 px and tags of 120, 120 and 100, the third tag wraps:
            // the width is 240 and the height is the sum of both rows' tallest children.
            if (bounded && lineWidth > 0 && lineWidth + child.getMeasuredWidth() > maxWidth) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            width = Math.max(width, lineWidth);
        }
        height += lineHeight;
        // resolveSize caps the wanted size at an AT_MOST limit and takes an EXACTLY size as given.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the laid-out width, so the rows match those onMeasure found when the given width
        // was honoured.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
