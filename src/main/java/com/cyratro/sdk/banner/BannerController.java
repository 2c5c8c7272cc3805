/*
 * Builds a full-size ImageView for one BannerData, starts a Picasso load of imageUrl into it, and
 * turns the load's success or error and each tap into calls on the callback. Every handler reads
 * the callback field when its event fires, not a captured copy, so release takes effect even for a
 * load still in flight. release cancels only a request made by an earlier createView.
 */
package com.cyratro.sdk.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyratro.sdk.BannerData;
import com.squareup.picasso.Picasso;

/**
 * Makes the view of one banner: its image, loaded from imageUrl, which a tap opens. Loading and
 * failing are reported too. After release() nothing is reported.
 */
public class BannerController {
    private AdListener.Callback callback;
    private ImageView imageView;

    public BannerController(AdListener.Callback callback) {
        this.callback = callback;
    }

    public View createView(Context context, final BannerData bannerData) {
        // Only the newest view is kept, so after several createView calls release cancels the load
        // of the last one alone.
        imageView = new ImageView(context);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAdClicked(bannerData, bannerData.landingUrl);
                }
            }
        });
        Picasso.with(context).load(bannerData.imageUrl).into(imageView, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onAdLoaded(bannerData);
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onAdLoadFailed();
                }
            }
        });
        return imageView;
    }

    public void release() {
        if (imageView != null) {
            Picasso.with(imageView.getContext()).cancelRequest(imageView);
        }
        callback = null;
    }
}
