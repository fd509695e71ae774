/*
 * Shows one map feature as two pages in a pager, with a map fragment at page 0 and a list fragment
 * at page 1, both built from featureId. Map and list buttons below the pager switch pages, and a
 * page listener recolors the two buttons whenever the selected page changes. The options menu adds
 * a filter item that opens a filtered list screen for the same featureId. Its icons are tinted
 * from the application colors, first from the saved values and then again on each update. The view
 * fields and the two click handlers are wired by MapFeatureFragment$$ViewBinder.
 */
package com.brivivel.android.app.fragments.maps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.guide.MapFragmentBuilder;
import com.brivivel.android.app.fragments.guide.MapListFragmentBuilder;
import com.brivivel.android.app.fragments.guide.filter.MapsFilteredListFragment;
import com.brivivel.android.app.fragments.guide.filter.MapsFilteredListFragmentBuilder;
import com.brivivel.android.app.utils.MenuTint;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.NonSwipeableViewPager;
import com.brivivel.android.app.widget.ProgressLayout;

import rx.functions.Action1;
import rx.functions.Func0;

public class MapFeatureFragment extends BaseAppFragment {

    @BindView(R.id.bottom_navigation_container)
    View bottomNavigationContainer;
    @BindView(R.id.map_button)
    TextView mMapButton;
    @BindView(R.id.list_button)
    TextView mListButton;
    @BindView(R.id.pager)
    NonSwipeableViewPager mPager;
    @BindView(R.id.progress_layout)
    ProgressLayout mProgressLayout;

    /**
     * featureId is passed to both pager pages and to the filtered list screen, so all three show
     * the same map feature.
     */
    String featureId;
    String title;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map_container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this the menu callbacks below are not called for this fragment, and the filter
        // item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These colors match the position-0 branch of the listener below, because the pager starts
        // on page 0 and the buttons must look right before any page change is reported. In both
        // places the button for the page being shown gets 0xff474747 and the other button gets
        // 0xff616161.
        mListButton.setBackgroundColor(0xff616161);
        mMapButton.setBackgroundColor(0xff474747);

        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mListButton.setBackgroundColor(0xff616161);
                    mMapButton.setBackgroundColor(0xff474747);
                } else {
                    mListButton.setBackgroundColor(0xff474747);
                    mMapButton.setBackgroundColor(0xff616161);
                }
            }
        });

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page positions are fixed, with 0 as the map and 1 as the list, and onMapClick
                // and onListClick rely on that. A new fragment is built from featureId for
                // whichever position is asked for.
                return position == 0
                        ? MapFragmentBuilder.newMapFragment(featureId)
                        : MapListFragmentBuilder.newMapListFragment(featureId);
            }

            @Override
            public int getCount() {
                // Only positions 0 and 1 exist, one for each button.
                return 2;
            }
        };

        mPager.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.search_filter, menu);

        // Icons are tinted here from the saved color pair, using its second value, so they are
        // colored before the application colors below deliver anything.
        MenuTint.colorIcons(getActivity(), menu,
                getBaseActivity().getHoustonProvider()
                        .getSavedApplicationColors()
                        .toBlocking()
                        .first()
                        .second);

        // The subscription goes through addSubscription and keeps this menu instance. It retints
        // the menu with the pair's second color each time new application colors arrive.
        addSubscription(getBaseActivity().getHoustonProvider()
                .getApplicationColors()
                .subscribe(new Action1<Pair<Integer, Integer>>() {
                    @Override
                    public void call(final Pair<Integer, Integer> colors) {
                        MenuTint.colorIcons(getBaseActivity(), menu, colors.second);
                    }
                })
        );
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The item is forced visible on every prepare, whatever state the inflated search_filter
        // menu gave it.
        menu.findItem(R.id.menu_filter).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_filter:
                // The filter screen is built for the same featureId and replaces the current
                // content through the base activity.
                MapsFilteredListFragment mapsFilteredListFragment = new MapsFilteredListFragmentBuilder(featureId).build();
                getBaseActivity().switchContent(mapsFilteredListFragment);
                break;
        }

        // Every item, the filter item included, then goes to the superclass, and the superclass
        // result is what is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getTitle(final Context context) {
        // The title comes from the "title" argument, not from the title field. The lookup is given
        // to Utils.nullSafe as a Func0, so getArguments() is only called inside that helper.
        return Utils.nullSafe(new Func0<String>() {
            @Override
            public String call() {
                return getArguments().getString("title");
            }
        });
    }

    @OnClick(R.id.map_button)
    protected void onMapClick() {
        // Changing the page fires onPageSelected, which swaps the button colors.
        mPager.setCurrentItem(0);
    }

    @OnClick(R.id.list_button)
    protected void onListClick() {
        mPager.setCurrentItem(1);
    }
}
