/*
 * The guide's search tab: what the toolbar's search finds among the items of the app config's
 * features (sessions, speakers, exhibitors, sponsors, places ...), each shown with its feature's
 * name. Nothing typed shows a hint; nothing found says so.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.HasTaggableItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class SearchFragment extends SearchableFragment {

    /**
     * Filled by showResults: each search replaces its whole contents.
     */
    private ArrayAdapter<String> adapter;
    private TextView emptyTextView;
    /**
     * The query from the latest findItems call; showResults reads it to choose between the typing
     * hint and the no-results text.
     */
    private String query;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ListView listView = (ListView) view.findViewById(R.id.list);
        emptyTextView = (TextView) view.findViewById(R.id.empty_view);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);

        // combineLatest waits until the config and the search text have each emitted once, then
        // reruns findItems whenever either changes. findItems runs before observeOn, so only
        // showResults is on the main thread. An error is logged and ends the subscription, so
        // later searches show nothing new.
        unsubscribeOnDestroyView(Observable.combineLatest(
                getBaseActivity().getHoustonProvider().getApplicationConfig(),
                searchObs,
                this::findItems)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showResults,
                        throwable -> timber.log.Timber.e(throwable, "search failed")));
    }

    /**
     * The text of each item whose searchable text has the query in it, with its feature's name.
     */
    final List<String> findItems(AppStageConfig config, String query) {
        // Stored before the early return, so an empty query still reaches showResults, which then
        // shows the typing hint.
        this.query = query;
        final List<String> results = new ArrayList<>();
        // An empty or null query, or a config without data or features, gives an empty list rather
        // than an error.
        if (TextUtils.isEmpty(query) || config == null || config.data == null || config.data.features == null) {
            return results;
        }
        for (Feature feature : config.data.features) {
            // Only features that expose taggable items are searched; the others add nothing.
            if (!(feature instanceof HasTaggableItems)) {
                continue;
            }
            final List<? extends Taggable> items = ((HasTaggableItems) feature).getTaggableItems();
            if (items == null) {
                continue;
            }
            for (Taggable item : items) {
                if (Utils.match(query, item)) {
                    // For example, an item with text "Keynote" in a feature named "Sessions" gives
                    // "Keynote (Sessions)", and with a null feature name just "Keynote". Matches
                    // are not deduplicated.
                    results.add(feature.name == null
                            ? item.getSearchableText()
                            : item.getSearchableText() + " (" + feature.name + ")");
                }
            }
        }
        return results;
    }

    final void showResults(List<String> results) {
        adapter.clear();
        adapter.addAll(results);
        // Checked first: an empty query always gives an empty result list, so the hint wins over
        // the no-results text.
        if (TextUtils.isEmpty(query)) {
            emptyTextView.setText(R.string.start_typing_to_see_suggestions);
            emptyTextView.setVisibility(View.VISIBLE);
        } else if (results.isEmpty()) {
            // For example, query "xyz" with no matches fills the no_results_found_for_s format
            // with "xyz".
            emptyTextView.setText(getString(R.string.no_results_found_for_s, query));
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            emptyTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.search);
    }
}
