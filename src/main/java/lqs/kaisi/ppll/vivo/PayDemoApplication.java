/*
 * Initializes the vivo union SDK and then the vivo ad manager once per app process, using the
 * Application itself as context.
 */
package lqs.kaisi.ppll.vivo;

import android.app.Application;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class PayDemoApplication extends Application {
    /**
     * 实现Application入口，进行sdk初始化
     *
     */
    @Override
    public void onCreate() {
        super.onCreate();
        VivoUnionSDK.initSdk(this, "YOUR_VIVO_UNION_APP_ID", false);
        VivoAdManager.getInstance().init(this, "YOUR_VIVO_AD_MEDIA_ID");
    }

}
