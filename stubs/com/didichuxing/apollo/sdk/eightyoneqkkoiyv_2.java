/*
 * Stand-in for the Apollo SDK's entry point under its obfuscated name (eightyoneqkkoiyv is its
 * getToggle): the toggle answers from the same local table as ApolloSdk (an unset toggle gives
 * the caller's default, as Apollo's).
 */
package com.didichuxing.apollo.sdk;

public final class eightyoneqkkoiyv_2 {

    private eightyoneqkkoiyv_2() {
    }

    public static ApolloToggle eightyoneqkkoiyv(String name) {
        return ApolloSdk.getToggle(name);
    }

    public static ApolloToggle eightyoneqkkoiyv(String name, boolean defaultValue) {
        return Apollo.getToggle(name, defaultValue);
    }
}
