package com.kf.universal.pay.sdk.method.model;

/**
 * The bill the pay page shows, handed to the bill presenter's callbacks; no built file reads a
 * member of it, so it has none.
 */
public class BillDetail {
}
