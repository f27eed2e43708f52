package lqs.kaisi.ppll;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen set-up for devices with a display cut-out (API 28 and later). Both calls must come
 * before setContentView.
 */
public class DisplayCutoutDemo {

	private final Activity activity;

	public DisplayCutoutDemo(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Makes the window full screen and lets its content reach into the cut-out.
	 */
	public void openFullScreenModel() {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.layoutInDisplayCutoutMode =
				WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		window.setAttributes(lp);
	}

	/**
	 * Hides the status and navigation bars; a swipe shows them for a moment.
	 */
	public void controlView() {
		activity.getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
}
