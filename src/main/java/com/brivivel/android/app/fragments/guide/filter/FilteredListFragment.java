/*
 * The searches of this package: the items of a source that a subclass shows for the query typed in
 * the toolbar's search (null while it is empty), in a list with a placeholder when none is shown.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public abstract class FilteredListFragment<T, A extends RecyclerView.Adapter<?>> extends SearchableFragment
        implements AppStageInjectable {

    RecyclerView mRecyclerView;
    TextView mEmptyTextView;

    /** The list's adapter, made by the subclass in onCreate. */
    A adapter;

    abstract void setItems(List<T> items);

    /** The items to search, again whenever they change. */
    abstract Observable<List<T>> items();

    /** Whether the item is listed for the query (null for no query). */
    abstract boolean shows(T item, String query);

    /** The placeholder while nothing is listed and there is no query. */
    abstract int emptyTextId();

    /** What is loaded, for the log when loading fails. */
    abstract String what();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_item_list;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.search);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseActivity().setupTitle(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mEmptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        addViewSubscription(Observable.combineLatest(items(), searchObs, this::filter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, e -> timber.log.Timber.w(e, "Can not load the %s", what())));
    }

    /** The items the subclass shows for the query, with the query. */
    final Pair<List<T>, String> filter(List<T> items, String query) {
        final List<T> result = new ArrayList<>();
        for (T item : Utils.emptyIfNull(items)) {
            if (shows(item, query)) {
                result.add(item);
            }
        }
        return Pair.create(result, query);
    }

    final void show(Pair<List<T>, String> itemsAndQuery) {
        setItems(itemsAndQuery.first);
        if (itemsAndQuery.second != null) {
            Utils.setEmptyPlaceholderForSearch(itemsAndQuery.first.size(), itemsAndQuery.second, mEmptyTextView);
        } else {
            mEmptyTextView.setText(emptyTextId());
            mEmptyTextView.setVisibility(itemsAndQuery.first.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
