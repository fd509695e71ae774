/*
 * Fills the PagerFragment field (keenHelper) after the AbstractFeatureFragment fields are injected.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.AbstractFeatureFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.features.base.Feature;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills a PagerFragment in two steps. The AbstractFeatureFragment<Feature> injector fills the
 * inherited fields, then keenHelperProvider supplies the KeenHelper that reportQuery later passes
 * to the selected page. A null instance fails fast with NullPointerException before either step
 * runs.
 */
public final class PagerFragment_MembersInjector implements MembersInjector<PagerFragment> {
  private final MembersInjector<AbstractFeatureFragment<Feature>> supertypeInjector;
  private final Provider<KeenHelper> keenHelperProvider;

  public PagerFragment_MembersInjector(
      MembersInjector<AbstractFeatureFragment<Feature>> supertypeInjector,
      Provider<KeenHelper> keenHelperProvider) {
    // These checks run only when assertions are enabled; otherwise a null argument shows up later
    // as a NullPointerException during injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert keenHelperProvider != null;
    this.keenHelperProvider = keenHelperProvider;
  }

  @Override
  public void injectMembers(PagerFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first, so the base feature fields are set before this class's
    // own field.
    supertypeInjector.injectMembers(instance);
    // keenHelper stays null until this line, so the fragment must be injected before any page is
    // reported.
    instance.keenHelper = keenHelperProvider.get();
  }

  public static MembersInjector<PagerFragment> create(
      MembersInjector<AbstractFeatureFragment<Feature>> supertypeInjector,
      Provider<KeenHelper> keenHelperProvider) {
    return new PagerFragment_MembersInjector(supertypeInjector, keenHelperProvider);
  }
}
