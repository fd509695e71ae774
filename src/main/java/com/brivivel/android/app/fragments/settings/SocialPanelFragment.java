/*
 * Shows a button for each social network that the hub settings enable, and lets the user link or
 * unlink each network from their profile. Profile and hub-settings updates are combined, and each
 * emission redraws the buttons. Each button's label, selected state and click handler depend on
 * whether the profile holds a token for that network. A tap without a token starts a login or
 * person request on the social network module, whose callbacks to this fragment link the person on
 * the server and reload the profile; a tap with a token offers a Disconnect item that unlinks
 * server-side, logs out locally and reloads the profile.
 */
package com.brivivel.android.app.fragments.settings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.androidsocialnetworks.lib.SocialPerson;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.ProfileDataBundle;
import com.brivivel.android.app.model.SocialNetwork;
import com.brivivel.android.app.model.exceptions.ExplainedException;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.MapType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Registered as the login and person-request listener on each network initialized in
 * onSocialNetworkManagerInitialized, so those callbacks arrive here.
 */
public class SocialPanelFragment extends BaseAppFragment implements com.androidsocialnetworks.lib.listener.OnLoginCompleteListener,
        com.androidsocialnetworks.lib.listener.OnRequestSocialPersonCompleteListener {
    /**
     * Order matters: index i here pairs with index i of the flag array in updateSocialButtons and
     * with enum ordinal i + 1, so twitter, facebook, google, linkedin, chatter must keep this
     * sequence.
     */
    @BindViews({R.id.twitter_button, R.id.facebook_button, R.id.google_button, R.id.linkedin_button, R.id.chatter_button}) List<Button> mSocialSwitches;
    @BindView(R.id.buttons_layout) ViewGroup mButtonsLayout;

    @Inject ReactiveDataFacade facade;
    @Inject ProfileReactiveDataset profileDataset;
    @Inject HubSettingsReactiveDataset hubSettingsDataset;
    @Inject ObjectMapper objectMapper;
    @Inject SocialProvider socialProvider;

    public static SocialPanelFragment newInstance() {
        return new SocialPanelFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        // Injection runs here because onAttach precedes onCreateView and onViewCreated, where the
        // injected datasets and mapper are first used; the activity must be a BaseAppActivity or
        // the cast throws ClassCastException.
        super.onAttach(activity);
        ((BaseAppActivity) getActivity()).getAppStageComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social_panel, container, false);
        // Binding fills mSocialSwitches in the order of the ids listed on the field.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hides the buttons with INVISIBLE, so the layout keeps its space, until the first
        // combined emission arrives.
        setProgress(true);

        // combineLatest emits only after both datasets have emitted once, then again whenever
        // either changes, always pairing the newest profile with the newest settings; the filter
        // drops pairs with a null profile, and rendering moves to the main thread because it
        // touches views.
        addSubscription(
                rx.Observable.combineLatest(profileDataset.getUpdates(), hubSettingsDataset.getUpdates(), (p, h) -> Pair.create(p, h))
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .filter(p -> {
                            return p.first != null;
                        })
                        .subscribe(this::updateSocialButtons)
        );
    }

    /**
     * For each position, a false flag hides the button; a true flag shows it and, when the
     * profile's social map has a non-empty token for that network, labels it with the account's
     * display name and marks it selected, otherwise labels it with the network's generic name and
     * unselects it.
     */
    void updateSocialButtons(final Pair<Profile, HubSettings> profileHubLoginSettingsPair) {
        setProgress(false);

        final Profile profile = profileHubLoginSettingsPair.first;
        final HubSettings hubSettings = profileHubLoginSettingsPair.second;
        // Needs one flag per entry in mSocialSwitches, in the same order, because the loop indexes
        // this array up to the list's size.
        final boolean socialSettings[] = new boolean[]{
            hubSettings.twitterLogin,
            hubSettings.facebookLogin,
            hubSettings.googleLogin,
            hubSettings.linkedinLogin,
            hubSettings.chatterSharing
        };

        final Map<String, String> profileSocial = profile.social;
        boolean hasVisibleSocialButtons = false;

        for (int i = 0; i < mSocialSwitches.size(); i++) {
            boolean socialBtnVisible = socialSettings[i];
            if (socialBtnVisible) {
                mSocialSwitches.get(i).setVisibility(View.VISIBLE);
                hasVisibleSocialButtons = true;
                // Offsets by one, so button 0 maps to the enum constant at ordinal 1; reordering
                // the enum or the bound ids silently pairs buttons with the wrong network.
                final SocialNetwork socialNetwork = SocialNetwork.values()[i + 1];
                final Button socialBtn = mSocialSwitches.get(i);
                final String socialNetworkId = socialNetwork.name();
                // A null or empty token means the network is not linked to this profile.
                final String socialToken = profileSocial.get(socialNetworkId);
                // This check comes after the button is made visible. The brivivel button is
                // therefore shown but gets no label, selection state or click listener here.
                if (socialNetworkId.equals(SocialNetwork.brivivel.name())) {
                    continue;
                }

                if (!TextUtils.isEmpty(socialToken)) {
                    String networkName = null;
                    try {
                        final MapType mapType = objectMapper.getTypeFactory().constructMapType(HashMap.class, String.class, String.class);
                        // The metadata is a JSON object stored in profile.settings under the
                        // network's enum name plus "_metadata"; for a constant named X the key is
                        // "X_metadata".
                        final Map<String, String> snInfo = objectMapper.readValue(profile.settings.get(socialNetworkId + "_metadata"), mapType);
                        networkName = snInfo.get("nickname");
                        // If there is no nickname, the display falls back to first and last name.
                        // If that also ends up empty, the check below uses the network's generic name.
                        if (TextUtils.isEmpty(networkName)) {
                            // Example: first_name "Ann" with no last_name gives "Ann " trimmed to
                            // "Ann"; both missing gives " " trimmed to "".
                            networkName = (java.util.Objects.toString(snInfo.get("first_name"), "") + " " + java.util.Objects.toString(snInfo.get("last_name"), "")).trim();
                        }
                    } catch (Exception e) {
                        timber.log.Timber.e(e, "Error while parsing social values");
                    }

                    if (TextUtils.isEmpty(networkName)) {
                        networkName = Utils.getSocialNetworkName(socialNetworkId);
                    }
                    socialBtn.setText(networkName);
                    socialBtn.setSelected(true);
                } else {
                    socialBtn.setText(Utils.getSocialNetworkName(socialNetworkId));
                    socialBtn.setSelected(false);
                }
                // The handler captures the token as of this render; the next emission re-runs this
                // method and replaces the handler.
                socialBtn.setOnClickListener(v -> onSocialButtonClick(socialNetwork, socialToken, v));
            } else {
                mSocialSwitches.get(i).setVisibility(View.GONE);
            }
        }
        // Runs after setProgress(false) above, so when no network is enabled the whole layout ends
        // up GONE.
        mButtonsLayout.setVisibility(hasVisibleSocialButtons ? View.VISIBLE : View.GONE);
    }

    void onSocialButtonClick(SocialNetwork socialNetwork, String token, View v) {
        socialButtonAction(v, socialNetwork, token);
    }

    private void setProgress(boolean progress) {
        mButtonsLayout.setVisibility(progress ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Does nothing for the brivivel network. With no token, a disconnected module gets a fresh
     * login request and a connected module a fresh person request, each after cancelling any
     * pending one; results arrive through onLoginSuccess, onError and
     * onRequestSocialPersonSuccess. With a token, a popup holding a single Disconnect item opens
     * at the button.
     */
    private void socialButtonAction(View v, SocialNetwork socialNetwork, String socialToken) {
        final com.androidsocialnetworks.lib.SocialNetwork socialNetworkModule = Utils.getSocialNetworkByBrivivelSn(socialNetworkManager, socialNetwork);
        if (socialNetwork != SocialNetwork.brivivel) {
            if (TextUtils.isEmpty(socialToken)) {
                if (!socialNetworkModule.isConnected()) {
                    socialNetworkModule.cancelLoginRequest();
                    socialNetworkModule.requestLogin();
                } else {
                    socialNetworkModule.cancelGetCurrentPersonRequest();
                    socialNetworkModule.requestCurrentPerson();
                }
            } else {
                final PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
                popupMenu.setGravity(Gravity.RIGHT);
                final MenuItem menuItem = popupMenu.getMenu().add(getString(R.string.disconnect));
                menuItem.setOnMenuItemClickListener(item ->
                                onDisconnectMenuItemClick(socialNetwork, socialToken, socialNetworkModule, item)
                );
                popupMenu.show();
            }
        }
    }

    /**
     * Unlinks the network on the server, then logs the local module out, reloads the profile and
     * shows a toast; progress is hidden on completion or error. Returns true to mark the menu
     * click as handled.
     */
    boolean onDisconnectMenuItemClick(final SocialNetwork socialNetwork, final String socialToken,
                                              final com.androidsocialnetworks.lib.SocialNetwork socialNetworkModule, MenuItem item) {
        addSubscription(
                socialProvider.profileDisconnect(socialNetwork, socialToken)
                        .lift(RxUtils.mapError(err -> {
                            // A JSON-RPC error whose message mentions "Permission" is reported as
                            // being unable to remove the last linked network; other errors reach
                            // onSocialError unchanged.
                            if (err instanceof JsonRpcException && ((JsonRpcException)err).mRpcError.message.contains("Permission")) {
                                return new ExplainedException("Can not disconnect last Social Network.", err);
                            }

                            return err;
                        }))
                        .doOnNext(status -> {
                            // Logout happens only after the server disconnect succeeded, and is
                            // skipped when no module was found for the network.
                            if (null != socialNetworkModule) {
                                socialNetworkModule.logout();
                            }
                        })
                        .flatMap(profileId -> profileDataset.update())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .finallyDo(this::hideProgress)
                        .subscribe(this::onProfileUpdated, this::onSocialError));
        return true;
    }

    void hideProgress() {
        setProgress(false);
    }

    void onProfileUpdated(Profile updatedProfile) {
        Toast.makeText(getActivity(), getString(R.string.profile_updated), Toast.LENGTH_SHORT).show();
    }

    void onSocialError(Throwable e) {
        Utils.userError(getActivity(), e, getString(R.string.can_not_login), "SN connect/disconnect error");
    }

    @Override
    public void onSocialNetworkManagerInitialized() {
        // Only networks initialized at this point get these listeners.
        for (com.androidsocialnetworks.lib.SocialNetwork socialNetwork : socialNetworkManager.getInitializedSocialNetworks()) {
            socialNetwork.setOnLoginCompleteListener(this);
            socialNetwork.setOnRequestCurrentPersonCompleteListener(this);
        }
    }


    @Override
    public void onLoginSuccess(int i) {
        // Cancels any outstanding person request so only the fresh one is pending after a
        // successful login.
        socialNetworkManager.getSocialNetwork(i).cancelGetCurrentPersonRequest();
        socialNetworkManager.getSocialNetwork(i).requestCurrentPerson();
    }

    @Override
    public void onError(int socialNetworkId, String requestId, String errorMessage, Object data) {
        if (socialNetworkManager != null) {
            socialNetworkManager.getSocialNetwork(socialNetworkId).logout();

            setProgress(false);

            if (!TextUtils.isEmpty(errorMessage) && !errorMessage.toLowerCase().contains("cancel")) {
                Utils.showAlert(getActivity(), getString(R.string.can_not_login), "SN connect/disconnect error");
            }
        }
    }

    @Override
    public void onRequestSocialPersonSuccess(int i, SocialPerson socialPerson) {
        // Links the fetched person to the profile on the server, reloads the profile and, on
        // success, shows a toast and passes the person's data to the parent panel.
        addSubscription(
                rx.Observable.just(socialPerson)
                        .flatMap(person -> connectSocialPerson(i, person))
                        .lift(RxUtils.explainRpcErrors("Social network is linked to another account", "This Social Network is linked to another account"))
                        .doOnError(err -> onConnectError(i, err))
                        .flatMap(status -> updateProfile(status))
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .finallyDo(this::hideProgress)
                        .subscribe(profile -> onPersonConnected(socialPerson, profile),
                                e -> Utils.userError(getActivity(), e, getString(R.string.can_not_login), "SN connect/disconnect error"))
        );
    }

    /**
     * Delegates to Utils.profileConnectAndFill with the module for network id i; its string result
     * goes to updateProfile, which ignores it.
     */
    rx.Observable<String> connectSocialPerson(int i, SocialPerson socialPerson) {
        return Utils.profileConnectAndFill(socialPerson, socialNetworkManager.getSocialNetwork(i), socialProvider, objectMapper);
    }

    void onConnectError(int i, Throwable err) {
        socialNetworkManager.getSocialNetwork(i).logout();
    }

    rx.Observable<Profile> updateProfile(String status) {
        return profileDataset.update();
    }

    void onPersonConnected(SocialPerson socialPerson, Profile profile) {
        Toast.makeText(getActivity(), R.string.profile_updated, Toast.LENGTH_SHORT).show();
        final Fragment parentFragment = getParentFragment();
        // Only a BadgePanelFragment parent receives the person's data; under any other parent only
        // the toast appears.
        if (parentFragment instanceof BadgePanelFragment) {
            ((BadgePanelFragment) parentFragment).applyProfileData(ProfileDataBundle.fromSocialPerson(socialPerson));
        }
    }
}
