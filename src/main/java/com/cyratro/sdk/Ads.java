/*
 * Each package-private notify method forwards its arguments unchanged to the same-named Callback
 * method of one static listener.
 */
package com.cyratro.sdk;

import com.cyratro.sdk.banner.AdListener;

import java.util.List;

/**
 * Passes what AdActivity reports on to the one listener that the SDK's caller sets. With none set,
 * nothing is told.
 */
public class Ads {
    /**
     * Static, so one value serves the whole process; each setListener call replaces the earlier
     * callback instead of adding one.
     */
    private static AdListener.Callback listener;

    public static void setListener(AdListener.Callback callback) {
        listener = callback;
    }

    /**
     * Package-private, so only classes in com.cyratro.sdk can report events; outside callers can
     * only set the listener.
     */
    static void notifyAdLoadFailed() {
        if (listener != null) {
            listener.onAdLoadFailed();
        }
    }

    static void notifyAdLoaded(BannerData bannerData) {
        if (listener != null) {
            listener.onAdLoaded(bannerData);
        }
    }

    static void notifyAdClicked(BannerData bannerData, String url) {
        if (listener != null) {
            listener.onAdClicked(bannerData, url);
        }
    }

    static void notifyUrlsReceived(List<String> urls) {
        if (listener != null) {
            listener.onUrlsReceived(urls);
        }
    }

    static void notifyAdDismissed() {
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    static void notifyAdClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
