// Stand-in for the vivo ad SDK; shows no real ads and uses no network.
package com.vivo.mobilead.unified.icon;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;

public class UnifiedVivoFloatIconAd {
    private Activity activity;
    private AdParams params;
    private UnifiedVivoFloatIconAdListener listener;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onAdReady();
        }
    }

    /** Shows nothing at (x, y); only reports the show. */
    public void showAd(Activity activity, int x, int y) {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void destroy() {
        activity = null;
        params = null;
        listener = null;
    }
}
