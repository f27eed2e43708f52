/*
 * Checks under Robolectric that each coin-fly helper adds one view to the given root while it runs
 * and removes it when done, and that the paused variant runs its callback only after its pause and
 * flight. The root holds two 40-pixel views, start and target, so at rest it has 2 children. After
 * each call the test idles the Host clock by set amounts and compares the root's child count
 * against that resting 2.
 */
package lqs.kaisi.ppll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** The coin-fly animations add a coin to the root view and take it away at their end. */
@RunWith(RobolectricTestRunner.class)
public class CoinFlyTest {

	@Test
	public void coinsFlyFromStartToTargetAndAreRemovedAtTheEnd() {
		// Frames come with the clock, so the animations take their time.
		ShadowChoreographer.setPaused(true);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		View start = new View(activity);
		View target = new View(activity);
		root.addView(start, 40, 40);
		root.addView(target, new FrameLayout.LayoutParams(40, 40, android.view.Gravity.END));
		activity.setContentView(root);
		Host.idle(0);

		// A count of 3 means the quick start added one coin. The coin is still there after idling
		// 1000 and gone after a further 1500.
		CoinFlyHelper.quickStart(start, target, root);
		assertEquals(3, root.getChildCount());
		Host.idle(1000);
		assertEquals(3, root.getChildCount());
		Host.idle(1500);
		assertEquals(2, root.getChildCount());

		final boolean[] ended = new boolean[1];
		// With a pause of 500, the callback has not run after 1500 but has run after 3000 in all.
		CoinFlyHelper.startCoinFlyAnimationWithPause(start, target, R.drawable.jinbi2, root, 500, new Runnable() {
			@Override
			public void run() {
				ended[0] = true;
			}
		});
		Host.idle(1500);
		assertFalse(ended[0]);
		Host.idle(1500);
		assertTrue(ended[0]);
		// This call takes no callback. It starts together with CoinFlyAnimation's own flight,
		// giving two coins and 4 children, and both are gone 3000 later.
		CoinFlyHelper.startCoinFlyAnimationWithPause(start, target, R.drawable.jinbi2, root, 0);
		CoinFlyAnimation.startCoinFlyAnimation(start, target, root);
		assertEquals(4, root.getChildCount());
		Host.idle(3000);
		assertEquals(2, root.getChildCount());
	}
}
