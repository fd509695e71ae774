/*
 * Tints the icons of an options menu with the app's colour (the toolbar text colour).
 */
package com.brivivel.android.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

public final class MenuTint {

    private MenuTint() {
    }

    /**
     * Each item's icon, and those of its sub-menu, is replaced by a tinted copy.
     */
    public static void colorIcons(Context context, Menu menu, int color) {
        if (menu == null) {
            return;
        }
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            final Drawable icon = item.getIcon();
            if (icon != null) {
                item.setIcon(Utils.tintedDrawable(icon, color));
            }
            if (item.hasSubMenu()) {
                colorIcons(context, item.getSubMenu(), color);
            }
        }
    }
}
