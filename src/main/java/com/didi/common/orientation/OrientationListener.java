/*
 * Callback that receives a heading together with pitch and roll, in that argument order.
 */
package com.didi.common.orientation;

public interface OrientationListener {
    void onHeadingChanged(float azimuth, float pitch, float roll);
}
