package lqs.kaisi.ppll.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 广告渠道接口
 * 定义所有广告渠道需要实现的方法
 */
public interface IAdChannel {
    
    /**
     * 初始化广告SDK
     */
    void init(Activity activity);
    
    /**
     * 展示插屏广告
     */
    void showInterstitialAd();
    
    /**
     * 展示激励视频广告
     */
    void showRewardVideo();
    
    /**
     * 展示横幅广告
     */
    void showBannerAd();
    
    /**
     * 隐藏横幅广告
     */
    void hideBannerAd();
    
    /**
     * 展示原生广告
     */
    void showNativeAd(ViewGroup container);
    
    /**
     * 移除原生广告
     */
    void removeNativeAd();
    
    /**
     * 展示更多游戏/应用
     */
    void moreGame();
    
    /**
     * 五星好评
     */
    void wuXingHaoPing();
    
    /**
     * 设置当前Activity
     */
    void setActivity(Activity activity);
    
    /**
     * 展示开屏广告
     * @param activity 当前Activity
     * @param splashContainer 开屏广告容器ViewGroup
     * @param listener 开屏广告回调监听器
     */
    void showSplashAd(Activity activity, ViewGroup splashContainer, SplashAdListener listener);
    
    /**
     * 设置视频观看监听器
     * 用于监听激励视频广告的观看完成状态
     * @param listener 视频观看完成监听器
     */
    void setVideoListener(VideoLookendListener listener);
    
    /**
     * 开屏广告回调接口
     */
    interface SplashAdListener {
        /**
         * 广告加载失败
         * @param message 错误信息
         */
        void onAdFailed(String message);
        
        /**
         * 广告加载成功,可以开始展示
         * @param adView 广告视图
         */
        void onAdReady(View adView);
        
        /**
         * 广告被跳过
         */
        void onAdSkip();
        
        /**
         * 广告展示完毕
         */
        void onAdTimeOver();
    }
    
    /**
     * 视频观看完成回调接口
     */
    interface VideoLookendListener {
        /**
         * 视频观看完成回调
         * @param isCompleted 观看状态是否完成
         * @param message 提示信息
         */
        void onVideoLookend(boolean isCompleted, String message);
    }
}
