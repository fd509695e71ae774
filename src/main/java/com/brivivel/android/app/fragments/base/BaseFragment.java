/*
 * Base of every screen fragment: what the hosting activity asks of it (title, whether the system
 * toolbar is hidden or the layout sits below it), and the reading of its builder-made arguments
 * back into its fields, the way FragmentArgs does: through the static injectArguments of the
 * fragment's <Class>Builder.
 */
package com.brivivel.android.app.fragments.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectArguments();
    }

    /**
     * Runs the injectArguments of the nearest class up the hierarchy that has a builder.
     */
    private void injectArguments() {
        if (getArguments() == null) {
            return;
        }
        for (Class<?> cls = getClass(); cls != BaseFragment.class; cls = cls.getSuperclass()) {
            final Method inject;
            try {
                inject = Class.forName(cls.getName() + "Builder", true, cls.getClassLoader())
                        .getMethod("injectArguments", cls);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                continue;
            }
            try {
                inject.invoke(null, this);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                final Throwable cause = e.getCause();
                throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
            }
            return;
        }
    }

    /**
     * The toolbar title for this screen; null keeps the current one.
     */
    public String getTitle(Context context) {
        return null;
    }

    public boolean hideSystemToolbar() {
        return false;
    }

    /**
     * True where the layout runs below the toolbar, so the host adds no padding for it.
     */
    public boolean isBelowToolbar() {
        return false;
    }
}
