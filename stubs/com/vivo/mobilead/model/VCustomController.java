// Stand-in for the vivo ad SDK; shows no real ads and uses no network.
package com.vivo.mobilead.model;

public abstract class VCustomController {
    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseWriteExternal();

    public abstract boolean isCanUseAndroidId();

    public abstract boolean isCanUseLocation();

    public abstract VLocation getLocation();

    public abstract boolean isCanPersonalRecommend();

    public abstract boolean isCanUseIp();

    public abstract boolean isCanUseMac();

    public abstract String getImei();

    public boolean isCanUseApplist() {
        return false;
    }

    public boolean isCanUseImsi() {
        return false;
    }
}
