package com.didi.sdk.foundation.map.geo;

import java.text.DecimalFormat;

/**
 * Converts a map distance in meters to longitude degrees using a spherical model, where one degree
 * at the equator spans the half circumference divided by 180.
 */
public class MeterDegreeConverter {

  private static final double earthHalfCircumference = 20037508.34;

  private static final int halfTurnDegrees = 180;

  /**
   * Converts a distance in meters into degrees of longitude at the given latitude.
   *
   * @param meter the meters which need to be converted.
   * @param maxZoom the factor the meters are multiplied by.
   * @param latitude the latitude in degrees.
   * @return degree, rounded to four decimals when the formatted value can be parsed back
   */
  public static double metersToDegrees(
      float meter, double maxZoom, double latitude) {
    // Dividing by cos(latitude) widens the span toward the poles; at 60 degrees, 1000 m with
    // factor 1 gives about 0.018 degrees. At ±90 degrees the cosine reaches zero and the result
    // grows without bound.
    double degree = meter * maxZoom / (Math.cos(latitude * Math.PI / halfTurnDegrees)
          * earthHalfCircumference / halfTurnDegrees);
    try {
        DecimalFormat df = new DecimalFormat("#.0000");
        // Formatting can yield a comma decimal separator in some locales, which Double.valueOf
        // rejects; the catch then returns the unrounded value.
        return Double.valueOf(df.format(degree));
    }catch (Exception e){
        e.printStackTrace();
        return degree;
    }
  }
}
