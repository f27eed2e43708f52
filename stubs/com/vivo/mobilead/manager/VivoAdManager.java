// Stand-in for the vivo ad SDK; shows no real ads and uses no network.
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.model.VAdConfig;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    private String mediaId;
    private VAdConfig config;
    private boolean agreePrivacy;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String mediaId) {
        this.mediaId = mediaId;
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        this.config = config;
        // Always suceess at once, never failed; the SDK can report a failed init.
        callback.suceess();
    }

    public void setAgreePrivacyStrategy(boolean agree) {
        this.agreePrivacy = agree;
    }
}
