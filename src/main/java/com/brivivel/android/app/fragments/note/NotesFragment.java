/*
 * The user's notes of the app stage, newest first: each with the item it is tagged with and its
 * text. A tap opens the note (ViewNoteFragment); the menu writes a new one (NewNoteFragment). The
 * notes are the note items of the briefcase, which is synced with the backend when shown.
 */
package com.brivivel.android.app.fragments.note;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.brivivel.android.app.persistance.BriefcaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Lists notes from the activity's BriefcaseHelper: each briefcase emission is filtered and sorted
 * by notesOf, then shown on the main thread through NotesAdapter, while a sync runs alongside; the
 * arguments from newInstance are read only when adding a note.
 */
public class NotesFragment extends BaseAppFragment {

    /**
     * Keys are prefixed with the class name; both values are read back in onOptionsItemSelected
     * and handed to NewNoteFragment.
     */
    private static final String PARAM_APP_ID = "NotesFragment.PARAM_APP_ID";
    private static final String PARAM_EVENT_ID = "NotesFragment.PARAM_EVENT_ID";
    private static final int MENU_ADD_NOTE = 1;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_text_view)
    TextView mEmptyTextView;

    /**
     * Created once per fragment, so it outlives view recreation and is attached to each new
     * RecyclerView in onViewCreated.
     */
    private final NotesAdapter mAdapter = new NotesAdapter();

    public static NotesFragment newInstance(String appId, String eventId) {
        Bundle args = new Bundle();
        args.putString(PARAM_APP_ID, appId);
        args.putString(PARAM_EVENT_ID, eventId);
        NotesFragment fragment = new NotesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the add item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_item_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptyTextView.setText(R.string.no_notes);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);

        final BriefcaseHelper briefcaseHelper = getBaseActivity().getBriefcaseHelper();
        // notesOf runs on whatever thread the briefcase observable emits on; only showNotes is
        // moved to the main thread, because it touches views.
        addViewSubscription(briefcaseHelper.getBriefcaseObservable()
                .map(NotesFragment::notesOf)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showNotes, e -> Timber.e(e, "notes can not be shown")));
        // The sync's emitted value is dropped; the list is fed only by the briefcase subscription
        // above, and a failed sync is just logged as a warning.
        addViewSubscription(briefcaseHelper.sync()
                .subscribeOn(Schedulers.io())
                .subscribe(synced -> { }, e -> Timber.w(e, "notes not synced")));
    }

    /**
     * The notes that are not removed, the newest first.
     */
    static List<NoteBriefcase> notesOf(List<Object> briefcase) {
        final List<NoteBriefcase> notes = new ArrayList<>();
        for (Object item : briefcase) {
            // Anything that is not a NoteBriefcase is skipped, and attrs must be set because
            // onBindViewHolder reads note.attrs.tag and note.attrs.text; a null briefcase list
            // throws in the loop.
            if (item instanceof NoteBriefcase && !((NoteBriefcase) item).isBriefcaseHidden()
                    && ((NoteBriefcase) item).attrs != null) {
                notes.add((NoteBriefcase) item);
            }
        }
        // Descending by timestamp: notes stamped 100, 300 and 200 come out as 300, 200, 100;
        // Collections.sort is stable, so equal timestamps keep their briefcase order.
        Collections.sort(notes, (a, b) -> Long.compare(b.timestamp, a.timestamp));
        return notes;
    }

    void showNotes(List<NoteBriefcase> notes) {
        mAdapter.setItems(notes);
        // An empty list, such as a briefcase with no visible notes, shows the no_notes text set in
        // onViewCreated.
        mEmptyTextView.setVisibility(notes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void onNoteClicked(NoteBriefcase note) {
        // Only the id is passed; ViewNoteFragment looks the note up again in the briefcase stream.
        getBaseActivity().switchContent(ViewNoteFragment.newInstance(note.id));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The item id MENU_ADD_NOTE is what onOptionsItemSelected matches on.
        menu.add(Menu.NONE, MENU_ADD_NOTE, Menu.NONE, R.string.add_note)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ADD_NOTE) {
            // Needs the arguments set by newInstance; the app and event ids stored there are
            // passed on unchanged.
            getBaseActivity().switchContent(NewNoteFragment.newInstanceCreateNote(
                    getArguments().getString(PARAM_APP_ID), getArguments().getString(PARAM_EVENT_ID), null));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class NotesAdapter extends RecyclerView.Adapter<NoteViewHolder> {

        /**
         * Empty until the first briefcase emission, so getItemCount is 0 and nothing renders
         * before then.
         */
        private List<NoteBriefcase> items = Collections.emptyList();

        void setItems(List<NoteBriefcase> items) {
            // The list is kept as given, not copied, and notifyDataSetChanged rebinds every
            // visible row.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_item_note, parent, false);
            // Each row gets exactly one tag holder, created here once and rebound in
            // onBindViewHolder, so recycled rows never gain extra tags.
            final ViewGroup tagContainer = (ViewGroup) view.findViewById(R.id.tag_container);
            final TagsAdapter.TagViewHolder tag = TagsAdapter.createTagHolder(parent.getContext(), tagContainer);
            tagContainer.addView(tag.itemView);
            return new NoteViewHolder(view, tag);
        }

        @Override
        public void onBindViewHolder(NoteViewHolder holder, int position) {
            final NoteBriefcase note = items.get(position);
            TagsAdapter.bindTagHolder(holder.tag, note.attrs.tag);
            holder.text.setText(note.attrs.text);
            // The listener is reset on every bind so a recycled row opens the note it now shows,
            // not the one it was first bound to.
            holder.itemView.setOnClickListener(v -> onNoteClicked(note));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class NoteViewHolder extends RecyclerView.ViewHolder {

        final TagsAdapter.TagViewHolder tag;
        final TextView text;

        NoteViewHolder(View itemView, TagsAdapter.TagViewHolder tag) {
            super(itemView);
            this.tag = tag;
            // Looked up once per holder rather than on every bind.
            text = (TextView) itemView.findViewById(R.id.note_text);
        }
    }
}
