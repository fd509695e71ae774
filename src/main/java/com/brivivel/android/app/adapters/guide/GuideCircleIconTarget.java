/*
 * Picasso target that shows a guide item's logo (or its placeholder) in the row's round image
 * view.
 */
package com.brivivel.android.app.adapters.guide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class GuideCircleIconTarget implements Target {

    private final ImageView imageView;

    /**
     * Picasso keeps targets only weakly, so the image view holds this target until the next one
     * replaces it.
     */
    public GuideCircleIconTarget(ImageView imageView) {
        this.imageView = imageView;
        imageView.setTag(this);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        imageView.setImageDrawable(errorDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        imageView.setImageDrawable(placeHolderDrawable);
    }

    /**
     * Targets of the same image view are equal, so Picasso cancels the earlier load of a recycled
     * row.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof GuideCircleIconTarget && ((GuideCircleIconTarget) o).imageView == imageView;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(imageView);
    }
}
