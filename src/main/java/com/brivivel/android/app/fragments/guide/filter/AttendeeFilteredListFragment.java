/*
 * People search: the attendees (banned ones and those without a name left out) whose badge matches
 * the query typed in the toolbar's search; all of them while the query is empty. Tapping a person
 * opens their profile.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.AttendeeAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.BookmarkController;

import java.util.List;

import rx.Observable;

/**
 * Supplies attendees to FilteredListFragment: items() is the source, shows() decides which are
 * listed, and setItems hands the result to an AttendeeAdapter.
 */
public class AttendeeFilteredListFragment extends FilteredListFragment<Attendee, AttendeeAdapter> {

    ReactiveDataFacade reactiveDataFacade;
    BookmarkController bookmarkController;

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.people);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter has to exist before the base onViewCreated attaches it to the RecyclerView,
        // which is why it is built in onCreate.
        adapter = new AttendeeAdapter(getBaseActivity(), bookmarkController);
        // A tap replaces the content with that attendee's profile, built from the attendee's id
        // alone.
        adapter.setOnItemClickListener(attendee -> getBaseActivity().switchContent(
                AttendeeProfileFragmentBuilder.newAttendeeProfileFragment(attendee.id)));
    }

    @Override
    void setItems(List<Attendee> attendees) {
        adapter.setItems(attendees);
    }

    @Override
    Observable<List<Attendee>> items() {
        // Every update re-emits the whole list, and combineLatest in the base pairs it with the
        // latest query, so the filter runs again.
        return reactiveDataFacade.getAttendeeAllUpdates();
    }

    @Override
    boolean shows(Attendee attendee, String query) {
        // A banned attendee is never listed, not even with no query, and neither is one whose
        // badge, badge attrs or name is missing or empty. When the query is null, all remaining
        // attendees are listed; otherwise Utils.match decides.
        return !attendee.isBanned() && attendee.badge != null && attendee.badge.attrs != null
                && !TextUtils.isEmpty(attendee.badge.attrs.name) && (query == null || Utils.match(query, attendee));
    }

    @Override
    int emptyTextId() {
        // Shown only while the query is null and nothing passes shows().
        return R.string.no_people;
    }

    @Override
    String what() {
        // Completes the base's failure log as "Can not load the attendees".
        return "attendees";
    }
}
