/*
 * Keeps the network, its key and the library's network object captured when the popup menu was
 * built, and passes them with the clicked item to the fragment's disconnect handler.
 */
package com.brivivel.android.app.fragments.settings;

import android.view.MenuItem;

import com.brivivel.android.app.model.SocialNetwork;



/**
 * Menu item listener for the social button popup, forwarded to the fragment.
 */
final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    private final SocialPanelFragment fragment;
    private final SocialNetwork network;
    private final String networkKey;
    private final com.androidsocialnetworks.lib.SocialNetwork libraryNetwork;

    private MenuItemClickListener(SocialPanelFragment fragment, SocialNetwork network, String networkKey,
            com.androidsocialnetworks.lib.SocialNetwork libraryNetwork) {
        this.fragment = fragment;
        this.network = network;
        this.networkKey = networkKey;
        this.libraryNetwork = libraryNetwork;
    }

    public static MenuItem.OnMenuItemClickListener create(SocialPanelFragment fragment, SocialNetwork network,
            String networkKey, com.androidsocialnetworks.lib.SocialNetwork libraryNetwork) {
        return new MenuItemClickListener(fragment, network, networkKey, libraryNetwork);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The fragment's result is returned unchanged, so the fragment alone decides whether the
        // click counts as consumed.
        return fragment.onDisconnectMenuItemClick(network, networkKey, libraryNetwork, item);
    }
}
