/*
 * A contract for turning raw bytes into an Order: parse consumes the bytes and may throw, and
 * getOrder returns the order.
 */
package com.didi.navi.outer.order;

public interface OrderProtocol {
    int CODE_20001 = 20001;

    int TYPE_1 = 1;
    int TYPE_2 = 2;
    int TYPE_3 = 3;
    int TYPE_4 = 4;
    int TYPE_5 = 5;
    int TYPE_6 = 6;
    int TYPE_7 = 7;
    int TYPE_8 = 8;
    int TYPE_9 = 9;

    void parse(byte[] origData) throws Exception;

    Order getOrder();
}
