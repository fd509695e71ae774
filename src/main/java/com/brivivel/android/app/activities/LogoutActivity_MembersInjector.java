/*
 * Fills a LogoutActivity's injected fields. The base-class injector runs first; then the
 * application preferences and the persistence manager are taken from their providers and assigned.
 */
package com.brivivel.android.app.activities;

import android.content.SharedPreferences;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.persistance.PersistenceManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LogoutActivity_MembersInjector implements MembersInjector<LogoutActivity> {
  private final MembersInjector<BaseAppActivity> supertypeInjector;
  private final Provider<SharedPreferences> mSharedPreferencesProvider;
  private final Provider<PersistenceManager> persistenceManagerProvider;

  public LogoutActivity_MembersInjector(
      MembersInjector<BaseAppActivity> supertypeInjector,
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<PersistenceManager> persistenceManagerProvider) {
    // These asserts only run when Java assertions are enabled; otherwise nothing here rejects a
    // null argument.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSharedPreferencesProvider != null;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    assert persistenceManagerProvider != null;
    this.persistenceManagerProvider = persistenceManagerProvider;
  }

  @Override
  public void injectMembers(LogoutActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are set before this class's own. Each get() asks its provider for a value
    // on every injection.
    supertypeInjector.injectMembers(instance);
    instance.applicationPreferences = mSharedPreferencesProvider.get();
    instance.persistenceManager = persistenceManagerProvider.get();
  }

  public static MembersInjector<LogoutActivity> create(
      MembersInjector<BaseAppActivity> supertypeInjector,
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<PersistenceManager> persistenceManagerProvider) {
    // Static factory that takes the same arguments as the constructor.
    return new LogoutActivity_MembersInjector(supertypeInjector, mSharedPreferencesProvider, persistenceManagerProvider);
  }
}
