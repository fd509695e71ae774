/*
 * Creates SignupFragment instances; the screen takes no arguments, so build only attaches an empty
 * Bundle and there is nothing to read back.
 */
package com.brivivel.android.app.fragments.profile;

import android.os.Bundle;

public final class SignupFragmentBuilder {
  /**
   * A single Bundle per builder; every fragment built from this builder receives this same Bundle
   * instance.
   */
  private final Bundle mArguments = new Bundle();

  public SignupFragmentBuilder() {
  }

  public static SignupFragment newSignupFragment() {
    return new SignupFragmentBuilder()
        .build();
  }

  public SignupFragment build() {
    SignupFragment fragment = new SignupFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends SignupFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
