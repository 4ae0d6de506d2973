/*
 * Provides a small wrapper over Glide's generated request API. getInstance creates a new loader
 * bound to the given context, load starts a Drawable request, ImageRequest chains transform and
 * placeholder options, and into starts the load into an ImageView.
 */
package com.leo.friendshipalarm.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

public class ImageLoader {
    private GlideRequests requests;
    private ImageLoader(Context context){
       this.requests = GlideApp.with(context);
    }

    /**
     * No instance is cached; each call builds a new loader from GlideApp.with(context).
     */
    public static ImageLoader getInstance(Context context) {
        return new ImageLoader(context);
    }

    public ImageRequest load(String path) {
        return new ImageRequest(requests.load(path));
    }

    public ImageRequest load(@DrawableRes int res) {
        return new ImageRequest(requests.load(res));
    }


    public static class ImageRequest {
        private GlideRequest<Drawable> request;
        private ImageRequest(GlideRequest<Drawable> request){
            this.request = request;
        }

        public ImageRequest fitCenter() {
            // Each option reassigns request to the object Glide returns, so that later options and
            // into act on the updated request.
            this.request = request.fitCenter();
            return this;
        }

        public ImageRequest centerCrop() {
            this.request = request.centerCrop();
            return this;
        }

        public ImageRequest centerInside() {
            this.request = request.centerInside();
            return this;
        }

        public ImageRequest circleCrop() {
            this.request = request.circleCrop();
            return this;
        }

        public ImageRequest placeHolder(@DrawableRes int placeHolder) {
            this.request = request.placeholder(placeHolder);
            return this;
        }

        public void into(ImageView imageView) {
            // Options take effect only here; an ImageRequest never passed to into loads nothing.
            request.into(imageView);
        }
    }
}
