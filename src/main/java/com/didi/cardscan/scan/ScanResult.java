/*
 * Pairs a captured Bitmap with a text string as one result.
 */
package com.didi.cardscan.scan;

import android.graphics.Bitmap;

public class ScanResult {
    public Bitmap bitmap;
    public String text;
}
