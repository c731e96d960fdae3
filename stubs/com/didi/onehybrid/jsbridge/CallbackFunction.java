/*
 * Stand-in for the OneHybrid bridge's callback (com.didi.onehybrid.jsbridge): the reply a web
 * page's bridge call gets.
 */
package com.didi.onehybrid.jsbridge;

public interface CallbackFunction {

    void onCallBack(Object... args);
}
