/*
 * Implements the app's ad channel interface with the Vivo mobile ad SDK. A single activity
 * reference is shared by every load and show. Each ad kind (interstitial, reward video, banner,
 * floating icon, native express, splash) is built from AdParams with its slot ID, then loaded, and
 * the SDK listener callbacks decide when it appears. init must run first: it stores the activity
 * and starts the SDK, whose success callback preloads a reward video and opens SplashActivity.
 * Reward-video state (loaded, ended, last error) is shared between showRewardVideo and the
 * listeners and reported through the video listener.
 */
package lqs.kaisi.ppll.ad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.vivo.mobilead.util.VOpenLog;

import lqs.kaisi.ppll.R;
import lqs.kaisi.ppll.SplashActivity;

public class VivoAdChannel implements IAdChannel {
    
    /**
     * Log tag for every message here except the screen-size line in showIconAd.
     */
    private static final String TAG = "VivoAdChannel";
    
    // 控件
    private Activity activity;
    /**
     * Text of the last reward-video failure, stored by onAdFailed. showRewardVideo passes it to
     * the video listener when no loaded video is available, and it stays empty until a failure
     * occurs.
     */
    private String errorMsg = "";
    /**
     * Time in milliseconds of the last showRewardVideo call that passed the CLICK_INTERVAL check.
     */
    private long lastClickTime = 0;
    
    // Vivo SDK 相关
	private boolean sdkInitialized = false;
    
    // 广告容器
    private ViewGroup bannerLayout;
    /**
     * Container that native express views are added to: either the caller's view group or a
     * centered FrameLayout that showNativeAd creates.
     */
    private ViewGroup nativeAdView;
    /**
     * Cleared by every showNativeAd and set by showNativeAdInternal, so each request adds at most
     * one express view.
     */
    private boolean nativeAdShown = false;  // 防止重复加载原生广告
    
    // 广告对象
    private UnifiedVivoInterstitialAd interstitialAd;
    private UnifiedVivoBannerAd bannerAd;
    private UnifiedVivoRewardVideoAd rewardVideoAd;
    private UnifiedVivoSplashAd splashAd;
    private UnifiedVivoNativeExpressAd nativeExpressAd;
    private UnifiedVivoFloatIconAd vivoFloatIconAd;
    private VivoNativeExpressView nativeExpressView;
    /**
     * Parameters of the latest icon ad request, rebuilt by every initIconAd.
     */
    private AdParams adParams;
    
    // 回调
    private VideoLookendListener videoLookendListener;
    /**
     * Replaced by every showSplashAd call; each splash callback forwards to it only when it is
     * non-null.
     */
    private SplashAdListener splashAdListener;
    
    // 状态
    private boolean isVideoAd = true;
    /**
     * Reset by every loadRewardVideo and set only by onAdReady, so showRewardVideo never shows a
     * video that is still loading.
     */
    private boolean videoLoaded = false;
    /**
     * Set by onRewardVerify and passed to the video listener on close or error as whether the
     * reward was earned.
     */
    private boolean videoEnded = false;
	/**
	 * Count of consecutive icon ad failures, compared against ICON_AD_RETRIES and reset to zero by
	 * onAdReady.
	 */
	private int iconAdFailures = 0;
    
    // 广告位ID
    private static final String MEDIA_ID = "YOUR_VIVO_MEDIA_ID";
    private static final String INTERSTITIAL_IMAGE_ID = "YOUR_INTERSTITIAL_IMAGE_ID";
    private static final String REWARD_VIDEO_ID = "YOUR_REWARD_VIDEO_ID";
    private static final String BANNER_ID = "YOUR_BANNER_ID";
    private static final String SPLASH_AD_ID = "YOUR_SPLASH_AD_ID";
	private static final String NATIVE_AD_ID = "YOUR_NATIVE_AD_ID";
	private static final String ICON_AD_ID = "YOUR_ICON_AD_ID";
    /**
     * Minimum gap in milliseconds between accepted showRewardVideo calls.
     */
    private static final long CLICK_INTERVAL = 500;
	private static final int ICON_AD_RETRIES = 3;
    

    /**
     * Stores the activity first, because initializeSDK reads it, and starts SDK setup only while
     * sdkInitialized is still false.
     */
    @Override
    public void init(Activity activity) {
        this.activity = activity;
        // 初始化Vivo SDK
        if (!sdkInitialized) {
            initializeSDK();
        }
    }

    /**
     * Swaps the activity used by later loads and shows without initializing the SDK again.
     */
    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
	/**
	 * Builds the SDK config, records privacy consent, and starts asynchronous initialization; the
	 * result arrives through the VInitCallback below.
	 */
	private void initializeSDK() {
        try {
            Log.i(TAG, "Initializing Vivo Ad SDK");
            
            // 创建VAdConfig对象
            VAdConfig config = new VAdConfig.Builder()
				.setMediaId(MEDIA_ID)
				.setDebug(false)
				.setCustomController(new VCustomController() {

					// The custom controller answers the SDK's data-use questions: phone state,
					// external write, Android ID, location, personal recommendation and IP return
					// true, and MAC returns false.
					@Override
					public boolean isCanUsePhoneState() {
						return true;
					}

					@Override
					public boolean isCanUseWriteExternal() {
						return true;
					}

					@Override
					public boolean isCanUseAndroidId() {
						return true;
					}

					@Override
					public boolean isCanUseLocation() {
						return true;
					}

					@Override
					public VLocation getLocation() {
						// No location is supplied.
						return null;   
					}

					@Override
					public boolean isCanPersonalRecommend() {
						return true;
					}

					@Override
					public boolean isCanUseIp() {
						return true;
					}

					@Override
					public boolean isCanUseMac() {
						return false;
					}

					@Override
					public String getImei() {	   
						// No IMEI is supplied.
						return null;
					}

					@Override
					public boolean isCanUseApplist() {
						// Applist and IMSI answers fall back to the base class defaults.
						return super.isCanUseApplist();
					}

					@Override
					public boolean isCanUseImsi() {
						return super.isCanUseImsi();
					}

				}).build();
			

            // 同意隐私政策
            VivoAdManager.getInstance().setAgreePrivacyStrategy(true);
            
            // 初始化SDK
            VivoAdManager.getInstance().init(activity.getApplication(), config, new VInitCallback() {
				// On success the reward video is preloaded first, so showRewardVideo can find it
				// ready, and then SplashActivity is opened with the fade/hold transition.
				@Override
				public void suceess() {
					
					loadRewardVideo();

					activity.startActivity(new Intent().setClass(activity, SplashActivity.class));
					activity.overridePendingTransition(R.anim.fade, R.anim.hold);
				}

				// On failure nothing runs: no reward video is preloaded and SplashActivity is not
				// started.
				@Override
				public void failed(VivoAdError adError) {

				}
			});
            
            // 开启日志
            VOpenLog.setEnableLog(true);
            
            // Set as soon as the init call returns without throwing, whether or not the callback
            // has reported yet.
            sdkInitialized = true;
            Log.i(TAG, "Vivo Ad SDK initialized successfully");
        } catch (Exception e) {
            // An exception leaves sdkInitialized false, so the next init call tries again.
            Log.e(TAG, "Failed to initialize Vivo Ad SDK", e);
        }
    }

    /**
     * 显示插屏广告
     */
    @Override
    public void showInterstitialAd() {
        // Starts loading a new image interstitial and returns at once; the ad appears only when
        // interstitialAdListener.onAdReady fires.
        loadImageAd();
    }
   
    /**
     * 加载视频广告
     */
    private void loadVideoAd() {
        isVideoAd = true;
        AdParams.Builder builder = new AdParams.Builder(REWARD_VIDEO_ID);
        BackUrlInfo backUrlInfo = new BackUrlInfo(
                "vivobrowser://browser.vivo.com",
                "testabcdteststststststtsst");
        builder.setBackUrlInfo(backUrlInfo);
        
        interstitialAd = new UnifiedVivoInterstitialAd(activity, builder.build(), interstitialAdListener);
        interstitialAd.setMediaListener(interstitialMediaListener);
        interstitialAd.loadVideoAd();
    }
    
    /**
     * 加载图片广告
     */
    private void loadImageAd() {
        // False makes showInterstitialAdInternal call showAd instead of showVideoAd.
        isVideoAd = false;
        AdParams.Builder builder = new AdParams.Builder(INTERSTITIAL_IMAGE_ID);
        BackUrlInfo backUrlInfo = new BackUrlInfo(
                "vivobrowser://browser.vivo.com",
                "testabcdteststststststtsst");
        builder.setBackUrlInfo(backUrlInfo);
        
        // Each call replaces the previous interstitial object, and the shared listener shows
        // whichever object is in the field.
        interstitialAd = new UnifiedVivoInterstitialAd(activity, builder.build(), interstitialAdListener);
        interstitialAd.loadAd();
    }

    /**
     * 插屏广告回调
     */
    private final UnifiedVivoInterstitialAdListener interstitialAdListener = new UnifiedVivoInterstitialAdListener() {
        @Override
        public void onAdReady() {
            // A ready interstitial is shown immediately, with no separate show step.
            showInterstitialAdInternal();
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdClose() {
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            Log.w(TAG, "InterstitialAd failed: " + error);
        }
        
        @Override
        public void onAdShow() {
        }
    };

    /**
     * 插屏媒体监听
     */
    private final MediaListener interstitialMediaListener = new MediaListener() {

        @Override
        public void onVideoStart() {
        }

        @Override
        public void onVideoPlay() {
        }

        @Override
        public void onVideoError(VivoAdError error) {
            Log.w(TAG, "Interstitial video error: " + error);
        }

        @Override
        public void onVideoPause() {
        }

        @Override
        public void onVideoCompletion() {
        }
        
        @Override
        public void onVideoCached() {
        }
    };

    /**
     * 内部显示插屏广告
     */
    private void showInterstitialAdInternal() {
        // isVideoAd, set by the most recent loader, picks the show method that matches how the ad
        // was loaded.
        if (interstitialAd != null) {
            if (isVideoAd) {
                interstitialAd.showVideoAd(activity);
            } else {
                interstitialAd.showAd();
            }
        }
    }

    /**
     * 显示激励视频广告
     */
    @Override
    public void showRewardVideo() {
        // Debounce example: with lastClickTime 1000, a call at 1300 gives 300 < 500 and returns
        // without reloading; a call at 1600 gives 600 and proceeds.
        if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL) {
            return;
        } else {
            lastClickTime = System.currentTimeMillis();
            
            // Shows only a video that reported ready; otherwise the listener receives false and
            // the last error text.
            if (videoLoaded && rewardVideoAd != null) {
                rewardVideoAd.showAd(activity);
            } else if (videoLookendListener != null){
                videoLookendListener.onVideoLookend(false, errorMsg);
            }
        }
        
        // Every call that passes the interval check starts a fresh load for the next request.
        loadRewardVideo();
    }

    /**
     * 显示横幅广告
     */
    @Override
    public void showBannerAd() {
        // Clears the previous banner's views and ad object before a new layout is added.
        destroyBanner();
        
        bannerLayout = new LinearLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
        // The banner layout sits at the bottom center of the content area with no margin.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = 0;
        
        activity.addContentView(bannerLayout, params);
        
        AdParams.Builder builder = new AdParams.Builder(BANNER_ID);
        // 设置刷新频率，单位：秒
        builder.setRefreshIntervalSeconds(30);
        
        // bannerAdListener adds the SDK's view to bannerLayout when the ad is ready.
        bannerAd = new UnifiedVivoBannerAd(activity, builder.build(), bannerAdListener);
        bannerAd.loadAd();
		// Every banner show also restarts the floating icon ad.
		initIconAd();
    }

    /**
     * 隐藏横幅广告
     */
    @Override
    public void hideBannerAd() {
        destroyBanner();
    }
    
    /**
     * 销毁横幅广告
     */
    private void destroyBanner() {
        // Both checks tolerate null, so this works before any banner has been shown.
        if (bannerLayout != null) {
            bannerLayout.removeAllViews();
        }
        
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    /**
     * 横幅广告回调
     */
    private final UnifiedVivoBannerAdListener bannerAdListener = new UnifiedVivoBannerAdListener() {

        @Override
        public void onAdReady(View view) {
            // Adds the SDK-supplied banner view to the current layout.
            if (bannerLayout != null) {
                bannerLayout.addView(view);
            }
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            Log.i(TAG, "BannerAd failed: " + error);
        }

        @Override
        public void onAdClose() {
        }
    };

    /**
     * 显示原生广告
     */
    @Override
    public void showNativeAd(ViewGroup adView) {
        // The flag is cleared before the old ad is removed so the next ready express view is
        // accepted.
        nativeAdShown = false;
        removeNativeAd();
        
        // With no container given, a centered FrameLayout is created and added to the content;
        // otherwise the caller's group is used.
        if (adView == null) {
            nativeAdView = new FrameLayout(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            activity.addContentView(nativeAdView, params);
        } else {
            nativeAdView = adView;
        }
        
        AdParams.Builder builder = new AdParams.Builder(NATIVE_AD_ID);
        builder.setVideoPolicy(1);
        builder.setNativeExpressWidth(340);
        
        // The express view arrives in expressListener.onAdReady, which stores it and adds it to
        // nativeAdView.
        nativeExpressAd = new UnifiedVivoNativeExpressAd(activity, builder.build(), expressListener);
        nativeExpressAd.loadAd();
    }

    /**
     * 移除原生广告
     */
    @Override
    public void removeNativeAd() {
        // Destroys the current express view and empties the container; both steps tolerate null,
        // so this can run before any native ad.
        if (nativeExpressView != null) {
            nativeExpressView.destroy();
        }
        
        if (nativeAdView != null) {
            nativeAdView.removeAllViews();
        }
    }

    /**
     * 原生广告回调
     */
    private final UnifiedVivoNativeExpressAdListener expressListener = new UnifiedVivoNativeExpressAdListener() {

        @Override
        public void onAdReady(VivoNativeExpressView express) {
            // A null view is ignored, leaving nativeAdShown false.
            if (express != null) {
                nativeExpressView = express;
                showNativeAdInternal();
            }
        }

        @Override
        public void onAdShow(VivoNativeExpressView express) {
            // 广告已显示
        }
        
        @Override
        public void onAdClose(VivoNativeExpressView express) {
            // Closing the ad destroys its view and empties the container.
            removeNativeAd();
        }

        @Override
        public void onAdClick(VivoNativeExpressView express) {
            // 广告已被点击
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            Log.i(TAG, "NativeAd failed: " + error);
        }
    };

    /**
     * 原生媒体监听
     */
    private final MediaListener nativeMediaListener = new MediaListener() {

        @Override
        public void onVideoStart() {
            // 视频开始播放
        }

        @Override
        public void onVideoPause() {
            // 视频暂停
        }

        @Override
        public void onVideoPlay() {
            // 视频继续播放
        }

        @Override
        public void onVideoError(VivoAdError error) {
            Log.w(TAG, "Native video error: " + error);
        }

        @Override
        public void onVideoCompletion() {
            // 视频播放完成
        }
        
        @Override
        public void onVideoCached() {
            
        }
    };

    /**
     * 内部方法：显示原生广告
     */
    private void showNativeAdInternal() {
        // 确保只加载一次原生广告
        if (!nativeAdShown && nativeExpressView != null) {
            // The media listener is attached before the view is added to the container.
            nativeAdShown = true;
            nativeExpressView.setMediaListener(nativeMediaListener);
            nativeAdView.addView(nativeExpressView);
        }
    }

    /**
     * 初始化图标广告
     */
	public void initIconAd() {
		// Destroys any previous icon ad before a new one is created and loaded.
		IconAdDestroy();
		adParams = new AdParams.Builder(ICON_AD_ID)
			.setWxAppid("YOUR_WX_APP_ID")
			.build();
		vivoFloatIconAd = new UnifiedVivoFloatIconAd(activity, adParams, floatIconAdListener);
		vivoFloatIconAd.loadAd();
	}

	public void showIconAd() { 		
		final DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Logs the screen size under the tag "ww".
		Log.i("ww", dm.widthPixels+"----"+dm.heightPixels);
		// Example: a 1080x2340 screen gives x = 1080 / 1.27 = 850 and y = 2340 / 1.52 = 1539 after
		// the int casts.
		if (vivoFloatIconAd != null)
			vivoFloatIconAd.showAd(activity, (int) (dm.widthPixels / 1.27),
								   (int) (dm.heightPixels / 1.52));
	}

	/**
	 * Destroys the current icon ad if there is one; the field keeps its reference until the next
	 * initIconAd replaces it.
	 */
	public void IconAdDestroy() {
		if (vivoFloatIconAd != null) {
			vivoFloatIconAd.destroy();
		}
	}
    /**
     * 图标广告回调
     */
	private UnifiedVivoFloatIconAdListener floatIconAdListener = new UnifiedVivoFloatIconAdListener(){
		@Override
		public void onAdReady() {
			// A successful load resets the failure count and shows the icon at once.
			iconAdFailures = 0;
			showIconAd();
		}

		@Override
		public void onAdFailed(VivoAdError vivoAdError) {
			// A failure starts a new load at once, up to ICON_AD_RETRIES times in a row; then the
			// next banner tries again.
			Log.i(TAG, "IconAd failed: " + vivoAdError);
			// With ICON_AD_RETRIES at 3, failures one to three each reload and the fourth does
			// not. Only onAdReady resets the count, so after that a load started by a later banner
			// gets no retry until some load succeeds.
			if (++iconAdFailures <= ICON_AD_RETRIES) {
				initIconAd();
			}
		}

		@Override
		public void onAdShow() {

		}

		@Override
		public void onAdClose() {

		}

		@Override
		public void onAdClick() {

		}
	};

    /**
     * 设置视频监听器
     */
    @Override
    public void setVideoListener(VideoLookendListener listener) {
        // Receives both show results and close/error outcomes from the reward-video path.
        this.videoLookendListener = listener;
    }
    
    /**
     * 加载激励视频
     */
    private void loadRewardVideo() {
        // Both flags are reset before the new object is created, so results from the previous
        // video are not carried over.
        videoEnded = false;
		videoLoaded = false;
        AdParams.Builder builder = new AdParams.Builder(REWARD_VIDEO_ID);
        BackUrlInfo backUrlInfo = new BackUrlInfo(
                "vivobrowser://browser.vivo.com",
                "testabcdteststststststtsst");
        builder.setBackUrlInfo(backUrlInfo);
        
        // Replaces any previous reward video object with a new one for the same slot.
        rewardVideoAd = new UnifiedVivoRewardVideoAd(activity, builder.build(), rewardVideoAdListener);
        rewardVideoAd.setMediaListener(rewardMediaListener);
        rewardVideoAd.loadAd();
    }

    /**
     * 激励视频广告回调
     */
    private final UnifiedVivoRewardVideoAdListener rewardVideoAdListener = new UnifiedVivoRewardVideoAdListener() {

        @Override
        public void onAdReady() {
            // Marks the video ready for showRewardVideo.
            videoLoaded = true;
        }

        @Override
        public void onAdClick() {
            // 广告被点击
        }

        @Override
        public void onAdShow() {
            // 广告展示
        }

        @Override
        public void onAdClose() {
            // 广告被关闭
			if (videoLookendListener != null) {
				// Reports whether the reward was verified. The incomplete-playback message is
				// passed even when videoEnded is true, so receivers should decide by the flag.
				videoLookendListener.onVideoLookend(videoEnded, "播放未完成,无法得到奖励");
			}
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            // Stored for the next showRewardVideo call that finds no loaded video.
            errorMsg = error + "";
            Log.w(TAG, "Reward video failed: " + error);
        }
        
        @Override
        public void onRewardVerify() {
            // Verification of the reward, not playback completion, is what marks the video as
            // earned.
            videoEnded = true;
        }
    };

    /**
     * 激励视频媒体监听
     */
    private final MediaListener rewardMediaListener = new MediaListener() {

        @Override
        public void onVideoStart() {
            // 视频开始播放
        }

        @Override
        public void onVideoPause() {
            // 视频暂停
        }

        @Override
        public void onVideoPlay() {
            // 视频继续播放
        }

        @Override
        public void onVideoError(VivoAdError error) {
			if (videoLookendListener != null) {
				// A playback error reports the current videoEnded value together with the error
				// text.
				videoLookendListener.onVideoLookend(videoEnded, error+"");
			}
            Log.w(TAG, "Reward video error: " + error);
        }

        @Override
        public void onVideoCompletion() {
            // 视频播放完成
        }
        
        @Override
        public void onVideoCached() {
            
        }
    };

    /**
     * 显示开屏广告
     */
    @Override
    public void showSplashAd(Activity activity, ViewGroup adContainer, SplashAdListener listener) {
        // The listener is stored in a field, so a later call replaces it for any splash still
        // loading.
        this.splashAdListener = listener;
        loadSplashAd(activity, adContainer);
    }
    
    /**
     * 加载开屏广告
     */
	private void loadSplashAd(final Activity activity, final ViewGroup adContainer) {

		AdParams.Builder builder = new AdParams.Builder(SPLASH_AD_ID);
		builder.setFetchTimeout(3000);
		builder.setSplashOrientation(1);
		// The SDK passes the splash view to onAdReady, which hands it to the caller's listener to
		// place.
		splashAd = new UnifiedVivoSplashAd(activity, vivoSplashAdListener, builder.build());
		splashAd.loadAd();

    }

    /**
     * 开屏广告回调
     */
	private final UnifiedVivoSplashAdListener vivoSplashAdListener = new UnifiedVivoSplashAdListener() {
        @Override
        public void onAdFailed(VivoAdError error) {
            // Each splash event is forwarded as a string or view only while a listener is set.
            if (splashAdListener != null) {
                splashAdListener.onAdFailed(error+"");
            }
        }

        @Override
        public void onAdReady(View splashView) {
            if (splashAdListener != null) {
                splashAdListener.onAdReady(splashView);
            }
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdSkip() {
            if (splashAdListener != null) {
                splashAdListener.onAdSkip();
            }
        }

        @Override
        public void onAdTimeOver() {
            if (splashAdListener != null) {
                splashAdListener.onAdTimeOver();
            }
        }
		
	};
	
    /**
     * 五星好评
     */
    @Override
    public void wuXingHaoPing() {
		// Opens the store details page for this app in one specific store package; any exception,
		// such as when that store is not installed, is swallowed.
		try {
			Uri uri = Uri.parse("market://details?id=lqs.kaisi.ppll.vivo&th_name=need_comment");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setPackage("com.bbk.appstore");
			activity.startActivity(intent);
		} catch (Exception e) {

		}
    }
	
	/**
	 * Does nothing on this channel.
	 */
	@Override
	public void moreGame() {
	}



}
