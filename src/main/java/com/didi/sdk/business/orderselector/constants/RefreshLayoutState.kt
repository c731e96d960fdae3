/*
 * Separates success, failure and success with no more pages, for both refresh and next page.
 */
package com.didi.sdk.business.orderselector.constants

/**
 * How the list's pull-to-refresh layout ends a refresh or a next page (or starts a refresh by
 * itself).
 */
enum class RefreshLayoutState {
    AUTO_REFRESH,
    REFRESH_SUCCEED,
    REFRESH_SUCCEED_WITH_NO_MORE,
    REFRESH_FAIL,
    LOAD_SUCCEED,
    LOAD_SUCCEED_WITH_NO_MORE,
    LOAD_FAIL
}
