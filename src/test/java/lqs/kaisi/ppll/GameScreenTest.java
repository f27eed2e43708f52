/*
 * Drives FrozenBubble, the level screen, under Robolectric by feeding it the state codes GameView
 * passes to its listener, then checks the dialogs, coins and level progress that follow. State 10
 * followed by 11 or 12 is what FrozenGame.end sends for a loss or a win. State 15 is the revive
 * offer FrozenGame sends when bubbles reach the launcher line after the ceiling has come down.
 * Coins are the int "paopao_count" in Host.prefs and progress is "level". The tests reach the
 * running game through the GameThread behind FrozenBubble's field mGameView, and through the
 * static flags of FrozenGame, FrozenBubble and GameMainView.
 */
package lqs.kaisi.ppll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import lqs.kaisi.ppll.ad.AdHelper;

/** The screens around a level, as FrozenBubble shows them. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

	/**
	 * Kept so the rating test can pause and resume the same activity.
	 */
	private ActivityController<FrozenBubble> controller;
	private FrozenBubble game;

	@Before
	public void setUp() {
		Host.freshProcess();
	}

	/**
	 * Each call builds a new FrozenBubble and repoints controller and game, so the trial part of
	 * temporaryAndTrialModesPayNothing works on a second screen.
	 */
	private void open() {
		// The main menu comes first and sets up the ad SDK.
		Robolectric.buildActivity(GameMainView.class).setup();
		controller = Robolectric.buildActivity(FrozenBubble.class).setup();
		game = controller.get();
	}

	/**
	 * The GameThread holds the level index and the FrozenGame. Its synchronized getters let a test
	 * read the level the screen has moved to.
	 */
	private GameView.GameThread thread() {
		return ((GameView) ReflectionHelpers.getField(game, "mGameView")).getThread();
	}

	/**
	 * Sends the same pair FrozenGame.end does: 10, then 11 for a loss or 12 for a win. It then
	 * idles 1000 so the result dialog is up before Host.dialog() fetches it.
	 */
	private Dialog result(int state) {
		game.OnStateChanged(10);
		game.OnStateChanged(state);
		Host.idle(1000);
		return Host.dialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * An absent "paopao_count" reads as 0 coins, the start of every fresh test.
	 */
	private static int coins() {
		return Host.prefs().getInt("paopao_count", 0);
	}

	private static void coins(int count) {
		Host.prefs().edit().putInt("paopao_count", count).commit();
	}

	@Test
	public void winPaysCoinsWithTheCoinFlyThenGoesOnToTheNextLevel() {
		open();
		// While a result dialog shows, FrozenGame.gameClick is false, so GameView.onTouchEvent
		// ignores touches on the board.
		Dialog dialog = result(12);
		assertFalse(FrozenGame.gameClick);
		// The pay label reads like "+4", and substring(1) drops the sign. A normal win here pays 3
		// to 5.
		int pay = Integer.parseInt(text(dialog, R.id.one_jiangli_jinbi).substring(1));
		assertTrue(pay >= 3 && pay <= 5);
		assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.adview)).getChildCount());
		ViewGroup root = dialog.findViewById(R.id.mylinearlayout);
		int children = root.getChildCount();
		// OK adds one flying coin to the dialog's root. The coins are stored by 1700 and the
		// dialog is gone by 2200, when touches work again. Both the thread's index and the stored
		// "level" have moved from 0 to 1.
		Host.click(dialog, R.id.pass_OKBT);
		assertEquals(children + 1, root.getChildCount());
		Host.idle(1700);
		assertEquals(pay, coins());
		Host.idle(500);
		assertFalse(dialog.isShowing());
		assertTrue(FrozenGame.gameClick);
		assertEquals(1, thread().getCurrentLevelIndex());
		assertEquals(1, Host.prefs().getInt("level", 0));
	}

	@Test
	public void everySixthLevelOffersAVideoBonusOfFiftyTimesThePay() {
		// With "level" 5 stored, the screen opens at index 5. There the win shows the video button
		// with 50 times the pay, so a pay of +4 offers +200, and the game moves to index 6.
		Host.prefs().edit().putInt("level", 5).commit();
		open();
		Dialog dialog = result(12);
		int pay = Integer.parseInt(text(dialog, R.id.one_jiangli_jinbi).substring(1));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.lingqu10).getVisibility());
		assertEquals("+" + pay * 50, text(dialog, R.id.ten_jiangli_jinbi));
		Host.click(dialog, R.id.lingqu10);
		Host.idle(2200);
		assertEquals(pay * 50, coins());
		assertEquals(6, thread().getCurrentLevelIndex());
	}

	@Test
	public void temporaryAndTrialModesPayNothing() {
		// In temporary mode with "temp_level" 0, as BubbleLevel sets for a passed level, the
		// replay pays +0. The thread still goes to index 1, but the stored "level" stays at 3.
		Host.prefs().edit().putInt("level", 3).putInt("temp_level", 0).commit();
		GameMainView.game_temporary = true;
		open();
		Dialog replay = result(12);
		assertEquals("+0", text(replay, R.id.one_jiangli_jinbi));
		Host.click(replay, R.id.pass_OKBT);
		assertEquals(1, thread().getCurrentLevelIndex());
		assertEquals(3, Host.prefs().getInt("level", 0));

		GameMainView.game_temporary = false;
		// Trial mode opens at "shiwan_level", here 8. Its win pays +0 and finishes the screen
		// rather than moving on, so no coins are stored.
		GameMainView.game_shiwan = true;
		Host.prefs().edit().putInt("shiwan_level", 8).commit();
		open();
		assertEquals(8, thread().getCurrentLevelIndex());
		Dialog trial = result(12);
		assertEquals("+0", text(trial, R.id.one_jiangli_jinbi));
		Host.click(trial, R.id.pass_OKBT);
		assertTrue(game.isFinishing());
		assertEquals(0, coins());
	}

	@Test
	public void lossOffersRetrySkipAndTheMenu() {
		open();
		Dialog lost = result(11);
		// A loss offers skip. OK only closes the dialog, and play stays at index 0.
		assertEquals(View.VISIBLE, lost.findViewById(R.id.pass_skip).getVisibility());
		Host.click(lost, R.id.pass_OKBT);
		assertFalse(lost.isShowing());
		assertEquals(0, thread().getCurrentLevelIndex());

		// A skip paid with coins costs 200: 250 leaves 50, and index 1 follows.
		coins(250);
		lost = result(11);
		Host.click(lost, R.id.pass_skip);
		Dialog skip = Host.dialog();
		assertEquals("跳过关卡", text(skip, R.id.dialogtitle));
		Host.click(skip, R.id.jinbi_OKBT);
		assertEquals(50, coins());
		assertEquals(1, thread().getCurrentLevelIndex());

		// With 50 coins the coin button takes nothing. The newest dialog then offers sw_OKBT,
		// which skips to index 2 at no cost.
		lost = result(11);
		Host.click(lost, R.id.pass_skip);
		Host.click(Host.dialog(), R.id.jinbi_OKBT);
		assertEquals(50, coins());
		Host.click(Host.dialog(), R.id.sw_OKBT);
		assertEquals(2, thread().getCurrentLevelIndex());

		lost = result(11);
		// lose_out finishes the screen and returns to the menu.
		Host.click(lost, R.id.lose_out);
		assertTrue(game.isFinishing());
	}

	@Test
	public void toolBarChangesMovesBackRestartsAndOpensTheShop() {
		open();
		// A fresh player has 1 change. Using it stores 0 under "change_count" and the label turns
		// to "+". A further tap opens a dialog whose change button is animated.
		TextView changes = game.findViewById(R.id.text_refresh_num);
		assertEquals("1", changes.getText().toString());
		game.findViewById(R.id.ball_change).performClick();
		assertEquals("+", changes.getText().toString());
		assertEquals(0, Host.prefs().getInt("change_count", -1));
		game.findViewById(R.id.ball_change).performClick();
		assertNotNull(Host.dialog().findViewById(R.id.change_btn).getAnimation());

		// Move-back is refused with a toast while the ceiling has not come down, and "back_count"
		// stays 1. Once FrozenBubble.gameUp is true, as FrozenGame.setDown sets whenever down is
		// above 0, it is used and the count drops to 0.
		game.findViewById(R.id.ball_back).performClick();
		assertEquals("球在底部，不能退！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Host.prefs().getInt("back_count", -1));
		FrozenBubble.gameUp = true;
		game.findViewById(R.id.ball_back).performClick();
		assertEquals(0, Host.prefs().getInt("back_count", -1));
		assertEquals("+", ((TextView) game.findViewById(R.id.text_back_num)).getText().toString());

		// The shop button opens a dialog other than the one already showing, and that dialog has
		// the video button tv_btn.
		Dialog shop = Host.dialog();
		game.findViewById(R.id.ball_jinbishop_btn).performClick();
		assertTrue(Host.dialog() != shop && Host.dialog().findViewById(R.id.tv_btn) != null);
	}

	@Test
	public void shopSellsChangesAndMovesBackForCoinsAndPaysForAVideo() {
		// At 120 coins a change costs 50, leaving 70 and 2 changes. A move-back at 70 takes
		// nothing and animates the coin label paopao; the label's animation was cleared first, so
		// the check sees a new one. The video pays 100, so 70 becomes 170.
		coins(120);
		open();
		game.findViewById(R.id.ball_jinbishop_btn).performClick();
		Dialog shop = Host.dialog();
		Host.click(shop, R.id.change_btn);
		assertEquals(70, coins());
		assertEquals(2, Host.prefs().getInt("change_count", 0));
		assertEquals("2", ((TextView) game.findViewById(R.id.text_refresh_num)).getText().toString());
		shop.findViewById(R.id.paopao).clearAnimation();
		Host.click(shop, R.id.back_btn);
		assertEquals(70, coins());
		assertNotNull(shop.findViewById(R.id.paopao).getAnimation());
		Host.click(shop, R.id.tv_btn);
		assertEquals(170, coins());
		assertEquals("170", text(shop, R.id.paopao));
	}

	@Test
	public void reviveOfferRaisesTheBoardForCoinsOrAVideoAndClosingEndsTheGame() {
		// A coin revive costs 200 (250 to 50), closes the offer and toasts. The second offer
		// leaves 50 untouched and falls back to sw_OKBT, which closes the newest dialog.
		coins(250);
		open();
		game.OnStateChanged(15);
		Host.idle(0);
		Dialog offer = Host.dialog();
		assertEquals("复活", text(offer, R.id.dialogtitle));
		Host.click(offer, R.id.jinbi_OKBT);
		assertEquals(50, coins());
		assertFalse(offer.isShowing());
		assertEquals("复活成功.", ShadowToast.getTextOfLatestToast());

		game.OnStateChanged(15);
		Host.idle(0);
		Host.click(Host.dialog(), R.id.jinbi_OKBT);
		assertEquals(50, coins());
		Host.click(Host.dialog(), R.id.sw_OKBT);
		assertFalse(Host.dialog().isShowing());

		game.OnStateChanged(15);
		Host.idle(0);
		// Closing the offer clears FrozenBubble.gamefuhuo, so FrozenGame.stick ends the game
		// instead of offering again. The loss dialog comes later, so the loop polls up to 100
		// times, idling 100 each time, for a dialog that has pass_skip.
		Host.click(Host.dialog(), R.id.shiwan_close);
		assertFalse(FrozenBubble.gamefuhuo);
		Dialog lost = null;
		for (int wait = 0; wait < 100 && (lost == null || lost.findViewById(R.id.pass_skip) == null); wait++) {
			Host.idle(100);
			lost = Host.dialog();
		}
		assertEquals(View.VISIBLE, lost.findViewById(R.id.lose_out).getVisibility());
	}

	@Test
	public void redPacketPaysThreeHundredFirstThenADoublableRandomAmount() throws Exception {
		open();
		View packet = game.findViewById(R.id.gamebtn);
		// With "newPlayer" unset, the packet dialog's open button pulses without end and its
		// window hides the navigation bar. Opening pays 300 and stores "newPlayer".
		packet.performClick();
		Dialog first = Host.dialog();
		assertEquals("新人红包", text(first, R.id.hongbao_text));
		assertEquals(Animation.INFINITE, first.findViewById(R.id.hongbao_kai).getAnimation().getRepeatCount());
		assertTrue((first.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
		Host.click(first, R.id.hongbao_kai);
		// The ad SDK takes no second video tap within 500 ms of the wall clock.
		Thread.sleep(500);
		assertEquals(300, coins());
		assertEquals("yes", Host.prefs().getString("newPlayer", null));
		assertEquals(View.VISIBLE, first.findViewById(R.id.openyes).getVisibility());
		assertEquals(View.INVISIBLE, first.findViewById(R.id.hongbao_lingqu).getVisibility());

		// Later packets pay 110 to 140 in steps of 10, and the video button adds the same amount
		// again. For example, 120 gives 300 + 240 = 540.
		packet.performClick();
		Dialog later = Host.dialog();
		Host.click(later, R.id.hongbao_kai);
		int amount = coins() - 300;
		assertTrue(amount >= 110 && amount <= 140 && amount % 10 == 0);
		Thread.sleep(500);
		Host.click(later, R.id.hongbao_lingqu);
		assertEquals(300 + 2 * amount, coins());
		assertEquals("恭喜获得\n" + 2 * amount + "金币", text(later, R.id.hongbao_jinbi));
	}

	@Test
	public void ratingPromptOnTheEleventhResultPaysOnlyAfterFiveSecondsAway() throws Exception {
		open();
		// With next_count at 10, this win is the eleventh result, and it brings the rating prompt.
		game.next_count = 10;
		result(12);
		Dialog prompt = Host.dialog();
		assertEquals("好评", text(prompt, R.id.dialogtitle));
		// The button opens the store app. Returning at once pays nothing and shows a toast.
		// Returning after more than 5000 of wall-clock time pays 100 and stores "wx_yes".
		Host.click(prompt, R.id.sw_OKBT);
		Intent store = shadowOf(game).getNextStartedActivity();
		assertEquals("com.bbk.appstore", store.getPackage());
		controller.pause().resume();
		assertEquals("完成任务才会赠送金币哦！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, coins());

		Host.click(prompt, R.id.sw_OKBT);
		controller.pause();
		// The store page is open for more than 5 s of the wall clock that the game reads.
		Thread.sleep(5001);
		controller.resume();
		assertEquals(100, coins());
		assertEquals("yes", Host.prefs().getString("wx_yes", null));
	}

	@Test
	public void backInTheGameAsksToLeaveRestartOrStay() {
		// Back opens a dialog whose hint counts the levels left, here with "level" 64 stored. NOBT
		// closes it and stays; OKBT finishes the screen.
		Host.prefs().edit().putInt("level", 64).commit();
		open();
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = Host.dialog();
		assertEquals("提示：还剩【1000】关等你消除闯关哦.", text(exit, R.id.tishi));
		Host.click(exit, R.id.NOBT);
		assertFalse(exit.isShowing() || game.isFinishing());
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.click(Host.dialog(), R.id.OKBT);
		assertTrue(game.isFinishing());
	}

	@Test
	public void adsShowBannerAndNativeAdsWithinTheirLimits() {
		// From "level" 4 the screen adds a banner holder as the last child of its content. The
		// holder has one ad view until hideBannerAd empties it.
		Host.prefs().edit().putInt("level", 4).commit();
		open();
		ViewGroup content = game.findViewById(android.R.id.content);
		ViewGroup banner = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		assertEquals(1, banner.getChildCount());
		AdHelper.hideBannerAd(game);
		assertEquals(0, banner.getChildCount());

		// From level 3 on, a native ad shows at most every 40 s.
		assertEquals(1, ((ViewGroup) result(12).findViewById(R.id.adview)).getChildCount());
		// The win's native ad starts the 40 s gap, so the loss shown straight after gets an empty
		// adview.
		assertEquals(0, ((ViewGroup) result(11).findViewById(R.id.adview)).getChildCount());

		// The daily caps of 30, their resets, and the next day.
		ViewGroup box = new android.widget.FrameLayout(game);
		// With the win's ad, the loop brings the native count to 30, so after removeNativeAd the
		// next call adds nothing to box. Two further interstitial calls leave the stored count at
		// 30, its cap.
		for (int shown = 2; shown <= 30; shown++) {
			AdHelper.showNativeAd(game, box);
			AdHelper.showInterstitialAd(game);
		}
		AdHelper.removeNativeAd(game);
		AdHelper.showNativeAd(game, box);
		assertEquals(0, box.getChildCount());
		android.content.SharedPreferences ads = game.getSharedPreferences("ad_prefs", 0);
		AdHelper.showInterstitialAd(game);
		AdHelper.showInterstitialAd(game);
		assertEquals(30, ads.getInt("interstitial_count", 0));
		// After resetNativeAdCount a native ad shows again. A stored interstitial date from
		// another day makes the next call start over at 1, and resetInterstitialCount sets the
		// count to 0.
		AdHelper.resetNativeAdCount(game);
		AdHelper.showNativeAd(game, box);
		assertEquals(1, box.getChildCount());
		ads.edit().putString("interstitial_date", "2000-01-01").commit();
		AdHelper.showInterstitialAd(game);
		assertEquals(1, ads.getInt("interstitial_count", 0));
		AdHelper.resetInterstitialCount(game);
		assertEquals(0, ads.getInt("interstitial_count", 0));
	}
}
