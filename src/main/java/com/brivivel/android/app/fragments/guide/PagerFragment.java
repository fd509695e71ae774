/*
 * A news or Twitter feature of the guide: one page per query of the feature (the news feed's URL,
 * or each Twitter search), a NewsQueryFragment or TwitterQueryFragment, with tabs when there are
 * several. The pages filter their items by the search typed in this screen's toolbar (searchObs),
 * and the page picked is reported to Keen.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.AbstractFeatureFragment;
import com.brivivel.android.app.fragments.base.BaseQueryFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.page.NewsFeature;
import com.brivivel.android.app.model.features.guide.page.TwitterFeature;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

public class PagerFragment extends AbstractFeatureFragment<Feature> {

    KeenHelper keenHelper;

    TabLayout mTabLayout;
    ViewPager mViewPager;
    ProgressLayout mProgressLayout;

    private QueriesPagerAdapter mPagerAdapter;
    /** The page last shown, shown again when the view comes back (back from a page's item). */
    private int shownPage;

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager;
    }

    /**
     * News and tweets are not bookmarked, so the bookmarks button does not show.
     */
    @Override
    protected boolean isFabHidden() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabs);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mProgressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);

        // Each page refreshes itself; this screen's pull would fight with theirs.
        swipeRefreshLayout.setEnabled(false);
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);

        // An adapter per view: one kept from the view before back would keep its primary page,
        // which the pager's restored state has turned menu-less (the page's "New tweet" item).
        mPagerAdapter = new QueriesPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        addViewSubscription(houstonProvider.getApplicationColors()
                .subscribe(this::applyTabColors));
    }

    final void applyTabColors(Pair<Integer, Integer> colors) {
        mTabLayout.setBackgroundColor(colors.first);
        mTabLayout.setTabTextColors(colors.second, colors.second);
        mTabLayout.setSelectedTabIndicatorColor(colors.second);
    }

    @Override
    protected void onFeatureReady(Feature feature, AppStageConfig config) {
        final List<String> queries = queriesOf(feature);
        if (queries.isEmpty()) {
            mProgressLayout.switchState(ProgressLayout.State.ERROR);
            return;
        }
        final boolean firstLoad = mPagerAdapter.getCount() == 0;
        mPagerAdapter.setPages(feature, queries);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setVisibility(queries.size() > 1 ? View.VISIBLE : View.GONE);
        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
        if (firstLoad) {
            // The pager drops the page its saved state holds while it has no pages, so the page
            // last shown is set now, before page changes are followed.
            mViewPager.setCurrentItem(shownPage, false);
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    shownPage = position;
                    reportQuery(position);
                }
            });
            // The shown page is built during the next layout pass, so it is reported after it.
            mViewPager.post(() -> reportQuery(mViewPager.getCurrentItem()));
        }
    }

    /**
     * The pages of a feature: the news feed's URL, or the Twitter queries.
     */
    static List<String> queriesOf(Feature feature) {
        final List<String> queries = new ArrayList<>();
        if (feature instanceof NewsFeature) {
            if (((NewsFeature) feature).url != null) {
                queries.add(((NewsFeature) feature).url);
            }
        } else if (feature instanceof TwitterFeature) {
            for (String query : Utils.emptyIfNull(((TwitterFeature) feature).queries)) {
                if (query != null && !query.isEmpty()) {
                    queries.add(query);
                }
            }
        }
        return queries;
    }

    /**
     * Hands the query of the page at position to its page, which reports it.
     */
    final void reportQuery(int position) {
        if (position < 0 || position >= mPagerAdapter.getCount() || !isAdded()) {
            return;
        }
        final String query = mPagerAdapter.getQuery(position);
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof BaseQueryFragment && child.getArguments() != null
                    && query.equals(child.getArguments().getString("BaseQueryFragment.PARAM_ARG"))) {
                ((BaseQueryFragment) child).onQuerySelected(keenHelper, query);
                return;
            }
        }
    }

    private static class QueriesPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        private Feature feature;
        private List<String> queries = new ArrayList<>();

        QueriesPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        void setPages(Feature feature, List<String> queries) {
            this.feature = feature;
            this.queries = queries;
            notifyDataSetChanged();
        }

        String getQuery(int position) {
            return queries.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            final BaseQueryFragment fragment = feature instanceof TwitterFeature
                    ? new TwitterQueryFragment()
                    : new NewsQueryFragment();
            final Bundle args = new Bundle();
            args.putString("BaseQueryFragment.PARAM_ARG", queries.get(position));
            args.putString("BaseQueryFragment.PARAM_ICON", GuideDashboardFragment.iconOf(feature));
            args.putString("BaseQueryFragment.PARAM_FEATURE_NAME", feature.name);
            args.putString("BaseQueryFragment.PARAM_TYPE", feature.type);
            args.putString("BaseQueryFragment.PARAM_ID", feature.id);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return feature instanceof TwitterFeature ? queries.get(position) : feature.name;
        }

        @Override
        public int getCount() {
            return queries.size();
        }
    }
}
