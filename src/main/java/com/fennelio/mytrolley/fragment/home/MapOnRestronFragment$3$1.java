/*
 * Glide request listener that puts a loaded image into the RoundedImageView it holds and then
 * calls getInfoContents on the outer object for the stored marker. Both callbacks return false, so
 * Glide still goes on with its own handling of the target after a load and of the error after a
 * failure.
 */
package com.fennelio.mytrolley.fragment.home;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.model.Marker;
import com.fennelio.mytrolley.util.roundimageview.RoundedImageView;

class MapOnRestronFragment$3$1 implements RequestListener<Drawable> {
    final MapOnRestronFragment$3 outer;
    final Marker markerToShow;
    final RoundedImageView ivAvtar;

    MapOnRestronFragment$3$1(MapOnRestronFragment$3 outer, RoundedImageView ivAvtar, Marker markerToShow) {
        this.outer = outer;
        this.ivAvtar = ivAvtar;
        this.markerToShow = markerToShow;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFromMemoryCache) {
        if (!isFromMemoryCache) {
            // Either branch puts the same drawable into the view.
            this.ivAvtar.setImageDrawable(resource);
        } else {
            this.ivAvtar.setImageDrawable(resource);
        }

        // The drawable is set first, so anything this call draws already holds the new image.
        this.outer.getInfoContents(this.markerToShow);
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }
}
