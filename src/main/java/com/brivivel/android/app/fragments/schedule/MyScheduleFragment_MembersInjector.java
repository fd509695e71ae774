/*
 * Fills MyScheduleFragment's injected fields for the Dagger injection framework. It first runs the
 * BaseAppFragment injector for inherited members. It then takes one SessionReminderController and
 * one HoustonProvider from their providers and assigns them to the fragment's package-private
 * fields. create is a static factory taking the same three collaborators.
 */
package com.brivivel.android.app.fragments.schedule;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MyScheduleFragment_MembersInjector implements MembersInjector<MyScheduleFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<SessionReminderController> mSessionReminderControllerProvider;
  private final Provider<HoustonProvider> houstonProvider;

  public MyScheduleFragment_MembersInjector(MembersInjector<BaseAppFragment> supertypeInjector, Provider<SessionReminderController> mSessionReminderControllerProvider, Provider<HoustonProvider> houstonProvider) {  
    // These null checks only run when Java assertions are enabled; otherwise a null provider fails
    // later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSessionReminderControllerProvider != null;
    this.mSessionReminderControllerProvider = mSessionReminderControllerProvider;
    assert houstonProvider != null;
    this.houstonProvider = houstonProvider;
  }

  @Override
  public void injectMembers(MyScheduleFragment instance) {  
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");  
    }  
    // Superclass members are filled first, so whatever BaseAppFragment needs is in place before
    // this class's fields are set.
    supertypeInjector.injectMembers(instance);  
    // get() is called on each injection; whether fragments share an instance depends on how the
    // provider is scoped.
    instance.sessionReminderController = mSessionReminderControllerProvider.get();  
    instance.houstonProvider = houstonProvider.get();  
  }

  public static MembersInjector<MyScheduleFragment> create(MembersInjector<BaseAppFragment> supertypeInjector, Provider<SessionReminderController> mSessionReminderControllerProvider, Provider<HoustonProvider> houstonProvider) {  
      return new MyScheduleFragment_MembersInjector(supertypeInjector, mSessionReminderControllerProvider, houstonProvider);
  }
}
