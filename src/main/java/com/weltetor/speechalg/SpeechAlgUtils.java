/*
 * Non-instantiable class with no members; its private constructor blocks creating instances.
 */
package com.weltetor.speechalg;

public final class SpeechAlgUtils {
  private SpeechAlgUtils() {
    // prevent instantiation
  }
}
