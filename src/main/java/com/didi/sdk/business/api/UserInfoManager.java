/*
 * Parses the user info string from ContextProviderService into a Long on every call, from one
 * shared instance.
 */
package com.didi.sdk.business.api;

/**
 * The signed-in driver's id as a number.
 */
public final class UserInfoManager {

    private static final UserInfoManager INSTANCE = new UserInfoManager();

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * The driver's id, or 0 when none is signed in (or it is not a number).
     */
    public Long getUserId() {
        try {
            // parseLong throws NumberFormatException for null, empty or non-numeric text, so each
            // of those gives 0; "123" gives 123.
            return Long.parseLong(ContextProviderService.getInstance().getUserInfo());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
