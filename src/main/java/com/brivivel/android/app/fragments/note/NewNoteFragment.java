/*
 * Hosts a screen for writing a new note or editing a saved one, each optionally tagged with an
 * item such as an attendee or another taggable feature entry. The static factories store a
 * scenario and ids in the arguments bundle, and onCreate reads them back before injecting
 * dependencies for that app and event. onViewCreated either loads the stored note to edit or
 * pre-selects a tag from mTaggableId, then watches the message field so the menu is rebuilt as
 * text changes. The single menu item is enabled only when isValidData holds, and choosing it saves
 * through BriefcaseHelper.saveLocal and closes the screen.
 */
package com.brivivel.android.app.fragments.note;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.note.TagsAdapter;
import com.brivivel.android.app.dagger.annotations.BriefcaseEventId;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
import com.brivivel.android.app.model.briefcase.notes.ObjectTag;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.HasTaggableItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.fake.FakeAttnedeeFeature;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.MenuTint;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class NewNoteFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * Request code given with setTargetFragment when the tag picker is opened, so the picker can
     * tell which request it is answering.
     */
    private static final int REQUEST_ADD_TAG = 1;
    /** Tints the menu last created; a new menu drops the old one's. */
    private rx.Subscription menuTint;
    private static final String PARAM_SCENARIO = "NewNoteFragment.PARAM_SCENARIO";

    /**
     * Scenario values stored under PARAM_SCENARIO; any value other than SCENARIO_CREATE_NOTE is
     * saved as an edit in onOptionsItemSelected.
     */
    private static final int SCENARIO_CREATE_NOTE = 1;
    private static final int SCENARIO_EDIT_NOTE = 2;

    private static final String PARAM_NOTE_ID = "NewNoteFragment.PARAM_NOTE_ID";
    private static final String PARAM_TAGGABLE_ID = "NewNoteFragment.PARAM_TAGGABLE_ID";
    private static final String PARAM_APP_ID = "NewNoteFragment.PARAM_APP_ID";
    private static final String PARAM_EVENT_ID = "NewNoteFragment.PARAM_EVENT_ID";

    @Inject
    @EventId
    String injectedEventId;
    @Inject
    @BriefcaseEventId
    String briefcaseEventId;
    @Inject
    HoustonProvider houstonProvider;
    @Inject
    ReactiveDataFacade reactiveDataFacade;
    @Inject
    AppMetadataHelper appMetadataHelper;
    @Inject
    BriefcaseHelper briefcaseHelper;

    private String eventId;

    private String appId;
    @BindView(R.id.empty_tag)
    View mEmptyTag;
    @BindView(R.id.tag_container)
    ViewGroup mTagContainer;
    @BindDrawable(R.drawable.ic_done)
    Drawable mIcon;
    @BindView(R.id.message_edit_text)
    EditText mMessageEditText;
    private int scenario;
    private String mNoteId;
    /**
     * Tag shown in mTagContainer; it is set only by setupNoteTag, and while it is null isValidData
     * keeps the save item disabled.
     */
    private ObjectTag mNoteTag;
    private String mTaggableId;

    /**
     * Set in openAddTag before the tag picker opens, read once by the next onViewCreated to choose
     * the shorter focus delay, then cleared there.
     */
    private boolean mAddingTag;

    /**
     * Stored note being edited; set only in applyEditNote and changed in place by saveEditedNote.
     */
    private NoteBriefcase mEditNoteBriefcase;

    public NewNoteFragment() {
        // Required empty public constructor
    }

    /**
     * Create scenario passes a null note id, and taggableId may be null or empty to start with no
     * tag.
     */
    public static NewNoteFragment newInstanceCreateNote(String appId, String eventId, String taggableId) {
        return newInstance(appId, eventId, null ,taggableId, SCENARIO_CREATE_NOTE);
    }

    /**
     * Edit scenario takes the app and event ids from the hosting activity and passes no taggable
     * id, since the tag comes from the stored note.
     */
    public static NewNoteFragment newInstanceEditNote(BaseAppActivity context, String editNoteId) {
        return newInstance(context.appId, context.eventId, editNoteId, null, SCENARIO_EDIT_NOTE);
    }

    private static NewNoteFragment newInstance(String appId, String eventId, String editNoteId, String preSelectedTaggableId, int scenario) {
        Bundle args = new Bundle();
        args.putInt(PARAM_SCENARIO, scenario);
        args.putString(PARAM_NOTE_ID, editNoteId);
        args.putString(PARAM_TAGGABLE_ID, preSelectedTaggableId);
        args.putString(PARAM_APP_ID, appId);
        args.putString(PARAM_EVENT_ID, eventId);

        NewNoteFragment fragment = new NewNoteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_new_note;
    }

    /**
     * Returns if is adding or editing a note
     */
    public boolean isEditNote() {
        return getArguments().getInt(PARAM_SCENARIO) == SCENARIO_EDIT_NOTE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        scenario = getArguments().getInt(PARAM_SCENARIO);
        mNoteId = getArguments().getString(PARAM_NOTE_ID);
        mTaggableId = getArguments().getString(PARAM_TAGGABLE_ID);
        appId = getArguments().getString(PARAM_APP_ID);
        eventId = getArguments().getString(PARAM_EVENT_ID);

        // Injection needs appId and eventId, so the argument reads above must come first.
        BrivivelApplication.getApp(getActivity()).getOrCreateAppStageComponent(appId, eventId).inject(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Id 1 is the only custom item; onPrepareOptionsMenu looks it up and onOptionsItemSelected
        // dispatches on the same id.
        MenuItem addNoteMenu = menu.add(Menu.NONE, 1, Menu.NONE, R.string.add_note);
        addNoteMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Icons are tinted at once from saved application colors, and tintMenuIcons repeats this
        // with the second value of each pair getApplicationColors later delivers.
        MenuTint.colorIcons(getActivity(), menu, houstonProvider.getSavedApplicationColors().toBlocking().first().second);

        if (menuTint != null) menuTint.unsubscribe();
        addSubscription(menuTint = houstonProvider.getApplicationColors()
                .subscribe(themeData -> tintMenuIcons(menu, themeData)));
    }

    void tintMenuIcons(Menu menu, Pair<?, Integer> themeData) {
        MenuTint.colorIcons(getBaseActivity(), menu, themeData.second);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The view may not be bound yet when the menu is first prepared, so enabling is skipped
        // until the edit text exists.
        if (mMessageEditText != null) {
            MenuItem item = menu.findItem(1);
            if (isValidData()) {
                mIcon.setAlpha(255);
                item.setEnabled(true);
            } else {
                // 77 out of 255 is about 30 percent opacity, dimming the icon while the note
                // cannot be saved.
                mIcon.setAlpha(77);
                item.setEnabled(false);
            }
            item.setIcon(mIcon);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case 1:
                // The save path follows the scenario read in onCreate, not whether a stored note
                // was loaded.
                if (scenario == SCENARIO_CREATE_NOTE)
                    saveNewNote();
                else
                    saveEditedNote();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Rebuilds the menu so the save item reflects the state of the new view right away.
        getBaseActivity().supportInvalidateOptionsMenu();

        if (isEditNote()) {
            // Each briefcase list is narrowed by noteBriefcasesFrom to the note whose id matches
            // mNoteId, and applyEditNote fills the view from it.
            addSubscription(briefcaseHelper.getBriefcaseObservable()
                    .flatMap(briefcases -> noteBriefcasesFrom(briefcases))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(noteBriefcase -> applyEditNote(noteBriefcase)));
        } else {
            // Only new notes get a clickable tag area; in edit mode the tag stays the one loaded
            // from the stored note.
            mTagContainer.setOnClickListener(v -> onAddTagClicked(v));
            /* Pre select Tag */
            if (!TextUtils.isEmpty(mTaggableId)) {

                Observable<Observable<Feature>> featuresObservable = houstonProvider
                        .getApplicationConfig()
                        .map(config -> featuresFrom(config));

                // Attendee updates start from an empty list, are turned into one attendee-based
                // feature, and are joined by taggableItemsOf with the config features;
                // selectTaggable then looks for the entry whose id equals mTaggableId.
                addSubscription(Observable.combineLatest(
                        reactiveDataFacade.getAttendeeAllUpdates().startWith(new ArrayList<com.brivivel.android.app.model.attendee.Attendee>())
                                .map(attendees -> createFakeFeature(attendees)),
                        featuresObservable,
                        (fakeFeature, features) -> taggableItemsOf(fakeFeature, features)
                )

                .switchMap(taggableFeatures -> selectTaggable(taggableFeatures))
                .filter(RxUtils.notNull)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(noteTag -> setupNoteTag(noteTag)));
            } else {
                mEmptyTag.setVisibility(View.VISIBLE);
            }
        }

        // Every text change in the message field rebuilds the menu, which reruns isValidData and
        // updates the save item.
        addSubscription(com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(mMessageEditText)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onMessageTextChanged(event)));

        // Returning from the tag picker uses 50 milliseconds before requesting focus and the
        // keyboard; a fresh screen waits 200.
        if (mAddingTag) {
            addSubscription(Observable.timer(50L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> focusMessageFieldOnShow(tick)));
        } else {
            addSubscription(Observable.timer(200L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> focusMessageFieldOnDelay(tick)));
        }

        mAddingTag = false;
    }

    Observable<NoteBriefcase> noteBriefcasesFrom(List<?> briefcases) {
        return Observable.from(briefcases)
                .ofType(NoteBriefcase.class)
                .filter(noteBriefcase -> isSameNote(noteBriefcase));
    }

    /**
     * Compares against mNoteId from the arguments; a briefcase with a null id would throw here.
     */
    Boolean isSameNote(NoteBriefcase noteBriefcase) {
        return noteBriefcase.id.equals(mNoteId);
    }

    /**
     * The tag is set before the text, so the text change that follows already sees mNoteTag when
     * the menu is rebuilt.
     */
    void applyEditNote(NoteBriefcase noteBriefcase) {
        mEditNoteBriefcase = noteBriefcase;

        setupNoteTag(noteBriefcase.attrs.tag);
        mMessageEditText.setText(noteBriefcase.attrs.text);
        // Puts the cursor after the last character, for example at position 8 for the text "Buy
        // milk".
        mMessageEditText.setSelection(noteBriefcase.attrs.text.length());
    }

    void onAddTagClicked(View view) {
        openAddTag();
    }

    static Observable<Feature> featuresFrom(AppStageConfig config) {
        return Observable.from(config.data.features);
    }

    Feature createFakeFeature(List attendees) {
        return new FakeAttnedeeFeature(attendees, getBaseActivity());
    }

    static Observable<HasTaggableItems> taggableItemsOf(Feature feature, Observable<Feature> features) {
        return Observable.concat(
                Observable.just(feature),
                features).ofType(HasTaggableItems.class);
    }

    /**
     * Searches every taggable item of every feature and maps only those whose id equals
     * mTaggableId to an ObjectTag.
     */
    Observable<ObjectTag> selectTaggable(Observable<HasTaggableItems> taggableFeatures) {
        return taggableFeatures
                .flatMap(hasItems -> taggableItemsObservable(hasItems))
                .filter(taggable -> isMatchingTaggable(taggable))
                .map(taggable -> toObjectTag(taggable))
                .firstOrDefault(null);
    }

    Boolean isMatchingTaggable(Taggable taggable) {
        return taggable.getId().equals(mTaggableId);
    }

    static Observable<Taggable> taggableItemsObservable(HasTaggableItems hasTaggableItems) {
        return Observable.from(hasTaggableItems.getTaggableItems());
    }

    ObjectTag toObjectTag(Taggable taggable) {
        // The tag is tied to briefcaseEventId, the same event id used when a new NoteBriefcase is
        // built.
        return new ObjectTag(taggable, briefcaseEventId);
    }

    void onMessageTextChanged(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent event) {
        getBaseActivity().supportInvalidateOptionsMenu();
    }

    void focusMessageFieldOnShow(Long tick) {
        Utils.requestFocusAndKeyboard(mMessageEditText);
    }

    void focusMessageFieldOnDelay(Long tick) {
        Utils.requestFocusAndKeyboard(mMessageEditText);
    }

    @Override
    public String getTitle(Context context) {
        return isEditNote() ? context.getString(R.string.edit_note) : context.getString(R.string.new_note);
    }

    @Override
    protected boolean isNotAddingTag() {
        return !mAddingTag;
    }

    /**
     * Existing tag views are removed first, so the container always shows exactly one tag view.
     */
    void setupNoteTag(ObjectTag tag) {
        mTagContainer.removeAllViews();
        TagsAdapter.TagViewHolder tagViewHolder = TagsAdapter.createTagHolder(getActivity(), mTagContainer);
        TagsAdapter.bindTagHolder(tagViewHolder, tag);
        mTagContainer.addView(tagViewHolder.itemView);
        mNoteTag = tag;
    }

    /**
     * The flag must be set before switching fragments so the next onViewCreated knows it is
     * returning from the picker.
     */
    private void openAddTag() {
        mAddingTag = true;
        AddTagFragment addTagFragment = AddTagFragmentBuilder.newAddTagFragment(appId, eventId);
        addTagFragment.setTargetFragment(this, REQUEST_ADD_TAG);
        getBaseActivity().switchInnerFragment(addTagFragment);
    }

    /**
     * Only the id is kept; the tag view and mNoteTag are rebuilt from it on the next
     * onViewCreated.
     */
    public void handleAddTag(ObjectTag result) {
        mTaggableId = result.object.getId();
    }

    /**
     * Reached only when the item is enabled, which in edit mode needs mNoteTag and so needs
     * applyEditNote to have set mEditNoteBriefcase first.
     */
    private void saveEditedNote() {
        String note = mMessageEditText.getText().toString();

        mEditNoteBriefcase.attrs.tag = mNoteTag;
        mEditNoteBriefcase.attrs.text = note;
        // Time is stored in whole seconds: 1700000000123 milliseconds divided by 1000 gives
        // 1700000000, dropping the remainder.
        mEditNoteBriefcase.timestamp = System.currentTimeMillis() / 1000;

        briefcaseHelper.saveLocal(mEditNoteBriefcase);
        closeFragment();
    }

    private void saveNewNote() {
        String text = mMessageEditText.getText().toString();
        NoteBriefcase noteBriefcase =
                new NoteBriefcase(briefcaseEventId, text, mNoteTag, true);
        briefcaseHelper.saveLocal(noteBriefcase);

        closeFragment();
    }

    private boolean isValidData() {
        String text = mMessageEditText.getText().toString();
        // Text made only of spaces is rejected: "   " trims to an empty string, so the item stays
        // disabled even with a tag chosen.
        return mNoteTag != null && !TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim());
    }

    @Override
    public void injectMembers(AppStageComponent appComponent) {
        appComponent.inject(this);
    }


}
