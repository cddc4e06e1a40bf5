// Stand-in for Facebook's NativeAdsManager: no ad network here; each load fails, so no next ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onAdError(new AdError()));
    }

    public NativeAd nextNativeAd() {
        return null;
    }
}
