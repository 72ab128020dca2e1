package com.zennolia.market.controls;

/**
 * A list of app pages; the main screen only keeps an unused array of this type.
 */
public class AppList {
}
