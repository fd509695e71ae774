/*
 * The icon of a feature (guide tiles, bookmark groups, news rows), by the icon name the app config
 * gives the feature ("schedule", "speakers", "news", ...).
 */
package com.brivivel.android.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brivivel.android.app.R;

import java.util.Locale;

public final class FeaturesUtils {

    private FeaturesUtils() {
    }

    /**
     * The drawable named ic_feature_&lt;name&gt; (lower case, '-' as '_'), or the generic list icon
     * where there is no such drawable.
     */
    public static int getIconResource(Context context, String iconName) {
        if (TextUtils.isEmpty(iconName)) {
            return R.drawable.ic_list;
        }
        final String name = "ic_feature_" + iconName.toLowerCase(Locale.US).replace('-', '_');
        final int res = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return res != 0 ? res : R.drawable.ic_list;
    }
}
