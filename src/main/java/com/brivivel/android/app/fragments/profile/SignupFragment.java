/*
 * Sign-up and log-in with email and password (SocialProvider.register / login). It opens in a
 * modal screen; once the profile session is stored, the profile and the user's attendee are
 * reloaded and the screen finishes, back to where the user came from. A failure leaves the form
 * and shows an alert.
 */
package com.brivivel.android.app.fragments.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.profile.LoginResponse;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.MyAttendeeDataset;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Checks the form, then chains three requests: the register or login call, a reload of the profile
 * dataset and a reload of the user's attendee, and finishes the host activity only once each has
 * delivered its first value. The view fields are bound in onViewCreated and the three provider
 * fields come from injectMembers; both must be in place before a button is clicked, since signIn
 * dereferences all of them. While a request runs both buttons are disabled; an error turns them
 * back on and reports through Utils.userError.
 */
public class SignupFragment extends BaseAppFragment implements AppStageInjectable {

    EditText mEmailEditText;
    EditText mPasswordEditText;
    Button mLoginButton;
    Button mRegisterButton;
    View mProgress;

    SocialProvider socialProvider;
    ProfileReactiveDataset profileDataset;
    MyAttendeeDataset myAttendeeDataset;

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_signup;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.sign_up);
    }

    @Override
    public boolean startInModalMode() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmailEditText = (EditText) view.findViewById(R.id.email_edit_text);
        mPasswordEditText = (EditText) view.findViewById(R.id.password_edit_text);
        mLoginButton = (Button) view.findViewById(R.id.login_button);
        mRegisterButton = (Button) view.findViewById(R.id.register_button);
        mProgress = view.findViewById(R.id.progress);
        // Both buttons go through signIn and differ only in the flag: true chooses register, false
        // chooses login.
        mLoginButton.setOnClickListener(v -> signIn(false));
        mRegisterButton.setOnClickListener(v -> signIn(true));
    }

    /**
     * Registers a new profile or logs in to an existing one with the form's email and password.
     */
    final void signIn(boolean register) {
        final String email = mEmailEditText.getText().toString().trim();
        final String password = mPasswordEditText.getText().toString();
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            Utils.showAlert(getActivity(), getString(R.string.enter_email_and_password));
            return;
        }
        // Both early returns come before setInProgress, so the buttons stay enabled and the user
        // can retry.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showAlert(getActivity(), getString(R.string.no_internet_connection));
            return;
        }
        // Disabling the buttons here keeps a second tap from starting a parallel request.
        setInProgress(true);
        final Observable<LoginResponse> request = register
                ? socialProvider.register(email, password)
                : socialProvider.login(email, password);
        // The LoginResponse itself is dropped. The take(1) after each dataset update keeps a
        // dataset that emits again from reaching onSignedIn more than once, and the attendee is
        // mapped back to the profile. An error at any of the three stages goes to onSignInError,
        // on the main thread like success.
        addViewSubscription(request
                .flatMap(response -> profileDataset.update())
                .take(1)
                .flatMap(profile -> myAttendeeDataset.update().take(1).map(attendee -> profile))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSignedIn, this::onSignInError));
    }

    final void onSignedIn(Profile profile) {
        // With no attached activity nothing happens here and the progress state stays on.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    final void onSignInError(Throwable error) {
        setInProgress(false);
        Utils.userError(getActivity(), error, getString(R.string.could_not_sign_in), "Sign in failed");
    }

    /**
     * Progress visibility and button state always move together: when progress is visible, both
     * buttons are disabled.
     */
    private void setInProgress(boolean inProgress) {
        mProgress.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        mLoginButton.setEnabled(!inProgress);
        mRegisterButton.setEnabled(!inProgress);
    }
}
