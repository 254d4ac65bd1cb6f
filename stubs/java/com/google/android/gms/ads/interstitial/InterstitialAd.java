// Stand-in for Google Mobile Ads' InterstitialAd: every load succeeds with an ad that shows nothing;
// showing it reports shown and then dismissed, so the app's ad callbacks run.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    /** Answers on the main looper, as the SDK does. */
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** The ad "closes" at once: shown and dismissed are posted together to the main looper. */
    public void show(Activity activity) {
        FullScreenContentCallback shownCallback = callback;
        if (shownCallback == null)
            return;
        new Handler(Looper.getMainLooper()).post(() -> {
            shownCallback.onAdShowedFullScreenContent();
            shownCallback.onAdDismissedFullScreenContent();
        });
    }
}
