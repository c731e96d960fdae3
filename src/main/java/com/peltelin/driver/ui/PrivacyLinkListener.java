/*
 * Receives the tapped policy's title and its address exactly as PrimaryDialog passes them, both
 * read from string resources.
 */
package com.peltelin.driver.ui;

/**
 * Told when a policy link in the consent dialog is tapped.
 */
public interface PrivacyLinkListener {

    void onLinkClick(String title, String jumpUrl);
}
