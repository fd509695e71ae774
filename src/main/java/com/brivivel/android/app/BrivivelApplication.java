/*
 * The application: it keeps the objects the whole app shares (JSON mapper, application
 * preferences, device and session store, RPC client, the datasets' background thread) and one
 * AppStageComponent per app stage (an app, or one event of it), built on first use and dropped
 * by resetGraphs, as at logout.
 */
package com.brivivel.android.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.dagger.components.DaggerAppStageComponent;
import com.brivivel.android.app.persistance.PersistenceManager;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

public class BrivivelApplication extends BaseBrivivelApplication {

    private static final String APPLICATION_PREFERENCES = "application";

    private final Map<String, DaggerAppStageComponent> appStageComponents = new HashMap<>();

    private ObjectMapper objectMapper;
    private SharedPreferences applicationPreferences;
    private PersistenceManager persistenceManager;
    private RpcApiClient rpcApiClient;
    private AppMetadataHelper appMetadataHelper;
    private Handler backgroundHandler;

    public static BrivivelApplication getApp(Context context) {
        return (BrivivelApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        objectMapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        applicationPreferences = getSharedPreferences(APPLICATION_PREFERENCES, Context.MODE_PRIVATE);
        persistenceManager = new PersistenceManager(applicationPreferences);
        rpcApiClient = new RpcApiClient(getHttpClient(), objectMapper);
        appMetadataHelper = new AppMetadataHelper(this);
        final HandlerThread backgroundThread = new HandlerThread("datasets");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * The id of this app, which screens started without one belong to.
     */
    public String getAppId() {
        return getString(R.string.app_id);
    }

    /**
     * The stage's component; a null app id means this app. Each stage is built once and kept
     * until resetGraphs.
     */
    public synchronized AppStageComponent getOrCreateAppStageComponent(String appId, String eventId) {
        final String stageAppId = appId != null ? appId : getAppId();
        final String key = stageAppId + "/" + eventId;
        DaggerAppStageComponent component = appStageComponents.get(key);
        if (component == null) {
            component = DaggerAppStageComponent.builder()
                    .context(this)
                    .httpClient(getHttpClient())
                    .objectMapper(objectMapper)
                    .applicationPreferences(applicationPreferences)
                    .persistenceManager(persistenceManager)
                    .rpcApiClient(rpcApiClient)
                    .backgroundHandler(backgroundHandler)
                    .appMetadataHelper(appMetadataHelper)
                    .apiKey(getString(R.string.api_key))
                    .appId(stageAppId)
                    .eventId(eventId)
                    .build();
            appStageComponents.put(key, component);
        }
        return component;
    }

    /**
     * Drops every stage's component, so the next screen starts a new one from the stored data.
     */
    public synchronized void resetGraphs() {
        for (DaggerAppStageComponent component : appStageComponents.values()) {
            component.release();
        }
        appStageComponents.clear();
    }
}
