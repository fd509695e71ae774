/*
 * Fills the SignupFragment fields (socialProvider, profileDataset and myAttendeeDataset) after
 * the BaseAppFragment fields are injected.
 */
package com.brivivel.android.app.fragments.profile;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.MyAttendeeDataset;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger members injector that holds one Provider per SignupFragment dependency plus the injector
 * for BaseAppFragment. Each injectMembers call first runs the base injector, then pulls a value
 * from each provider into the fragment's package-visible fields, so the fragment's own fields are
 * written last. create is a static factory that only forwards to the constructor.
 */
public final class SignupFragment_MembersInjector implements MembersInjector<SignupFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<SocialProvider> socialProviderProvider;
  private final Provider<ProfileReactiveDataset> profileDatasetProvider;
  private final Provider<MyAttendeeDataset> myAttendeeDatasetProvider;

  public SignupFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<SocialProvider> socialProviderProvider,
      Provider<ProfileReactiveDataset> profileDatasetProvider,
      Provider<MyAttendeeDataset> myAttendeeDatasetProvider) {
    // These checks only run when assertions are enabled; otherwise a null provider goes through
    // until injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert socialProviderProvider != null;
    this.socialProviderProvider = socialProviderProvider;
    assert profileDatasetProvider != null;
    this.profileDatasetProvider = profileDatasetProvider;
    assert myAttendeeDatasetProvider != null;
    this.myAttendeeDatasetProvider = myAttendeeDatasetProvider;
  }

  @Override
  public void injectMembers(SignupFragment instance) {
    // A null instance fails here before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class fields go first, so anything the base injection sets is in place before the
    // subclass fields.
    supertypeInjector.injectMembers(instance);
    // get() runs on every injection; whether a new object or a shared one comes back depends on
    // the binding's scope.
    instance.socialProvider = socialProviderProvider.get();
    instance.profileDataset = profileDatasetProvider.get();
    instance.myAttendeeDataset = myAttendeeDatasetProvider.get();
  }

  /**
   * Same as calling the constructor with the same four arguments.
   */
  public static MembersInjector<SignupFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<SocialProvider> socialProviderProvider,
      Provider<ProfileReactiveDataset> profileDatasetProvider,
      Provider<MyAttendeeDataset> myAttendeeDatasetProvider) {
    return new SignupFragment_MembersInjector(supertypeInjector, socialProviderProvider, profileDatasetProvider,
        myAttendeeDatasetProvider);
  }
}
