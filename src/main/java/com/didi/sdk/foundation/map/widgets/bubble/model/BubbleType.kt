/*
 * Annotation for bubble type values; with SOURCE retention it is gone at runtime, so nothing
 * enforces it on plain Int arguments.
 */
package com.didi.sdk.foundation.map.widgets.bubble.model

/**泡泡类型*/
@MustBeDocumented
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class BubbleType {
    /**
     * Allowed values, which are numbered differently from the matching BubblePriority constants.
     */
    companion object {
        /** 接驾泡泡*/
        const val BUBBLE_TYPE_WAIT_PASSENGER = 1
        /** 请安排乘客不要停靠*/
        const val BUBBLE_TYPE_NO_STOP = 2
    }
}
