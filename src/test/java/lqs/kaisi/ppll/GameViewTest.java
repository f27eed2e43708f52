package lqs.kaisi.ppll;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.GridLayout;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Levels played on the game screen as a player would. */
@RunWith(RobolectricTestRunner.class)
public class GameViewTest {

	private static final float LX = FrozenGame.LX, LY = FrozenGame.LY;
	/** A column hanging from the top to row 11 on the left, its rows of colours 0 and 1 in turn. */
	private static final String[] COLUMN = { "0 - - - - - - -", "1 - - - - - -", "0 - - - - - - -",
			"1 - - - - - -", "0 - - - - - - -", "1 - - - - - -", "0 - - - - - - -", "1 - - - - - -",
			"0 - - - - - - -", "1 - - - - - -", "0 - - - - - - -", "1 - - - - - -" };

	private ActivityController<FrozenBubble> controller;
	private GameView view;
	private final List<Integer> states = new CopyOnWriteArrayList<Integer>();

	@Before
	public void setUp() {
		Host.freshProcess();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	/** Opens the game, then the level editor sends its levels while it is open. */
	private void open(int startingLevel, String[]... levels) {
		controller = Robolectric.buildActivity(FrozenBubble.class).setup();
		StringBuilder data = new StringBuilder();
		for (String[] rows : levels) {
			for (int r = 0; r < 12; r++)
				data.append(r < rows.length ? rows[r] : r % 2 == 0 ? "- - - - - - - -" : "- - - - - - -")
						.append('\n');
			data.append('\n');
		}
		controller.newIntent(new Intent("org.jfedor.frozenbubble.GAME")
				.putExtra("levels", data.toString().getBytes()).putExtra("startingLevel", startingLevel));
		attach();
	}

	private void attach() {
		view = ReflectionHelpers.getField(controller.get(), "mGameView");
		await(() -> view.getWidth() > 0);
	}

	private void record() {
		final FrozenBubble screen = controller.get();
		view.setOnStateListener(s -> {
			states.add(s);
			screen.OnStateChanged(s);
		});
	}

	private Bundle saved() {
		Bundle b = new Bundle();
		view.getThread().saveState(b);
		return b;
	}

	private void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A finger in field units (a bubble is 1), on the view's pixels. */
	private void touch(int action, float x, float y) {
		float s = view.scale();
		MotionEvent e = MotionEvent.obtain(0, 0, action, (view.getWidth() - FrozenGame.WIDTH * s) / 2 + x * s,
				view.getHeight() - (FrozenGame.HEIGHT - y) * s, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Aims above the launcher, moves the finger to (x, y) and lifts it there. */
	private void shoot(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, LX, LY - 1);
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Shoots and waits until the bubble has stuck (or the game has ended). */
	private void shootAndWait(float x, float y) {
		final int shots = saved().getInt("gv_shots"), seen = states.size();
		shoot(x, y);
		await(() -> saved().getInt("gv_shots") > shots || states.subList(seen, states.size()).contains(10));
	}

	/** Restarts the level until the launcher holds the colour. */
	private void launcherColour(int colour) {
		while (saved().getInt("gv_current") != colour)
			view.getThread().notNextLevelIndex();
	}

	@Test
	public void shotBouncesOffTheWallPopsItsGroupDropsWhatHungFromItAndWins() {
		open(0, new String[] { "0 0 - - - - - -", "1 - - - - - -" });
		launcherColour(0);
		record();
		// Aimed right: it rebounds off the right wall into place 2 of the top row, beside the pair.
		shootAndWait(LX + 0.3f * 8.5f, LY - 0.3f * (LY - 0.5f));
		assertEquals(Arrays.asList(10, 12), states);
	}

	@Test
	public void aBubbleOnTheLauncherLineLosesWhileTheCeilingIsAtTheTop() {
		open(0, COLUMN);
		launcherColour(0);
		record();
		// Aimed at place 1 of row 12 (1.5, 10.89): the first sticks there under the column's foot,
		// the second under it, on the launcher line (row 13).
		shootAndWait(1.5f, 10.89f);
		assertTrue(states.isEmpty());
		shootAndWait(1.5f, 10.89f);
		assertEquals(Arrays.asList(10, 11), states);
	}

	@Test
	public void ceilingComesDownAfterEightShotsThenTheReviveOfferSurvivesARecreatedScreen() {
		open(0, COLUMN);
		record();
		for (int shot = 1; shot <= 7; shot++)
			shootAndWait(5.5f, 0.5f); // into the top right, away from the column
		assertFalse(FrozenBubble.gameUp);
		assertTrue(states.isEmpty());
		// The eighth sticks under the column's foot: the ceiling comes down and it is on the line.
		shootAndWait(1.5f, 10.89f);
		assertEquals(Arrays.asList(13, 15), states);
		assertTrue(FrozenBubble.gameUp);
		assertFalse(view.getThread().change());
		Bundle before = saved();
		assertEquals(1, before.getInt("gv_down"));

		controller.recreate();
		attach();
		Bundle after = saved();
		for (String key : new String[] { "gv_level", "gv_down", "gv_shots", "gv_current", "gv_next" })
			assertEquals(key, before.getInt(key), after.getInt(key));
		assertArrayEquals(before.getIntArray("gv_board"), after.getIntArray("gv_board"));
		assertTrue(FrozenBubble.gameUp);

		states.clear();
		record();
		view.getThread().sendBubblesUp();
		assertEquals(Arrays.asList(14), states);
		assertFalse(FrozenBubble.gameUp);
		assertEquals(0, saved().getInt("gv_down"));
		shootAndWait(5.5f, 0.5f);
		assertEquals(9, saved().getInt("gv_shots"));
		view.getThread().gameover();
		assertEquals(Arrays.asList(14, 10, 11), states);
	}

	@Test
	public void toolsSwapOnlyAReadyBubbleRaiseOnlyALoweredBoardAndRestart() {
		open(0, new String[] { "0 1 - - - - - 2" });
		Bundle start = saved();
		while (start.getInt("gv_current") == start.getInt("gv_next")) {
			view.getThread().notNextLevelIndex();
			start = saved();
		}
		record();
		assertTrue(view.getThread().change());
		assertEquals(start.getInt("gv_next"), saved().getInt("gv_current"));
		assertEquals(start.getInt("gv_current"), saved().getInt("gv_next"));

		shoot(4f, 0.5f);
		Bundle flying = saved();
		assertFalse(view.getThread().change());
		assertEquals(flying.getInt("gv_current"), saved().getInt("gv_current"));
		await(() -> saved().getInt("gv_shots") == 1);

		Bundle stuck = saved();
		view.getThread().sendBubblesUp();
		assertArrayEquals(stuck.getIntArray("gv_board"), saved().getIntArray("gv_board"));
		assertEquals(0, saved().getInt("gv_down"));
		assertTrue(states.isEmpty());

		view.getThread().notNextLevelIndex();
		assertArrayEquals(start.getIntArray("gv_board"), saved().getIntArray("gv_board"));
		assertEquals(0, saved().getInt("gv_shots"));
	}

	@Test
	public void aGameFromTheMenuAfterLeavingALostLevelTakesTouches() {
		controller = Robolectric.buildActivity(FrozenBubble.class).setup();
		attach();
		view.getThread().gameover();
		Host.idle(1000);
		Host.click(Host.dialog(), R.id.lose_out);
		controller.pause().stop().destroy();
		GameMainView menu = Robolectric.buildActivity(GameMainView.class).setup().get();
		menu.findViewById(R.id.gamePlay_btn).performClick();
		BubbleLevel picker = Robolectric.buildActivity(BubbleLevel.class, shadowOf(menu).getNextStartedActivity())
				.setup().get();
		((GridLayout) picker.findViewById(R.id.level_grid)).getChildAt(0).performClick();
		controller = Robolectric.buildActivity(FrozenBubble.class, shadowOf(picker).getNextStartedActivity()).setup();
		attach();
		shootAndWait(LX, 0.5f);
	}

	@Test
	public void customLevelsSentWhileTheGameIsOpenPlayWithTheScreenListening() {
		open(1, new String[] { "1 1 - - - - - -" }, new String[] { "0 0 - - - - - -" });
		assertEquals(2, view.getThread().getLevelAll());
		assertEquals(1, view.getThread().getCurrentLevelIndex());
		shoot(2.5f, 0.5f);
		// The screen takes the result: on state 10 it stops touches until its dialog closes.
		await(() -> !FrozenGame.gameClick);
	}
}
