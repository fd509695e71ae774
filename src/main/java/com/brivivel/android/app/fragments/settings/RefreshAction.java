package com.brivivel.android.app.fragments.settings;



/**
 * Zero-argument action that asks the fragment to hide its progress.
 */
final class RefreshAction implements rx.functions.Action0 {
    private final SocialPanelFragment fragment;

    private RefreshAction(SocialPanelFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.functions.Action0 create(SocialPanelFragment fragment) {
        return new RefreshAction(fragment);
    }

    @Override
    public void call() {
        fragment.hideProgress();
    }
}
