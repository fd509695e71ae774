/*
 * Error-handling Func1 that returns whatever HubSettingsReactiveDataset.fallbackSettings yields
 * for the stored settings and the thrown error.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.requestademo.HubSettings;

import rx.functions.Func1;

/**
 * Keeps the given settings so fallbackSettings receives them together with the error.
 */
final class HubSettingsErrorFunc implements Func1 {
    private final HubSettings settings;

    /**
     * Each create call makes a new instance, and nothing here checks the settings value, so a null
     * is stored as is.
     */
    private HubSettingsErrorFunc(HubSettings settings) {
        this.settings = settings;
    }

    public static Func1 create(HubSettings settings) {
        return new HubSettingsErrorFunc(settings);
    }

    @Override
    public Object call(Object throwable) {
        return HubSettingsReactiveDataset.fallbackSettings(settings, (Throwable) throwable);
    }
}
