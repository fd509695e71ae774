/*
 * The day tabs over the schedule's pager: one tab a day, with the weekday and the day of the
 * month (and the month, for a schedule over more than one month). Tapping a tab opens its day;
 * the tab of the shown day is highlighted.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivel.android.app.R;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.TextStyle;

import java.util.Locale;

/**
 * Tabs are rebuilt whenever the date adapter, the pager, the month setting or the pager's pages
 * change, and nothing is shown until both a pager with an adapter and a date adapter are set.
 */
public class SchedulePagerTabStripView extends HorizontalScrollView {

    /**
     * Gives the date of each page of the pager.
     */
    public interface DateTitleAdapter {
        LocalDate getPageDate(int position);
    }

    /**
     * Holds one TextView per page in page order, so a child index equals a page position;
     * selectTab relies on this.
     */
    private final LinearLayout tabs;
    private DateTitleAdapter dateTitleAdapter;
    private ViewPager viewPager;
    private boolean showMonths;

    /**
     * Rebuilds the tabs when the pager's adapter reports new or changed pages.
     */
    private final DataSetObserver pagesObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateTabs();
        }
    };

    /**
     * Keeps the highlight on the pager's current page, including after a swipe or setCurrentItem
     * from code.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public SchedulePagerTabStripView(Context context) {
        this(context, null);
    }

    public SchedulePagerTabStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to at least the strip's width, so a few tabs fill the strip
        // instead of bunching at the start.
        setFillViewport(true);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDateTitleAdapter(DateTitleAdapter dateTitleAdapter) {
        this.dateTitleAdapter = dateTitleAdapter;
        updateTabs();
    }

    /**
     * The tabs follow the pager's adapter (set before this call) and its current page.
     */
    public void setViewPager(ViewPager viewPager) {
        // The previous pager loses this strip's listener and observer, so it no longer rebuilds or
        // highlights these tabs.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
            if (this.viewPager.getAdapter() != null) {
                this.viewPager.getAdapter().unregisterDataSetObserver(pagesObserver);
            }
        }
        this.viewPager = viewPager;
        // The pager must not be null; the adapter is read now, so an adapter set later is not
        // observed.
        viewPager.addOnPageChangeListener(pageListener);
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().registerDataSetObserver(pagesObserver);
        }
        updateTabs();
    }

    /**
     * Whether each tab names its month too.
     */
    public void showMonths(boolean showMonths) {
        this.showMonths = showMonths;
        updateTabs();
    }

    /**
     * Package-private; it discards every tab and creates them anew, so the month setting and the
     * dates always match the current pages.
     */
    void updateTabs() {
        tabs.removeAllViews();
        final PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        if (adapter == null || dateTitleAdapter == null) {
            return;
        }
        // Each tab is at least 64dp wide; when the tabs need more room than the strip has, the
        // strip scrolls.
        final int tabWidth = (int) (64 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setMinWidth(tabWidth);
            tab.setText(getTitle(dateTitleAdapter.getPageDate(position)));
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // Equal weights give the tabs equal shares of the row's width.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // After a rebuild the tab of the shown page is highlighted and scrolled into view.
        selectTab(viewPager.getCurrentItem());
    }

    /**
     * E.g. "Mon\n12", or "Mon\n12 Mar" with months shown.
     */
    String getTitle(LocalDate date) {
        // A page with no date gets an empty tab rather than failing.
        if (date == null) {
            return "";
        }
        final Locale locale = Locale.getDefault();
        final String day = date.getDayOfWeek().getDisplayName(TextStyle.SHORT, locale) + "\n"
                + date.getDayOfMonth();
        // The weekday and month names follow the device's default locale.
        return showMonths ? day + " " + date.getMonth().getDisplayName(TextStyle.SHORT, locale) : day;
    }

    /**
     * A position outside the tabs highlights none of them and does not scroll.
     */
    void selectTab(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            final TextView tab = (TextView) tabs.getChildAt(i);
            final boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(getResources().getColor(selected ? R.color.primary : R.color.text_secondary));
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        if (position >= 0 && position < tabs.getChildCount()) {
            final View tab = tabs.getChildAt(position);
            // Posted so it runs after layout, when a freshly built tab has its left edge and
            // width; for example, a tab at 320 that is 64 wide in a strip 360 wide gives 320 -
            // (360 - 64) / 2 = 172, which centres it, and Math.max stops tabs near the start from
            // asking for a negative scroll.
            post(() -> smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0));
        }
    }
}
