/*
 * Line layouts that the sub-passenger card can take.
 */
package com.peltelin.driver.order_serving.serving.component.subpassengerinfo;

/**
 * How the sub-passenger card shows: in full, or small while navigating.
 */
public enum ViewType {
    NOMAl_VIEW,
    NAV_VIEW
}
