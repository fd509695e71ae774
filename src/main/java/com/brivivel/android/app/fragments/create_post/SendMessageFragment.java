/*
 * Screen for composing a new timeline post, optionally with a photo, and cross-posting it to up to
 * four social networks. Hub settings updates drive both a one-time insertion of event hashtags
 * into the text and which social checkboxes are visible. Removing the photo reruns that visibility
 * check and reloads the preview. Checking a box runs SocialManagerUtils.loginObservable for that
 * network. The send menu item checks the text, collects the checked networks and hands everything
 * to the local timeline manager before closing. Checkbox positions 0 to 3 are assumed to follow
 * the same order everywhere: twitter, facebook, linkedin, chatter.
 */
package com.brivivel.android.app.fragments.create_post;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.Toast;

import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.model.SocialNetwork;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SendMessageFragment extends BasePostFragment {

    /**
     * Order matches checkbox indexes 0 to 3 used in setSocialNetworksVisibility and
     * getSocialNetworkByIndex; sendMessage uses each enum's name() as the cross-posting map key.
     */
    private static List<SocialNetwork> crossPosting = Arrays.asList(
            SocialNetwork.twitter,
            SocialNetwork.facebook,
            SocialNetwork.linkedin,
            SocialNetwork.chatter);

    /**
     * Left package-private so SendMessageFragment_MembersInjector can assign these after
     * construction; they stay null until injectMembers runs.
     */
    SocialProvider socialProvider;
    ObjectMapper objectMapper;
    FlowUtils flowUtils;
    LocalTimelineManager timelineManager;
    HubSettingsReactiveDataset hubSettingsDataset;

    /**
     * Set once hashtags have been appended, so later hub settings updates only refresh checkbox
     * visibility instead of appending the tags again.
     */
    private boolean mHashTagsAdded = false;

    /**
     * Stores the photo Uri in the arguments; a null Uri is stored as is, and sendMessage treats a
     * null photoUri as a text-only post.
     */
    public static SendMessageFragment newInstance(Uri uri) {
        Bundle args = new Bundle();
        args.putParcelable("SendMessageFragment.PARAM_PHOTO_URI", uri);

        SendMessageFragment fragment = new SendMessageFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.timeline_new_post);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the send item would never reach onOptionsItemSelected.
        setHasOptionsMenu(true);
        getBaseActivity().setupTitle(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lambda runs on every hub settings update it receives, not just the first, so
        // visibility keeps tracking the settings.
        addSubscription(hubSettingsDataset.getUpdates()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .filter(RxUtils.notNull)
                .subscribe(hubSettings -> {
                    if (!mHashTagsAdded) {
                        List<String> hashtags = hubSettings.hashtags;
                        StringBuilder hashtagsText = new StringBuilder();

                        // Blank tags are skipped and a missing leading # is added. Example:
                        // ["#conf", "", "tech"] builds " #conf #tech".
                        for (String hashtag : hashtags) {
                            if (!TextUtils.isEmpty(hashtag)) {
                                hashtagsText
                                        .append(hashtag.startsWith("#") ? ' ' : " #")
                                        .append(hashtag);
                            }
                        }
                        // Tags go after any existing text, and the cursor is then moved back to
                        // the start so typing lands before them.
                        mEditText.append(hashtagsText.toString());
                        mEditText.setSelection(0);
                        mHashTagsAdded = true;
                    }
                    setSocialNetworksVisibility(hubSettings);
                }));

        loadPhoto();

        // Focus and the implicit keyboard request come from a separate subscription created with a
        // 200 millisecond value, not directly from onViewCreated.
        addSubscription(rx.Observable.timer(200L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    mEditText.requestFocus();

                    InputMethodManager imm = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
                }));
    }

    /**
     * Maps each hub sharing flag to the checkbox at the matching index and assumes at least four
     * checkboxes. LinkedIn stays hidden while a photo is attached and can only return after the
     * photo is removed.
     */
    final void setSocialNetworksVisibility(HubSettings hubSettings) {
        mSocialCheckboxes.get(0).setVisibility(hubSettings.twitterSharing
                ? View.VISIBLE : View.GONE);
        mSocialCheckboxes.get(1).setVisibility(hubSettings.facebookSharing
                ? View.VISIBLE : View.GONE);
        mSocialCheckboxes.get(2).setVisibility(hubSettings.linkedinSharing
                && photoUri == null
                ? View.VISIBLE : View.GONE);
        mSocialCheckboxes.get(3).setVisibility(hubSettings.chatterSharing
                ? View.VISIBLE : View.GONE);
    }

    /**
     * Called after photoUri changes; resubscribes to hub settings so the LinkedIn checkbox
     * reflects the new photo state, then rebuilds the preview.
     */
    @Override
    protected void reloadPhoto() {
        // Set social networks visibility
        addSubscription(hubSettingsDataset.getUpdates()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .filter(RxUtils.notNull)
                .subscribe(hubSettings -> setSocialNetworksVisibility(hubSettings)));
        loadPhoto();
    }

    /**
     * Builds the preview request for photoUri with a placeholder drawable and margin_large
     * dimensions, passing this fragment itself as the last argument.
     */
    protected void loadPhoto() {
        Picasso.with(getActivity())
                .load(photoUri)
                .placeholder(R.drawable.ic_24_photo)
                .centerInside()
                .resizeDimen(R.dimen.margin_large, R.dimen.margin_large)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;

        switch (item.getItemId()) {
            // The send item goes to sendMessage; every other item falls through to the base class.
            case R.id.send_send_send:
                sendMessage();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    public void sendMessage() {
        // Offline sends stop here with an alert, before loginedAction runs or the canSubmit flag
        // is touched.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showAlert(getActivity(), getString(R.string.alert), getString(R.string.no_internet_connection));
            return;
        }

        // The post-building work is the action given to flowUtils.loginedAction; the returned
        // subscription is tracked with the fragment's others.
        addSubscription(flowUtils.loginedAction(() -> {
            final Editable editable = mEditText.getText();
            // Trimmed so whitespace-only text counts as empty; a photo alone is still enough to
            // send.
            final String text = editable.toString().trim();

            // Check message is not blank
            if (photoUri == null && TextUtils.isEmpty(text)) {
                Toast.makeText(getActivity(), getString(R.string.message_is_empty), Toast.LENGTH_SHORT)
                        .show();
            } else if (canSubmit) {
                canSubmit = false;

                // Mentions found in the editable are copied into a new list that is passed on as
                // the user ids.
                final List<com.brivivel.android.app.model.timeline.attachment.Mention> mentions = MentionsHelper.findMentions(editable);
                final ArrayList<com.brivivel.android.app.model.timeline.attachment.Attachment> userIds = new ArrayList<>(mentions);

                List<com.androidsocialnetworks.lib.SocialNetwork> sns = new ArrayList<>();
                // Collects the network for each checked box by its index; an index with no mapping
                // would add null.
                for (int i = 0; i < mSocialCheckboxes.size(); i++) {
                    if (mSocialCheckboxes.get(i).isChecked()) {
                        com.androidsocialnetworks.lib.SocialNetwork sn = getSocialNetworkByIndex(i);
                        sns.add(sn);
                    }
                }

                // Flags each cross-posting network by whether it was among the checked ones.
                // Example: twitter and chatter checked gives twitter=true, facebook=false,
                // linkedin=false, chatter=true.
                Map<String, Boolean> crossCheckboxes = new HashMap<>();
                for (SocialNetwork c : crossPosting) {
                    com.androidsocialnetworks.lib.SocialNetwork sn = Utils.getSocialNetworkByBrivivelSn(socialNetworkManager, c);
                    crossCheckboxes.put(c.name(), sns.contains(sn));
                }

                // The photo variant is chosen only by whether photoUri is still set at send time.
                if (photoUri == null) {
                    timelineManager.createPost(text, userIds, sns, crossCheckboxes);
                } else {
                    timelineManager.createPhoto(text, photoUri, userIds, sns, crossCheckboxes);
                }

                closeFragment();
                getBaseActivity().supportInvalidateOptionsMenu();

                // Hides the keyboard using the edit text's window token, after the fragment has
                // been closed.
                InputMethodManager imm = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

            }
        }, getBaseActivity()));
    }

    @OnCheckedChanged({R.id.twitter_checkbox, R.id.facebook_checkbox, R.id.linked_in_checkbox, R.id.chatter_checkbox})
    protected void socialButtonChanged(CheckBox checkBox, boolean status) {
        // Only checking does work; unchecking, including the setChecked(false) in the error path,
        // returns immediately.
        if (status) {
            final com.androidsocialnetworks.lib.SocialNetwork sn = getSocialNetworkByIndex(mSocialCheckboxes.indexOf(checkBox));
            // Progress shows while the login observable runs; the first lambda returns the layout
            // to CONTENT.
            mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
            addSubscription(SocialManagerUtils
                    .loginObservable(sn)
                    .doAfterTerminate(() ->
                            mProgressLayout.switchState(ProgressLayout.State.CONTENT))
                    .subscribe(integer -> {
                        if (sn instanceof com.androidsocialnetworks.lib.impl.ChatterSocialNetwork) {
                            ((com.androidsocialnetworks.lib.impl.ChatterSocialNetwork) sn).requestInstanceInfo();
                        }
                        // After success, the check routine is registered through
                        // addSnCheckSubscription with snCheckSource, socialProvider and
                        // objectMapper.
                        addSnCheckSubscription(SocialManagerUtils
                                .startSNcheckRoutine(
                                        getActivity(),
                                        sn,
                                        snCheckSource,
                                        socialProvider,
                                        objectMapper
                                ));

                    }, throwable -> {
                        // Unchecking re-enters socialButtonChanged with status false, which does
                        // nothing more; then a toast tells the user the connection failed.
                        checkBox.setChecked(false);
                        Toast.makeText(getActivity(), R.string.can_not_connect_to_sn, Toast.LENGTH_SHORT).show();
                        timber.log.Timber.w(throwable, "Can not connect to social network");
                    }));
        }
    }

    /**
     * Index order 0 to 3 follows the checkbox order; any other index, such as -1 from indexOf for
     * an unknown box, returns null.
     */
    private com.androidsocialnetworks.lib.SocialNetwork getSocialNetworkByIndex(int index) {
        com.androidsocialnetworks.lib.SocialNetwork sn = null;
        switch (index) {
            case 0:
                sn = socialNetworkManager.getTwitterSocialNetwork();
                break;
            case 1:
                sn = socialNetworkManager.getFacebookSocialNetwork();
                break;
            case 2:
                sn = socialNetworkManager.getLinkedInSocialNetwork();
                break;
            case 3:
                sn = socialNetworkManager.getChatterSocialNetwork();
                break;
        }
        return sn;
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        // Fills the injected fields through the component; onViewCreated needs hubSettingsDataset
        // already set.
        component.inject(this);
    }


    @OnClick(R.id.delete_image)
    public void onDeleteImageClick() {
        // Clearing photoUri makes a later send use createPost, and reloadPhoto can show the
        // LinkedIn box again if the hub allows it.
        photoUri = null;
        reloadPhoto();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The delete button is hidden in onPrepareLoad and shown again after either a loaded
        // bitmap or a failure, so a failed image can still be removed.
        mPhotoImageView.setImageBitmap(bitmap);
        deleteImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        deleteImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        mPhotoImageView.setImageDrawable(placeHolderDrawable);
        deleteImage.setVisibility(View.INVISIBLE);
    }
}
