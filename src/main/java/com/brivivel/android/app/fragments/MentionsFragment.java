/*
 * The mention picker of the post editors: a search field over the event's attendees. Picking an
 * attendee, or confirming the typed text, hands the result to the target fragment (the editor)
 * through onActivityResult and closes the picker.
 */
package com.brivivel.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.AttendeeAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * Runs as a child screen of an editor that is set as its target fragment. Every way out goes
 * through deliver, which reports RESULT_OK to that target and then closes the picker. facade must
 * be filled through injectMembers before onViewCreated reads it.
 */
public class MentionsFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * Extra keys of the result Intent. RESULT_TEXT, RESULT_IS_ATTENDEE and RESULT_IS_EDITED go on
     * every result; RESULT_ATTENDEE_ID is added only when an attendee was picked.
     */
    public static final String RESULT_TEXT = "MentionsFragment.RESULT_TEXT";
    public static final String RESULT_IS_ATTENDEE = "MentionsFragment.RESULT_IS_ATTENEE";
    public static final String RESULT_IS_EDITED = "MentionsFragment.RESULT_IS_EDITED";
    public static final String RESULT_ATTENDEE_ID = "MentionsFragment.RESULT_ATTENDEE_ID";

    /**
     * Argument keys. A null PARAM_MENTION_TEXT marks a new mention, and any other value marks an
     * edit.
     */
    private static final String PARAM_TITLE = "MentionsFragment.PARAM_TITLE";
    private static final String PARAM_MENTION_TEXT = "MentionsFragment.PARAM_MENTION_TEXT";
    /**
     * Menu item id of the Done action, matched again in onOptionsItemSelected.
     */
    private static final int MENU_DONE = 1;

    /**
     * Supplies the attendee stream and the refresh used in onViewCreated;
     * MentionsFragment_MembersInjector sets it.
     */
    ReactiveDataFacade facade;

    @BindView(R.id.mention_edit_text)
    EditText mEditText;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * A new mention, opened by typing "@" in the editor titled title.
     */
    public static MentionsFragment newInstance(String title) {
        // Passes a null mention text, so isEdited() is false and a confirmed text gets the leading
        // "@".
        return newInstance(title, null);
    }

    /**
     * Edits the mention mentionText that the user touched in the editor.
     */
    public static MentionsFragment newInstance(String title, String mentionText) {
        // The values sit in the arguments Bundle so they survive re-creation of the fragment; a
        // null mentionText is stored as a null value.
        Bundle args = new Bundle();
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_MENTION_TEXT, mentionText);
        MentionsFragment fragment = new MentionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked and the Done item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_mentions;
    }

    /**
     * Only null counts as a new mention; an empty string passed as mentionText still makes this
     * true.
     */
    private boolean isEdited() {
        return getArguments().getString(PARAM_MENTION_TEXT) != null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list starts unfilled and receives its items through setItems from the combined
        // stream below.
        final AttendeeAdapter adapter = new AttendeeAdapter(getBaseActivity(), null);
        adapter.setShowBookmarkIcon(false);
        adapter.setOnItemClickListener(this::onAttendeeClicked);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);

        // Only on first creation, because after re-creation the EditText restores what the user
        // had typed and must not be reset to the original mention. The cursor goes to the end of
        // the prefilled text.
        if (savedInstanceState == null && isEdited()) {
            mEditText.setText(getArguments().getString(PARAM_MENTION_TEXT));
            mEditText.setSelection(mEditText.length());
        }

        // Attendees whose name or company holds the typed text; an empty field shows them all.
        addViewSubscription(Observable.combineLatest(
                facade.getAttendeeAllUpdates().filter(RxUtils.notNull),
                RxTextView.textChanges(mEditText).map(CharSequence::toString),
                MentionsFragment::matching)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adapter::setItems, e -> Timber.e(e, "attendees for mentions")));
        // Its own emissions are ignored through RxUtils.nop(). The list shown comes from
        // getAttendeeAllUpdates above, where null lists are dropped and combineLatest waits until
        // both the list and the text have emitted.
        addViewSubscription(facade.updateAttendeeAll().subscribe(RxUtils.nop()));

        // Opens with the keyboard up so typing can start at once.
        Utils.requestFocusAndKeyboard(mEditText);
    }

    /**
     * Builds a new list, so an empty input gives an empty result. The null checks run before the
     * name is read, so an attendee without a badge or attrs is skipped instead of failing.
     * Example: of three attendees, one banned and one with an empty name, at most the third is
     * returned, and only if Utils.match(query, it) holds. onAttendeeClicked relies on this filter.
     */
    static List<Attendee> matching(List<Attendee> attendees, String query) {
        final List<Attendee> result = new ArrayList<>();
        for (Attendee attendee : attendees) {
            if (!attendee.isBanned() && attendee.badge != null && attendee.badge.attrs != null
                    && !TextUtils.isEmpty(attendee.badge.attrs.name) && Utils.match(query, attendee)) {
                result.add(attendee);
            }
        }
        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // SHOW_AS_ACTION_ALWAYS keeps Done in the action bar rather than in the overflow menu.
        menu.add(Menu.NONE, MENU_DONE, Menu.NONE, R.string.done)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks Done as handled; other items go to the base class.
        if (item.getItemId() == MENU_DONE) {
            onTextConfirmed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the attendee's name without an "@", together with its id. The name is non-null here
     * because matching only lists attendees with a badge, attrs and a non-empty name.
     */
    void onAttendeeClicked(Attendee attendee) {
        final Intent data = new Intent();
        data.putExtra(RESULT_TEXT, attendee.badge.attrs.name);
        data.putExtra(RESULT_IS_ATTENDEE, true);
        data.putExtra(RESULT_IS_EDITED, isEdited());
        data.putExtra(RESULT_ATTENDEE_ID, attendee.id);
        deliver(data);
    }

    /**
     * The typed text goes into the post as plain text, with the "@" that opened the picker.
     */
    void onTextConfirmed() {
        // Example: a new mention typed as "Ann" returns "@Ann", and an empty field on a new
        // mention returns just "@". An edited mention returns the field text unchanged.
        final String text = mEditText.getText().toString();
        final Intent data = new Intent();
        data.putExtra(RESULT_TEXT, isEdited() ? text : "@" + text);
        // No RESULT_ATTENDEE_ID is added, so the target reads that extra's default.
        data.putExtra(RESULT_IS_ATTENDEE, false);
        data.putExtra(RESULT_IS_EDITED, isEdited());
        deliver(data);
    }

    /**
     * Hides the keyboard first, then calls the target's onActivityResult directly with RESULT_OK
     * before closing. Without a target fragment the result is dropped, but the picker still
     * closes.
     */
    private void deliver(Intent data) {
        Utils.hideKeyboard(getActivity(), mEditText);
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }
        closeFragment();
    }

    @Override
    public String getTitle(Context context) {
        // The editor title given to newInstance.
        return getArguments().getString(PARAM_TITLE);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        // Has the component fill facade; this must happen before onViewCreated, which subscribes
        // to it.
        component.inject(this);
    }
}
