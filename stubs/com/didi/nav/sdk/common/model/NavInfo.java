/*
 * Stand-in for the navigation SDK's navigation info: what the navigation hands its voice
 * broadcast provider, the prompt to say.
 */
package com.didi.nav.sdk.common.model;

public class NavInfo {

    private final String text;

    public NavInfo(String text) {
        this.text = text;
    }

    /**
     * The prompt the navigation wants said.
     */
    public String getText() {
        return text;
    }
}
