/*
 * Stand-in for the Apollo SDK's entry point under its obfuscated name (eightyoneqkkoiyv is its
 * getToggle): the toggle answers from the same local table as ApolloSdk.
 */
package com.didichuxing.apollo.sdk;

public final class eightyoneqkkoiyv_2 {

    private eightyoneqkkoiyv_2() {
    }

    public static ApolloToggle eightyoneqkkoiyv(String name) {
        return ApolloSdk.getToggle(name);
    }
}
