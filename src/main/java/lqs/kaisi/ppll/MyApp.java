package lqs.kaisi.ppll;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.umeng.commonsdk.UMConfigure;

import lqs.kaisi.ppll.vivo.PayDemoApplication;

/**
 * Application entry point. super.onCreate() runs the vivo SDK start-up of PayDemoApplication,
 * then it pre-initializes Umeng with the channel read from the manifest
 * metadata.
 */
public class MyApp extends PayDemoApplication {

	private static MyApp app;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		// Stays empty if the metadata lookup throws.
		String channel = "";
		try {
			ApplicationInfo appInfo =
					getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {
		}
		UMConfigure.preInit(this,"YOUR_UMENG_APP_KEY", channel);
	}

	public static MyApp getInstance(){
		return app;
	}

}
