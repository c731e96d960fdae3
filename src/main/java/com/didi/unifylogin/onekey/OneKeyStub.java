/*
 * An empty public class with no fields or methods.
 */
package com.didi.unifylogin.onekey;

public class OneKeyStub {
}
