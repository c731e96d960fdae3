package com.kf.universal.pay.sdk.method.model;

/**
 * A card offered on the pay page, handed to a card view's update; no built file reads a member of
 * it, so it has none.
 */
public class GoodsInfo {
}
