/*
 * Asks for the event's access code when the backend refuses the stage without one. The code goes
 * to the backend's access.enterCode; the user id it grants is kept in the stage's preferences
 * under "accessUserId", where AccessManager reads it for every registered call, and the screen
 * closes. A wrong code shows an error and the user may try again.
 */
package com.brivivel.android.app.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.providers.SocialProvider;

import rx.android.schedulers.AndroidSchedulers;

public class AccessCodeActivity extends BaseAppActivity {

    private static final String PARAM_CAN_SKIP = "AccessCodeActivity.PARAM_CAN_SKIP";
    /**
     * The key AccessManager reads the granted user id from.
     */
    private static final String ACCESS_USER_ID = "accessUserId";

    /**
     * Filled by injectDependencies: the stage's provider and preferences.
     */
    SocialProvider socialProvider;
    SharedPreferences stagePreferences;

    private Toolbar toolbar;
    private EditText codeEditText;
    private TextView errorTextView;
    private View submitButton;
    private View progress;

    /**
     * @param canSkip whether back just closes this screen; otherwise the event cannot be used
     *                without the code, and back leaves the app.
     */
    public static Intent intent(Context context, boolean canSkip) {
        final Intent intent = new Intent(context, AccessCodeActivity.class);
        if (context instanceof BaseAppActivity) {
            final BaseAppActivity activity = (BaseAppActivity) context;
            BaseAppActivity.putArgs(intent, activity.appId, activity.eventId);
        }
        intent.putExtra(PARAM_CAN_SKIP, canSkip);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    protected void injectDependencies(AppStageComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_code);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        codeEditText = (EditText) findViewById(R.id.access_code_edit_text);
        errorTextView = (TextView) findViewById(R.id.error);
        submitButton = findViewById(R.id.submit);
        progress = findViewById(R.id.progress);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.access_code);

        submitButton.setOnClickListener(v -> submit());
        codeEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submit();
                return true;
            }
            return false;
        });
        bindSubscription(appColorsObservable.subscribe(colors -> {
            toolbar.setBackgroundColor(colors.first);
            toolbar.setTitleTextColor(colors.second);
        }));
    }

    final void submit() {
        final String code = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        showProgress(true);
        errorTextView.setVisibility(View.GONE);
        unsubscribeOnDestroy(socialProvider.accessEnterCode(code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCodeAccepted, this::onCodeRejected));
    }

    final void onCodeAccepted(String userId) {
        stagePreferences.edit().putString(ACCESS_USER_ID, userId).commit();
        setResult(RESULT_OK);
        finish();
    }

    final void onCodeRejected(Throwable throwable) {
        timber.log.Timber.w(throwable, "access code not accepted");
        showProgress(false);
        errorTextView.setText(R.string.wrong_access_code);
        errorTextView.setVisibility(View.VISIBLE);
    }

    private void showProgress(boolean show) {
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
        submitButton.setEnabled(!show);
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra(PARAM_CAN_SKIP, false)) {
            super.onBackPressed();
        } else {
            // Without the code the event's screens cannot load: leave the app.
            finishAffinity();
        }
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }
}
