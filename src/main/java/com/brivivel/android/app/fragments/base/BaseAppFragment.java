/*
 * Base of the app's screens inside a BaseAppActivity. When attached, a fragment that is
 * AppStageInjectable is filled from the activity's AppStageComponent. It inflates its layout
 * (getLayout, getLayoutId or getLayoutResId) and binds its views, keeps subscriptions until pause,
 * options menu rebuild, view destruction or destruction, holds the social network manager
 * (onSocialNetworkManagerInitialized runs before the view is created) and answers the activity's
 * questions: back handling, modal start, FAB visibility.
 */
package com.brivivel.android.app.fragments.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.utils.AppStageInjectable;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseAppFragment extends BaseFragment {

    /**
     * Argument set on screens opened from the guide's tab bar, which has its own bookmarks tab.
     */
    public static final String PARAM_IS_LAUNCHED_FROM_GUIDE = "BaseAppFragment.PARAM_IS_LAUNCHED_FROM_GUIDE";

    protected SocialNetworkManager socialNetworkManager;

    private final PublishSubject<Void> snChecks = PublishSubject.create();
    /**
     * Signals each time the screen resumes, so a connected social network is checked again.
     */
    protected final Observable<Void> snCheckSource = snChecks.asObservable();

    private final CompositeSubscription pauseSubscriptions = new CompositeSubscription();
    private final CompositeSubscription optionsSubscriptions = new CompositeSubscription();
    private final CompositeSubscription viewSubscriptions = new CompositeSubscription();
    private final CompositeSubscription destroySubscriptions = new CompositeSubscription();
    private final CompositeSubscription snCheckSubscriptions = new CompositeSubscription();

    private Unbinder unbinder;
    private Drawable hiddenNavigationIcon;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (this instanceof AppStageInjectable) {
            ((AppStageInjectable) this).injectMembers(getBaseActivity().getAppStageComponent());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        socialNetworkManager = new SocialNetworkManager();
        onSocialNetworkManagerInitialized();
    }

    /**
     * Called from onCreate once socialNetworkManager is set up, before the view is created.
     */
    public void onSocialNetworkManagerInitialized() {
    }

    public BaseAppActivity getBaseActivity() {
        return (BaseAppActivity) getActivity();
    }

    /**
     * The layout of this screen; the three names are one hook, a subclass overrides any of them.
     */
    protected int getLayout() {
        return getLayoutId();
    }

    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int layout = getLayout();
        if (layout == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        final View view = inflater.inflate(layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasNavigationUp()) {
            final Toolbar toolbar = getBaseActivity().getToolbar();
            if (toolbar != null && toolbar.getNavigationIcon() != null) {
                hiddenNavigationIcon = toolbar.getNavigationIcon();
                toolbar.setNavigationIcon(null);
            }
        }
        snChecks.onNext(null);
    }

    @Override
    public void onPause() {
        pauseSubscriptions.clear();
        if (hiddenNavigationIcon != null) {
            final Toolbar toolbar = getBaseActivity().getToolbar();
            if (toolbar != null) {
                toolbar.setNavigationIcon(hiddenNavigationIcon);
            }
            hiddenNavigationIcon = null;
        }
        // The keyboard stays open while a tag is being picked for this screen.
        if (isNotAddingTag()) {
            hideKeyboard();
        }
        super.onPause();
    }

    private void hideKeyboard() {
        final View view = getView();
        if (view != null && getActivity() != null) {
            final InputMethodManager imm =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // A rebuilt menu drops the subscriptions that served the previous one.
        optionsSubscriptions.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyOptionsMenu() {
        optionsSubscriptions.clear();
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        viewSubscriptions.clear();
        optionsSubscriptions.clear();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        destroySubscriptions.clear();
        snCheckSubscriptions.clear();
        super.onDestroy();
    }

    public void addSubscription(Subscription subscription) {
        destroySubscriptions.add(subscription);
    }

    public void unsubscribeOnDestroy(Subscription subscription) {
        destroySubscriptions.add(subscription);
    }

    public void addViewSubscription(Subscription subscription) {
        viewSubscriptions.add(subscription);
    }

    public void unsubscribeOnDestroyView(Subscription subscription) {
        viewSubscriptions.add(subscription);
    }

    /**
     * Lives until the options menu is rebuilt or dropped.
     */
    public void addOptionsSubscription(Subscription subscription) {
        optionsSubscriptions.add(subscription);
    }

    public void unsubscribeOnPause(Subscription subscription) {
        pauseSubscriptions.add(subscription);
    }

    /**
     * A social network check routine, kept until the fragment is destroyed.
     */
    public void addSnCheckSubscription(Subscription subscription) {
        snCheckSubscriptions.add(subscription);
    }

    /**
     * Leaves this screen: back to the previous one, or the activity when it is the first.
     */
    public void closeFragment() {
        final FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * True when this screen takes the back press itself.
     */
    public boolean onBackPressed() {
        return !isBackAllowed();
    }

    protected boolean isBackAllowed() {
        return true;
    }

    /**
     * True for a screen that opens in a ModalActivity rather than in the current one.
     */
    public boolean startInModalMode() {
        return false;
    }

    /**
     * False hides the toolbar's navigation icon while this screen is shown.
     */
    protected boolean hasNavigationUp() {
        return true;
    }

    protected boolean isNotAddingTag() {
        return true;
    }

    protected boolean isLaunchedFromGuide() {
        return getArguments() != null && getArguments().getBoolean(PARAM_IS_LAUNCHED_FROM_GUIDE, false);
    }

    /**
     * Screens opened from the guide tabs have no floating button: the tab bar does its job.
     */
    protected boolean isFabDisabled() {
        return isLaunchedFromGuide();
    }

    protected boolean isFabHidden() {
        return isFabDisabled();
    }
}
