package com.cyratro.sdk.banner;

import com.cyratro.sdk.BannerData;

import java.util.List;

public interface AdListener {
    /**
     * What a banner reports: AdActivity hears it from BannerController, and the SDK's caller
     * through Ads.
     */
    interface Callback {
        void onAdLoadFailed();

        void onAdLoaded(BannerData bannerData);

        void onAdClicked(BannerData bannerData, String url);

        void onUrlsReceived(List<String> urls);

        void onAdDismissed();

        void onAdClosed();

        void onProgress(int progress);
    }
}
