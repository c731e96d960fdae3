/*
 * FrameLayout base whose child layout is inflated on a background pool thread and attached on the
 * main thread. Until that finishes, mIsInit is false and collapse, expand and setText return
 * without effect. Subclasses supply the layout, the text view id, the padding step and both
 * animations. expand and collapse flip mIsExpand at once, play the animation, and set visibility
 * when it ends. Empty text is replaced by a whitespace placeholder, which isBlank detects and
 * expand refuses to show.
 */
package com.dalterio.sdk.safetyguard.ui.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalterio.sdk.safetyguard.R;

public abstract class BaseExpandTextView extends FrameLayout {

    /**
     * Null until the posted attach step runs, and stays null if the id is not in the layout.
     */
    protected TextView mTextView;

    /**
     * Placeholder meaning "no text". setText and isBlank use the same literal, so all three must
     * stay identical.
     */
    private String mText = "            ";

    /**
     * Both animations are built on first use and reused, so each listener is attached only once.
     */
    private Animation mCollapseAnimation;

    private Animation mExpandAnimation;

    private boolean mIsExpand = false;

    /**
     * Set on the main thread only after the child view is added and mTextView is looked up.
     */
    private boolean mIsInit = false;

    public abstract void setPadding();

    public abstract int getLayoutResourceId();

    public abstract int getTextViewResourceId();

    public abstract Animation getCollapseAnimation();

    public abstract Animation getExpandAnimation();


    /**
     * Instantiates a new Base expand text view.
     *
     * @param context     the context
     * @param attrs       the attrs
     * @param defStyleRes the def style res
     */
    public BaseExpandTextView(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
        // Inflation starts here but runs later on a worker thread. The abstract getters are called
        // then, not during this constructor.
        inflateLayout();
    }

    /**
     * Instantiates a new Base expand text view.
     *
     * @param context the context
     */
    public BaseExpandTextView(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Base expand text view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public BaseExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    private void inflateLayout() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Inflating with a null parent does not apply the root's layout attributes;
                // addView then gives it FrameLayout's default params.
                final View view = LayoutInflater.from(getContext()).inflate(getLayoutResourceId(), null);

                Handler handler = new Handler(Looper.getMainLooper());
                // The view is built off the main thread, but adding it and touching mTextView are
                // posted back to the main looper.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        addView(view);

                        mTextView = view.findViewById(getTextViewResourceId());

                        // Runs after mTextView is assigned so the subclass padding step can use
                        // it.
                        setPadding();

                        mIsInit = true;

                        // Shows the current mText. Because setText returns early before init, this
                        // is the placeholder unless the field was set some other way.
                        if (mTextView != null) {
                            mTextView.setText(mText);
                        }
                    }
                });
            }
        });

    }

    @Override
    public void setVisibility(int visibility) {
        // Every value other than VISIBLE, including INVISIBLE and GONE, marks the view collapsed.
        // The animation end listeners call this too, so the flag matches the final visibility.
        if (visibility == VISIBLE) {
            mIsExpand = true;
        } else {
            mIsExpand = false;
        }
        super.setVisibility(visibility);
    }

    /**
     * 将当前控件隐藏
     */
    public void collapse() {
        // Does nothing before init or when already collapsed. The flag flips before the animation
        // runs, so isExpand reports the target state at once.
        if (!mIsInit) {
            return;
        }

        if (mIsExpand) {
            mIsExpand = false;

            clearAnimation();

            startCollapseAnimation();
        }
    }

    /**
     * 将当前view置为显示状态
     */
    public void expand() {

        if (!mIsInit) {
            return;
        }

        // Blank text never expands, so the placeholder is never animated into view.
        if (isBlank()) {
            return;
        }

        if (!mIsExpand) {
            mIsExpand = true;

            // Clearing stops a collapse still running before the expand starts.
            clearAnimation();

            startExpandAnimation();
        }
    }

    private void startCollapseAnimation() {
        if (mCollapseAnimation == null) {
            mCollapseAnimation = getCollapseAnimation();
            mCollapseAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // INVISIBLE hides the view but keeps its layout space.
                    setVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        startAnimation(mCollapseAnimation);
    }

    private void startExpandAnimation() {
        if (mExpandAnimation == null) {
            mExpandAnimation = getExpandAnimation();
            mExpandAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        startAnimation(mExpandAnimation);
    }

    /**
     * 返回当前view 展开显示状态
     *
     * @return 展开状态 boolean
     */
    public boolean isExpand() {
        return mIsExpand;
    }

    /**
     * Sets text and level.
     *
     * @param text  the text
     * @param level the level
     */
    public void setText(String text, String level) {
        // Calls before init are dropped, and mText keeps its previous value.
        if (!mIsInit) {
            return;
        }

        if (mTextView == null) {
            return;
        }

        mText = text;

        // Null or empty text becomes the placeholder, so isBlank turns true and expand will
        // refuse.
        if (TextUtils.isEmpty(mText)) {
            mText = "            ";
        }

        mTextView.setText(mText);

        // "yellow" and "blue" both give the dark text color and "red" gives red. Any other level,
        // including null, leaves the color unchanged.
        if ("yellow".equals(level)) {
            mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.sg_textdark_color));
        } else if ("red".equals(level)) {
            mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.sg_textred_color));
        } else if ("blue".equals(level)) {
            mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.sg_textdark_color));
        }
    }
    
    public boolean isBlank() {
        // Only the exact placeholder counts; whitespace of another length is not blank.
        return "            ".equals(mText);
    }
    
    public String getText() {
        return mText;
    }
}
