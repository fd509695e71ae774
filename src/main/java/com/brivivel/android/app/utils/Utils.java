/*
 * The app's static helpers: null-safe calls, sizes, colours and drawables, platform checks,
 * alerts and user errors, keyboard, text, permissions and downloads, image loading, the mapping
 * between the app's social networks and the social library's modules, and small collection and
 * search helpers.
 */
package com.brivivel.android.app.utils;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.androidsocialnetworks.lib.SocialNetworkException;
import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.androidsocialnetworks.lib.SocialPerson;
import com.androidsocialnetworks.lib.impl.ChatterSocialNetwork;
import com.androidsocialnetworks.lib.impl.FacebookSocialNetwork;
import com.androidsocialnetworks.lib.impl.GooglePlusSocialNetwork;
import com.androidsocialnetworks.lib.impl.LinkedInSocialNetwork;
import com.androidsocialnetworks.lib.impl.TwitterSocialNetwork;
import com.brivivel.android.app.R;
import com.brivivel.android.app.model.SocialNetwork;
import com.brivivel.android.app.model.briefcase.notes.ObjectTag;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.exceptions.ExplainedException;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.clans.fab.FloatingActionButton;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;
import timber.log.Timber;

public final class Utils {

    /** How much of the window the keyboard must cover before it counts as shown. */
    private static final int KEYBOARD_MIN_HEIGHT_DP = 150;

    /** The action bar height used when the theme does not define one. */
    private static final int DEFAULT_ACTION_BAR_SIZE_DP = 56;

    /** Relative times older than this are shown as a date instead. */
    private static final long RELATIVE_TIME_LIMIT = DateUtils.WEEK_IN_MILLIS;

    private Utils() {
    }

    //<editor-fold desc="Null-safe calls">

    /**
     * The value of the call, or null when the call runs into a null on its way.
     */
    public static <T> T nullSafe(Func0<T> func) {
        return nullSafe(func, null);
    }

    /**
     * The value of the call, or the fallback when the call runs into a null on its way.
     */
    public static <T> T nullSafe(Func0<T> func, T fallback) {
        try {
            return func.call();
        } catch (NullPointerException e) {
            return fallback;
        }
    }

    /**
     * Runs the action; a null met on its way ends it quietly.
     */
    public static void nullSafe(Action0 action) {
        try {
            action.call();
        } catch (NullPointerException e) {
            Timber.d("Null-safe action skipped: %s", e.getMessage());
        }
    }

    /**
     * Like {@link #nullSafe(Func0, Object)}, and a null result gives the fallback too.
     */
    public static <T> T nullSafeResult(Func0<T> func, T fallback) {
        final T result = nullSafe(func, null);
        return result != null ? result : fallback;
    }

    /**
     * The value of the call, or the fallback when the call fails with any error.
     */
    public static <T> T errorSafeResult(Func0<T> func, T fallback) {
        try {
            return func.call();
        } catch (Exception e) {
            Timber.w(e, "Falling back to %s", fallback);
            return fallback;
        }
    }

    //</editor-fold>

    //<editor-fold desc="Sizes, colours and drawables">

    public static int dipToPixels(Context context, int dip) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * The status bar shows a darker shade of the app's primary colour, as material apps do.
     */
    public static int getStatusBarColor(int primaryColor, Context context) {
        return darker(primaryColor, 0.8f);
    }

    public static Drawable tintedDrawable(Context context, int drawableRes, int color) {
        return tintedDrawable(ContextCompat.getDrawable(context, drawableRes), color);
    }

    /**
     * A tinted copy of the drawable; other users of the same drawable keep their colour.
     */
    public static Drawable tintedDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        final Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /**
     * The height of the theme's action bar in pixels.
     */
    public static int getActionBarSize(Context context) {
        final TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.actionBarSize, value, true)
                || context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return dipToPixels(context, DEFAULT_ACTION_BAR_SIZE_DP);
    }

    /**
     * The drawable with its bounds set to its own size times the scale, ready for
     * TextView.setCompoundDrawables.
     */
    public static Drawable getScaleDrawable(Context context, int drawableRes, float scale) {
        final Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        drawable.setBounds(0, 0,
                Math.round(drawable.getIntrinsicWidth() * scale),
                Math.round(drawable.getIntrinsicHeight() * scale));
        return drawable;
    }

    /**
     * Sets the background and keeps the padding the view had, which a new background would
     * otherwise replace with its own.
     */
    public static void setBackgroundSavePadding(View view, Drawable background) {
        final int left = view.getPaddingLeft();
        final int top = view.getPaddingTop();
        final int right = view.getPaddingRight();
        final int bottom = view.getPaddingBottom();
        ViewCompat.setBackground(view, background);
        view.setPadding(left, top, right, bottom);
    }

    /**
     * Draws the image in the one colour, whatever colours the image has.
     */
    public static void setImageViewOverrideColor(ImageView imageView, int color) {
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    private static int darker(int color, float factor) {
        final float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= factor;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    //</editor-fold>

    //<editor-fold desc="Platform checks">

    public static boolean isAtLeastL() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    //</editor-fold>

    //<editor-fold desc="Alerts and errors">

    public static void showAlert(Context context, String message) {
        showAlert(context, null, message);
    }

    /**
     * An alert with an OK button. Without an activity to show it in (or once the activity is
     * finishing) the message is shown as a toast instead, or not at all.
     */
    public static void showAlert(Context context, String title, String message) {
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            Toast.makeText(context, message != null ? message : title, Toast.LENGTH_LONG).show();
            return;
        }
        if (((Activity) context).isFinishing()) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    /**
     * Logs the error with the log message and tells the user: an error that carries an
     * explanation shows it under the user message, any other shows the user message alone.
     */
    public static void userError(Context context, Throwable error, String userMessage, String logMessage) {
        Timber.e(error, "%s", logMessage);
        if (error instanceof ExplainedException) {
            showAlert(context, userMessage, error.getMessage());
        } else {
            showAlert(context, userMessage);
        }
    }

    /**
     * Tells the user that saving a photo needs the storage permission.
     */
    public static void showPermissionError(Activity activity) {
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, R.string.application_needs_this_permission_to_save_a_photo,
                Toast.LENGTH_LONG).show();
    }

    //</editor-fold>

    //<editor-fold desc="Views">

    /**
     * Colours the button, with a darker shade while pressed.
     */
    public static void setFabColor(FloatingActionButton fab, int color) {
        fab.setColorNormal(color);
        fab.setColorPressed(darker(color, 0.8f));
        fab.setColorRipple(Color.argb(0x40, 0xff, 0xff, 0xff));
    }

    /**
     * With no items the view says that nothing was found for the query; otherwise it is hidden.
     */
    public static void setEmptyPlaceholderForSearch(int count, String query, TextView emptyView) {
        if (count == 0) {
            emptyView.setText(emptyView.getContext().getString(R.string.no_results_found_for_s, query));
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * A blank view as tall as the action bar, for content that scrolls under an overlaid toolbar.
     */
    public static View createToolbarPaddingView(Context context) {
        final View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getActionBarSize(context)));
        return view;
    }

    public static void setVisibilityToDirectChildren(ViewGroup viewGroup, int visibility) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setVisibility(visibility);
        }
    }

    /**
     * Shows the value, or hides the view when there is none.
     */
    public static void setValueOrHide(String value, TextView textView) {
        if (TextUtils.isEmpty(value)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(value);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the text in the font family, e.g. "sans-serif-medium".
     */
    public static void textFontFamily(TextView textView, String text, String fontFamily) {
        textView.setText(text);
        textView.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
    }

    /**
     * A ButterKnife action that gives each view the visibility.
     */
    public static ButterKnife.Action<View> visibilityAction(final int visibility) {
        return new ButterKnife.Action<View>() {
            @Override
            public void apply(View view, int index) {
                view.setVisibility(visibility);
            }
        };
    }

    //</editor-fold>

    //<editor-fold desc="Keyboard">

    /**
     * Focuses the view and opens the keyboard for it.
     */
    public static void requestFocusAndKeyboard(final View view) {
        view.requestFocus();
        // Posted so that the view is attached and focused when the keyboard is asked for.
        view.post(new Runnable() {
            @Override
            public void run() {
                final InputMethodManager imm = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    /**
     * Closes the keyboard of the view's window, or of the activity's focused view without one.
     */
    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        View target = view != null ? view : activity.getCurrentFocus();
        if (target == null) {
            target = activity.getWindow().getDecorView();
        }
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /**
     * Whether the keyboard covers part of the view's window: the window's visible frame is then
     * shorter than its root view by more than a keyboard's minimum height.
     */
    public static boolean isKeyboardShown(View view) {
        final View rootView = view.getRootView();
        final Rect visibleFrame = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        final int coveredHeight = rootView.getHeight() - visibleFrame.height();
        return coveredHeight > dipToPixels(view.getContext(), KEYBOARD_MIN_HEIGHT_DP);
    }

    //</editor-fold>

    //<editor-fold desc="Text">

    /**
     * "5 minutes ago" and the like; a time in the future (a clock ahead of ours) counts as now,
     * and a time older than a week is shown as its date.
     */
    public static CharSequence getRelativeTimeSpanString(long time, Context context) {
        final long now = System.currentTimeMillis();
        final long shown = Math.min(time, now);
        if (now - shown >= RELATIVE_TIME_LIMIT) {
            return DateUtils.formatDateTime(context, shown,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
        }
        return DateUtils.getRelativeTimeSpanString(shown, now, DateUtils.MINUTE_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE);
    }

    /**
     * The string resource formatted with the arguments; a null argument is shown as nothing
     * rather than as "null".
     */
    public static String getText(Context context, int stringRes, Object... args) {
        final Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] != null ? args[i] : "";
        }
        return context.getString(stringRes, values);
    }

    /**
     * The text without its colour spans, so that all of it takes the colour of the view that
     * shows it (including the view's pressed and selected colours).
     */
    public static CharSequence fixSpanColor(CharSequence text) {
        if (!(text instanceof Spanned)) {
            return text;
        }
        final SpannableString fixed = new SpannableString(text);
        for (ForegroundColorSpan span : fixed.getSpans(0, fixed.length(), ForegroundColorSpan.class)) {
            fixed.removeSpan(span);
        }
        return fixed;
    }

    /**
     * The whole asset file read as UTF-8 text; empty when it cannot be read.
     */
    public static String loadAssetTextAsString(Context context, String assetName) {
        final AssetManager assets = context.getAssets();
        InputStream input = null;
        try {
            input = assets.open(assetName);
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return output.toString("UTF-8");
        } catch (IOException e) {
            Timber.e(e, "Can not read asset %s", assetName);
            return "";
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Timber.w(e, "Can not close asset %s", assetName);
                }
            }
        }
    }

    /**
     * Makes the first occurrence of the clickable text in the view's text a link that calls the
     * listener. Several parts of one text can be made clickable by calling this once for each.
     */
    public static void clickify(TextView view, String clickableText, ClickSpan.OnClickListener listener,
                                boolean underline) {
        final CharSequence text = view.getText();
        final int start = text.toString().indexOf(clickableText);
        if (start == -1) {
            return;
        }
        final int end = start + clickableText.length();
        final ClickSpan span = new ClickSpan(listener, underline);
        if (text instanceof Spannable) {
            ((Spannable) text).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            final SpannableString spannable = SpannableString.valueOf(text);
            spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannable);
        }
        final MovementMethod movementMethod = view.getMovementMethod();
        if (!(movementMethod instanceof LinkMovementMethod)) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * A clickable part of a text; the click goes to its listener. The text keeps its own colour,
     * and is underlined only when asked.
     */
    public static class ClickSpan extends ClickableSpan {

        public interface OnClickListener {
            void onClick();
        }

        private final OnClickListener listener;
        private final boolean underline;

        public ClickSpan(OnClickListener listener, boolean underline) {
            this.listener = listener;
            this.underline = underline;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(underline);
        }
    }

    //</editor-fold>

    //<editor-fold desc="Permissions, files and downloads">

    public static boolean permissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the storage permission; the answer comes to the fragment's
     * onRequestPermissionsResult with the request code.
     */
    public static void requestStoragePermission(Fragment fragment, int requestCode) {
        fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    /**
     * A new empty file in the app's cache folder, for data on its way to the server.
     */
    public static File createTmpFile(Context context) throws IOException {
        return File.createTempFile("tmp", ".jpg", context.getCacheDir());
    }

    /**
     * Downloads the image to the public pictures folder, under a folder named after the app, with
     * the system's download notification; the media scanner then shows it in the gallery.
     */
    public static void downloadImgFileUrl(String imageUrl, Activity activity, AppMetadataHelper appMetadataHelper) {
        if (activity == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        try {
            final Uri uri = Uri.parse(imageUrl);
            String fileName = uri.getLastPathSegment();
            if (TextUtils.isEmpty(fileName)) {
                fileName = "photo_" + System.currentTimeMillis() + ".jpg";
            }
            String folder = appMetadataHelper.getApplicationName();
            if (TextUtils.isEmpty(folder)) {
                folder = activity.getPackageName();
            }
            folder = folder.replaceAll("[^\\w .-]", "_").trim();

            final DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(fileName);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES,
                    folder + File.separator + fileName);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            final DownloadManager downloadManager =
                    (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.enqueue(request);
        } catch (RuntimeException e) {
            userError(activity, e, activity.getString(R.string.error), "image download failed");
        }
    }

    //</editor-fold>

    //<editor-fold desc="Images">

    /**
     * Loads the image into the view; emits once (null) when it is shown, or fails. Unsubscribing
     * cancels the load.
     */
    public static Observable<Void> loadTimelineImageObservable(final Context context, final Uri uri,
                                                               final ImageView imageView) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                final Picasso picasso = Picasso.with(context);
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        picasso.cancelRequest(imageView);
                    }
                }));
                picasso.load(uri).into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError() {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new IOException("Can not load image " + uri));
                        }
                    }
                });
            }
        });
    }

    //</editor-fold>

    //<editor-fold desc="Bundles">

    public static Bundle fromStringPair(String key, String value) {
        final Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    //</editor-fold>

    //<editor-fold desc="Social networks">

    /**
     * The app's network for a provider id (the enum position), or null for an unknown id.
     */
    public static SocialNetwork getBrivivelSocialNetworkById(int providerId) {
        final SocialNetwork[] networks = SocialNetwork.values();
        return providerId >= 0 && providerId < networks.length ? networks[providerId] : null;
    }

    /**
     * The social library's module for the app's network (the library's ids are the enum
     * positions), or null where the library has none, as for the app's own accounts.
     */
    public static com.androidsocialnetworks.lib.SocialNetwork getSocialNetworkByBrivivelSn(
            SocialNetworkManager socialNetworkManager, SocialNetwork socialNetwork) {
        if (socialNetworkManager == null || socialNetwork == null || socialNetwork == SocialNetwork.brivivel) {
            return null;
        }
        try {
            return socialNetworkManager.getSocialNetwork(socialNetwork.ordinal());
        } catch (SocialNetworkException e) {
            return null;
        }
    }

    /**
     * The name a user knows the network by, for a network id such as "linkedin".
     */
    public static String getSocialNetworkName(String socialNetworkId) {
        if (TextUtils.isEmpty(socialNetworkId)) {
            return "";
        }
        switch (socialNetworkId) {
            case "twitter":
                return "Twitter";
            case "facebook":
                return "Facebook";
            case "google":
                return "Google+";
            case "linkedin":
                return "LinkedIn";
            case "chatter":
                return "Chatter";
            default:
                return socialNetworkId.substring(0, 1).toUpperCase(Locale.US) + socialNetworkId.substring(1);
        }
    }

    /**
     * Connects the signed-in person of the network to the profile, then stores the person's
     * details in the profile settings (RxUtils.saveSocialMetadata).
     */
    public static Observable<String> profileConnectAndFill(final SocialPerson socialPerson,
                                                           com.androidsocialnetworks.lib.SocialNetwork socialNetwork,
                                                           final SocialProvider socialProvider,
                                                           final ObjectMapper objectMapper) {
        final int providerId = getProviderId(socialNetwork);
        final SocialNetwork brivivelSn = getBrivivelSocialNetworkById(providerId);
        if (brivivelSn == null || socialPerson == null) {
            return Observable.error(new IllegalArgumentException("Can not connect " + socialNetwork));
        }
        return socialProvider.profileConnect(brivivelSn, socialPerson.token)
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String status) {
                        return RxUtils.saveSocialMetadata(socialPerson, providerId, socialProvider, objectMapper);
                    }
                });
    }

    /**
     * The library's id of the module, which is the position of the app's network; -1 for none.
     */
    private static int getProviderId(com.androidsocialnetworks.lib.SocialNetwork socialNetwork) {
        if (socialNetwork instanceof TwitterSocialNetwork) {
            return TwitterSocialNetwork.ID;
        } else if (socialNetwork instanceof FacebookSocialNetwork) {
            return FacebookSocialNetwork.ID;
        } else if (socialNetwork instanceof GooglePlusSocialNetwork) {
            return GooglePlusSocialNetwork.ID;
        } else if (socialNetwork instanceof LinkedInSocialNetwork) {
            return LinkedInSocialNetwork.ID;
        } else if (socialNetwork instanceof ChatterSocialNetwork) {
            return ChatterSocialNetwork.ID;
        }
        return -1;
    }

    //</editor-fold>

    //<editor-fold desc="Collections and search">

    public static <T> List<T> emptyIfNull(List<T> list) {
        return list != null ? list : Collections.<T>emptyList();
    }

    /**
     * Orders by the key that the function gives each item; null keys come first.
     */
    public static <T, K extends Comparable<? super K>> Comparator<T> compareBy(final Func1<T, K> key) {
        return new Comparator<T>() {
            @Override
            public int compare(T left, T right) {
                final K leftKey = key.call(left);
                final K rightKey = key.call(right);
                if (leftKey == null) {
                    return rightKey == null ? 0 : -1;
                }
                if (rightKey == null) {
                    return 1;
                }
                return leftKey.compareTo(rightKey);
            }
        };
    }

    /**
     * The item as the tag of a note in the event.
     */
    public static ObjectTag getItemAsTag(String eventId, Object item) {
        if (!(item instanceof Taggable)) {
            throw new IllegalArgumentException("Can not tag a note with " + item);
        }
        return new ObjectTag((Taggable) item, eventId);
    }

    /**
     * Whether the item's searchable text contains the query, ignoring case; an empty query
     * matches everything.
     */
    public static boolean match(String query, SearchableItem item) {
        if (TextUtils.isEmpty(query)) {
            return true;
        }
        if (item == null) {
            return false;
        }
        final String text = item.getSearchableText();
        return text != null
                && text.toLowerCase(Locale.getDefault()).contains(query.trim().toLowerCase(Locale.getDefault()));
    }

    //</editor-fold>

    /**
     * Compares ids or revisions: as numbers when both are whole numbers, so "10" follows "9";
     * otherwise as strings.
     */
    public static int compareNumeric(String a, String b) {
        if (a.matches("\\d+") && b.matches("\\d+")) {
            return new java.math.BigInteger(a).compareTo(new java.math.BigInteger(b));
        }
        return a.compareTo(b);
    }
}
