package lqs.kaisi.ppll.login;

import android.app.Activity;

public interface ILoginChannel {
    /**
     * Outcome of exit(). The shown implementations report confirm when no exit dialog can be
     * shown, so callers can still close.
     */
    public interface ExitCallback {
        void onExitConfirm();
        void onExitCancel();
    }

    /**
     * 初始化登录渠道
     *
     * @param activity Activity实例
     */
    void init(Activity activity);

    /**
     * 执行登录操作
     */
    void login();

    /**
     * 退出（如果支持）
     *
     * @param callback 退出回调
     */
    void exit(Activity activity, ExitCallback callback);
}
