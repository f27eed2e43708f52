// Stand-in for the vivo ad SDK; shows no real ads and uses no network.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;

public class UnifiedVivoBannerAd {
    private Activity activity;
    private AdParams params;
    private UnifiedVivoBannerAdListener listener;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    /** Hands a blank view at once. */
    public void loadAd() {
        if (listener != null) {
            listener.onAdReady(new View(activity));
        }
    }

    public void destroy() {
        activity = null;
        params = null;
        listener = null;
    }
}
