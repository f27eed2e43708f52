/*
 * Lazily builds one shared login channel and hands the same instance to every caller until reset
 * clears it. The channel built is always a vivo implementation.
 */
package lqs.kaisi.ppll.login;

import android.content.Context;
import android.util.Log;

/**
 * 渠道登录管理器
 */
public class LoginChannelManager {

    private static final String TAG = "LoginChannelManager";

    private static ILoginChannel loginChannel;

    /**
     * 获取登录渠道实例
     *
     * @param context 上下文
     * @return 对应的登录渠道实现
     */
    public static ILoginChannel getLoginChannel(Context context) {
        // The first call creates the channel and later calls reuse it. The context is passed
        // through but not used when building it.
        if (loginChannel == null) {
            loginChannel = createLoginChannel(context);
        }
        return loginChannel;
    }

    private static ILoginChannel createLoginChannel(Context context) {
        Log.i(TAG, "Creating VivoLoginChannel");
        return new VivoLoginChannel();
    }

    /**
     * 重置登录渠道实例
     */
    public static void reset() {
        loginChannel = null;
    }
}
