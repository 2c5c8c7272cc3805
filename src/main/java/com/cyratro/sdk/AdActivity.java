/*
 * Hosts a full-screen ad. onCreate reads the BannerData passed in the launching Intent, locks the
 * orientation to the current screen shape and places the BannerController's view in a full-size
 * FrameLayout. Controller callbacks are forwarded to the Ads notify methods. On click, dismiss or
 * close the controller is released and the activity finishes, and the back key releases it and
 * reports a close before default handling.
 */
package com.cyratro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cyratro.sdk.util.DisplayUtil;
import com.cyratro.sdk.banner.AdListener;
import com.cyratro.sdk.banner.BannerController;

import java.util.List;

public class AdActivity extends Activity {
    /**
     * Created in onCreate and null until then, which onBackPressed checks for.
     */
    private BannerController bannerController;

    @Override
    public void onBackPressed() {
        if (bannerController != null) {
            bannerController.release();
            Ads.notifyAdClosed();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        // The extra key is BannerData's canonical class name, so the launcher must store the
        // parcel under that same key.
        final BannerData bannerData = intent.getParcelableExtra(BannerData.class.getCanonicalName());
        DisplayMetrics metrics = DisplayUtil.getDisplayMetrics(this);
        // A square or wider screen locks landscape and a taller one locks portrait, so 1920x1080
        // gives landscape. This stops rotation while the ad is shown.
        setRequestedOrientation(metrics.widthPixels >= metrics.heightPixels ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FrameLayout layout = new FrameLayout(this);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        bannerController = new BannerController(new AdListener.Callback(){
            @Override
            public void onAdLoadFailed() {
                Ads.notifyAdLoadFailed();
            }

            @Override
            public void onAdLoaded(BannerData bannerData) {
                Ads.notifyAdLoaded(bannerData);
            }

            @Override
            public void onAdClicked(BannerData bannerData, String url) {
                Ads.notifyAdClicked(bannerData, url);
                bannerController.release();
                finish();
            }

            @Override
            public void onUrlsReceived(List<String> urls) {
                Ads.notifyUrlsReceived(urls);
            }

            @Override
            public void onAdDismissed() {
                Ads.notifyAdDismissed();
                bannerController.release();
                finish();
            }

            @Override
            public void onAdClosed() {
                Ads.notifyAdClosed();
                bannerController.release();
                finish();
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        layout.addView(bannerController.createView(this, bannerData));
        setContentView(layout);
    }
}
