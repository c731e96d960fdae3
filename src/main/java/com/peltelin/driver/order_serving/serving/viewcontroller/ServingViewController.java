package com.peltelin.driver.order_serving.serving.viewcontroller;

/**
 * The serving page's switches.
 */
public class ServingViewController {

    /**
     * Whether the serving page takes the passenger's destination changes; the serving page (not in
     * this build) turns it on.
     */
    public static volatile boolean modifyDestinationEnabled;
}
