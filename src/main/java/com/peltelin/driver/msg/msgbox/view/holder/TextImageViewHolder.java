/*
 * Row showing a network image and a text body under the base title and time; the body ends up as
 * the highlighted form of the message text from HighlightText.
 */
package com.peltelin.driver.msg.msgbox.view.holder;

import android.text.TextUtils;
import android.view.View;

import com.didi.sdk.tools.widgets.KfTextView;
import com.didi.sdk.tools.widgets.NetImageView;
import com.peltelin.driver.R;
import com.peltelin.driver.msg.db.HomeMsg;
import com.peltelin.driver.msg.msgbox.util.HighlightText;

public class TextImageViewHolder extends BaseMsgViewHolder {
    private NetImageView image;
    private KfTextView text;

    public TextImageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        super.initViews();
        text = itemView.findViewById(R.id.text_content);
        image = itemView.findViewById(R.id.image_content);
    }

    @Override
    public void bind(HomeMsg msg, int position) {
        super.bind(msg, position);
        image.setVisibility(View.VISIBLE);
        image.setImageUrl(msg.mPicUrl);
        text.setVisibility(View.VISIBLE);
        text.setText(msg.mText);
        // A non-empty portal URL switches the body to the color_323233 resource.
        if (!TextUtils.isEmpty(msg.mPortalUrl)) {
            text.setTextColor(text.getContext().getResources().getColor(R.color.color_323233));
        }
        // This replaces the plain text set just above, so the highlighted version is what is
        // displayed.
        text.setText(HighlightText.highlight(msg.mText));
    }
}
