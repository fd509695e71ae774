/*
 * Sets the MyAttendeeDataset field that its constructor leaves unset: the social provider.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Stores a Provider of SocialProvider and, when injectMembers runs, copies one value from it into
 * the attendee dataset's socialProvider field. Until then that field keeps its default null. A
 * null instance is refused with NullPointerException. The provider's null check in the constructor
 * is an assert, so it is skipped when assertions are disabled.
 */
public final class MyAttendeeDataset_MembersInjector implements MembersInjector<MyAttendeeDataset> {
  private final Provider<SocialProvider> socialProvider;

  public MyAttendeeDataset_MembersInjector(Provider<SocialProvider> socialProvider) {
    assert socialProvider != null;
    this.socialProvider = socialProvider;
  }

  @Override
  public void injectMembers(MyAttendeeDataset instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.socialProvider = socialProvider.get();
  }

  public static MembersInjector<MyAttendeeDataset> create(Provider<SocialProvider> socialProvider) {
    return new MyAttendeeDataset_MembersInjector(socialProvider);
  }
}
