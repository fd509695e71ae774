/*
 * Fills the LocalTimelineManager fields; the class has no constructor of its own.
 */
package com.brivivel.android.app.providers.timeline;

import android.content.Context;

import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.AttendeesReactiveDataset;
import com.brivivel.android.app.providers.datasets.MyAttendeeDataset;
import com.brivivel.android.app.providers.datasets.TimelineReactiveDataset;

import okhttp3.OkHttpClient;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Keeps six Providers, one per dependency (context, social provider, HTTP client, and the
 * my-attendee, timeline and attendees datasets), and copies a value from each into the manager's
 * matching field when injectMembers is called; create builds the same injector as the constructor.
 * Until that call those fields keep their default null values. The fields are set in that order,
 * each by its own get, so a provider that throws leaves the later fields unset. A null target is
 * refused with NullPointerException before any provider is asked.
 */
public final class LocalTimelineManager_MembersInjector implements MembersInjector<LocalTimelineManager> {
  private final Provider<Context> contextProvider;
  private final Provider<SocialProvider> socialProvider;
  private final Provider<OkHttpClient> httpClientProvider;
  private final Provider<MyAttendeeDataset> myAttendeeDatasetProvider;
  private final Provider<TimelineReactiveDataset> timelineDatasetProvider;
  private final Provider<AttendeesReactiveDataset> attendeesDatasetProvider;

  public LocalTimelineManager_MembersInjector(
      Provider<Context> contextProvider,
      Provider<SocialProvider> socialProvider,
      Provider<OkHttpClient> httpClientProvider,
      Provider<MyAttendeeDataset> myAttendeeDatasetProvider,
      Provider<TimelineReactiveDataset> timelineDatasetProvider,
      Provider<AttendeesReactiveDataset> attendeesDatasetProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert socialProvider != null;
    this.socialProvider = socialProvider;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    assert myAttendeeDatasetProvider != null;
    this.myAttendeeDatasetProvider = myAttendeeDatasetProvider;
    assert timelineDatasetProvider != null;
    this.timelineDatasetProvider = timelineDatasetProvider;
    assert attendeesDatasetProvider != null;
    this.attendeesDatasetProvider = attendeesDatasetProvider;
  }

  @Override
  public void injectMembers(LocalTimelineManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the providers again, so scoping decides whether instances are shared.
    instance.context = contextProvider.get();
    instance.socialProvider = socialProvider.get();
    instance.httpClient = httpClientProvider.get();
    instance.myAttendeeDataset = myAttendeeDatasetProvider.get();
    instance.timelineDataset = timelineDatasetProvider.get();
    instance.attendeesDataset = attendeesDatasetProvider.get();
  }

  public static MembersInjector<LocalTimelineManager> create(
      Provider<Context> contextProvider,
      Provider<SocialProvider> socialProvider,
      Provider<OkHttpClient> httpClientProvider,
      Provider<MyAttendeeDataset> myAttendeeDatasetProvider,
      Provider<TimelineReactiveDataset> timelineDatasetProvider,
      Provider<AttendeesReactiveDataset> attendeesDatasetProvider) {
    return new LocalTimelineManager_MembersInjector(contextProvider, socialProvider, httpClientProvider, myAttendeeDatasetProvider, timelineDatasetProvider, attendeesDatasetProvider);
  }
}
