/*
 * A fragment whose fields are filled by the AppStageComponent of its app stage; BaseAppFragment
 * hands it the activity's component when it is attached.
 */
package com.brivivel.android.app.utils;

import com.brivivel.android.app.dagger.components.AppStageComponent;

public interface AppStageInjectable {

    void injectMembers(AppStageComponent component);
}
