/*
 * The banner on top of the timeline: the app's name on the app's colours, or on the event's
 * colours for an event's timeline; a blank banner while no config can be shown.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.events.EventCard;

public class HeaderView extends FrameLayout {

    private final TextView titleView;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (80 * density));

        titleView = new TextView(context);
        final int margin = getResources().getDimensionPixelSize(R.dimen.normal_margin);
        titleView.setPadding(margin, margin, margin, margin);
        titleView.setTextSize(20);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        showPlaceholder();
    }

    /**
     * The header of a single-event app: its name on the app's own colours.
     */
    public void setApperence(AppConfigDetails.Appearance appearance) {
        show(getResources().getColor(R.color.primary), getResources().getColor(R.color.text_on_primary));
    }

    /**
     * The header of an event: the name on the event's colours (first the background, second the
     * text, as the toolbar uses them).
     */
    public void setEventCard(EventCard card, Pair<Integer, Integer> colors) {
        show(colors != null && colors.first != null ? colors.first : getResources().getColor(R.color.primary),
                colors != null && colors.second != null ? colors.second
                        : getResources().getColor(R.color.text_on_primary));
    }

    public void showPlaceholder() {
        setBackgroundColor(getResources().getColor(R.color.card_background));
        titleView.setText(null);
    }

    private void show(int backgroundColor, int textColor) {
        setBackgroundColor(backgroundColor);
        titleView.setTextColor(textColor);
        titleView.setText(R.string.app_name);
    }
}
