/*
 * One note of the user: the item it is tagged with and its text. The menu edits it
 * (NewNoteFragment) or removes it from the briefcase.
 */
package com.brivivel.android.app.fragments.note;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.note.TagsAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * Shows one note found by id in the briefcase stream and keeps the last shown copy in mNote, which
 * the edit and delete menu items act on.
 */
public class ViewNoteFragment extends BaseAppFragment {

    private static final String PARAM_NOTE_ID = "ViewNoteFragment.PARAM_NOTE_ID";
    private static final int MENU_EDIT = 1;
    private static final int MENU_DELETE = 2;

    @BindView(R.id.tag_container)
    ViewGroup mTagContainer;
    @BindView(R.id.note_text)
    TextView mNoteText;

    /**
     * Null until the first matching note arrives; both menu items do nothing before then and fall
     * through to super.
     */
    private NoteBriefcase mNote;

    public static ViewNoteFragment newInstance(String noteId) {
        Bundle args = new Bundle();
        args.putString(PARAM_NOTE_ID, noteId);
        ViewNoteFragment fragment = new ViewNoteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_view_note;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing id yields null, which noteOf never matches, so nothing is shown.
        final String noteId = getArguments().getString(PARAM_NOTE_ID);
        // The note as it is now, again after each edit.
        addViewSubscription(getBaseActivity().getBriefcaseHelper().getBriefcaseObservable()
                .flatMap(briefcase -> noteOf(briefcase, noteId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showNote, e -> Timber.e(e, "note %s can not be shown", noteId)));
    }

    /**
     * An emission without a matching visible note completes empty, so flatMap adds nothing and the
     * view keeps the note last shown; take(1) keeps only the first match if several notes share
     * the id.
     */
    static Observable<NoteBriefcase> noteOf(List<Object> briefcase, String noteId) {
        return Observable.from(briefcase)
                .ofType(NoteBriefcase.class)
                .filter(note -> noteId != null && noteId.equals(note.id) && !note.isBriefcaseHidden()
                        && note.attrs != null)
                .take(1);
    }

    void showNote(NoteBriefcase note) {
        mNote = note;
        // Cleared first because showNote runs again on each briefcase emission; without it tag
        // views would pile up in the container.
        mTagContainer.removeAllViews();
        final TagsAdapter.TagViewHolder tag = TagsAdapter.createTagHolder(getActivity(), mTagContainer);
        TagsAdapter.bindTagHolder(tag, note.attrs.tag);
        mTagContainer.addView(tag.itemView);
        mNoteText.setText(note.attrs.text);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.add(Menu.NONE, MENU_EDIT, Menu.NONE, R.string.edit_note)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // Delete is never shown as an action, only in the overflow menu.
        menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.delete_note)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mNote != null && item.getItemId() == MENU_EDIT) {
            getBaseActivity().switchContent(NewNoteFragment.newInstanceEditNote(getBaseActivity(), mNote.id));
            return true;
        } else if (mNote != null && item.getItemId() == MENU_DELETE) {
            // A removed note is kept hidden in the briefcase, so the removal syncs too.
            mNote.hidden = true;
            // Seconds, not milliseconds: 12_345 ms becomes 12 s by integer division.
            mNote.timestamp = System.currentTimeMillis() / 1000;
            // Once hidden, the note is skipped by both noteOf and NotesFragment.notesOf on any
            // later briefcase emission.
            getBaseActivity().getBriefcaseHelper().saveLocal(mNote);
            closeFragment();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getTitle(Context context) {
        // A fixed title, the same for every note.
        return context.getString(R.string.note);
    }
}
