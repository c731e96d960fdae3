/*
 * Checks that CustomTagFlowLayout turns each ITag into one child. The child's tv_tip shows the
 * tag's text in its colour, and a tag with a null colour falls back to white. Tags are anonymous
 * ITag instances with no icon and fixed background colours.
 */
package com.peltelin.driver.ui.tag;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.didi.sdk.tools.widgets.tag.ITag;
import com.peltelin.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * A tag row draws each tag as a pill with its text in its colour; a tag without a colour gets the
 * app's white.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomTagFlowLayoutTest {

    /**
     * Builds a tag with the given text and colour. The icon is null, and both tags share the same
     * two background colours, so only the text and colour differ.
     */
    private static ITag tag(String text, String color) {
        return new ITag() {
            public String optText() { return text; }
            public String optTextColor() { return color; }
            public String optIconUrl() { return null; }
            public String[] optBackgroundColors() { return new String[] {"#FF8800", "#FF5500"}; }
        };
    }

    @Test
    public void showsEachTagWithItsTextAndColour() {
        CustomTagFlowLayout layout = new CustomTagFlowLayout(RuntimeEnvironment.getApplication());
        layout.setTags(Arrays.asList(tag("Airport", "#112233"), tag("Long trip", null)));

        // One child per tag, in list order.
        assertEquals(2, layout.getChildCount());
        TextView first = layout.getChildAt(0).findViewById(R.id.tv_tip);
        assertEquals("Airport", first.getText().toString());
        // A six-digit colour must come out fully opaque: "#112233" gives 0xFF112233.
        assertEquals(0xFF112233, first.getCurrentTextColor());
        // The tag with a null colour must be drawn in opaque white, 0xFFFFFFFF.
        assertEquals(0xFFFFFFFF, ((TextView) layout.getChildAt(1).findViewById(R.id.tv_tip)).getCurrentTextColor());
    }
}
