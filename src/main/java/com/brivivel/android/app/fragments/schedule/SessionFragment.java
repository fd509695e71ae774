/*
 * One session of the schedule: its title and start time (in the schedule's time zone). The
 * session it was opened with shows at once; the session with its id is then looked up in the
 * schedule features of the app config and shown again on each config update.
 */
package com.brivivel.android.app.fragments.schedule;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Session;

import java.text.DateFormat;
import java.util.TimeZone;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class SessionFragment extends BaseAppFragment {

    String sessionId;
    /**
     * The session as the opening screen had it, shown until the lookup delivers; may be null.
     */
    Session initialSession;

    TextView mTitleTextView;
    TextView mTimeTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_session;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.session);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseActivity().setupTitle(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleTextView = (TextView) view.findViewById(R.id.session_title);
        mTimeTextView = (TextView) view.findViewById(R.id.session_time);
        if (initialSession != null) {
            showSession(Pair.create(initialSession, TimeZone.getDefault()));
        }
        addViewSubscription(getBaseActivity().getHoustonProvider()
                .getApplicationConfig()
                .flatMap(this::findSession)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showSession,
                        e -> timber.log.Timber.w(e, "Can not load session %s", sessionId)));
    }

    /**
     * The session with this id and the time zone of its schedule; nothing when no schedule has it.
     */
    final Observable<Pair<Session, TimeZone>> findSession(AppStageConfig config) {
        for (Feature feature : config.data.features) {
            if (!(feature instanceof ScheduleFeature)) {
                continue;
            }
            final ScheduleFeature schedule = (ScheduleFeature) feature;
            for (Session session : schedule.getBookmarkableItems()) {
                if (session.id != null && session.id.equals(sessionId)) {
                    final String timeZone = schedule.getTimeZone();
                    return Observable.just(Pair.create(session,
                            TextUtils.isEmpty(timeZone) ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone)));
                }
            }
        }
        return Observable.empty();
    }

    final void showSession(Pair<Session, TimeZone> sessionAndZone) {
        final Session session = sessionAndZone.first;
        mTitleTextView.setText(TextUtils.isEmpty(session.title) ? getString(R.string.no_name) : session.title);
        if (session.startTime == null) {
            mTimeTextView.setVisibility(View.GONE);
        } else {
            final DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
            format.setTimeZone(sessionAndZone.second);
            mTimeTextView.setText(format.format(session.startTime));
            mTimeTextView.setVisibility(View.VISIBLE);
        }
    }
}
