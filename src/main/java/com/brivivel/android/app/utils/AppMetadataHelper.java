/*
 * What kind of app this build is, read from its resources: a single-event app or a hub of
 * several events (is_single_event), a social app with timeline and people (is_social) or a plain
 * guide, and the name the launcher shows.
 */
package com.brivivel.android.app.utils;

import android.content.Context;

import com.brivivel.android.app.R;

public class AppMetadataHelper {

    private final Context context;

    public AppMetadataHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * True for an app made for one event, whose app stage is that event.
     */
    public boolean isSingle() {
        return context.getResources().getBoolean(R.bool.is_single_event);
    }

    /**
     * True for a social app (MainActivity with the drawer), false for a guide app (GuideActivity).
     */
    public boolean isSocial() {
        return context.getResources().getBoolean(R.bool.is_social);
    }

    public String getApplicationName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
