/*
 * A single check that implementers use to report whether their own state is valid.
 */
package com.didi.sdk.business.api.broadorder;

public interface Validatable {

    boolean validate();
}
