/*
 * Captures a network and its key when a social button is wired up, so one click handler in the
 * fragment can tell which button was pressed.
 */
package com.brivivel.android.app.fragments.settings;

import android.view.View;

import com.brivivel.android.app.model.SocialNetwork;



/**
 * Click listener that forwards the click of a social network button to the fragment.
 */
final class SocialButtonClickListener implements View.OnClickListener {
    private final SocialPanelFragment fragment;
    private final SocialNetwork network;
    private final String networkKey;

    private SocialButtonClickListener(SocialPanelFragment fragment, SocialNetwork network, String networkKey) {
        this.fragment = fragment;
        this.network = network;
        this.networkKey = networkKey;
    }

    public static View.OnClickListener create(SocialPanelFragment fragment, SocialNetwork network, String networkKey) {
        return new SocialButtonClickListener(fragment, network, networkKey);
    }

    @Override
    public void onClick(View view) {
        // The clicked view is passed along with the captured network and key.
        fragment.onSocialButtonClick(network, networkKey, view);
    }
}
