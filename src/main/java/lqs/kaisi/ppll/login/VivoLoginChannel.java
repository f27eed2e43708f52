/*
 * Connects the login interface to the vivo union SDK. init stores the activity and registers an
 * account callback that only logs login, logout and cancel events. login reports privacy consent
 * and then opens the SDK login. exit wraps the caller's callback for the SDK exit flow. login
 * depends on init having stored the activity; otherwise the call fails and the exception is only
 * logged.
 */
package lqs.kaisi.ppll.login;

import android.app.Activity;
import android.util.Log;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * vivo渠道登录实现
 */
public class VivoLoginChannel implements ILoginChannel {

    private static final String TAG = "VivoLoginChannel";

    private Activity activity;
    private VivoAccountCallback mAccountCallback = new VivoAccountCallback() {
        @Override
        public void onVivoAccountLogin(String userName, String uid, String authToken) {
            // Only the uid is logged. The user name and auth token are received but not stored or
            // passed on.
            Log.i(TAG, "Vivo account login success, uid: " + uid);
        }

        @Override
        public void onVivoAccountLogout(int code) {
            Log.i(TAG, "Vivo account logout, code: " + code);
        }

        @Override
        public void onVivoAccountLoginCancel() {
            Log.i(TAG, "Vivo account login cancel");
        }
    };

    @Override
    public void init(Activity activity) {
        this.activity = activity;
        VivoUnionSDK.registerAccountCallback(activity, mAccountCallback);
    }

    @Override
    public void login() {
        try {
            Log.i(TAG, "Starting Vivo login");
            // Privacy consent is reported on every login call, each time before the SDK login is
            // requested.
            VivoUnionSDK.onPrivacyAgreed(activity.getApplicationContext());
            VivoUnionSDK.login(activity);
        } catch (Exception e) {
            Log.e(TAG, "Vivo login exception", e);
        }
    }

    @Override
    public void exit(Activity activity, final ILoginChannel.ExitCallback callback) {
        try {
            Log.i(TAG, "Vivo exit");
            // Uses the activity passed to exit rather than the one stored by init.
            VivoUnionSDK.exit(activity, new VivoExitCallback() {
                @Override
                public void onExitCancel() {
                    if (callback != null) {
                        callback.onExitCancel();
                    }
                }

                @Override
                public void onExitConfirm() {
                    if (callback != null) {
                        callback.onExitConfirm();
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Vivo exit exception", e);
            // If the SDK call throws, exit is treated as confirmed, the same as the helper's
            // no-channel case.
            if (callback != null) {
                callback.onExitConfirm();
            }
        }
    }
}
