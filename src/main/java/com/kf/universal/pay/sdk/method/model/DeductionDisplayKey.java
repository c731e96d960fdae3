package com.kf.universal.pay.sdk.method.model;

import java.io.Serializable;

/**
 * The display key of a deduction (DeductionInfo.displayKey); no file reads a member of it.
 */
public class DeductionDisplayKey implements Serializable {
}
