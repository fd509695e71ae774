/*
 * Logs the user out and has no screen of its own. It wipes stored preferences, resets the app
 * graphs and relaunches MainActivity with the logout action.
 */
package com.brivivel.android.app.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.persistance.PersistenceManager;
import com.brivivel.android.app.utils.Utils;

import java.util.Collections;
import java.util.List;

public class LogoutActivity extends BaseAppActivity {

  @ForApplication SharedPreferences applicationPreferences;
  PersistenceManager persistenceManager;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Without the eventsList extra, an empty list is the fallback and only the shared file below
    // is cleared.
    final List<String> eventIds = Utils.nullSafe(this::getEventIdsExtra, Collections.emptyList());
    // The device id is read before the clear and written back after it, so it is the one value
    // that survives logout.
    final String deviceId = persistenceManager.getDeviceId();

    applicationPreferences.edit().clear().apply();
    persistenceManager.saveDeviceId(deviceId);

    for (final String eventKey : eventIds) {
      clearEventData(eventKey);
    }

    // A null key is formatted as the text null, giving storate_<appId>_null, so that file is
    // cleared too.
    clearEventData(null);

    BrivivelApplication.getApp(this).resetGraphs();
    finish();

    final Intent mainIntent = new Intent(this, MainActivity.class);
    mainIntent.setAction(BaseMainActivity.LOGOUT_ACTION);
    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    BaseAppActivity.putArgs(mainIntent, appId, null);
    startActivity(mainIntent);
  }

  final List<String> getEventIdsExtra() {
    return getIntent().getExtras().getStringArrayList("eventsList");
  }

  @Override
  protected void injectDependencies(final AppStageComponent appComponent) {
    appComponent.inject(this);
  }

  private void clearEventData(String eventKey) {
    getSharedPreferences(String.format("storate_%s_%s", appId, eventKey), Context.MODE_PRIVATE)
        .edit().clear().apply();
  }

  @Override
  public Toolbar getToolbar() {
    // Each call returns a new toolbar that is not attached to any layout.
    return new Toolbar(this);
  }
}
