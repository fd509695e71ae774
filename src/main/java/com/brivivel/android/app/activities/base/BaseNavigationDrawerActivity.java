/*
 * Hosts screens in a layout with a left drawer and a toolbar whose navigation icon, menu icons and
 * title are tinted from the app colors stream. onCreate binds the views, makes the toolbar the
 * action bar and builds an ActionBarDrawerToggle. For MainActivity the toggle's icon is redrawn
 * with or without a red dot each time showNavigationBadge emits; every other subclass gets a back
 * arrow that finishes the activity. Fragment switches requested from the left menu wait until the
 * drawer has closed. The drawer indicator, the toolbar padding view and the toolbar visibility are
 * saved and restored across recreation, and setupTitle resets the last two for each fragment
 * shown.
 */
package com.brivivel.android.app.activities.base;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import rx.android.schedulers.AndroidSchedulers;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.BaseMainActivity;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.MenuTint;
import com.brivivel.android.app.utils.Utils;

public abstract class BaseNavigationDrawerActivity extends BaseMainActivity {

    /**
     * Bundle key for the drawer indicator flag; onRestoreInstanceState reads it with a default of
     * true when it is missing.
     */
    private static final String SAVED_STATE_IS_DRAWER_INDICATOR_ENABLED = "BaseNavigationDrawerActivity.SAVED_STATE_IS_DRAWER_INDICATOR_ENABLED";
    private static final String IS_TOOLBAR_PADDING_VISIBLE = "is_toolbar_padding_visible";

    /**
     * Shown when the fragment's content should start below the toolbar, and set to GONE when the
     * content lies under the toolbar or the toolbar is hidden.
     */
    @BindView(R.id.toolbar_padding_view) protected View mToolbarPaddingView;
    @BindView(R.id.toolbar) protected Toolbar toolbar;
    @BindView(R.id.drawer_layout) DrawerLayout mDrawerLayout;

    /**
     * Created in initWithDrawerLayout; onPostCreate, onConfigurationChanged and the save/restore
     * methods dereference it, so they rely on onCreate having run first.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    @EventId
    String eventId;

    @AppId
    String appId;

    @Inject
    AppMetadataHelper appMetadataHelper;

    /**
     * Holds the single pending switch listener; it is null when no left-menu switch is waiting for
     * the drawer to close.
     */
    private DrawerLayout.DrawerListener fragmentSwitchListener;
    /**
     * Stores the toolbar's View visibility constant as an int, not a boolean.
     */
    private static final String SAVED_STATE_HIDE_TOOLBAR = "hide_toolbar";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Binding must come after setContentView, because the bound views live in activity_main.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        initWithDrawerLayout();
    }

    private void initWithDrawerLayout() {
        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.left_menu_drawer_shadow, Gravity.START);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        mDrawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                toolbar,
                R.string.drawer_open,  /* "open drawer" description for accessibility */
                R.string.drawer_close  /* "close drawer" description for accessibility */
        );
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // colors.second is the foreground tint for the icons and title, and updateStatusBarColor
        // uses colors.first for the status bar.
        this.addSubscription(appColorsProvider.getApplicationColors().subscribe(
                (colors) -> {
                    // The badge subscription is observed on the main thread because its handler
                    // replaces the toolbar icon.
                    if (this instanceof MainActivity) {
                        this.addSubscription(
                                showNavigationBadge.observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        isNavigation -> {
                                            Drawable icon = getNavigationDrawerIcon(colors.second, isNavigation);
                                            toolbar.setNavigationIcon(icon);
                                        }
                                )
                        );
                    } else {
                        // Turning the indicator off keeps the toggle from drawing the drawer icon
                        // over the back arrow set below.
                        mDrawerToggle.setDrawerIndicatorEnabled(false);
                        toolbar.setNavigationOnClickListener((v) -> finish());
                        toolbar.setNavigationIcon(Utils.tintedDrawable(this, R.drawable.ic_action_arrow_back, colors.second));
                    }

                    MenuTint.colorIcons(this, toolbar.getMenu(), colors.second);
                    toolbar.setTitleTextColor(colors.second);
                }
        ));
    }

    /**
     * With showRedDot false, the tinted drawer icon is returned as is. With it true, the icon is
     * drawn into an ARGB bitmap of its own intrinsic size, and a red circle of radius 4dp centred
     * at (28dp, 14dp) is painted on top before the bitmap is wrapped as a drawable. mutate keeps
     * the tint from changing state shared with other users of the resource.
     */
    private Drawable getNavigationDrawerIcon(int color, boolean showRedDot) {
        Drawable mutableDrawable = Utils.tintedDrawable(this, R.drawable.ic_nav_drawer, color).mutate();
        final Bitmap bitmap = Bitmap.createBitmap(
                mutableDrawable.getIntrinsicWidth(),
                mutableDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );
        if (showRedDot) {
            final Canvas canvas = new Canvas(bitmap);
            mutableDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            mutableDrawable.draw(canvas);

            final Paint circlePaint = new Paint();
            circlePaint.setColor(Color.RED);
            circlePaint.setAntiAlias(true);
            circlePaint.setDither(true);
            canvas.drawCircle(
                    Utils.dipToPixels(this, 28),
                    Utils.dipToPixels(this, 14),
                    Utils.dipToPixels(this, 4),
                    circlePaint
            );
            mutableDrawable = new BitmapDrawable(getResources(), bitmap);
        }
        return mutableDrawable;
    }

    @Override
    protected void updateStatusBarColor(Pair<Integer, Integer> colors) {
        super.updateStatusBarColor(colors);
        // DrawerLayout is given the status bar colour as well, because it paints the status bar
        // background area itself.
        mDrawerLayout.setStatusBarBackgroundColor(Utils.getStatusBarColor(colors.first, this));
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    public void closeLeftMenu() {
        mDrawerLayout.closeDrawers();
    }

    private Handler mDrawerHandler = new Handler();

    @Override
    protected void onPause() {
        super.onPause();
        // A null token removes every pending callback and message on this handler.
        mDrawerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the back stack has entries, home acts as back: onBackPressed closes an open drawer
        // first and otherwise pops the stack. With an empty stack, home toggles the drawer.
        if (item.getItemId() == android.R.id.home) {
            // The action bar home/up action should open or close the drawer.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                onBackPressed();
            } else {
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            }
            return true;
        }

        switch (item.getItemId()) {
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer instead of leaving the screen.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void switchContent(final BaseFragment fragment, Source source, final boolean addToBackStack) {
        // switch content from drawer
        if (source == Source.LEFT_MENU) {
            // close drawer
            mDrawerLayout.closeDrawer(Gravity.START);

            if (fragmentSwitchListener != null) {
                mDrawerLayout.removeDrawerListener(fragmentSwitchListener);
                fragmentSwitchListener = null;
            }
            fragmentSwitchListener = new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerClosed(View drawerView) {
                    // The listener removes itself, so it runs once; a later manual open and close
                    // of the drawer will not show the fragment again.
                    mDrawerLayout.removeDrawerListener(this);
                    fragmentSwitchListener = null;

                    BaseNavigationDrawerActivity.this.showFragment(fragment, addToBackStack);
                }
            };
            mDrawerLayout.addDrawerListener(fragmentSwitchListener);
        } else {
            // standard switch
            super.switchContent(fragment, source, addToBackStack);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVED_STATE_IS_DRAWER_INDICATOR_ENABLED, mDrawerToggle.isDrawerIndicatorEnabled());
        outState.putBoolean(IS_TOOLBAR_PADDING_VISIBLE, mToolbarPaddingView.getVisibility()== View.VISIBLE);
        // View.VISIBLE is passed to nullSafe as the fallback for when the toolbar call cannot be
        // made.
        outState.putInt(SAVED_STATE_HIDE_TOOLBAR, Utils.nullSafe(()-> getToolbar().getVisibility(), View.VISIBLE));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // When the keys are missing, the defaults are an enabled indicator, a visible padding view
        // and a visible toolbar.
        mDrawerToggle.setDrawerIndicatorEnabled(savedInstanceState.getBoolean(SAVED_STATE_IS_DRAWER_INDICATOR_ENABLED, true));
        boolean isToolbarPaddingVisible = savedInstanceState.getBoolean(IS_TOOLBAR_PADDING_VISIBLE, true);
        mToolbarPaddingView.setVisibility(isToolbarPaddingVisible? View.VISIBLE : View.GONE);
        Utils.nullSafe(()-> getToolbar().setVisibility(savedInstanceState.getInt(SAVED_STATE_HIDE_TOOLBAR, View.VISIBLE)));
    }

    @Override
    protected void setupFragment(BaseAppFragment f) {
        // setup fragment
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, f)
                .commitAllowingStateLoss();

        // The title and toolbar setup run only after the replace has been queued, so they describe
        // the fragment now in content_frame.
        setupTitle(f);
    }

    /**
     * Titles the toolbar, and sets it and its padding view for the screen shown: the first screen,
     * each one shown after it (the drawer's, pickers and screens over another included) and the
     * one that the back stack shows again (MainActivity titles it).
     */
    @Override
    public void setupTitle(BaseFragment f) {
        super.setupTitle(f);
        if (f == null) {
            return;
        }
        // For example, with hideSystemToolbar true both the padding and the toolbar are GONE. With
        // it false and isBelowToolbar true, only the padding is GONE. With both false, both are
        // VISIBLE.
        boolean hideSystemToolbar = f.hideSystemToolbar();
        boolean isLayoutBelowBar = hideSystemToolbar || f.isBelowToolbar();
        mToolbarPaddingView.setVisibility(isLayoutBelowBar  ? View.GONE : View.VISIBLE);
        Utils.nullSafe(()-> getToolbar().setVisibility(hideSystemToolbar ? View.GONE : View.VISIBLE));
    }

    @Override
    protected BaseAppFragment createFragment(AppStageConfig c) {
        // Which default fragment is created depends only on whether the stage data is an event or
        // a single event.
        return createDefaultFragment(c.data.isEventOrSingleEvent());
    }
}
