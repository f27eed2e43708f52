/*
 * Runs FirstGame's first-start flow under Robolectric: the application class and Umeng's pre-init,
 * the full-screen cut-out window, the agreement dialog with its agree and close buttons, and the
 * pages its two links open. Each test first calls Host.freshProcess. Each test expects the
 * agreement dialog on its first FirstGame start, so none finds "userpolicy" stored in
 * "gamesp_yhxy" at its start.
 */
package lqs.kaisi.ppll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, the first-run agreement dialog and the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class FirstGameTest {

	@Before
	public void setUp() {
		Host.freshProcess();
	}

	@Test
	public void startRunsMyAppAndShowsTheAgreementUntilAgreed() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
		assertSame(RuntimeEnvironment.getApplication(), MyApp.getInstance());
		// Umeng's pre-init got the channel of the manifest.
		assertEquals("vivo", UMConfigure.sChannel);
		FirstGame first = Robolectric.buildActivity(FirstGame.class).setup().get();
		WindowManager.LayoutParams window = first.getWindow().getAttributes();
		// These are the values DisplayCutoutDemo.openFullScreenModel puts on a window: short-edges
		// cut-out mode and FLAG_FULLSCREEN.
		assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, window.layoutInDisplayCutoutMode);
		assertTrue((window.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		Dialog dialog = Host.dialog();
		assertTrue(dialog.isShowing());

		// Agreeing stores "yes" at once, but the next screen is delayed. Nothing has started after
		// idling 900, GameMainView has started by 1100, and FirstGame is then finishing.
		Host.click(dialog, R.id.gogame);
		assertEquals("yes", first.getSharedPreferences("gamesp_yhxy", 0).getString("userpolicy", null));
		Host.idle(900);
		assertNull(Host.nextStarted(first));
		Host.idle(200);
		assertEquals(GameMainView.class.getName(), Host.nextStarted(first));
		assertTrue(first.isFinishing());
		// Umeng's init completed, with no toast about a missing companion package.
		assertTrue(UMConfigure.getInitStatus());
		assertEquals(0, ShadowToast.shownToastCount());

		// A later start skips the dialog.
		FirstGame again = Robolectric.buildActivity(FirstGame.class).setup().get();
		// The shown-dialog count is still the 1 from the first start, so the second start, with
		// the flag stored, opened no dialog and went on to GameMainView within 1000.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		Host.idle(1000);
		assertEquals(GameMainView.class.getName(), Host.nextStarted(again));
	}

	@Test
	public void closeEndsTheAppWithoutStoringTheFlag() {
		FirstGame first = Robolectric.buildActivity(FirstGame.class).setup().get();
		// Closing finishes FirstGame without writing "userpolicy", so the flag stays null.
		Host.click(Host.dialog(), R.id.close);
		assertTrue(first.isFinishing());
		assertNull(first.getSharedPreferences("gamesp_yhxy", 0).getString("userpolicy", null));
	}

	@Test
	public void linksOpenTheBundledPagesUnderTheirLabels() throws Exception {
		FirstGame first = Robolectric.buildActivity(FirstGame.class).setup().get();
		Dialog dialog = Host.dialog();
		// Each link starts an activity carrying a "url" extra; the privacy link points at a
		// bundled asset page. The dialog stays open after both links.
		Host.click(dialog, R.id.yszc);
		Intent privacy = shadowOf(first).getNextStartedActivity();
		assertEquals("file:///android_asset/yszc.html", privacy.getStringExtra("url"));
		Host.click(dialog, R.id.yhxy);
		Intent agreement = shadowOf(first).getNextStartedActivity();
		assertTrue(dialog.isShowing());

		// The agreement link's intent is replayed into YhyszcActivity, which sets the intent's
		// "label" as its title and loads its "url" into the WebView.
		YhyszcActivity page = Robolectric.buildActivity(YhyszcActivity.class, agreement).setup().get();
		assertEquals("用户协议", ((TextView) page.findViewById(R.id.title)).getText().toString());
		WebView web = page.findViewById(R.id.webview);
		assertEquals("file:///android_asset/yhxyContent.htm", shadowOf(web).getLastLoadedUrl());
		// Opening each asset throws if the file is not bundled, and that fails the test.
		page.getAssets().open("yhxyContent.htm").close();
		page.getAssets().open("yszc.html").close();
	}
}
