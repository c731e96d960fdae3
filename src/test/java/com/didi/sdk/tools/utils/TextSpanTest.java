/*
 * Checks the span helpers in TextSpanKtKt on SpannableString. The apply functions add a span to
 * the string they are given and return that same string, so calls can be nested. Ranges are
 * start-inclusive and end-exclusive, and a range past the end of the text is refused.
 */
package com.didi.sdk.tools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.didi.sdk.tools.utils.span.TextSizeSpan;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Text spans (TextSpanKt).
 */
@RunWith(RobolectricTestRunner.class)
public class TextSpanTest {

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    @After
    public void tearDown() {
        TestApp.tearDown();
    }

    @Test
    public void stylesChainOnOneString() {
        // Six characters: index 0 is the currency sign, and indexes 1 to 5 are the amount covered
        // by the range 1 to 6.
        SpannableString text = new SpannableString("¥12.50");
        SpannableString result = TextSpanKtKt.applyHighLightStyle(
                TextSpanKtKt.applyBoldStyle(text, 0, 1), 1, 6, 0xFFFF7F41);

        // The same instance comes back, so both spans sit on text itself.
        assertSame(text, result);
        StyleSpan bold = text.getSpans(0, 1, StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        ForegroundColorSpan color = text.getSpans(1, 6, ForegroundColorSpan.class)[0];
        assertEquals(0xFFFF7F41, color.getForegroundColor());
        assertEquals(1, text.getSpanStart(color));
        // Inclusive-exclusive means text inserted at the start of the range takes the colour and
        // text inserted at its end does not.
        assertEquals(Spanned.SPAN_INCLUSIVE_EXCLUSIVE, text.getSpanFlags(color));
    }

    @Test
    public void verticalCenterSpanMeasuresAtItsOwnSize() {
        SpannableString text = TextSpanKtKt.applyVerticalCenterAlignStyle(new SpannableString("km"), 0, 2, 40f);
        TextSizeSpan span = text.getSpans(0, 2, TextSizeSpan.class)[0];
        Paint small = new Paint();
        small.setTextSize(10f);
        Paint large = new Paint(small);
        large.setTextSize(40f);

        // getSize measures at the span's own 40 and leaves the caller's paint at 10, so the span
        // changes the size without changing the paint it is given.
        assertEquals((int) large.measureText("km"), span.getSize(small, text, 0, 2, null));
        assertEquals(10f, small.getTextSize(), 0f);
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void rangeOutsideTheTextIsRefused() {
        // End 3 is past the length 2 of the text, and the helper throws instead of clamping the
        // range.
        TextSpanKtKt.applyScaleStyle(new SpannableString("ab"), 0, 3, 1.5f);
    }
}
