/*
 * Non-instantiable class with no members; its private constructor blocks creating instances.
 */
package com.weltetor.speechoffline;

public final class SpeechOfflineUtils {
  private SpeechOfflineUtils() {
    // prevent instantiation
  }
}
