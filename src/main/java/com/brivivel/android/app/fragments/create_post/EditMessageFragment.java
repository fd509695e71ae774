/*
 * Screen for editing an existing post. newInstance packs the photo Uri, post id, revision, text
 * and attachments into the arguments. onCreate rebuilds the text with mention spans taken from the
 * Mention attachments. On first creation onViewCreated puts that text in the edit box, then hides
 * the social checkboxes and delete button, shows or hides the photo, and posts a step that focuses
 * the text and opens the keyboard. The send menu item gathers the mentions now in the text, passes
 * the edit to timelineManager and closes the screen. The fragment also acts as the Picasso target
 * for its photo preview.
 */
package com.brivivel.android.app.fragments.create_post;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.model.timeline.attachment.Mention;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class EditMessageFragment extends BasePostFragment {
	private static final String PARAM_POST_ID = "SendMessageFragment.PARAM_POST_ID";
	private static final String PARAM_POST_REV = "SendMessageFragment.PARAM_POST_REV";
	private static final String PARAM_INITIAL_TEXT = "SendMessageFragment.PARAM_INITIAL_TEXT";
	private static final String PARAM_ATTACHMENTS = "SendMessageFragment.PARAM_ATTACHMENTS";
	ReactiveDataFacade dataFacade;
	SocialProvider socialProvider;
	LocalTimelineManager timelineManager;
	private String mPostId;
	private String mPostRev;
	private CharSequence mInitialText;

	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.timeline_edit_post);
	}

	public static EditMessageFragment newInstance(Uri uri, String postId, String postRev, String initialText, List<Attachment> attachments) {

		Bundle args = new Bundle();
		// The base class reads this key in onCreate.
		args.putParcelable("SendMessageFragment.PARAM_PHOTO_URI", uri);
		args.putString(PARAM_POST_ID, postId);
		args.putString(PARAM_POST_REV, postRev);
		args.putString(PARAM_INITIAL_TEXT, initialText);
		// otherwise parcel could be null, must not happen
		@SuppressWarnings("ConstantConditions")
		ArrayList<Attachment> parcelableList = attachments != null ? new ArrayList<Attachment>(attachments) : new ArrayList<Attachment>();
		args.putParcelableArrayList(PARAM_ATTACHMENTS, parcelableList);
		EditMessageFragment fragment = new EditMessageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		mPostId = getArguments().getString(PARAM_POST_ID);
		mPostRev = getArguments().getString(PARAM_POST_REV);
		String message = getArguments().getString(PARAM_INITIAL_TEXT);

		//noinspection ConstantConditions
		List<Mention> mentions = rx.Observable.from(getArguments().getParcelableArrayList(PARAM_ATTACHMENTS))
				.ofType(Mention.class).toList().toBlocking().single();
		// Makes the text end in a separator: "Hello" becomes "Hello ", while "Hello\n" stays as it
		// is.
		message += message.endsWith(" ") || message.endsWith("\n") ? "" : " ";
		mInitialText = new MentionsHelper(getActivity()).buildEditableText(message, mentions);
		getBaseActivity().setupTitle(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// On recreation the edit text keeps its restored content instead of being reset to the
		// original post text.
		if (savedInstanceState == null) {
			mEditText.setText(mInitialText);
		}


		ButterKnife.apply(mSocialCheckboxes, Utils.visibilityAction(View.GONE));
		// INVISIBLE rather than GONE, so the delete button still takes up its place in the layout.
		deleteImage.setVisibility(View.INVISIBLE);

		if (photoUri == null) {
			// Posted, so the photo is hidden after the pending layout work; the subscription lets
			// the step be cancelled.
			addSubscription(postToView(mPhotoImageView, this::hidePhoto).subscribe());
		} else {
			loadPhoto();
		}

		addSubscription(postToView(mEditText,
				this::focusEditText).subscribe());
	}

	/* package */
	final void hidePhoto() {
		mPhotoImageView.setVisibility(View.GONE);
	}

	/* package */
	final void focusEditText() {
		// Moves the cursor to the end of the text before focus, so typing continues after the
		// existing content.
		mEditText.setSelection(mEditText.getText().length());
		mEditText.requestFocus();
		InputMethodManager input = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open even though the focus was not set by the user; an
		// open keyboard stays open.
		input.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
	}

	@Override
	protected void reloadPhoto() {
		loadPhoto();
	}

	protected void loadPhoto() {
		// Loads into this fragment as a Target: onPrepareLoad shows the placeholder,
		// onBitmapLoaded shows the image, and a failure keeps the placeholder. The image is scaled
		// with centerInside into a square whose side is the margin_large dimension.
		Picasso
				.with(getActivity())
				.load(photoUri)
				.placeholder(R.drawable.ic_24_photo)
				.centerInside()
				.resizeDimen(R.dimen.margin_large, R.dimen.margin_large)
				.into(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.send_send_send:
				editMessage();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public void editMessage() {
		String message = mEditText.getText().toString();
		// A post needs either a photo or non-blank text; three spaces with no photo produce the
		// empty-message toast.
		if (photoUri != null || !TextUtils.isEmpty(message.trim())) {
			// Cleared before sending, so a second tap cannot send twice; the send item is then
			// hidden on the next menu preparation.
			if (canSubmit) {
				canSubmit = false;
				// Mentions are read from the current spans, so a mention removed from the text is
				// not sent.
				ArrayList<Attachment> mentions = new ArrayList<>(MentionsHelper.findMentions(mEditText.getText()));
				Toast.makeText(getActivity(), getString(R.string.sending), Toast.LENGTH_SHORT).show();
				// The last argument tells the timeline manager whether the post still has a photo.
				timelineManager.edit(mPostId,
						mPostRev,
						message,
						mentions,
						photoUri != null);
				closeFragment();
			}
		} else {
			Toast.makeText(getActivity(), getString(R.string.message_is_empty), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void injectMembers(AppStageComponent appStageComponent) {
		// Must run before editMessage, which calls timelineManager without a null check.
		appStageComponent.inject(this);
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
		mPhotoImageView.setImageBitmap(bitmap);
	}

	@Override
	public void onBitmapFailed(Drawable errorDrawable) { }

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
		mPhotoImageView.setImageDrawable(placeHolderDrawable);
	}
}
