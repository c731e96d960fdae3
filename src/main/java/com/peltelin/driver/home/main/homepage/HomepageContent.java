package com.peltelin.driver.home.main.homepage;

/**
 * What the home page's server reply puts on the page.
 */
public final class HomepageContent {
}
