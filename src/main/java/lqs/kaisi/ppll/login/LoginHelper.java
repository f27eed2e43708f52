/*
 * Static entry point for login and exit. init must run first: it stores the activity, fetches the
 * shared channel and initializes it. login and exit then forward to that channel.
 */
package lqs.kaisi.ppll.login;

import android.app.Activity;
import android.widget.Toast;

public class LoginHelper {

    private static ILoginChannel loginChannel;
    private static Activity currentActivity;

    /**
     * 初始化登录渠道
     */
    public static void init(Activity activity) {
        currentActivity = activity;
        loginChannel = LoginChannelManager.getLoginChannel(activity);

        if (loginChannel != null) {
            loginChannel.init(currentActivity);
        } else {
            Toast.makeText(activity, "当前渠道不支持登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 登录入口
     * 调用当前渠道的login方法
     */
    public static void login() {
        // Before init has run, login does nothing and gives no message.
        if (loginChannel != null) {
            loginChannel.login();
        }
    }

    /**
     * 退出入口
     * 有登录渠道则交由渠道处理，否则直接回调确认退出
     */
    public static void exit(Activity activity, ILoginChannel.ExitCallback callback) {
        if (loginChannel != null) {
            loginChannel.exit(activity, callback);
        } else {
            // With no channel, exit counts as confirmed, so the caller still goes on to close. A
            // null callback is skipped.
            if (callback != null) {
                callback.onExitConfirm();
            }
        }
    }
}
