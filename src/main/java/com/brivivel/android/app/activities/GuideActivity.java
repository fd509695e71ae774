/*
 * Guide screen that shows one fragment in the content frame under a bottom bar of three tabs:
 * home, bookmarks and search. setupFragment and the back-stack listener both light the tab that
 * matches the fragment shown. Home is the fallback for any fragment that is not a bookmark, note
 * or search screen. The home fragment is chosen from the application config's homeType, cached in
 * mInitialFragment and reused by the home tab. The bottom bar hides while the on-screen keyboard
 * is open, and toolbar visibility is kept across state restoration.
 */
package com.brivivel.android.app.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.bookmarks.FavoritesFragment;
import com.brivivel.android.app.fragments.bookmarks.FavoritesNotesPagerFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardListFragment;
import com.brivivel.android.app.fragments.note.NewNoteFragment;
import com.brivivel.android.app.fragments.note.NotesFragment;
import com.brivivel.android.app.fragments.note.ViewNoteFragment;
import com.brivivel.android.app.fragments.slidingmenu.SearchFragment;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.providers.ReminderHelper;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.Utils;

public class GuideActivity extends BaseMainActivity {
  private static final String SAVED_STATE_HIDE_TOOLBAR = "hide_toolbar";

  @BindView(R.id.toolbar) protected Toolbar toolbar;

  @BindView(R.id.guide_root_home) View mGuideRootHome;
  @BindView(R.id.guide_root_bookmarks) View mGuideRootBookmarks;
  @BindView(R.id.guide_root_search) View mGuideRootSearch;
  @BindView(R.id.bottom_nav_bar) View mBottomTabBar;
  /**
   * Start fragment set by createFragment or onConfigLoadedForStart; it stays null until a config
   * has been applied.
   */
  private BaseAppFragment mInitialFragment;

  ReminderHelper reminderHelper;
  HubSettingsReactiveDataset hubSettingsDataset2;

  public GuideActivity() {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_guide);
    ButterKnife.bind(this);

    initToolbar();

    // Home is lit before any fragment is shown; setupFragment resets the tabs once the start
    // fragment arrives.
    mGuideRootHome.setSelected(true);
    mGuideRootHome.setOnClickListener(this::onHomeClicked);
    mGuideRootBookmarks.setOnClickListener(this::onBookmarksClicked);
    mGuideRootSearch.setOnClickListener(this::onSearchClicked);

    // Back navigation changes the fragment without passing through setupFragment, so the title and
    // tabs are refreshed here as well.
    getSupportFragmentManager().addOnBackStackChangedListener(this::updateTitleFromFragment);

    reminderHelper.updateReminderNotifications();
    hubSettingsDataset2.update();

    final View rootLayout = findViewById(R.id.drawer_layout);
    // Runs on every layout pass of the root, so the bottom bar follows the keyboard as it opens
    // and closes.
    rootLayout.getViewTreeObserver()
            .addOnGlobalLayoutListener(() -> onKeyboardLayoutChanged(rootLayout));

  }

  final void onHomeClicked(final View v) {
    onStartFragmentClick();
  }

  final void onBookmarksClicked(final View v) {
    // Pressing the tab while its screen is already shown does nothing, so no duplicate is pushed.
    if (!(getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FavoritesNotesPagerFragment)) {
      final FavoritesNotesPagerFragment fragment = FavoritesNotesPagerFragment.newInstance(appId, eventId);
      // The bundle returned by newInstance must be non-null. The guide flag is added to whatever
      // newInstance stored there rather than replacing it.
      final Bundle arguments = fragment.getArguments();
      arguments.putBoolean("BaseAppFragment.PARAM_IS_LAUNCHED_FROM_GUIDE", true);
      fragment.setArguments(arguments);
      switchContent(fragment, Source.FRAGMENT, true);
    }
  }

  final void onSearchClicked(final View v) {
    if (!(getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SearchFragment)) {
      // Search gets a fresh bundle that holds only the guide flag.
      final Bundle arguments = new Bundle();
      arguments.putBoolean("BaseAppFragment.PARAM_IS_LAUNCHED_FROM_GUIDE", true);
      final SearchFragment fragment = new SearchFragment();
      fragment.setArguments(arguments);
      switchContent(fragment, Source.FRAGMENT, true);
    }
  }

  final void updateTitleFromFragment() {
    // With an empty content frame the fragment is null, every instanceof check fails and home is
    // lit.
    final BaseAppFragment fragment = (BaseAppFragment) getSupportFragmentManager()
            .findFragmentById(R.id.content_frame);
    setupTitle(fragment);
    // The tab of the screen shown is lit, as setupFragment does.
    mGuideRootBookmarks.setSelected(fragment instanceof FavoritesNotesPagerFragment || fragment instanceof FavoritesFragment
        || fragment instanceof NotesFragment || fragment instanceof NewNoteFragment || fragment instanceof ViewNoteFragment);
    mGuideRootSearch.setSelected(fragment instanceof SearchFragment);
    // Home is lit whenever neither of the other tabs is, so exactly one tab ends up selected.
    mGuideRootHome.setSelected(!mGuideRootBookmarks.isSelected() && !mGuideRootSearch.isSelected());
  }

  final void onKeyboardLayoutChanged(final View rootLayout) {
    // The keyboard's height is estimated as the root view height minus this layout's height. For
    // example, 1920 minus 1100 gives 820 pixels, which exceeds a threshold of 300 pixels and hides
    // the bar; once the difference shrinks, the bar shows again.
    final int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
    int keyboardThreshold = Utils.dipToPixels(this, 100);
    final boolean keyboardOpen = heightDiff > keyboardThreshold;
    mBottomTabBar.setVisibility(keyboardOpen ? View.GONE : View.VISIBLE);
  }

  private void initToolbar() {
    setSupportActionBar(toolbar);
    // The navigation arrow acts like the back key.
    toolbar.setNavigationOnClickListener(this::onNavigationClicked);
  }

  final void onNavigationClicked(final View v) {
    onBackPressed();
  }

  @Override
  protected void injectDependencies(final AppStageComponent appComponent) {
    appComponent.inject(this);
  }

  @Override
  protected void setupFragment(final BaseAppFragment fragment) {
    // All tabs are cleared first so that exactly one is lit below.
    mGuideRootHome.setSelected(false);
    mGuideRootBookmarks.setSelected(false);
    mGuideRootSearch.setSelected(false);
    if (fragment instanceof FavoritesNotesPagerFragment ||
        fragment instanceof FavoritesFragment ||
        fragment instanceof NotesFragment ||
        fragment instanceof NewNoteFragment ||
        fragment instanceof ViewNoteFragment) {
      mGuideRootBookmarks.setSelected(true);
    } else if (fragment instanceof SearchFragment) {
      mGuideRootSearch.setSelected(true);
    } else {
      //fallback
      mGuideRootHome.setSelected(true);
      // Only home-type screens reset the title to the application name, and setupTitle below may
      // still change it.
      toolbar.setTitle(mAppMetadataHelper.getApplicationName());

    }

    // commitAllowingStateLoss lets the swap happen even after state has been saved, at the cost
    // that the swap may not survive a restore.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.content_frame, fragment)
        .commitAllowingStateLoss();

    initToolbar();
    // The title and toolbar visibility then follow the new fragment, and its hideSystemToolbar
    // result decides whether the toolbar shows.
    setupTitle(fragment);

    Utils.nullSafe(() -> setToolbarHidden(fragment.hideSystemToolbar()));
  }

  final void setToolbarHidden(final boolean hide) {
    getToolbar().setVisibility(hide ? View.GONE : View.VISIBLE);
  }

  @Override
  protected BaseAppFragment createFragment(final AppStageConfig stage) {
    // The cast assumes the config data is always AppConfigDetails, while onConfigLoadedForStart
    // checks the type first.
    final AppConfigDetails appStateDetails = (AppConfigDetails) stage.data;

    // homeType is compared in lower case, so "List" or "LIST" also choose the list dashboard; any
    // other value gives GuideDashboardFragment. The choice is cached for the home tab.
    if (appStateDetails.appearance.homeType.toLowerCase().equals("list")) {
      mInitialFragment = GuideDashboardListFragment.newInstance();
    } else {
      mInitialFragment = new GuideDashboardFragment();
    }

    return mInitialFragment;
  }

  public void onStartFragmentClick() {
    switchToStartFragment();
  }

  @Override
  public Toolbar getToolbar() {
    return toolbar;
  }

  private void switchToStartFragment() {
    Fragment currentFragment = getSupportFragmentManager()
            .findFragmentById(R.id.content_frame);
    // Nothing happens while either dashboard is already shown.
    if (!(currentFragment instanceof GuideDashboardListFragment) && !(currentFragment instanceof GuideDashboardFragment)) {
      if (null != mInitialFragment) {
        switchContent(mInitialFragment, true);
      } else {
        // Without a cached start fragment, the config is loaded once and passed to
        // onConfigLoadedForStart.
        getHoustonProvider()
                .getApplicationConfig().first()
                .subscribe(this::onConfigLoadedForStart);
      }
    }
  }

  /*package*/ final void onConfigLoadedForStart(final AppStageConfig config) {
    // A config whose data is not AppConfigDetails is ignored, and the content stays as it is.
    if (config.data instanceof AppConfigDetails) {
      AppConfigDetails appStateDetails = (AppConfigDetails) config.data;

      if (appStateDetails.appearance.homeType.toLowerCase().equals("list")) {
        mInitialFragment = GuideDashboardListFragment.newInstance();
      } else {
        mInitialFragment = new GuideDashboardFragment();
      }

      switchContent(mInitialFragment, true);
    }
  }

  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    // Despite the key name, this stores the View visibility constant, not a boolean. The fallback
    // of 0 equals View.VISIBLE.
    outState.putInt(SAVED_STATE_HIDE_TOOLBAR, Utils.nullSafe(this::getToolbarVisibility, 0));
  }

  final Integer getToolbarVisibility() {
    return getToolbar().getVisibility();
  }

  @Override
  protected void onRestoreInstanceState(final Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    Utils.nullSafe(() -> restoreToolbarVisibility(savedInstanceState));
  }

  final void restoreToolbarVisibility(final Bundle savedInstanceState) {
    // If the key is missing, the toolbar is restored as visible.
    getToolbar().setVisibility(savedInstanceState.getInt(SAVED_STATE_HIDE_TOOLBAR, View.VISIBLE));
  }

  @Override
  protected void applyStatusBarColor(final Pair<Integer, Integer> colors) {
    super.applyStatusBarColor(colors);

    // setStatusBarColor exists only from Lollipop, and the window must draw system bar backgrounds
    // for the colour to show. Older versions keep only what the superclass applied.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      final Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      // Only the first colour of the pair feeds the status bar.
      window.setStatusBarColor(Utils.getStatusBarColor(colors.first, this));
    }
  }
}
