/*
 * Builds a feature screen from a feature id stored in its arguments. create packs the id and name
 * into a Bundle, onCreate reads the id back, and onCreateView nests the subclass's layout inside a
 * swipe-to-refresh shell with a sticky header slot and an optional extra layout. Once the view
 * exists it subscribes to the application config. When the config holds the feature, the feature
 * goes to the subclass through onFeatureReady; otherwise the user is sent to the timeline. Helpers
 * supply a layout manager that repositions the sticky header after layout settles, and an adapter
 * observer that toggles empty-state texts and search visibility.
 */
package com.brivivel.android.app.fragments.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.annotations.BriefcaseEventId;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.bookmarks.FavoritesNotesPagerFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.StickyHeaderSectionIndexer;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.RxStateLinearLayoutManager;
import com.brivivel.android.app.widget.StickyHeaderLayout;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.github.clans.fab.FloatingActionButton;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * This parent class provides basic features and requires to override onFeatureReady only
 */
public abstract class AbstractFeatureFragment<T extends Feature> extends SearchableFragment implements AppStageInjectable {

    /**
     * Argument key for the screen title; getTitle reads it back, so the fragment must have been
     * built with it in its arguments.
     */
    public static final String PARAM_TITLE = "AbstractFeatureFragment.PARAM_TITLE";

    @Inject
    HubSettingsReactiveDataset hubSettingsDataset;

    @BindView(R.id.sticky_layout)
    protected StickyHeaderLayout mStickyHeaderLayout;

    @BindView(R.id.no_content_text_view)
    protected TextView mNoContentTextView;

    @BindView(R.id.empty_text_view)
    protected TextView mEmptyTextView;

    @BindView(R.id.fab)
    FloatingActionButton mFab;

    @BindColor(R.color.fab_normal)
    protected int mFabColor;

    protected SwipeRefreshLayout swipeRefreshLayout;
    @Inject
    protected HoustonProvider houstonProvider;

    @Inject
    @BriefcaseEventId
    protected String briefcaseEventId;

    @Inject
    protected BookmarkController bookmarkController;

    protected String featureId;
    protected View contentView;

    private Unbinder mUnbinder;

    /**
     * Stores feature.id under "featureId", the key onCreate reads, and feature.name under
     * PARAM_TITLE. It then instantiates the class by name with those arguments, so both values
     * reach the new instance.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Feature, F extends AbstractFeatureFragment<T>> F create(T feature,
                                                                                     Class<F> fragmentClass,
                                                                                     Context context) {
        Bundle args = new Bundle();
        args.putString("featureId", feature.id);
        args.putString(AbstractFeatureFragment.PARAM_TITLE, feature.name);

        return (F) Fragment.instantiate(context, fragmentClass.getName(), args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null and carry "featureId", which holds when the fragment comes
        // from create.
        this.featureId = getArguments().getString("featureId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_abstract_feature, container, false);

        // Inflated without a parent so it can be added to the swipe layout below; the layout's own
        // root layout params are therefore not applied.
        contentView = inflater.inflate(getLayoutId(), null);
        swipeRefreshLayout = ButterKnife.findById(view, R.id.swipe_layout);

        swipeRefreshLayout.addView(contentView);

        ViewGroup stickyHeaderContainer = ButterKnife.findById(view, R.id.sticky_content);
        View stickyHeader = inflater.inflate(R.layout.guide_section_header, stickyHeaderContainer, false);
        stickyHeaderContainer.addView(stickyHeader);

        // Zero means no extra layout. Otherwise the extra layout is inflated straight into the
        // root, before binding, so its views (such as an optional fab) can be bound.
        if (getExtraLayoutId() != 0) {
            inflater.inflate(getExtraLayoutId(), view, true);
        }

        // Binding runs only after all inflation, so views from the content, header and extra
        // layouts are all found; the Unbinder is released in onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * Default content layout; subclasses override it and the result is placed inside the swipe
     * layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.list;
    }

    protected int getExtraLayoutId() {
        return 0;
    }

    @Override
    public String getTitle(Context context) {
        return getArguments().getString(PARAM_TITLE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //only applicable, if fab exists
        if (mFab != null) {
            Utils.setFabColor(mFab, mFabColor);
            mFab.setVisibility(isFabHidden() ? View.GONE : View.VISIBLE);
        }

        // The refresh spinner travels from offset 0 to 64dp, converted to pixels for the current
        // screen density.
        swipeRefreshLayout.setProgressViewOffset(true, 0, Utils.dipToPixels(getBaseActivity(), 64));
        swipeRefreshLayout.setColorSchemeResources(
                R.color.appearance_light_blue,
                R.color.appearance_green,
                R.color.appearance_yellow,
                R.color.appearance_red
        );
        swipeRefreshLayout.setOnRefreshListener(this::refreshContent);

        // Tied to the view's lifetime; every config the provider emits re-runs
        // onFeatureConfigLoaded, so onFeatureReady can run more than once per view.
        addViewSubscription(houstonProvider
                .getApplicationConfig()
                .subscribe(this::onFeatureConfigLoaded));
        mStickyHeaderLayout.setVisibility(View.GONE);
    }

    /**
     * The hub settings update is kept on the fragment's subscription list and its results are
     * ignored. The provider refresh feeds each emitted boolean into setRefreshing, so that stream
     * decides when the spinner stops.
     */
    final void refreshContent() {
        addSubscription(hubSettingsDataset.update().subscribe(RxUtils.nop()));
        addViewSubscription(houstonProvider.refresh().subscribe(swipeRefreshLayout::setRefreshing));
    }

    final void onFeatureConfigLoaded(AppStageConfig config) {
        // A null result means the config has no feature with this id; the screen is replaced by a
        // TimeLineFragment and onFeatureReady is skipped.
        Feature feature = config.data.getFeatureById(featureId);
        if (null == feature) {
            getBaseActivity().switchContent(new TimeLineFragment(), Source.FRAGMENT, true);
            return;
        }

        onFeatureReady((T) feature, config);
    }

    /**
     * Optional because only layouts that include a fab have this view; the click opens the
     * favorites/notes pager for this feature's id.
     */
    @OnClick(R.id.fab)
    @Optional
    protected void onClick() {
        getBaseActivity().switchContent(FavoritesNotesPagerFragment.newInstance(getBaseActivity(), this.featureId));
    }

    protected abstract void onFeatureReady(T feature, AppStageConfig config);


    /**
     * The caller must set the returned manager on this same recyclerView. Each layout pass is
     * filtered to drop pre-layout states, held by debounce until the view is idle, and then the
     * header is recomputed on the main thread.
     */
    protected LinearLayoutManager getStickyHeaderLayoutManager(@NonNull RecyclerView recyclerView,
                                                               @NonNull StickyHeaderSectionIndexer indexerUsedForList) {
        final RxStateLinearLayoutManager layoutManager = new RxStateLinearLayoutManager(getActivity());

        addViewSubscription(
                layoutManager
                        .layoutStates
                        // TODO: Check if this really helps here
                        .filter(AbstractFeatureFragment::isNotPreLayout)
                        .debounce(state -> delayedStickyUpdate(recyclerView, state))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((irrelevant) -> doStickyLayout(recyclerView, indexerUsedForList, null))
        );

        return layoutManager;
    }

    static Boolean isNotPreLayout(RecyclerView.State state) {
        return !state.isPreLayout();
    }

    /**
     * Debounce selector: a layout state is released only when this emits. It polls every 50 ms and
     * emits on the first tick where the view is idle. A newer state arriving earlier drops the
     * pending one. Example: while animations run for 120 ms, the ticks at 50 and 100 ms fail, and
     * the one at 150 ms triggers the update.
     */
    static Observable delayedStickyUpdate(RecyclerView recyclerView, RecyclerView.State state) {
        return Observable.interval(50L, TimeUnit.MILLISECONDS)
                .filter((irrelevant) -> isViewIdle(recyclerView, irrelevant))
                .first();
    }

    /**
     * The tick value is ignored; idle means neither animating nor computing layout.
     */
    static Boolean isViewIdle(RecyclerView recyclerView, Long aLong) {
        return !recyclerView.isAnimating() && !recyclerView.isComputingLayout();
    }

    final void doStickyLayout(@NonNull RecyclerView recyclerView,
                              @NonNull StickyHeaderSectionIndexer indexerUsedForList,
                              RecyclerView.State state) {
        // Passes the same indexer that built the list, so section positions match the adapter.
        mStickyHeaderLayout.doTheStickyThing(recyclerView, indexerUsedForList);
    }

    /**
     * Each onChanged hides both texts and then picks one case. An empty adapter with no query
     * shows the no-content text and hides search. An empty adapter with a query fills the search
     * placeholder and keeps search visible. Any items make search visible. Example: zero items and
     * query "abc" give the placeholder, and search remains so the query can be cleared.
     */
    @NonNull
    protected RecyclerView.AdapterDataObserver createEmptyStateObserver(@NonNull final RecyclerView.Adapter adapter) {
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                int count = adapter.getItemCount();

                mEmptyTextView.setVisibility(View.GONE);
                mNoContentTextView.setVisibility(View.GONE);

                if (count == 0) {
                    String query = searchQuerySubject.getValue();
                    if (TextUtils.isEmpty(query)) {
                        mNoContentTextView.setVisibility(View.VISIBLE);
                        setSearchVisibility(false);
                        // Returning here skips the setSearchVisibility(true) below.
                        return;
                    } else {
                        Utils.setEmptyPlaceholderForSearch(count, query, mEmptyTextView);
                    }
                }

                setSearchVisibility(true);
            }
        };
        // Runs once now so the texts match the adapter's current count; the caller still has to
        // register the observer on the adapter.
        observer.onChanged();
        return observer;
    }
}
