/*
 * Splits a passenger nickname into two strings: the name and a second line.
 */
package com.peltelin.driver.order_serving.serving.component.bottombar.helper;

/**
 * The passenger's nickname as the server sends it, "{name}{second line}" (e.g. the phone's last
 * digits); a nickname without braces is the name alone.
 */
public final class NameHelper {

    private NameHelper() {
    }

    /** The name and the second line (empty when none); null for no nickname. */
    public static String[] splitNickname(String nickname) {
        if (nickname == null || nickname.isEmpty()) {
            return null;
        }
        if (!nickname.startsWith("{")) {
            return new String[]{nickname, ""};
        }
        int end = nickname.indexOf('}');
        if (end < 0) {
            // An opening brace with no closing one makes the rest the name: "{ab" gives "ab" and
            // "".
            return new String[]{nickname.substring(1), ""};
        }
        // Everything after the first closing brace, with all braces removed: "{ab}{12}" gives end
        // 3, rest "12" and name "ab".
        String rest = nickname.substring(end + 1).replace("{", "").replace("}", "");
        return new String[]{nickname.substring(1, end), rest};
    }
}
