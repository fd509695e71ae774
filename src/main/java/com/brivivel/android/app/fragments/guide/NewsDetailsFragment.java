/*
 * Shows one news entry: a title that becomes a whole-title link when a link is given, an optional
 * time line, and an HTML body. The body is rendered in a WebView inside the base.html asset
 * template. All values come from the arguments set by newInstance, which NewsQueryFragment fills
 * from an RSS entry.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.utils.Utils;

public class NewsDetailsFragment extends BaseAppFragment {

    private static final String PARAM_CONTENT = "AboutDetailsFragment.PARAM_CONTENT";
    private static final String PARAM_LINK = "AboutDetailsFragment.PARAM_LINK";
    private static final String PARAM_TIME = "AboutDetailsFragment.PARAM_TIME";
    private static final String PARAM_TITLE = "AboutDetailsFragment.PARAM_TITLE";
    private static final String PARAM_FEATURE_TITLE = "AboutDetailsFragment.PARAM_FEATURE_TITLE";

    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.news_title)
    TextView mTitle;
    @BindView(R.id.news_time)
    TextView mTime;

    /**
     * Every value, including the feature title used for the screen title, is stored as a string
     * argument so it is restored along with the fragment.
     */
    public static NewsDetailsFragment newInstance(String featureTitle,
                                                  String title,
                                                  String link,
                                                  String time,
                                                  String content) {
        final Bundle args = new Bundle();
        args.putString(PARAM_FEATURE_TITLE, featureTitle);
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_LINK, link);
        args.putString(PARAM_TIME, time);
        args.putString(PARAM_CONTENT, content);

        final NewsDetailsFragment fragment = new NewsDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        // Prefers the feature title argument, with the generic news string supplied as the
        // alternative.
        return Utils.nullSafeResult(this::getFeatureTitle,
                context.getString(R.string.news));
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_news_details;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String content = getArguments().getString(PARAM_CONTENT);
        final String title = getArguments().getString(PARAM_TITLE);
        final String time = getArguments().getString(PARAM_TIME);
        final String link = getArguments().getString(PARAM_LINK);

        // NewsQueryFragment passes an empty string for entries without a date, which hides the
        // time line here.
        if (TextUtils.isEmpty(time)) {
            mTime.setVisibility(View.GONE);
        } else {
            mTime.setText(time);
        }

        if (!TextUtils.isEmpty(link)) {
            // The title is parsed as HTML first, and the link span covers the rendered text from 0
            // to its length, not the raw markup.
            final Spanned titleHtml = Html.fromHtml(title);
            SpannableStringBuilder spannable = new SpannableStringBuilder(titleHtml);
            spannable.setSpan(new URLSpan(link), 0, titleHtml.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Without LinkMovementMethod the span is drawn, but taps on it do nothing.
            mTitle.setMovementMethod(LinkMovementMethod.getInstance());
            mTitle.setText(spannable);
        } else {
            mTitle.setText(Html.fromHtml(title));
        }

        WebSettings settings = mWebView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        // SINGLE_COLUMN makes the WebView fit content into a single column at the view's width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        final String htmlTemplate = Utils.loadAssetTextAsString(getBaseActivity(), "base.html");
        // The body is spliced into the template at the ###CONTENT### marker, and every occurrence
        // of the marker is replaced.
        final String html = htmlTemplate.replace("###CONTENT###", content);

        // With a null base URL, the page loads with about:blank as its base.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    final String getFeatureTitle() {
        return getArguments().getString(PARAM_FEATURE_TITLE);
    }

}
