/*
 * The bookmarks screen: two tabs, the bookmarked items (FavoritesFragment) and the notes
 * (NotesFragment) of the app stage it was made for. Opened from the guide's bookmarks tab, or
 * from a feature screen, whose feature is then selected in the bookmarks tab.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.note.NotesFragment;

public class FavoritesNotesPagerFragment extends BaseAppFragment {

    static final String PARAM_APP_ID = "FavoritesNotesPagerFragment.PARAM_APP_ID";
    static final String PARAM_EVENT_ID = "FavoritesNotesPagerFragment.PARAM_EVENT_ID";
    static final String PARAM_FEATURE_ID = "FavoritesNotesPagerFragment.PARAM_FEATURE_ID";

    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * The bookmarks of the app stage (appId, eventId), all features shown.
     */
    public static FavoritesNotesPagerFragment newInstance(String appId, String eventId) {
        return newInstance(appId, eventId, null);
    }

    /**
     * The bookmarks of the activity's app stage, with the feature featureId selected.
     */
    public static FavoritesNotesPagerFragment newInstance(BaseAppActivity activity, String featureId) {
        return newInstance(activity.appId, activity.eventId, featureId);
    }

    private static FavoritesNotesPagerFragment newInstance(String appId, String eventId, String featureId) {
        Bundle args = new Bundle();
        args.putString(PARAM_APP_ID, appId);
        args.putString(PARAM_EVENT_ID, eventId);
        args.putString(PARAM_FEATURE_ID, featureId);
        FavoritesNotesPagerFragment fragment = new FavoritesNotesPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.pager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle args = getArguments();
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0
                        ? FavoritesFragment.newInstance(args.getString(PARAM_FEATURE_ID))
                        : NotesFragment.newInstance(args.getString(PARAM_APP_ID), args.getString(PARAM_EVENT_ID));
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.bookmarks : R.string.notes);
            }
        });
        mTabs.setupWithViewPager(mViewPager);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.bookmarks);
    }
}
