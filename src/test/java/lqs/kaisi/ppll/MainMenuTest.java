/*
 * Drives the main menu activity and the screens it starts under Robolectric, then checks the
 * shared preferences, started intents, toasts, dialogs and view state. Before each test,
 * Host.freshProcess resets the program's static flags. The preferences are then given a stored day
 * that is not today and a daily count of 7, and only after that is the menu built, so its creation
 * sees them. Started intents queue in the menu's shadow, so tests that check a later start first
 * take off the splash intent queued at creation.
 */
package lqs.kaisi.ppll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.GridLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main menu, the splash ad, its buttons and the level picker. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	private GameMainView menu;

	@Before
	public void setUp() {
		Host.freshProcess();
		// Written before the menu is built, so its start-up check finds a stored day other than
		// today; the first test shows the count reset to 0 as a result.
		Host.prefs().edit().putString("old_data_Time", "2000年01月01日").putInt("shipin_count", 7).commit();
		menu = Robolectric.buildActivity(GameMainView.class).setup().get();
	}

	@Test
	public void menuResetsTheDailyCounterAndOpensTheSplashAdThatHandsOnToTheLogin() {
		assertEquals(0, Host.prefs().getInt("shipin_count", -1));
		assertEquals(Animation.INFINITE, menu.findViewById(R.id.gamePlay_btn).getAnimation().getRepeatCount());
		Intent splash = shadowOf(menu).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
		ViewGroup container = activity.findViewById(R.id.container_splash_ad_view);
		assertEquals(1, container.getChildCount());
		// Three seconds of main-looper time, in 10 ms steps, let the splash run its timer; by then
		// it has emptied its ad container and is finishing.
		Host.idle(3000);
		assertTrue(activity.isFinishing());
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void menuStartsWhenTheMetadataLacksTheChannel() {
		String pkg = menu.getPackageName();
		// Removes the channel key from the application's metadata in the package manager, so the
		// next menu built reads metadata without it; it must still start, with the more-games
		// button gone.
		shadowOf(menu.getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.metaData.remove("UMENG_CHANNEL");
		GameMainView again = Robolectric.buildActivity(GameMainView.class).setup().get();
		assertEquals(View.GONE, again.findViewById(R.id.moregame_btn).getVisibility());
	}

	@Test
	public void soundButtonMutesAndItsEighthTapIsTheSuperSwitch() {
		Button sound = menu.findViewById(R.id.sound_btn);
		Host.prefs().edit().putString("free", "yes").commit();
		sound.performClick();
		assertFalse(GameMainView.getSoundOn());
		assertEquals(R.drawable.btn_sound_disabled, shadowOf(sound.getBackground()).getCreatedFromResId());
		// Taps two to seven each toggle sound and leave paopao_count untouched; after seven taps
		// in all, sound is off again before the eighth.
		for (int tap = 2; tap <= 7; tap++) {
			sound.performClick();
		}
		assertEquals(0, Host.prefs().getInt("paopao_count", 0));
		// The eighth tap turns sound back on and also sets paopao_count to 100, removes the free
		// flag set above and shows the toast.
		sound.performClick();
		assertTrue(GameMainView.getSoundOn());
		assertEquals(R.drawable.btn_sound, shadowOf(sound.getBackground()).getCreatedFromResId());
		assertEquals(100, Host.prefs().getInt("paopao_count", 0));
		assertFalse(Host.prefs().contains("free"));
		assertEquals("你打开了超级开关！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareAndFeedbackButtons() {
		// Takes off the splash intent queued at creation, so the next intent read is the share
		// chooser.
		shadowOf(menu).getNextStartedActivity();
		menu.findViewById(R.id.gameshare_btn).performClick();
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("#凯斯泡泡龙单机版#"));
		assertEquals("分享游戏给好朋友一起玩~", ShadowToast.getTextOfLatestToast());

		// The menu's sound pool is reached by reflection through its soundManager field; clearing
		// what it has played so far means only the feedback tap can satisfy the check below.
		SoundPool sounds = ReflectionHelpers.getField(ReflectionHelpers.getField(menu, "soundManager"), "soundPool");
		shadowOf(sounds).clearPlayed();
		Button feedback = menu.findViewById(R.id.fankui_btn);
		feedback.performClick();
		assertNotNull(feedback.getAnimation());
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.touch));
	}

	@Test
	public void playGoesStraightInFirstThenThroughTheLevelPicker() {
		shadowOf(menu).getNextStartedActivity();
		Button play = menu.findViewById(R.id.gamePlay_btn);
		// Before levelall and level are stored, play opens the game screen directly.
		play.performClick();
		assertEquals(FrozenBubble.class.getName(), Host.nextStarted(menu));

		Host.prefs().edit().putInt("levelall", 12).putInt("level", 3).commit();
		play.performClick();
		assertEquals(BubbleLevel.class.getName(), Host.nextStarted(menu));
		ActivityController<BubbleLevel> shown = Robolectric.buildActivity(BubbleLevel.class).setup();
		BubbleLevel picker = shown.get();
		GridLayout grid = picker.findViewById(R.id.level_grid);
		assertEquals(12, grid.getChildCount());
		// With level 3 stored, child 3 takes a colour unlike both neighbours; that colour is kept
		// to check that it moves.
		int next = ((ColorDrawable) grid.getChildAt(3).getBackground()).getColor();
		assertTrue(next != ((ColorDrawable) grid.getChildAt(2).getBackground()).getColor());
		assertTrue(next != ((ColorDrawable) grid.getChildAt(4).getBackground()).getColor());
		// Back at the front, the picker shows the progress made meanwhile.
		Host.prefs().edit().putInt("level", 4).commit();
		// Pausing and resuming makes the picker read level again, so child 4 now has the colour;
		// level is then set back to 3 for the clicks below.
		shown.pause().resume();
		assertEquals(next, ((ColorDrawable) grid.getChildAt(4).getBackground()).getColor());
		Host.prefs().edit().putInt("level", 3).commit();
		shown.pause().resume();

		// Below the stored level, child 1 starts a temporary game and saves temp_level; child 3,
		// the stored level, sets neither flag; child 7, beyond it, sets game_shiwan and saves
		// shiwan_level.
		grid.getChildAt(1).performClick();
		assertTrue(GameMainView.game_temporary);
		assertEquals(1, Host.prefs().getInt("temp_level", -1));
		assertEquals(FrozenBubble.class.getName(), Host.nextStarted(picker));

		grid.getChildAt(3).performClick();
		assertFalse(GameMainView.game_temporary || GameMainView.game_shiwan);

		grid.getChildAt(7).performClick();
		assertTrue(GameMainView.game_shiwan);
		assertFalse(GameMainView.game_temporary);
		assertEquals(7, Host.prefs().getInt("shiwan_level", -1));
	}

	@Test
	@SuppressWarnings("removal")
	public void backShowsTheExitDialogWhoseConfirmEndsTheProcessAndCancelStays() {
		menu.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle(0);
		assertFalse(menu.isFinishing());

		menu.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		// The host's part: the process end that System.exit asks for is caught, not carried out.
		System.setSecurityManager(new SecurityManager() {
			// Every permission check passes, so installing and later removing this manager works;
			// only checkExit throws, which turns System.exit into an exception out of
			// performClick.
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Host.idle(0);
			// Reached only if no exit was asked for; an AssertionError is not a SecurityException,
			// so the catch lets it through.
			throw new AssertionError("the process goes on");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removing the manager in finally restores normal exit handling whether or not the
			// click threw.
			System.setSecurityManager(null);
		}
		// Finishing and the kill of this pid are recorded by the shadows, not carried out.
		assertTrue(menu.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
