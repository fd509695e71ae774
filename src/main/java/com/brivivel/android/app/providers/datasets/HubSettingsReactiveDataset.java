/*
 * Keeps hub settings persisted under the feedback settings key, refreshing them from the social
 * provider and falling back to the previous settings when the fetch fails.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.SocialProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

import rx.Observable;

public class HubSettingsReactiveDataset extends ReactivePersistentDataset<HubSettings, Void> {
    public static final String KEY_FEEDBACK_SETTINGS = "feedback_settings";
    protected SocialProvider socialProvider;

    public HubSettingsReactiveDataset(SharedPreferences preferences,
                                      ObjectMapper objectMapper, Handler handler) {
        super(KEY_FEEDBACK_SETTINGS, preferences, objectMapper.getTypeFactory().uncheckedSimpleType(
                HubSettings.class), objectMapper, handler);

    }

    @Override
    protected Observable<HubSettings> requestUpdate(HubSettings settings, Void v) {
        // Errors from the fetch are logged and replaced by fallbackSettings rather than passed on.
        return socialProvider.hubSettings()
                .onErrorReturn(e -> fallbackSettings(settings, e));
    }


    static HubSettings fallbackSettings(HubSettings source, Throwable e) {
        timber.log.Timber.e(e,
                "failed to update settings");
        // A new default HubSettings is used only when no settings were cached.
        return source == null ? new HubSettings() : source;
    }

}
