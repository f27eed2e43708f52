// Stand-in for the vivo union (account) SDK; no account service behind it.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
