/*
 * Entry activity that holds the game back until a one-time agreement is given. On API 28 and above
 * it first runs the DisplayCutoutDemo full-screen calls, then sets the layout. If no agreement
 * flag is stored, it shows a dialog that cannot be cancelled. The dialog's two links open
 * YhyszcActivity with an asset URL and a title; agreeing stores the flag and continues, and
 * closing finishes the activity. Continuing initialises the UMConfigure/MobclickAgent analytics
 * SDK and, one second later, replaces this activity with GameMainView.
 */
package lqs.kaisi.ppll;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FirstGame extends Activity {
	/**
	 * userpolicy opens the gamesp_yhxy preferences into this field, and the agree button reuses it
	 * to store the flag.
	 */
	private SharedPreferences gamesp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= 28) {
			DisplayCutoutDemo demo = new DisplayCutoutDemo(this);
			demo.openFullScreenModel();
			demo.controlView();
		}
		setContentView(R.layout.firstgame);

		userpolicy();
		// This runs on every launch, after the agreement check has either shown the dialog or
		// scheduled the switch to the game.
		closeAndroidPDialog();

	}

	public void goactivity() {
		initsdk();
	}

	/**
	 * This runs only after agreement, whether stored on an earlier launch or just given.
	 */
	public void initsdk() {
		UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
		UMConfigure.setLogEnabled(true);
		// The no-argument Handler binds to the calling thread's Looper, which is the main thread
		// here, so the runnable runs on the UI thread after 1000 ms.
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent().setClass(FirstGame.this, GameMainView.class));
				FirstGame.this.finish();
				// This is called right after startActivity and finish, so the fade and hold
				// animations replace the default transition.
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		};
		handler.postDelayed(runnable, 1000);
	}

	public void userpolicy() {
		gamesp = getSharedPreferences("gamesp_yhxy", MODE_PRIVATE);
		String userpolicy = gamesp.getString("userpolicy", null);// 尚未同意用户协议时该值不存在
		// Any non-null stored value counts as agreement; only the agree button writes it, as
		// "yes".
		if (userpolicy != null) {// 已同意过用户协议
			goactivity();
			return;
		}
		final Dialog dialog = new Dialog(this, R.style.dialog);// 背景dialog
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.yhxyyszx_diglog);
		// Because the dialog cannot be cancelled, Back and outside touches do not dismiss it; only
		// the close and agree controls leave it.
		dialog.setCancelable(false);
		TextView txyhxy = (TextView) dialog.findViewById(R.id.yhxy);
		TextView txyszc = (TextView) dialog.findViewById(R.id.yszc);
		Button btgogame = (Button) dialog.findViewById(R.id.gogame);
		TextView txclose = (TextView) dialog.findViewById(R.id.close);
		// setFlags replaces all paint flags, so anti-aliasing is switched back on right after.
		txyhxy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);///下划线 
		txyhxy.getPaint().setAntiAlias(true);// 抗锯齿 
		txyszc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txyszc.getPaint().setAntiAlias(true);// 抗锯齿 
	

		txclose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Declining stores no flag, so the dialog appears again on the next launch.
				FirstGame.this.finish();
			}
		});
		btgogame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// commit writes synchronously, before goactivity starts the SDK and the delayed
				// switch.
				gamesp.edit().putString("userpolicy", "yes").commit();
				goactivity();
			}
		});
		txyhxy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Both links open YhyszcActivity with a local asset URL and a title label, and the
				// dialog stays open behind it.
				intent.putExtra("url", "file:///android_asset/yhxyContent.htm");
				intent.putExtra("label", "用户协议");
				intent.setClass(FirstGame.this, YhyszcActivity.class);
				startActivity(intent);
			}
		});
		txyszc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("url", "file:///android_asset/yszc.html");
				intent.putExtra("label", "隐私政策");
				intent.setClass(FirstGame.this, YhyszcActivity.class);
				startActivity(intent);
			}
		});
		dialog.show();
	}

	private static void closeAndroidPDialog() {
		try {
			// Each reflective step has its own try block. A missing class or member on a given
			// platform version only prints a stack trace and does not stop the other step.
			Class<?> cls = Class.forName("android.content.pm.PackageParser$Package");
			Constructor<?> declaredConstructor = cls.getDeclaredConstructor(String.class);
			declaredConstructor.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Class<?> cls = Class.forName("android.app.ActivityThread");
			Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
			declaredMethod.setAccessible(true);
			// invoke(null) works because currentActivityThread is static. The returned instance is
			// the one whose mHiddenApiWarningShown field is then set to true.
			Object activityThread = declaredMethod.invoke(null);
			Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(activityThread, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false without calling super, so the Activity's default back handling does
		// not run for this key-down; all other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
