/*
 * Routes ad requests from screens to a single IAdChannel that init obtains from AdChannelManager
 * and initializes once. Interstitial and native ads are gated by a daily cap kept in
 * SharedPreferences as a last-counted date plus a counter, which is checked before the channel is
 * called and bumped after it. Other ad kinds are forwarded with no limit. init must run first;
 * until then every forwarding method silently does nothing.
 */
package lqs.kaisi.ppll.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 广告辅助类
 * 提供统一的广告调用接口
 */
public class AdHelper {
    private static final String TAG = "AdHelper";
    
    /**
     * Set only by init and null before it, which each public method treats as nothing to do.
     */
    private static IAdChannel adChannel;
    /**
     * Nothing clears this or the channel field, so AdChannelManager.reset does not replace the
     * reference held here.
     */
    private static boolean initialized = false;
    
    // 广告展示频率控制
    private static final String PREFS_NAME = "ad_prefs";
    /**
     * The date key holds the day that the matching count belongs to. A count stored under an
     * earlier date is ignored rather than cleared, until the next recorded show overwrites it.
     */
    private static final String KEY_INTERSTITIAL_DATE = "interstitial_date";
    private static final String KEY_INTERSTITIAL_COUNT = "interstitial_count";
    private static final String KEY_NATIVE_DATE = "native_date";
    private static final String KEY_NATIVE_COUNT = "native_count";
    /**
     * Per-day caps: a show is allowed while today's stored count is below 30.
     */
    private static final int MAX_INTERSTITIAL_PER_DAY = 30;
    private static final int MAX_NATIVE_PER_DAY = 30;
    
    /**
     * 检查是否可以展示插屏广告
     */
    private static boolean canShowInterstitial(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String today = getCurrentDate();
        
        // With no saved date the default cannot match today's date, so the first run counts as a
        // new day.
        String lastDate = prefs.getString(KEY_INTERSTITIAL_DATE, "");
        int count = prefs.getInt(KEY_INTERSTITIAL_COUNT, 0);
        
        // 如果是新的一天,可以展示
        if (!today.equals(lastDate)) {
            // A new day allows a show even if the count reached the cap; for example, a count of
            // 30 dated yesterday still returns true.
            return true;
        }
        // On the same day, a count of 29 allows one more show and a count of 30 blocks until the
        // date changes.
        return count < MAX_INTERSTITIAL_PER_DAY;
    }
    
    /**
     * 记录插屏展示
     */
    private static void recordInterstitialShow(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String today = getCurrentDate();
        String lastDate = prefs.getString(KEY_INTERSTITIAL_DATE, "");
        int count = prefs.getInt(KEY_INTERSTITIAL_COUNT, 0);
        
        SharedPreferences.Editor editor = prefs.edit();
        // A new day restarts the counter at 1 instead of incrementing the stale value; on the same
        // day a count of 4 becomes 5.
        if (!today.equals(lastDate)) {
            // 新的一天,重置计数
            editor.putString(KEY_INTERSTITIAL_DATE, today);
            editor.putInt(KEY_INTERSTITIAL_COUNT, 1);
        } else {
            editor.putInt(KEY_INTERSTITIAL_COUNT, count + 1);
        }
        // apply updates the in-memory preferences at once, so an immediate next check already sees
        // the new count.
        editor.apply();
    }
    
    /**
     * 获取当前日期字符串 (yyyy-MM-dd)
     */
    private static String getCurrentDate() {
        // Formats in the default time zone, so the caps roll over at the device's local midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(new Date());
    }
    
    /**
     * 重置插屏广告计数
     */
    public static void resetInterstitialCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Clears only the counter and keeps the date, so on the stored day counting resumes from
        // zero.
        prefs.edit().putInt(KEY_INTERSTITIAL_COUNT, 0).apply();
    }
    
    /**
     * 检查是否可以展示原生广告
     */
    private static boolean canShowNativeAd(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String today = getCurrentDate();
        
        String lastDate = prefs.getString(KEY_NATIVE_DATE, "");
        int count = prefs.getInt(KEY_NATIVE_COUNT, 0);
        
        // 如果是新的一天,可以展示
        if (!today.equals(lastDate)) {
            return true;
        }
        return count < MAX_NATIVE_PER_DAY;
    }
    
    /**
     * 记录原生广告展示
     */
    private static void recordNativeAdShow(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String today = getCurrentDate();
        String lastDate = prefs.getString(KEY_NATIVE_DATE, "");
        int count = prefs.getInt(KEY_NATIVE_COUNT, 0);
        
        SharedPreferences.Editor editor = prefs.edit();
        if (!today.equals(lastDate)) {
            // 新的一天,重置计数
            editor.putString(KEY_NATIVE_DATE, today);
            editor.putInt(KEY_NATIVE_COUNT, 1);
        } else {
            editor.putInt(KEY_NATIVE_COUNT, count + 1);
        }
        editor.apply();
        
        Log.i(TAG, "原生广告已展示,今日次数: " + (count + 1) + "/" + MAX_NATIVE_PER_DAY);
    }
    
    /**
     * 重置原生广告计数
     */
    public static void resetNativeAdCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_NATIVE_COUNT, 0).apply();
    }
    
    /**
     * 初始化广告渠道
     * 只初始化一次,避免重复创建渠道
     */
    public static void init(Activity activity) {
        // Returns early on repeat calls, so the channel is initialized with the Activity passed
        // the first time.
        if (initialized || adChannel != null) {
            return;
        }
        
        // AdChannelManager caches its instance, so this is the same object that other callers of
        // it receive.
        adChannel = AdChannelManager.getAdChannel(activity);
        adChannel.init(activity);
        initialized = true;
    }
    
    /**
     * 获取广告渠道
     * 返回已初始化的渠道实例
     */
    private static IAdChannel getAdChannel() {
        return adChannel;
    }
    
    /**
     * 展示插屏广告
     * 会检查当日展示次数,超过限制则不展示
     */
    public static void showInterstitialAd(Activity activity) {
        // 检查是否可以展示
        if (!canShowInterstitial(activity)) {
            // Over the cap, the request is dropped with no callback.
            return;
        }
        
        IAdChannel channel = getAdChannel();
        if (channel != null) {
            // The channel's show methods take no Activity, so the current one is set before every
            // call.
            channel.setActivity(activity);
            // The count is recorded after this call whether or not an ad appears, so it counts
            // requests handed to the channel. With a null channel, nothing is recorded.
            channel.showInterstitialAd();
            // 记录展示
            recordInterstitialShow(activity);
        }
    }
    
    /**
     * 展示激励视频广告
     * 不受频率控制
     */
    public static void showRewardVideo(Activity activity) {
        // Reward videos bypass the daily caps.
        IAdChannel channel = getAdChannel();
        if (channel != null) {
            channel.setActivity(activity);
            channel.showRewardVideo();
        }
    }
    
    /**
     * 展示横幅广告
     */
    public static void showBannerAd(Activity activity) {
        IAdChannel channel = getAdChannel();
        if (channel != null) {
            channel.setActivity(activity);
            channel.showBannerAd();
        }
    }
    
    /**
     * 隐藏横幅广告
     */
    public static void hideBannerAd(Activity activity) {
        IAdChannel channel = getAdChannel();
        if (channel != null) {
            channel.setActivity(activity);
            channel.hideBannerAd();
        }
    }
    
    /**
     * 展示原生广告
     * 会检查当日展示次数,超过限制则不展示
     */
    public static void showNativeAd(Activity activity, ViewGroup adContainer) {
        // 检查是否可以展示
        if (!canShowNativeAd(activity)) {
            return;
        }
        
        IAdChannel channel = getAdChannel();
        if (channel != null) {
            channel.setActivity(activity);
            channel.showNativeAd(adContainer);
            // 记录展示
            recordNativeAdShow(activity);
        }
    }
    
    /**
     * 移除原生广告
     */
    public static void removeNativeAd(Activity activity) {
        IAdChannel channel = getAdChannel();
        if (channel != null) {
            channel.setActivity(activity);
            channel.removeNativeAd();
        }
    }
    
    /**
     * 展示更多游戏/应用
     */
    public static void moreGame(Activity activity) {
        IAdChannel channel = getAdChannel();
        if (channel != null) {
            channel.setActivity(activity);
            channel.moreGame();
        }
    }
    
    /**
     * 五星好评
     */
    public static void wuXingHaoPing(Activity activity) {
        IAdChannel channel = getAdChannel();
        if (channel != null) {
            channel.setActivity(activity);
            channel.wuXingHaoPing();
        }
    }
    
    /**
     * 展示开屏广告
     * @param activity 当前Activity
     * @param splashContainer 开屏广告容器
     * @param listener 广告回调
     */
    public static void showSplashAd(Activity activity, ViewGroup splashContainer, IAdChannel.SplashAdListener listener) {
        IAdChannel channel = getAdChannel();
        if (channel != null) {
            channel.setActivity(activity);
            channel.showSplashAd(activity, splashContainer, listener);
        }
    }
    
    /**
     * 设置视频观看监听器
     * 用于监听激励视频广告的观看完成状态
     * @param listener 视频监听器
     */
    public static void setVideoListener(IAdChannel.VideoLookendListener listener) {
        // Uses the field directly and skips setActivity; before init the listener is dropped, so
        // it must be set after init.
        if (adChannel != null) {
            adChannel.setVideoListener(listener);
        }
    }
}
