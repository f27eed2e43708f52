/*
 * Shows a splash ad from AdHelper inside the container view and leaves once the ad fails, is
 * skipped or times out. toNextActivity removes the ad, finishes this activity and hands control to
 * LoginHelper.login, which decides what comes next. Back and Home key events are swallowed here,
 * so the ad cannot be dismissed with them.
 */
package lqs.kaisi.ppll;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import lqs.kaisi.ppll.ad.AdHelper;
import lqs.kaisi.ppll.ad.IAdChannel;
import lqs.kaisi.ppll.login.LoginHelper;

/**
 * 闪屏页面
 */
public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";
    private ViewGroup mContainerView;
    private View adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade, R.anim.hold);
        setContentView(R.layout.firstgame);
        mContainerView = findViewById(R.id.container_splash_ad_view);
        // The listener is a field initializer, so it already exists when it is passed here.
        AdHelper.showSplashAd(this, mContainerView, mSplashAdListener);

    }

    /**
     * On ready, the delivered view replaces anything already in the container; a null view leaves
     * the container untouched.
     */
    private IAdChannel.SplashAdListener mSplashAdListener = new IAdChannel.SplashAdListener() {
        @Override
        public void onAdReady(View view) {
            adView = view;
            if (adView != null) {
                mContainerView.setVisibility(View.VISIBLE);
                mContainerView.removeAllViews();
                mContainerView.addView(adView);
            }
        }

        @Override
        public void onAdFailed(String message) {
            toNextActivity();
        }

        @Override
        public void onAdSkip() {
            toNextActivity();
        }

        @Override
        public void onAdTimeOver() {
            toNextActivity();
        }
    };

    /**
     * adView is cleared after removal, so a second call skips the removal. finish and
     * LoginHelper.login still run on every call.
     */
    private void toNextActivity() {
        if (adView != null) {
            adView.setVisibility(View.GONE);
            mContainerView.removeView(adView);
            mContainerView.setVisibility(View.GONE);
            adView = null;
        }
        finish();
        LoginHelper.login();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截返回键与HOME键
        if ((keyCode == KeyEvent.KEYCODE_BACK) || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
