/*
 * The app-config client ("Houston"): reads the app stage's config, the app's colours and the
 * event cards over HTTP from the config paths beside the RPC server, under
 * RpcApiClient.serverUrl(): GET houston/<appId>/config (?event=<eventId> for an event's stage),
 * GET houston/<appId>/colors and POST houston/<appId>/cards. The last config and colours are kept
 * in SharedPreferences, so the saved ones are served at once and offline.
 */
package com.brivivel.android.app.providers;

import android.content.SharedPreferences;
import android.support.v4.util.Pair;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.events.EventCardResponse;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

@AppStageScope
public class HoustonProvider {

    /** The colours until the service has sent the app's own: a blue bar with white icons. */
    public static final int DEFAULT_PRIMARY_COLOR = 0xFF1565C0;
    public static final int DEFAULT_SECONDARY_COLOR = 0xFFFFFFFF;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final SharedPreferences preferences;
    private final OkHttpClient httpClient;
    private final ObjectMapper objectMapper;
    private final String appId;
    private final String eventId;
    private final String configKey;
    private final String primaryColorKey;
    private final String secondaryColorKey;

    private final BehaviorSubject<AppStageConfig> configs = BehaviorSubject.create();
    private final PublishSubject<Void> colorChanges = PublishSubject.create();
    private final AtomicBoolean loadStarted = new AtomicBoolean();

    public HoustonProvider(SharedPreferences preferences,
                           OkHttpClient httpClient,
                           ObjectMapper objectMapper,
                           @AppId String appId,
                           @EventId String eventId) {
        this.preferences = preferences;
        this.httpClient = httpClient;
        this.objectMapper = objectMapper;
        this.appId = appId;
        this.eventId = eventId;
        configKey = "houston_config_" + appId + "_" + (eventId == null ? "app" : eventId);
        primaryColorKey = "houston_colors_" + appId + "_primary";
        secondaryColorKey = "houston_colors_" + appId + "_secondary";
    }

    /**
     * The saved config at once (when there is one), then each config loaded by refresh(); the
     * first subscriber of the stage starts a load. Delivered on the main thread.
     */
    public Observable<AppStageConfig> getApplicationConfig() {
        return Observable.defer(this::configUpdates)
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<AppStageConfig> configUpdates() {
        if (!configs.hasValue()) {
            AppStageConfig saved = readSavedConfig();
            if (saved != null) {
                configs.onNext(saved);
            }
        }
        loadOnce();
        return configs.asObservable();
    }

    /**
     * The saved colours (primary, secondary) at once, then again after each load. Delivered on
     * the main thread.
     */
    @SuppressWarnings("unchecked")
    public Observable<Pair<Integer, Integer>> getApplicationColors() {
        return Observable.defer(this::colorUpdates)
                .map(ApplicationColorsMapper.create(this))
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<Void> colorUpdates() {
        loadOnce();
        return Observable.concat(Observable.just((Void) null), colorChanges.asObservable());
    }

    /**
     * The saved colours, read when subscribed, on the subscribing thread (so toBlocking() works
     * on the main thread); the defaults until a load has saved the app's own.
     */
    @SuppressWarnings("unchecked")
    public Observable<Pair<Integer, Integer>> getSavedApplicationColors() {
        return RxUtils.async(SavedApplicationColorsSupplier.create(this), Schedulers.immediate());
    }

    /**
     * Loads the config and colours again: emits true when it starts and false when it is done,
     * whether it worked or not (a spinner's state). Delivered on the main thread.
     */
    public Observable<Boolean> refresh() {
        return Observable.concat(Observable.just(true), load().map(this::loadDone).onErrorReturn(this::loadFailed))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The cards of the events whose cached card version is given: by event id, code 304 when the
     * cached card is current, 200 with the new card, anything else when there is none.
     */
    public Observable<Map<String, EventCardResponse>> eventCards(HashMap<String, Integer> versionsByEventId) {
        return Observable.fromCallable(() -> postCards(versionsByEventId))
                .subscribeOn(Schedulers.io());
    }

    // -----
    // Colours (ApplicationColorsMapper and SavedApplicationColorsSupplier stand for these)
    // -----

    final Pair<Integer, Integer> colorsAfterChange(Void change) {
        return savedColors();
    }

    final Pair<Integer, Integer> savedColors() {
        return Pair.create(preferences.getInt(primaryColorKey, DEFAULT_PRIMARY_COLOR),
                preferences.getInt(secondaryColorKey, DEFAULT_SECONDARY_COLOR));
    }

    /** "#RRGGBB" or "#AARRGGBB" as an ARGB int; null for anything else. */
    static Integer parseColor(String text) {
        if (text == null || !text.startsWith("#") || (text.length() != 7 && text.length() != 9)) {
            return null;
        }
        try {
            long value = Long.parseLong(text.substring(1), 16);
            return (int) (text.length() == 7 ? value | 0xFF000000L : value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // -----
    // Loading
    // -----

    private void loadOnce() {
        if (loadStarted.compareAndSet(false, true)) {
            load().subscribe(RxUtils.nop()::onNext, this::onBackgroundLoadError);
        }
    }

    private void onBackgroundLoadError(Throwable error) {
        // A later subscriber tries again.
        loadStarted.set(false);
        timber.log.Timber.w(error, "app config not loaded for %s/%s", appId, eventId);
    }

    private Boolean loadDone(Boolean loaded) {
        return false;
    }

    private Boolean loadFailed(Throwable error) {
        timber.log.Timber.w(error, "app config not refreshed for %s/%s", appId, eventId);
        return false;
    }

    private Observable<Boolean> load() {
        return Observable.fromCallable(this::fetchAndSave)
                .subscribeOn(Schedulers.io());
    }

    /** Fetches the config and colours, saves them, then hands them to the subscribers. */
    private Boolean fetchAndSave() throws IOException {
        String configJson = get(url("config"));
        AppStageConfig config = objectMapper.readValue(configJson, AppStageConfig.class);
        JsonNode colors = objectMapper.readTree(get(url("colors")));
        SharedPreferences.Editor editor = preferences.edit().putString(configKey, configJson);
        Integer primary = parseColor(colors.path("primary").asText(null));
        Integer secondary = parseColor(colors.path("secondary").asText(null));
        if (primary != null) {
            editor.putInt(primaryColorKey, primary);
        }
        if (secondary != null) {
            editor.putInt(secondaryColorKey, secondary);
        }
        // commit, not apply: the saved values must be there before the subscribers read them.
        editor.commit();
        configs.onNext(config);
        colorChanges.onNext(null);
        return true;
    }

    private AppStageConfig readSavedConfig() {
        String json = preferences.getString(configKey, null);
        if (json == null) {
            return null;
        }
        try {
            return objectMapper.readValue(json, AppStageConfig.class);
        } catch (IOException e) {
            preferences.edit().remove(configKey).apply();
            return null;
        }
    }

    private Map<String, EventCardResponse> postCards(HashMap<String, Integer> versionsByEventId) throws IOException {
        Request request = new Request.Builder()
                .url(url("cards"))
                .post(RequestBody.create(JSON, objectMapper.writeValueAsBytes(versionsByEventId)))
                .build();
        return objectMapper.readValue(execute(request), objectMapper.getTypeFactory()
                .constructMapType(HashMap.class, String.class, EventCardResponse.class));
    }

    /** houston/<appId>/<what> under the server URL; the config of an event's stage names the event. */
    private HttpUrl url(String what) {
        HttpUrl.Builder url = HttpUrl.parse(RpcApiClient.serverUrl()).newBuilder()
                .addPathSegment("houston")
                .addPathSegment(appId)
                .addPathSegment(what);
        if ("config".equals(what) && eventId != null) {
            url.addQueryParameter("event", eventId);
        }
        return url.build();
    }

    private String get(HttpUrl url) throws IOException {
        return execute(new Request.Builder().url(url).get().build());
    }

    private String execute(Request request) throws IOException {
        try (Response response = httpClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + request.url());
            }
            return response.body().string();
        }
    }
}
