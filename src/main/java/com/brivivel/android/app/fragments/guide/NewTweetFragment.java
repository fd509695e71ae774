/*
 * Screen for composing and posting a tweet, optionally pre-filled with text given to newInstance.
 * Once the view is created, it keeps a remaining-characters label in step with the text. It also
 * raises the keyboard after a short delay and requests a login if the Twitter network is not
 * connected. The send menu item checks the connection and posts the text through
 * SocialManagerUtils. It then either toasts and closes the fragment, or restores the content state
 * and shows an alert. Every network step starts from twitterSocialNetwork, which
 * onSocialNetworkManagerInitialized has to set before the view is created.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.utils.MenuTint;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class NewTweetFragment extends BaseAppFragment {
    private static final String PARAM_BASE_TEXT = "NewTweetFragment.PARAM_BASE_TEXT";

    @BindView(R.id.chars_left_text_view)
    TextView mCharLeftTextView;
    @BindView(R.id.message_edit_text)
    EditText mMessage;
    @BindView(R.id.progress_layout)
    ProgressLayout mProgressLayout;

    private Observable<com.androidsocialnetworks.lib.SocialNetwork> twitterSocialNetwork;
    /** Tints the menu last created; a new menu drops the old one's. */
    private rx.Subscription menuTint;

    public static NewTweetFragment newInstance() {
        return new NewTweetFragment();
    }

    public static NewTweetFragment newInstance(String baseText) {
        final NewTweetFragment fragment = new NewTweetFragment();
        // The text travels as a fragment argument, so it is restored with the fragment when the
        // system recreates it.
        fragment.setArguments(Utils.fromStringPair(PARAM_BASE_TEXT, baseText));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called and the send item to appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSocialNetworkManagerInitialized() {
        twitterSocialNetwork = Observable.just(TwitterNetworkHolder.getNetwork());
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_new_tweet;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() is null when the fragment comes from the no-argument newInstance. That is
        // why the lookup goes through nullSafe with null as its alternative.
        final String baseText = Utils.nullSafe(this::getBaseText, null);
        if (baseText != null) {
            mMessage.setText(baseText);
            // Places the cursor after the pre-filled text.
            mMessage.setSelection(baseText.length());
        }

        addViewSubscription(RxTextView.textChanges(mMessage)
                .subscribe(this::updateCharsLeft));

        // Shows the keyboard 200 ms after the view is created. Observable.timer emits on a
        // computation thread, so the tick is moved to the main thread before the view is touched.
        addViewSubscription(Observable.timer(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showKeyboard));

        addViewSubscription(twitterSocialNetwork
                .subscribe(this::loginIfNeeded));
    }

    // Func0
    final String getBaseText() {
        return getArguments().getString(PARAM_BASE_TEXT);
    }

    // Action1
    final void updateCharsLeft(CharSequence text) {
        // tweets are limited to 140 characters
        final int charsLeft = 140 - text.length();
        // Example: 150 characters give -10, and that negative count is still used for both the
        // plural choice and the formatted number.
        final String charsLeftText = getResources().getQuantityString(R.plurals.d_symbols_left, charsLeft,
                charsLeft);
        mCharLeftTextView.setText(charsLeftText);
    }

    // Action1
    final void showKeyboard(Long tick) {
        mMessage.requestFocus();
        ((InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(mMessage, InputMethodManager.SHOW_IMPLICIT);
    }

    // Action1
    final void loginIfNeeded(com.androidsocialnetworks.lib.SocialNetwork socialNetwork) {
        // A login request is made only for a network that is not yet connected; a connected one is
        // left as is.
        if (!socialNetwork.isConnected()) {
            socialNetwork.setOnLoginCompleteListener(new com.androidsocialnetworks.lib.listener.OnLoginCompleteListener() {
                @Override
                public void onLoginSuccess(int requestCode) {
                }

                @Override
                public void onError(int requestCode, String errorMessage, String errorCode, Object data) {
                }
            });
            socialNetwork.requestLogin();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_send_message, menu);
        // Tints the icons immediately with the saved colors, read synchronously through
        // toBlocking. The live subscription below tints them again on later color changes.
        MenuTint.colorIcons(getActivity(), menu,
                getBaseActivity().getHoustonProvider()
                        .getSavedApplicationColors()
                        .toBlocking()
                        .first().second);
        if (menuTint != null) menuTint.unsubscribe();
        addViewSubscription(menuTint = getBaseActivity().getHoustonProvider()
                .getApplicationColors()
                .subscribe(colors -> tintMenuIcons(menu, colors)));
    }

    // Action1
    final void tintMenuIcons(Menu menu, android.support.v4.util.Pair colors) {
        MenuTint.colorIcons(getBaseActivity(), menu, (Integer) colors.second);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean handled;
        switch (item.getItemId()) {
            case R.id.send_send_send:
                sendMessage();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void sendMessage() {
        // The progress state stays until onTweetSent closes the screen or onSendError restores the
        // content.
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
        addSubscription(isUserConnectedTwitter()
                .map(NewTweetFragment::checkConnected)
                .flatMap(this::postMessage)
                .subscribe(this::onTweetSent, this::onSendError));
    }

    // Func1
    static Boolean checkConnected(Boolean connected) {
        // Turning false into a SocialNetworkException makes onSendError show the
        // connect-in-settings alert rather than the generic one.
        if (!connected) {
            throw new com.androidsocialnetworks.lib.SocialNetworkException("not connected");
        }
        return true;
    }

    // Func1
    final Observable<Boolean> postMessage(Boolean connected) {
        // The flag is always true here because checkConnected throws otherwise. The text is read
        // from the field at the moment of posting.
        return sendTweet(mMessage.getText().toString());
    }

    // Action1
    final void onTweetSent(Boolean sent) {
        Toast.makeText(getBaseActivity(), R.string.sucessfully_posted, Toast.LENGTH_LONG).show();
        closeFragment();
    }

    // Action1
    final void onSendError(Throwable error) {
        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
        if (error instanceof com.androidsocialnetworks.lib.SocialNetworkException) {
            Utils.showAlert(getBaseActivity(), getString(R.string.please_connect_twitter_in_settings));
        } else {
            // Any other error, including failures from the post itself, gets the unknown-error
            // alert.
            Utils.showAlert(getBaseActivity(), getString(R.string.unknown_error));
        }
    }

    private Observable<Boolean> isUserConnectedTwitter() {
        return twitterSocialNetwork.map(socialNetwork -> socialNetwork.isConnected());
    }

    private Observable<Boolean> sendTweet(String text) {
        // Posts through the network the observable emits and turns the resulting request code into
        // true for onTweetSent.
        return twitterSocialNetwork
                .flatMap(socialNetwork -> sendTweetObservable(text, socialNetwork))
                .map(NewTweetFragment::toSent);
    }

    // Func1
    static Observable<Integer> sendTweetObservable(String text, com.androidsocialnetworks.lib.SocialNetwork socialNetwork) {
        return SocialManagerUtils.sendMessageObservable(socialNetwork, text);
    }

    // Func1
    static Boolean toSent(Integer requestCode) {
        // The request code is ignored; any emission counts as a sent tweet.
        return true;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.new_tweet);
    }
}
