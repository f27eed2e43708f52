package lqs.kaisi.ppll;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Base of the game's screens (SplashActivity, GameMainView, FrozenBubble).
 */
public class BaseActivity extends Activity {

	/**
	 * Hides the navigation bar of the dialog's window, immersive, so it stays hidden while the
	 * dialog shows.
	 */
	public void hideNavigationBar(Dialog dialog) {
		dialog.getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
}
