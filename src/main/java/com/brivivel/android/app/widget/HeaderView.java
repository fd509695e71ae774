/*
 * The banner on top of the timeline: the config's title, logo and background image on the app's
 * colours, or the event card's title and logo on the event's colours for an event's timeline (the
 * app's name where the config gives no title); a blank banner while no config can be shown.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.events.EventCard;
import com.squareup.picasso.Picasso;

public class HeaderView extends FrameLayout {

    private final TextView titleView;
    private final ImageView backgroundView;
    private final ImageView logoView;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (80 * density));

        backgroundView = new ImageView(context);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        logoView = new ImageView(context);
        addView(logoView, new LayoutParams((int) (48 * density), (int) (48 * density),
                Gravity.START | Gravity.CENTER_VERTICAL));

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
     * The header of a single-event app: its appearance on the app's own colours.
     */
    public void setApperence(AppConfigDetails.Appearance appearance) {
        show(getResources().getColor(R.color.primary), getResources().getColor(R.color.text_on_primary),
                appearance.title, appearance.logo, appearance.background);
    }

    /**
     * The header of an event: its card's title and logo on the event's colours (first the
     * background, second the text, as the toolbar uses them).
     */
    public void setEventCard(EventCard card, Pair<Integer, Integer> colors) {
        show(colors != null && colors.first != null ? colors.first : getResources().getColor(R.color.primary),
                colors != null && colors.second != null ? colors.second
                        : getResources().getColor(R.color.text_on_primary),
                card.title, card.logo, null);
    }

    public void showPlaceholder() {
        setBackgroundColor(getResources().getColor(R.color.card_background));
        titleView.setText(null);
        load(logoView, null);
        load(backgroundView, null);
    }

    private void show(int backgroundColor, int textColor, String title, String logo, String background) {
        setBackgroundColor(backgroundColor);
        titleView.setTextColor(textColor);
        if (TextUtils.isEmpty(title)) {
            titleView.setText(R.string.app_name);
        } else {
            titleView.setText(title);
        }
        load(logoView, logo);
        load(backgroundView, background);
    }

    /** Shows the image at the url in the view, or hides the view when there is none. */
    private static void load(ImageView view, String url) {
        Picasso.with(view.getContext()).cancelRequest(view);
        view.setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(view.getContext()).load(url).into(view);
        }
    }
}
