/*
 * Where a switch of the main content comes from: a screen (FRAGMENT) or the navigation drawer
 * (LEFT_MENU), which first closes the drawer and then shows the screen.
 */
package com.brivivel.android.app.ui;

public enum Source {
    FRAGMENT,
    LEFT_MENU
}
