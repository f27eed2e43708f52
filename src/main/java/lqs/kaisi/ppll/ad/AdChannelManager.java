/*
 * Lazily creates one VivoAdChannel and caches it for every caller; reset drops the cache so that
 * the next getAdChannel call builds a new instance.
 */
package lqs.kaisi.ppll.ad;

import android.content.Context;
import android.util.Log;

/**
 * 广告渠道管理器
 * 当前使用vivo渠道
 */
public class AdChannelManager {
    private static final String TAG = "AdChannelManager";
    
    private static IAdChannel adChannel;
    
    /**
     * 获取广告渠道实例
     */
    public static IAdChannel getAdChannel(Context context) {
        if (adChannel == null) {
            adChannel = createAdChannel(context);
        }
        return adChannel;
    }
    
    /**
     * 创建广告渠道实例
     */
    private static IAdChannel createAdChannel(Context context) {
        Log.i(TAG, "Creating VivoAdChannel");
        return new VivoAdChannel();
    }
    
    /**
     * 重置广告渠道实例
     */
    public static void reset() {
        // Holders of the old instance, such as AdHelper, keep using it.
        adChannel = null;
    }
}
