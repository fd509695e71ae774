/*
 * Holder for the timeline's login card: it inflates the card with a badge layout nested inside and
 * binds no item data. A tap on the card asks the flow utils for a login-or-complete-profile
 * fragment, then switches the activity to it on the main thread.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.timeline.TimeLineItem;

public class TimelineLoginViewHolder extends TimelineViewHolder {

    protected TimelineLoginViewHolder(BaseSocialContentAdapter adapter, ViewGroup parent) {
        super(adapter, inflateLayout(LayoutInflater.from(parent.getContext()), parent));
    }

    @Override
    protected void bindView(TimeLineItem entry, Context context) {
        // The login card has no item data to bind
    }

    protected static View inflateLayout(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false, since the list adds the item view itself.
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.adapter_item_timeline_login,
                    parent, false);
        ViewGroup myBadge = (ViewGroup) container.findViewById(R.id.login_container);

        myBadge.addView(inflater.inflate(R.layout.include_badge_layout, getLayoutParent(myBadge), true));

        return container;
    }

    @OnClick(R.id.login_card)
    public void onClick(View v) {
        // The fragment arrives through an Rx stream and is observed on the main thread, because
        // switchContent changes the activity's UI.
        getBaseSocialContentAdapter()
                .mFlowUtils
                .loginOrCompleteProfileFragment()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::openFragment);
    }

    final void openFragment(BaseAppFragment fragment) {
        getBaseSocialContentAdapter()
                .getSocialAdapterContainer()
                .getBaseActivity()
                .switchContent(fragment);
    }

}
