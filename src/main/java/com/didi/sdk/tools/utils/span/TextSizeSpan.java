/*
 * Replacement span that redraws its text at a fixed text size, copying the surrounding paint and
 * changing only the size, and centres that text vertically within the line.
 */
package com.didi.sdk.tools.utils.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class TextSizeSpan  extends ReplacementSpan {

	private float textSize;

	public TextSizeSpan(float textSize) {
		this.textSize = textSize;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		// Width is the covered text measured at textSize; fm is left unchanged, so line height
		// still comes from the surrounding text.
		CharSequence subtext = text.subSequence(start, end);
		Paint mpaint = obtainTextPaint(paint);
		return (int) mpaint.measureText(subtext.toString());
	}

	@Override
	public void draw(
			Canvas canvas,
			CharSequence text,
			int start,
			int end,
			float x,
			int top,
			int y,
			int bottom,
			Paint paint
	) {
		CharSequence subtext = text.subSequence(start, end);
		Paint mpaint = obtainTextPaint(paint);
		// Moves the baseline by the gap between the text's centre and the line's centre, in
		// integer math: top 0, bottom 40, y 30, ascent -20 and descent 5 give 45/2 = 22, minus 20
		// = 2, so the text is drawn at baseline 28.
		Paint.FontMetricsInt fm = mpaint.getFontMetricsInt();
		// 文字在行内垂直居中
		canvas.drawText(subtext.toString(), x, y - ((y + fm.descent + y + fm.ascent) / 2 - (bottom + top) / 2), mpaint);
	}

	private TextPaint obtainTextPaint(Paint srcPaint) {
		TextPaint paint = new TextPaint(srcPaint);
		paint.setTextSize(textSize);
		return paint;
	}
}
