/*
 * The "how to earn points" dialog of the people screen: the points that each leaderboard action
 * gives, as the hub settings list them.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.brivivel.android.app.R;

import java.util.Locale;
import java.util.Map;

public class RatingDialog extends AlertDialog {

    /**
     * @param leaderboard points by action name (hub settings); actions giving no points are left
     *                    out
     */
    public RatingDialog(Context context, Map<String, Integer> leaderboard) {
        super(context);
        setTitle(R.string.see_how_to_earn_points);
        setMessage(describe(leaderboard));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok),
                (dialog, which) -> dialog.dismiss());
    }

    /**
     * One line per action, e.g. "new_post" worth 5 gives "New post: +5".
     */
    static String describe(Map<String, Integer> leaderboard) {
        final StringBuilder text = new StringBuilder();
        if (leaderboard != null) {
            for (Map.Entry<String, Integer> entry : leaderboard.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null || entry.getValue() == 0) {
                    continue;
                }
                if (text.length() > 0) {
                    text.append('\n');
                }
                final String action = entry.getKey().replace('_', ' ').trim();
                text.append(action.isEmpty() ? action
                                : action.substring(0, 1).toUpperCase(Locale.getDefault()) + action.substring(1))
                        .append(": ")
                        .append(entry.getValue() > 0 ? "+" : "")
                        .append(entry.getValue());
            }
        }
        return text.toString();
    }
}
