/*
 * Adds a toolbar search action and exposes its state as Rx streams. Query text goes into
 * searchQuerySubject, lowercased, with empty text turned into null. Expand and collapse events go
 * into a state subject that is split into expand and closed streams, and a visibility subject
 * drives the search item. onCreateOptionsMenu inflates the search menu and styles it first with
 * the saved colors, then again whenever the application colors change.
 */
package com.brivivel.android.app.fragments.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.utils.MenuTint;
import com.brivivel.android.app.utils.Utils;

import java.lang.reflect.Field;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public abstract class SearchableFragment extends BaseAppFragment {

    @Inject
    HoustonProvider houstonProvider;

    /**
     * Null means no active query. New subscribers get the current value at once, and null is
     * pushed again on close and on every toolbar setup.
     */
    protected final BehaviorSubject<String> searchQuerySubject = BehaviorSubject.create((String) null);
    public final Observable<String> searchObs = searchQuerySubject.asObservable().onBackpressureBuffer();

    /**
     * A PublishSubject, so subscribers see only expand and collapse events that happen after they
     * subscribe.
     */
    private final rx.subjects.PublishSubject<SearchState> mSearchStateSubject = rx.subjects.PublishSubject.create();
    //can be used in any fragment, using button/fab/etc. widget, to intercept search events
    public final Observable<Void> mSearchClosedObservable = mSearchStateSubject
            .asObservable()
            .filter(SearchableFragment::isCollapseState)
            .map(SearchableFragment::nullVoidOnCollapse)
            .onBackpressureBuffer();
    public final Observable<Void> mSearchExpandObservable = mSearchStateSubject
            .asObservable()
            .filter(SearchableFragment::isExpandState)
            .map(SearchableFragment::nullVoidOnExpand)
            .onBackpressureBuffer();

    /**
     * A BehaviorSubject, so the item subscribed in setupToolbar receives the last value, including
     * one pushed from onCreate before the menu existed.
     */
    private final BehaviorSubject<Boolean> mSearchVisibilitySubject = BehaviorSubject.create();
    /** Shows or hides the search item of the toolbar last set up. */
    private rx.Subscription searchVisibility;

    static Boolean isCollapseState(SearchState searchState) {
        return searchState.equals(SearchState.COLLAPSE);
    }

    /**
     * Only the event matters to subscribers, so the mapped value is null.
     */
    static Void nullVoidOnCollapse(SearchState searchState) {
        return null;
    }

    static Boolean isExpandState(SearchState searchState) {
        return searchState.equals(SearchState.EXPAND);
    }

    static Void nullVoidOnExpand(SearchState searchState) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Pushed this early so the value waits in the subject until the menu item subscribes.
        setSearchVisibility(isSearchEnabled());

    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Drops a search item already in the menu so that inflating does not add a second one.
        if (menu.findItem(R.id.action_search) != null)
            menu.removeItem(R.id.action_search);

        inflater.inflate(R.menu.search, menu);

        final MenuItem item = menu.findItem(R.id.action_search);
        // Blocks for the first saved colors so the toolbar is styled immediately. Later color
        // changes re-run setupToolbar with the same menu and item, and pair.second is the icon and
        // text color.
        setupToolbar(menu, item, getBaseActivity().getHoustonProvider().getSavedApplicationColors().toBlocking().first());

        addViewSubscription(getBaseActivity().getHoustonProvider().getApplicationColors()
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        setupToolbar(menu, item, (Pair<Integer, Integer>) o);
                    }
                }));
    }

    private void setupToolbar(Menu menu, MenuItem item, Pair<Integer, Integer> colorsPair) {
        // Without an attached activity the item is just hidden and no listeners are set.
        if (getActivity() != null) {
            MenuTint.colorIcons(getActivity(), menu, colorsPair.second);
            colorBackArrow(colorsPair);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
            ImageView searchClose = (ImageView) searchView.findViewById(R.id.search_close_btn);
            searchClose.setImageDrawable(Utils.tintedDrawable(searchClose.getDrawable(), colorsPair.second));

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    Log.d("Search", "onQueryTextChange: " + newText);
                    // Example: "Hotel" becomes "hotel", and "" becomes null, so a cleared field
                    // looks the same as a closed search.
                    SearchableFragment.this.searchQuerySubject.onNext(TextUtils.isEmpty(newText) ? null : newText.toLowerCase());
                    return true;
                }
            });

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    menuClosed();
                    return true;
                }
            });

            // Expansion emits EXPAND; collapse goes through menuClosed, as does the SearchView
            // close button.
            MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    SearchableFragment.this.mSearchStateSubject.onNext(SearchState.EXPAND);
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    menuClosed();

                    return true;
                }
            });

            SearchView.SearchAutoComplete searchPlate = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
            // The AND keeps the RGB and limits alpha to 0xCC. Example: 0xFF112233 becomes
            // 0xCC112233.
            searchPlate.setHintTextColor(colorsPair.second & 0xCCFFFFFF);
            searchPlate.setTextColor(colorsPair.second);
            // Stops the SearchView from restoring its own saved state through its parent.
            searchView.setSaveFromParentEnabled(false);

            // setupToolbar can run many times, once per color change; dropping the old
            // subscription leaves only the current item following visibility.
            if (searchVisibility != null) searchVisibility.unsubscribe();
            addViewSubscription(searchVisibility = mSearchVisibilitySubject.asObservable().subscribe(item::setVisible));

            // Every setup, including a color change, resets the query to none.
            searchQuerySubject.onNext(null);
        } else {
            item.setVisible(false);
        }
    }

    // Toolbar keeps its collapse button and icon private, so they are reached by reflection
    private void colorBackArrow(Pair<Integer, Integer> colorsPair) {
        // Any exception, such as a missing field, is printed, and the arrow keeps its current
        // icon.
        try {
            Toolbar toolbar = getBaseActivity().getToolbar();
            Field collapseButtonField = toolbar.getClass().getDeclaredField("mCollapseButtonView");
            Field collapseIconField = toolbar.getClass().getDeclaredField("mCollapseIcon");
            collapseButtonField.setAccessible(true);
            collapseIconField.setAccessible(true);

            ImageButton mCollapseButtonView = (ImageButton) collapseButtonField.get(toolbar);
            Drawable mCollapseIcon = Utils.tintedDrawable((android.graphics.drawable.Drawable) collapseIconField.get(toolbar), colorsPair.second);
            if (mCollapseButtonView != null) {
                mCollapseButtonView.setImageDrawable(mCollapseIcon);
            }
        } catch (
                Exception e)

        {
            e.printStackTrace();
        }

    }

    /**
     * COLLAPSE is emitted before the query is cleared to null.
     */
    private void menuClosed() {
        mSearchStateSubject.onNext(SearchState.COLLAPSE);
        searchQuerySubject.onNext(null);
    }

    protected boolean isSearchEnabled() {
        return true;
    }

    protected void setSearchVisibility(boolean visible) {
        // Both conditions must hold; if isSearchEnabled returns false, the item stays hidden
        // whatever visible is.
        mSearchVisibilitySubject.onNext(isSearchEnabled() && visible);
    }

    public enum SearchState {
        EXPAND,
        COLLAPSE
    }
}
