/*
 * Full-screen photos of the timeline: a pager over the given photo ids, opened at one of them.
 * Each page reads its photo's details from the backend and loads the image; a tap on a page that
 * failed tries again.
 */
package com.brivivel.android.app.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;

import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * socialProvider is filled through injectMembers and is needed from the first instantiateItem call
 * on.
 */
public class PhotoDetailsFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * Argument keys: the photo id array and the index of the first page shown.
     */
    private static final String PARAM_IDS = "PhotoDetailsFragment.PARAM_IDS";
    private static final String PARAM_POSITION = "PhotoDetailsFragment.PARAM_POSITION";

    SocialProvider socialProvider;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * ids may be null, which gives an empty pager. position indexes into ids, and ViewPager clamps
     * any value outside 0..length-1.
     */
    public static PhotoDetailsFragment newInstance(String[] ids, int position) {
        Bundle args = new Bundle();
        args.putStringArray(PARAM_IDS, ids);
        args.putInt(PARAM_POSITION, position);
        PhotoDetailsFragment fragment = new PhotoDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_photo_details;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final String[] ids = getArguments().getStringArray(PARAM_IDS);
        mViewPager.setAdapter(new PhotosAdapter(ids));
        // Only on first creation, so a restored pager stays on the page the user had swiped to.
        if (savedInstanceState == null) {
            mViewPager.setCurrentItem(getArguments().getInt(PARAM_POSITION));
        }
    }

    /**
     * Clears the retry listener first, so a tap cannot start a second load of the same page while
     * this one runs. The url attribute of the fetched details is parsed into a Uri; if it is
     * absent, Uri.parse throws and the flow ends in onPhotoError like any other failure.
     * Successful emissions are ignored, and each call adds one more view subscription.
     */
    void loadPhoto(String id, ImageView imageView) {
        imageView.setOnClickListener(null);
        addViewSubscription(socialProvider.fetchTimelinePhotoThread(id)
                .map(details -> Uri.parse(details.attrs.get("url")))
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap(uri -> Utils.loadTimelineImageObservable(getContext(), uri, imageView))
                .subscribe(shown -> { },
                        error -> onPhotoError(id, imageView, error)));
    }

    /**
     * Logs the id and shows the placeholder icon. A tap on the page then calls loadPhoto again,
     * which removes this listener before retrying.
     */
    void onPhotoError(String id, ImageView imageView, Throwable error) {
        Timber.e(error, "photo %s can not be shown", id);
        imageView.setImageResource(R.drawable.ic_24_photo);
        imageView.setOnClickListener(v -> loadPhoto(id, imageView));
    }

    @Override
    public boolean hideSystemToolbar() {
        return true;
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    /**
     * Creates one ImageView per page on demand and uses that view itself as the page key.
     */
    private class PhotosAdapter extends PagerAdapter {

        private final String[] ids;

        PhotosAdapter(String[] ids) {
            // A null array becomes empty, so getCount is 0 instead of failing.
            this.ids = ids != null ? ids : new String[0];
        }

        @Override
        public int getCount() {
            return ids.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FIT_CENTER scales the whole photo to fit inside the page.
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Loading starts as soon as the pager builds the page, and that includes neighbouring
            // pages kept offscreen.
            loadPhoto(ids[position], imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity check works because instantiateItem returns the view as its key.
            return view == object;
        }
    }
}
