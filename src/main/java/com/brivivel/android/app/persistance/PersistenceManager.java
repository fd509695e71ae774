/*
 * Stores and reads a device id and a session id under fixed keys in the given SharedPreferences.
 * Both getters return null until a value is saved, and removeSessionId clears only the session id,
 * leaving the device id.
 */
package com.brivivel.android.app.persistance;

import android.content.SharedPreferences;

/**
 * Keeps this device's id and its session id in the application preferences.
 */
public class PersistenceManager {

    private static final String DEVICE_ID = "deviceId";
    private static final String SESSION_ID = "sessionId";

    private final SharedPreferences preferences;

    public PersistenceManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getDeviceId() {
        return preferences.getString(DEVICE_ID, null);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk later, so a following
     * getDeviceId already sees the new value.
     */
    public void saveDeviceId(String deviceId) {
        preferences.edit().putString(DEVICE_ID, deviceId).apply();
    }

    public String getSessionId() {
        return preferences.getString(SESSION_ID, null);
    }

    public void saveSessionId(String sessionId) {
        preferences.edit().putString(SESSION_ID, sessionId).apply();
    }

    public void removeSessionId() {
        preferences.edit().remove(SESSION_ID).apply();
    }
}
