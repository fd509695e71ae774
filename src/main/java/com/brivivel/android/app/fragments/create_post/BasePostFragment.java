/*
 * Abstract base for screens that compose a post. It covers the photo Uri, a remaining-character
 * counter, and inline mentions. The photo Uri comes from saved state or from the arguments, and a
 * photo picked later replaces it and calls the subclass's reloadPhoto. Typing '@' at the start of
 * a word, or moving the cursor onto an existing mention, opens a mentions screen with this
 * fragment as its target. The result arrives in onActivityResult, which only stores it in
 * mUpdateBundle. setUpEditText, posted from onViewCreated, applies that pending edit before it
 * attaches the text and selection listeners. mIsOpeningMentionsFragment blocks back navigation and
 * a second launch until the view is created again.
 */
package com.brivivel.android.app.fragments.create_post;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.PhotoActivity;
import com.brivivel.android.app.fragments.MentionsFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.utils.MenuTint;
import com.brivivel.android.app.widget.BrivivelEditText;
import com.brivivel.android.app.widget.ProgressLayout;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.List;

public abstract class BasePostFragment extends BaseAppFragment implements AppStageInjectable, Target {
	/**
	 * Both request codes tell onActivityResult which screen a result came from.
	 */
	private static final int REQUEST_ADD_MENTION = 1;
	private static final int REQUEST_IMAGE = 241;

	private static final String KEY_UPDATE_BUNDLE_TEXT = "UpdateBundle.KEY_UPDATE_BUNDLE_TEXT";
	private static final String KEY_UPDATE_BUNDLE_ATTENDEE_ID = "UpdateBundle.KEY_UPDATE_BUNDLE_ATTENDEE_ID";
	private static final String KEY_UPDATE_BUNDLE_IS_MENTION = "UpdateBundle.KEY_UPDATE_BUNDLE_IS_MENTION";
	private static final String KEY_UPDATE_BUNDLE_IS_EDITED = "UpdateBundle.KEY_UPDATE_BUNDLE_IS_EDITED";
	ProfileReactiveDataset profileDataset;
	@BindView(R.id.new_photo_image_view) ImageView mPhotoImageView;
	@BindView(R.id.message_edit_text) BrivivelEditText mEditText;
	@BindView(R.id.chars_left_text_view) TextView mCharLeftTextView;
	@BindView(R.id.progress_layout) ProgressLayout mProgressLayout;
	@BindView(R.id.delete_image) View deleteImage;
	@BindViews({R.id.twitter_checkbox, R.id.facebook_checkbox, R.id.linked_in_checkbox, R.id.chatter_checkbox}) List<CheckBox> mSocialCheckboxes;
	@BindView(R.id.linked_in_checkbox) CheckBox linkedinCheckbox;

	/**
	 * Filled from resources by the view binder, not by a constructor.
	 */
	@BindInt(R.integer.max_message_length) int MAX_SYMBOLS_COUNT;
	protected Uri photoUri;
	/**
	 * Drives the send item's visibility in onPrepareOptionsMenu; a subclass clears it once sending
	 * has started.
	 */
	protected boolean canSubmit = true;
	/**
	 * Set when the mentions screen is launched, and reset in onViewCreated.
	 */
	private boolean mIsOpeningMentionsFragment = false;
	/**
	 * Pending mention result from onActivityResult; setUpEditText applies it once and then sets it
	 * back to null.
	 */
	private Bundle mUpdateBundle;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_send_message;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (null != savedInstanceState) {
			// Saved state takes precedence, so a photo picked after the fragment was created
			// survives recreation; onSaveInstanceState writes this key.
			photoUri = savedInstanceState.getParcelable("SendMessageFragment.PARAM_PHOTO_URI");
		} else {
			// With no saved state the arguments must exist, because getArguments() is dereferenced
			// without a check.
			photoUri = getArguments().getParcelable("SendMessageFragment.PARAM_PHOTO_URI");
		}
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Cleared because a fresh view means any launch of the mentions screen has finished.
		mIsOpeningMentionsFragment = false;

		// Stays hidden until updateCharsLeft finds the text close enough to the limit.
		mCharLeftTextView.setVisibility(View.GONE);

		// RxTextView.textChanges emits the current text as soon as it is subscribed, so the
		// counter is correct before any typing.
		addSubscription(RxTextView.textChanges(mEditText)
				.subscribe(this::updateCharsLeft));
		MentionsHelper mentionsHelper = new MentionsHelper(getActivity());
		// Runs setUpEditText on the edit text's message queue after the current layout work;
		// cancelling the subscription removes the runnable if it has not run yet.
		addSubscription(postToView(mEditText, () -> setUpEditText(mentionsHelper)).subscribe());
	}

	@OnClick(R.id.new_photo_image_view)
	public void onImageClick() {
		Intent intent = new Intent(getActivity(), PhotoActivity.class);
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	void updateCharsLeft(CharSequence text) {
		// Example with a limit of 1000: 950 characters leave 50, so the counter shows; 850 leave
		// 150, so it hides. Past the limit the value goes negative and the counter is still shown.
		int charsLeft = MAX_SYMBOLS_COUNT - text.length();
		if (charsLeft <= 100) {
			mCharLeftTextView.setVisibility(View.VISIBLE);
			// The plural form is chosen from charsLeft, and charsLeft is also the number formatted
			// into the string.
			String charsLeftString = getResources().getQuantityString(R.plurals.d_symbols_left, charsLeft, charsLeft);
			mCharLeftTextView.setText(charsLeftString);
		} else {
			mCharLeftTextView.setVisibility(View.GONE);
		}
	}

	/* package */
	void setUpEditText(MentionsHelper mentionsHelper) {
		// perform update before setting up editText's listeners
		if (mUpdateBundle != null) {
			String text = mUpdateBundle.getString(KEY_UPDATE_BUNDLE_TEXT);
			String attendeeId = mUpdateBundle.getString(KEY_UPDATE_BUNDLE_ATTENDEE_ID);
			boolean isAttendee = mUpdateBundle.getBoolean(KEY_UPDATE_BUNDLE_IS_MENTION);
			boolean isEdited = mUpdateBundle.getBoolean(KEY_UPDATE_BUNDLE_IS_EDITED);
			Editable editable = mEditText.getText();
			// The user typed '@' and then picked a name, so the single character just before the
			// cursor, the '@', is removed; this assumes the cursor is at position 1 or later.
			if (!isEdited) { // just deleting @ symbol
				editable.delete(mEditText.getSelectionEnd() - 1, mEditText.getSelectionEnd());
			} else { // deleting mention text
				int start = 0;
				int end = 0;

				// All spans are fetched and then filtered below to image spans and attendee spans.
				Object[] spans = editable.getSpans(0, editable.length(), Object.class);

				int cursor = mEditText.getSelectionEnd();

				for (Object span : spans) {
					if (span instanceof ImageSpan || span instanceof MentionsHelper.AttendeeSpan) {
						int spanStart = editable.getSpanStart(span);
						int spanEnd = editable.getSpanEnd(span);

						// The match is inclusive at both ends: for a span covering 10–18, any
						// cursor from 10 to 18 hits it. Each span that matches is removed, and the
						// last match sets the range. With no match, start and end stay 0 and the
						// delete below removes nothing.
						if (cursor < spanEnd + 1 && cursor > spanStart - 1) {
							start = spanStart;
							end = spanEnd;
							editable.removeSpan(span);
						}
					}
				}
				editable.delete(start, end);
			}
			// Free text is inserted as typed; a mention is turned into styled text by the helper.
			if (!isAttendee) {
				editable.insert(mEditText.getSelectionEnd(), text);
			} else {
				CharSequence mention = mentionsHelper.mentionForAttendee(attendeeId, text);
				editable.insert(mEditText.getSelectionEnd(), mention);
				// A space follows a newly picked mention, or an edited mention that ends the text;
				// otherwise the cursor jumps to the end.
				if (!isEdited || mEditText.getSelectionEnd() == mEditText.getText().length()) {
					editable.insert(mEditText.getSelectionEnd(), " ");
				} else {
					mEditText.setSelection(editable.length());
				}
			}
			// Cleared so the same result is not applied again the next time the view is set up.
			mUpdateBundle = null;
		}

		// These listeners are attached only after the update above, so the cursor landing beside
		// the freshly inserted mention does not reopen the mentions screen.
		mEditText.setOnSelectionChangedListener(this::onSelectionChanged);

		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				timber.log.Timber.d("onTextChanged: " + s + ", start: " + start + ", before: " + before + ", count: " + count);
				// This triggers when the first inserted character is '@' and it starts the text or
				// follows a space or newline. Typing '@' after "hi " opens the screen; typing it
				// after "a" does not. count > 0 rules out deletions and keeps charAt(start) in
				// range.
				if ((s.length() > 0 && (count > 0 && s.charAt(start) == '@') && (start == 0 || s.charAt(start - 1) == ' ' || s.charAt(start - 1) == '\n'))) {
					mIsOpeningMentionsFragment = true;
					MentionsFragment fragment = MentionsFragment.newInstance(getTitle(getActivity()));
					// Makes the mentions screen deliver its result to this fragment's
					// onActivityResult under REQUEST_ADD_MENTION.
					fragment.setTargetFragment(BasePostFragment.this, REQUEST_ADD_MENTION);
					getBaseActivity().switchInnerFragment(fragment);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}


	/* package */
	void onSelectionChanged(int start, int end) {
		// Skip if fragment is opening
		if (!mIsOpeningMentionsFragment) {
			Editable editable = mEditText.getText();
			// Only attendee spans count here, while setUpEditText also accepts image spans.
			Object[] spans = editable.getSpans(0, editable.length(), MentionsHelper.AttendeeSpan.class);

			int touchedSpanStart = -1;
			int touchedSpanEnd = -1;
			int cursor = mEditText.getSelectionEnd();
			for (Object span : spans) {
				int spanStart = editable.getSpanStart(span);
				int spanEnd = editable.getSpanEnd(span);
				// The same inclusive range test as in setUpEditText, but the first matching span
				// wins.
				if (cursor < spanEnd + 1 && cursor > spanStart - 1) {
					touchedSpanStart = spanStart;
					touchedSpanEnd = spanEnd;
					break;
				}
			}
			if (touchedSpanStart != -1 && touchedSpanEnd != -1) {
				mIsOpeningMentionsFragment = true;
				CharSequence subSequence = mEditText.getText().subSequence(touchedSpanStart, touchedSpanEnd);
				// Passes the touched mention's current text, so the mentions screen opens on that
				// mention.
				MentionsFragment fragment = MentionsFragment.newInstance(getTitle(getActivity()), subSequence.toString());
				fragment.setTargetFragment(BasePostFragment.this, REQUEST_ADD_MENTION);
				getBaseActivity().switchInnerFragment(fragment);
			}
		}
	}

	// custom post for cancellation capability
	protected static rx.Completable postToView(View v, Runnable r) {
		// Subscribing posts the runnable; unsubscribing through the subscription registered in
		// postAndRegisterCancel removes it again.
		return rx.Completable.create(subscriber -> postAndRegisterCancel(v, r, subscriber));
	}

	/* package */
	static void postAndRegisterCancel(View v, Runnable r, rx.CompletableSubscriber s) {
		v.post(r);
		s.onSubscribe(rx.subscriptions.Subscriptions.create(() -> removeRunnable(v, r)));
	}

	/* package */
	static void removeRunnable(View view, Runnable runnable) {
		view.removeCallbacks(runnable);
	}

	@Override
	protected boolean isBackAllowed() {
		// Back is refused while the mentions screen is being opened.
		return !mIsOpeningMentionsFragment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored; for RESULT_OK, data is dereferenced without a
		// null check.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_ADD_MENTION) {
				String text = data.getStringExtra("MentionsFragment.RESULT_TEXT");
				boolean isMention = data.getBooleanExtra("MentionsFragment.RESULT_IS_ATTENEE", false);
				boolean isEdited = data.getBooleanExtra("MentionsFragment.RESULT_IS_EDITED", false);
				String attendeeId = data.getStringExtra("MentionsFragment.RESULT_ATTENDEE_ID");
				// Stored rather than applied here; setUpEditText performs the edit once the edit
				// text is set up again.
				mUpdateBundle = new Bundle();
				mUpdateBundle.putString(KEY_UPDATE_BUNDLE_TEXT, text);
				mUpdateBundle.putString(KEY_UPDATE_BUNDLE_ATTENDEE_ID, attendeeId);
				mUpdateBundle.putBoolean(KEY_UPDATE_BUNDLE_IS_MENTION, isMention);
				mUpdateBundle.putBoolean(KEY_UPDATE_BUNDLE_IS_EDITED, isEdited);
			}

			if (requestCode == REQUEST_IMAGE) {
				// PhotoActivity returns a file path, which is turned into a file Uri before the
				// subclass reloads the preview.
				photoUri = Uri.fromFile(new File(data.getStringExtra("PhotoActivity.RESULT_IMAGE_PATH")));
				reloadPhoto();
			}
		}
	}

	protected abstract void reloadPhoto();

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_send_message, menu);
		// Blocks until the saved colors emit, so the icons are tinted before the menu is shown;
		// the subscription below then re-tints on later color changes.
		MenuTint.colorIcons(getActivity(), menu, getBaseActivity().getHoustonProvider().getSavedApplicationColors().toBlocking().first().second);
		addSubscription(getBaseActivity().getHoustonProvider().getApplicationColors().subscribe(colors -> applyMenuColors(menu, colors)));
	}

	/* package */
	final void applyMenuColors(Menu menu, Pair colors) {
		// The second value of the pair is used as the tint color.
		MenuTint.colorIcons(getBaseActivity(), menu, (Integer) colors.second);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The send item disappears once canSubmit is false, which happens after a send has
		// started.
		menu.findItem(R.id.send_send_send).setVisible(canSubmit);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Same key that onCreate reads from saved state.
		outState.putParcelable("SendMessageFragment.PARAM_PHOTO_URI", photoUri);
		super.onSaveInstanceState(outState);
	}
}
