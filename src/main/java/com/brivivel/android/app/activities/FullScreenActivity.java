/*
 * Shows one fragment (a photo) over the whole screen, without the status bar: a ModalActivity
 * whose window is full screen, and whose toolbar's close button leaves it.
 */
package com.brivivel.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.base.BaseFragment;

public class FullScreenActivity extends ModalActivity {

    public static Intent intent(BaseAppActivity activity, BaseFragment fragment) {
        return ModalActivity.intent(activity, fragment, false)
                .setClass(activity, FullScreenActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
