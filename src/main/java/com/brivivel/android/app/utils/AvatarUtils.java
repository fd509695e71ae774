/*
 * Avatars of attendees (by their badge) and speakers: the picture at the avatar's url, and until
 * it loads, or where there is none, a round placeholder with the person's initials.
 */
package com.brivivel.android.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.profile.Badge;
import com.squareup.picasso.Picasso;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public final class AvatarUtils {

    /** Placeholder background colours; a name always gets the same one. */
    private static final int[] COLORS = {
            0xFF1E5A96, 0xFFE8730C, 0xFF43A047, 0xFF8E24AA, 0xFF00897B, 0xFFD81B60, 0xFF6D4C41
    };

    private AvatarUtils() {
    }

    public static void loadAvatarForBadge(Context context, Badge badge, ImageView imageView, int size) {
        final Drawable placeholder = new BitmapDrawable(context.getResources(),
                drawInitials(null, badgeName(badge), size));
        loadAvatarOrDefault(context, badge == null || badge.attrs == null ? null : badge.attrs.icon,
                imageView, placeholder);
    }

    public static void loadAvatarForSpeaker(Context context, Speaker speaker, ImageView imageView, int size) {
        final Drawable placeholder = new BitmapDrawable(context.getResources(),
                drawInitials(null, speakerName(speaker), size));
        loadAvatarOrDefault(context, speaker == null || speaker.photo == null ? null : speaker.photo.getURL(),
                imageView, placeholder);
    }

    /**
     * Shows the picture at the url, and the default until it loads or if it fails; with no url
     * only the default.
     */
    public static void loadAvatarOrDefault(Context context, String url, ImageView imageView, Drawable defaultDrawable) {
        final Picasso picasso = Picasso.with(context);
        picasso.cancelRequest(imageView);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(defaultDrawable);
            return;
        }
        if (defaultDrawable == null) {
            picasso.load(url).into(imageView);
        } else {
            picasso.load(url).placeholder(defaultDrawable).error(defaultDrawable).into(imageView);
        }
    }

    /**
     * The name to take initials from: the badge's first and last name, or else its shown name.
     */
    static String badgeName(Badge badge) {
        if (badge == null || badge.attrs == null) {
            return null;
        }
        final String name = join(badge.attrs.firstName, badge.attrs.lastName);
        return TextUtils.isEmpty(name) ? badge.attrs.name : name;
    }

    static String speakerName(Speaker speaker) {
        return speaker == null ? null : join(speaker.firstName, speaker.lastName);
    }

    private static String join(String first, String last) {
        return ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
    }

    /**
     * Up to two letters: the first letters of the first and the last word ("Ada Byron King" is
     * "AK"); empty for no name.
     */
    static String initials(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "";
        }
        final String[] words = name.trim().split("\\s+");
        String initials = words[0].substring(0, 1);
        if (words.length > 1) {
            initials += words[words.length - 1].substring(0, 1);
        }
        return initials.toUpperCase(Locale.getDefault());
    }

    /**
     * A circle of the name's colour with its initials in white, size pixels square, drawn into
     * the given bitmap where it has that size (or a new one).
     */
    static Bitmap drawInitials(Bitmap reuse, String name, int size) {
        final int side = Math.max(1, size);
        final Bitmap bitmap = reuse != null && reuse.getWidth() == side && reuse.getHeight() == side
                ? reuse : Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        final Canvas canvas = new Canvas(bitmap);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(COLORS[Math.abs((name == null ? "" : name).hashCode() % COLORS.length)]);
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);

        final String initials = initials(name);
        if (!initials.isEmpty()) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(side * 0.4f);
            paint.setTextAlign(Paint.Align.CENTER);
            final Rect bounds = new Rect();
            paint.getTextBounds(initials, 0, initials.length(), bounds);
            canvas.drawText(initials, side / 2f, side / 2f - bounds.exactCenterY(), paint);
        }
        return bitmap;
    }

    /**
     * Placeholder avatars for the rows of one list. Each row (the owner) keeps one bitmap, drawn
     * again when the row is bound to another person, so scrolling makes no new bitmaps. Owners
     * are held weakly.
     */
    public static class AvatarHoldersHelper<T> {

        private final Map<T, Bitmap> bitmaps = new WeakHashMap<>();

        public AvatarHoldersHelper() {
        }

        public BitmapDrawable getAvatarDrawable(Context context, T owner, ImageView imageView, Badge badge, int size) {
            return getAvatarDrawable(context, owner, imageView, badgeName(badge), size);
        }

        public BitmapDrawable getAvatarDrawable(Context context, T owner, ImageView imageView, Speaker speaker, int size) {
            return getAvatarDrawable(context, owner, imageView, speakerName(speaker), size);
        }

        /**
         * The image view stops showing the owner's old drawable first, since that bitmap is drawn
         * over.
         */
        private BitmapDrawable getAvatarDrawable(Context context, T owner, ImageView imageView, String name, int size) {
            imageView.setImageDrawable(null);
            final Bitmap bitmap = drawInitials(bitmaps.get(owner), name, size);
            bitmaps.put(owner, bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        }
    }
}
