package lqs.kaisi.ppll;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import lqs.kaisi.ppll.ad.AdChannelManager;
import lqs.kaisi.ppll.ad.AdHelper;
import lqs.kaisi.ppll.login.LoginChannelManager;

/**
 * The host's part for the tests: a fresh process for each test (the program's static state as a
 * new process has it), the media service, and the passing of time on the main looper.
 */
final class Host {

	static void freshProcess() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		GameMainView.soundOn = true;
		GameMainView.musicOn = false;
		GameMainView.game_temporary = false;
		GameMainView.game_shiwan = false;
		FrozenGame.gameClick = true;
		FrozenBubble.gameUp = false;
		FrozenBubble.gamefuhuo = true;
		FrozenBubble.goto_shop_back = false;
		FrozenBubble.goto_shop_change = false;
		ReflectionHelpers.setStaticField(FrozenBubble.class, "lastInterstitialShowTime", 0L);
		ReflectionHelpers.setStaticField(AdHelper.class, "initialized", false);
		ReflectionHelpers.setStaticField(AdHelper.class, "adChannel", null);
		AdChannelManager.reset();
		LoginChannelManager.reset();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(GameMainView.PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Lets time pass on the main looper, in steps of 10 ms, so that animations run frame by frame. */
	static void idle(long millis) {
		for (long left = millis; left > 0; left -= 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, left)));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	/** The class name of the next screen that the activity started, or null. */
	static String nextStarted(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
	}
}
