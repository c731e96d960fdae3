/*
 * Annotation for bubble priority values; with SOURCE retention it is gone at runtime, so nothing
 * enforces it on plain Int arguments.
 */
package com.didi.sdk.foundation.map.widgets.bubble.model

/**泡泡类型优先级*/
@MustBeDocumented
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class BubblePriority {
    /**
     * Allowed values; the no-stop bubble's value is one higher than the waiting-passenger
     * bubble's.
     */
    companion object {
        /** 接驾泡泡优先级*/
        const val BUBBLE_PRIORITY_WAIT_PASSENGER = 2
        /** 请安排乘客不要停靠*/
        const val BUBBLE_PRIORITY_NO_STOP = 3
    }
}
