/*
 * A RelativeLayout that inflates a text view and a close image and passes text, color and click
 * listeners on to them: setClickListener goes on the whole box, and setCloseClickListener goes
 * only on the close image.
 */
package com.didi.sdk.business.modesettings.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.sdk.business.modesettings.R;
import com.didi.sdk.tools.widgets.KfTextView;

public class SettingBox extends RelativeLayout {

    private KfTextView textView;
    private ImageView closeImage;

    public SettingBox(Context context) {
        super(context);
        init(context);
    }

    public SettingBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SettingBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.layout_setting_box, this);
        textView = view.findViewById(R.id.setBox_tv);
        closeImage = view.findViewById(R.id.settingBox_close_img);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Set on the box itself, so taps anywhere on it that the close image does not take reach this
     * listener.
     */
    public void setClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    /**
     * The close image has the id settingBox_close_img, the one LimitDateView looks up as
     * closeIcon, so its performClick there runs this listener.
     */
    public void setCloseClickListener(OnClickListener listener) {
        closeImage.setOnClickListener(listener);
    }
}
