/*
 * Fills the InteractiveMapFragment fields (bookmarkController, sessionReminderController) after the
 * BaseAppFragment fields are injected.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Keeps only the base-class injector and two providers, so one instance can fill any number of
 * fragments.
 */
public final class InteractiveMapFragment_MembersInjector implements MembersInjector<InteractiveMapFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<BookmarkController> bookmarkControllerProvider;
  private final Provider<SessionReminderController> sessionReminderControllerProvider;

  public InteractiveMapFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<BookmarkController> bookmarkControllerProvider,
      Provider<SessionReminderController> sessionReminderControllerProvider) {
    // These asserts run only when assertions are enabled. With them off, a null provider is stored
    // and only fails on the first injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert bookmarkControllerProvider != null;
    this.bookmarkControllerProvider = bookmarkControllerProvider;
    assert sessionReminderControllerProvider != null;
    this.sessionReminderControllerProvider = sessionReminderControllerProvider;
  }

  @Override
  public void injectMembers(InteractiveMapFragment instance) {
    // A null fragment fails here with a clear message, before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseAppFragment's fields are filled before the two controllers.
    supertypeInjector.injectMembers(instance);
    // Each call asks the providers again, so the binding's scope decides whether fragments share
    // one controller.
    instance.bookmarkController = bookmarkControllerProvider.get();
    instance.sessionReminderController = sessionReminderControllerProvider.get();
  }

  /**
   * Builds a new injector from the same three arguments as the constructor.
   */
  public static MembersInjector<InteractiveMapFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<BookmarkController> bookmarkControllerProvider,
      Provider<SessionReminderController> sessionReminderControllerProvider) {
    return new InteractiveMapFragment_MembersInjector(supertypeInjector, bookmarkControllerProvider,
        sessionReminderControllerProvider);
  }
}
