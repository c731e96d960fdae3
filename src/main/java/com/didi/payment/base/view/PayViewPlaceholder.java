/*
 * Empty class with no members or behavior.
 */
package com.didi.payment.base.view;

public class PayViewPlaceholder {

}
