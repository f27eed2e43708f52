/*
 * Runs one game session: it hosts the game view and adds a tool bar, a floating gift button and
 * several dialogs on top of it. These cover pass or fail, the coin shop, paying to revive or skip,
 * a rating prompt and a coin envelope. Game events reach OnStateChanged as codes 10–15, go through
 * the handler, and open dialogs whose buttons call back into the game thread with nextLevelIndex,
 * notNextLevelIndex or sendBubblesUp. Coins and item counts live in the "ppl" preferences under
 * paopao_count, change_count and back_count, and each purchase is a read-modify-write of those
 * keys. Each reward video first stores a flag through videoAd, and onVideoLookend uses that flag
 * to decide which reward to grant. onCreate must set up sp, editor, the animations, soundManager,
 * mGameView and moreGame before any listener can use them.
 */
package lqs.kaisi.ppll;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import lqs.kaisi.ppll.ad.AdHelper;
import lqs.kaisi.ppll.ad.IAdChannel;

/**
 * Receives game state codes as OnStateListener and the outcome of reward videos as
 * VideoLookendListener.
 */
public class FrozenBubble extends BaseActivity implements
		OnStateListener ,IAdChannel.VideoLookendListener{
	/**
	 * An incoming intent with this action is the only kind onNewIntent accepts for loading level
	 * data from extras.
	 */
	private static final String EDITORACTION = "org.jfedor.frozenbubble.GAME";

	private SoundManager soundManager;
	/**
	 * help() uses this base path to build the file reference for the image it shares.
	 */
	static final private String SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	public static final int GAME_NORMAL = 0;
	public static final int GAME_COLORBLIND = 1;

	/**
	 * These three are static, so they are shared by every instance of the activity, and they are
	 * reached only through the synchronized accessors below.
	 */
	private static int gameMode;
	private static boolean dontRushMe;
	private static boolean aimThenShoot;
	private GameView mGameView;
	private GameView.GameThread mGameThread;
	/**
	 * Set by the first accepted onNewIntent, so later intents with the same action can't replace
	 * the view a second time.
	 */
	private boolean activityCustomStarted = false;
	private ImageView hbbg;// 红包背景
	private TextView pass_jinbi;//通关 金币数量
	private ImageView win_lose;
	private Button pass_skip;// 跳过
	private Button lose_out;// 直接退出
	private LinearLayout pass_OKBT;
	private ImageView pass_bg;
	private LinearLayout btn_layout;
	private LinearLayout lingqu10;
	private TextView one_jiangli_jinbi;// 通关奖励金币
	private TextView ten_jiangli_jinbi;// 额外奖励金币
	private Animation rotate;
	private Animation rotate_cycle;
	private Animation scale;
	private Animation shake;
	private Animation scale_anim;
	LinearLayout moreGame;

	/**
	 * Counts message 0; Next opens the rating prompt when this is a multiple of 11, which includes
	 * 0 (0, 11, 22, …).
	 */
	int next_count = 0;
	/**
	 * Failures in a row: raised on each fail, reset on a pass or a skip, and quoted in the help
	 * share text.
	 */
	int lose_count = 0;
	/**
	 * One-based number of the level just passed (current index + 1), set only on the success path
	 * of Next.
	 */
	int passLevel = 0;
	// 新手红包
	public RelativeLayout hongbaobg;
	public RelativeLayout hongbao_layout;
	public TextView hongbao_text;
	public TextView hongbao_text1;
	public TextView hongbao_jinbi;
	public TextView hongbao_tishi;
	public Button hongbao_lingqu;
	public FrameLayout hongbao_kai;
	public TextView close;
	public LinearLayout openyes;
	public LinearLayout openno;

	// 播放音乐
	private MediaPlayer player;

	// 获取 金币 奖励
	private int[] jinbijiangli = { 3, 4, 5 };
	/**
	 * Kept in a field so the delayed crediting in Next and the jiangli10 video reward use the same
	 * draw; the extra reward is jiangli*50, so 4 gives 200.
	 */
	private int jiangli;// 奖励金币

	private final static String DB_NAME = "ppl"; // 数据库的名字
	/**
	 * sp and editor are created in onCreate; every coin and counter change below goes through
	 * them.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	/**
	 * Maps codes 10–15 to handler messages 0–5 and ignores any other code, so UI work happens on
	 * the thread that owns the handler.
	 */
	@Override
	public void OnStateChanged(int StateMode) {
		switch (StateMode) {
		case 12:
			handler.sendEmptyMessage(2);
			break;
		case 11:
			handler.sendEmptyMessage(1);
			break;
		case 10:
			handler.sendEmptyMessage(0);
			break;
		case 13:
			handler.sendEmptyMessage(3);
			break;
		case 14:
			handler.sendEmptyMessage(4);
			break;
		case 15:
			handler.sendEmptyMessage(5);
			break;
		}
	}

	/**
	 * Created as a field with the no-argument constructor, so it is bound to the looper of the
	 * thread that constructs the activity.
	 */
	private final Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message m) {
			switch (m.what) {
			case 0:
				// Message 0 clears gameUp and FrozenGame.gameClick; tiaoguo and the pass dialog's
				// buttons set gameClick back to true.
				next_count += 1;
				gameUp = false;
				FrozenGame.gameClick = false;
				break;
			case 1:
				lose_count += 1;
				// The pass or fail dialog opens one second after the event, not at once.
				new Handler().postDelayed(new Runnable() {
					@SuppressLint("NewApi")
					@Override
					public void run() {
						Next("闯关失败");
					}
				}, 1000);
				break;
			case 2:
				lose_count = 0;
				new Handler().postDelayed(new Runnable() {
					@SuppressLint("NewApi")
					@Override
					public void run() {
						Next("闯关成功");
					}
				}, 1000);
				break;
			case 3:
				// Messages 3 and 4 only swap the drawable of the back tool button.
				ball_back.setBackgroundResource(R.drawable.btn_back);
				break;
			case 4:
				ball_back.setBackgroundResource(R.drawable.btn_back_s);
				break;
			case 5:
				diyDoc("fuhuo", "复活", "游戏即将结束.", "免费复活");
				break;
			}
		}
	};

	// 过关、失败 dialog
	private Dialog pass_dialog = null;
	/**
	 * Static, so it outlives the instance; it is reset here in message 0, in tiaoguo and in
	 * onDestroy, and the back tool button spends a use only while it is true.
	 */
	public static boolean gameUp = false; // 游戏是否达到 底部

	/**
	 * Coin label of the most recent shop dialog; it stays null until GameShop first runs, which is
	 * why onVideoLookend and wuxing_haoping check it before updating.
	 */
	private TextView paopao = null;

	/**
	 * Set by videoAd and read by onVideoLookend to choose the reward; each handled case resets it
	 * to "".
	 */
	private String hongbaoflag = "";
	// 红包开启 金币数
	private int hongbaoOpen_jinbi;

	// 看视 跳过关卡 Dialog
	private Dialog diyDialog = null;
	/**
	 * Holds the "wx_yes" preference, which stays null until wuxing_haoping grants the rating
	 * reward.
	 */
	private String wx_yes = null;

	/**
	 * Adds the floating gift button at the bottom right, raised by one sixth of the screen height
	 * (1920 px gives 320 px). A tap opens the envelope dialog and hides the button; the pass
	 * dialog's buttons show it again.
	 */
	public void moregame() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		moreGame = new LinearLayout(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		params.bottomMargin = dm.heightPixels / 6;
		params.rightMargin = 50;
		addContentView(moreGame, params);

		LayoutInflater inflater = getLayoutInflater();
		View more = inflater.inflate(R.layout.moregame, null);
		Button game_btn = (Button) more.findViewById(R.id.gamebtn);
		moreGame.addView(more);

		AnimMore.showRepeatBtn(game_btn);
		game_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hongbaojinbi();
				moreGame.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Advances one level without paying coins. Both the video skip and the 200-coin skip end here;
	 * it also closes the pass dialog if one exists.
	 */
	public  void tiaoguo() {
		// 跳过关卡,但不获得金币
		mGameView.getThread().nextLevelIndex();
		lose_count = 0;
		gameUp = false;
		Toast.makeText(this, "已跳过关卡，请继续游戏", Toast.LENGTH_LONG).show();
		FrozenGame.gameClick = true;
		if (pass_dialog != null) {
			pass_dialog.dismiss();
		}
	}

	/**
	 * Builds a new pass or fail dialog on every call and reassigns the view fields, so later
	 * callbacks such as the jiangli10 reward act on the newest dialog. The title string chooses
	 * between the success branch and the fail branch.
	 */
	@SuppressLint("NewApi")
	public void Next(final String title) {
		pass_dialog = new Dialog(this, R.style.dialog);
		pass_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pass_dialog.setContentView(R.layout.passdialog);
		pass_dialog.setCancelable(false);

		adview = (ViewGroup) pass_dialog.findViewById(R.id.adview);
		btn_layout = (LinearLayout) pass_dialog.findViewById(R.id.btn_layout);
		pass_bg = (ImageView) pass_dialog.findViewById(R.id.pass_bg);

		lingqu10 = (LinearLayout) pass_dialog.findViewById(R.id.lingqu10);

		pass_OKBT = (LinearLayout) pass_dialog.findViewById(R.id.pass_OKBT);

		pass_skip = (Button) pass_dialog.findViewById(R.id.pass_skip);
		lose_out = (Button) pass_dialog.findViewById(R.id.lose_out);

		win_lose = (ImageView) pass_dialog.findViewById(R.id.win_lose);
		one_jiangli_jinbi = (TextView) pass_dialog
				.findViewById(R.id.one_jiangli_jinbi);
		ten_jiangli_jinbi = (TextView) pass_dialog
				.findViewById(R.id.ten_jiangli_jinbi);
		pass_jinbi = (TextView) pass_dialog.findViewById(R.id.pass_jinbi);
		// Shows the balance before any reward; the reward is added only after the OK button is
		// tapped.
		pass_jinbi.setText("" + sp.getInt("paopao_count", 0));
		final Animation push_left_out = AnimationUtils.loadAnimation(this,
				R.anim.push_left_out);
		final Animation push_left_in = AnimationUtils.loadAnimation(this,
				R.anim.push_left_in);
		if (title.equals("闯关成功")) {
			passLevel = mGameThread.getCurrentLevelIndex() + 1;

			// 全局变量
			jiangli = jinbijiangli[((int) (Math.random() * jinbijiangli.length))];
			// In game_temporary mode, the level is recorded and a reward shown only when passLevel
			// beats the stored "level". Clearing game_temporary here makes the OK button take the
			// coin-crediting path; on a replay it stays true and OK advances with no coins, which
			// matches the "+0" label.
			if (GameMainView.game_temporary) {
				if (passLevel > sp.getInt("level", 0)) {
					editor.putInt("level", passLevel).commit();

					if (passLevel>=1064) {
						MobclickAgent.onEvent(this,"pass_1064");
					}
					one_jiangli_jinbi.setText("+" + jiangli);
					GameMainView.game_temporary = false;
					MobclickAgent.onEvent(this, "passLevel", passLevel + "");

				} else {
					one_jiangli_jinbi.setText("+" + 0);
					pass_OKBT.setBackgroundResource(R.drawable.nextgamebtn);
				}
			} else if (GameMainView.game_shiwan) {
				one_jiangli_jinbi.setText("+" + 0);
				pass_OKBT.setBackgroundResource(R.drawable.shiwan);
			} else {
				editor.putInt("level", passLevel).commit();
				one_jiangli_jinbi.setText("+" + jiangli);
				MobclickAgent.onEvent(this, "passLevel", passLevel + "");
				if (passLevel % 6 == 0) {
					lingqu10.setVisibility(View.VISIBLE);
					ten_jiangli_jinbi.setText("+" + (jiangli * 50));
				}
			}
			pass_bg.setBackgroundResource(R.drawable.shengli);
			win_lose.setBackgroundResource(R.drawable.kaixin);
			btn_layout.startAnimation(push_left_in);
		} else {
			pass_bg.setBackgroundResource(R.drawable.shibai);
			win_lose.setBackgroundResource(R.drawable.kuqi);
			one_jiangli_jinbi.setText("+" + 0);
			if (GameMainView.game_shiwan) {
				pass_OKBT.setBackgroundResource(R.drawable.shiwan);
			} else {
				pass_skip.setVisibility(View.VISIBLE);
				lose_out.setVisibility(View.VISIBLE);
				pass_OKBT.setBackgroundResource(R.drawable.gameaganbtn);
				pass_OKBT.startAnimation(push_left_out);
				pass_skip.startAnimation(push_left_out);
				lose_out.startAnimation(push_left_out);
			}
		}
		lose_out.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				soundManager.playSound(GameMainView.SOUND_Btn);
				pass_dialog.dismiss();
				// 回到主页
				FrozenBubble.this.finish();
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		});
		// Skipping opens the paid dialog, where the user can pay 200 coins or watch a video.
		pass_skip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				soundManager.playSound(GameMainView.SOUND_Btn);
				diyDoc("tiaoguo", "跳过关卡", "太难了吗？", "免费跳过");

			}
		});
		// The extra coins are granted only in onVideoLookend's "jiangli10" case, after the video
		// has been watched.
		lingqu10.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				videoAd("jiangli10");
			}
		});
		win_lose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GameShop();
			}
		});
		// Three outcomes: game_shiwan ends the activity; a pass either advances at once
		// (game_temporary still set) or credits jiangli and then advances; a fail calls
		// notNextLevelIndex.
		pass_OKBT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_layout.setVisibility(View.INVISIBLE);
				if (GameMainView.game_shiwan) {
					pass_dialog.dismiss();
					FrozenBubble.this.finish();

				} else if (title.equals("闯关成功")) {
					if (GameMainView.game_temporary) {
						FrozenGame.gameClick = true;
						moreGame.setVisibility(View.VISIBLE);
						mGameView.getThread().nextLevelIndex();
						pass_dialog.dismiss();
					} else {
						// Timing: the coin animation starts, coins are credited after 1700 ms, and
						// the dialog closes and the level advances 500 ms later, 2.2 s in all.
						ViewGroup mylinearlayout = (ViewGroup) pass_dialog
								.findViewById(R.id.mylinearlayout);
						CoinFlyHelper.quickStart(one_jiangli_jinbi,
								pass_jinbi, mylinearlayout);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// The balance is read again inside the delayed task, so any coins
								// added during the 1700 ms are kept.
								editor.putInt(
										"paopao_count",
										jiangli
												+ sp.getInt("paopao_count", 0))
										.commit();
								soundManager.playSound(GameMainView.SOUND_COIN);
								pass_jinbi.setText(""
										+ sp.getInt("paopao_count", 0));
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										pass_dialog.dismiss();
										FrozenGame.gameClick = true;
										moreGame.setVisibility(View.VISIBLE);
										mGameView.getThread().nextLevelIndex();
									}
								}, 500);
							}
						}, 1700);

					}
				} else {
					// A fail never advances the level; it calls notNextLevelIndex on the game
					// thread.
					mGameView.getThread().notNextLevelIndex();
					pass_dialog.dismiss();
					FrozenGame.gameClick = true;
					moreGame.setVisibility(View.VISIBLE);
				}
			}
		});

		// hideNavigationBar comes from BaseActivity and is applied before the dialog is shown.
		hideNavigationBar(pass_dialog);
		pass_dialog.show();

		// 5星好评
		if (next_count % 11 == 0) {
			wx_yes = sp.getString("wx_yes", null);
			if (wx_yes == null) {
				diyDoc("haoping", "好评", "嗨，如果喜欢我们的游戏可以去市场给我们一个5星好评，您将获得100金币奖励哦~",
						"五星好评");
			}
		}
		// yscp reads the current level index after the dialog is shown, to decide whether to load
		// a native ad into adview.
		yscp();
	}

	/**
	 * Static, so the 40-second gap between ads holds across activity instances.
	 */
	private static long lastInterstitialShowTime = 0;

	/**
	 * For levels 1 and 2 (index 0 or 1) an ad is always shown. After that one is shown only if
	 * 40000 ms have passed since the last one: with the last ad at t, a dialog at t+30 s gets none
	 * and one at t+45 s gets one.
	 */
	public void yscp() {
		if (mGameThread.getCurrentLevelIndex()+1<=2){

			AdHelper.showNativeAd(this, adview);
			lastInterstitialShowTime = System.currentTimeMillis();
		}else {
			long currentTime = System.currentTimeMillis();
			if (currentTime - lastInterstitialShowTime >= 2 * 20 * 1000){
				AdHelper.showNativeAd(this, adview);
				lastInterstitialShowTime = currentTime;
			}
		}
	}

	/**
	 * Taken from the pass dialog in Next, so it is null until the first pass or fail dialog has
	 * been built.
	 */
	private ViewGroup adview;
	//播放广告
	public void videoAd(String flag) {
		this.hongbaoflag = flag;
		AdHelper.setVideoListener(this);
		AdHelper.showRewardVideo(this);
	}

	/**
	 * Button of the most recent shop dialog; its label is reset whenever a video result arrives.
	 */
	private Button tv_btn = null;

	@Override
	public void onVideoLookend(boolean done, String msg) {
		if (tv_btn != null) {
			tv_btn.setText("看1次视频，+100金币");
		}
		// When done is false only a failure toast is shown, and hongbaoflag keeps its value until
		// the next videoAd call overwrites it.
		if (done) {
			MobclickAgent.onEvent(FrozenBubble.this, "shiping");
			switch (hongbaoflag) {
				// Revive: closes the dialog, plays the overlay's scale animation and calls
				// sendBubblesUp, the same steps as the 200-coin revive in diyDoc.
				case "fuhuo":
					hongbaoflag = "";
					diyDialog.dismiss();
					backAnimaLayout.setVisibility(View.VISIBLE);
					backAnimaLayout.startAnimation(scale);// 方块升起动画
					mGameView.getThread().sendBubblesUp();
					Toast.makeText(FrozenBubble.this, "复活成功.", Toast.LENGTH_LONG).show();
					MobclickAgent.onEvent(this, "fuhuo");
					break;
				case "tiaoguo":
					hongbaoflag = "";
					diyDialog.dismiss();
					MobclickAgent.onEvent(this, "pay_pass");
					tiaoguo();
					break;
				case "jinbi":
					hongbaoflag = "";
					MobclickAgent.onEvent(this, "shiping_jinbi");
					editor.putInt("paopao_count",
							sp.getInt("paopao_count", 0) + 100).commit();
					soundManager.playSound(GameMainView.SOUND_COIN);
					Toast.makeText(FrozenBubble.this, "恭喜，已经获得100金币奖励.",
							Toast.LENGTH_LONG).show();
					break;
				// Exactly 300 marks the first-time envelope: it sets newPlayer so later envelopes
				// draw from jinbishu, and it hides the double-reward button. Any other amount
				// shows that button.
				case "yes":
					hongbaoflag = "";
					MobclickAgent.onEvent(this, "open_hongbao");
					if (hongbaoOpen_jinbi == 300) {
						editor.putString("newPlayer", "yes").apply();
						hongbao_lingqu.setVisibility(View.INVISIBLE);
					} else {
						hongbao_lingqu.setVisibility(View.VISIBLE);
					}
					soundManager.playSound(GameMainView.SOUND_COIN);
					editor.putInt("paopao_count",
							hongbaoOpen_jinbi + sp.getInt("paopao_count", 0))
							.commit();
					// Stops the repeating open animation before the layout switches to the result
					// view.
					if (hongbao_kai.getAnimation() != null) {
						hongbao_kai.getAnimation().cancel();
					}
					openyes.setVisibility(View.VISIBLE);// 跳转红包获得界面 布局
					openno.setVisibility(View.GONE);
					hongbaobg.setBackgroundResource(R.drawable.hbbg2);
					hongbao_jinbi.setText("恭喜获得\n" + hongbaoOpen_jinbi + "金币");
					break;
				// Follows the normal pass timing but credits jiangli*50, so a draw of 3 adds 150
				// coins, then advances the level.
				case "jiangli10":
					hongbaoflag = "";
					MobclickAgent.onEvent(this, "jiangli_jinbi10");
					// 闯关结束，领取额外金币
					btn_layout.setVisibility(View.INVISIBLE);
					ViewGroup mylinearlayout = (ViewGroup) pass_dialog
							.findViewById(R.id.mylinearlayout);
					CoinFlyHelper.quickStart(lingqu10, pass_jinbi,
							mylinearlayout);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							editor.putInt("paopao_count",
									jiangli * 50 + sp.getInt("paopao_count", 0))
									.commit();
							soundManager.playSound(GameMainView.SOUND_COIN);
							GameMainView.game_temporary = true;
							pass_jinbi.setText(""
									+ sp.getInt("paopao_count", 0));
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									pass_dialog.dismiss();
									FrozenGame.gameClick = true;
									moreGame.setVisibility(View.VISIBLE);
									mGameView.getThread().nextLevelIndex();
								}
							}, 500);
						}
					}, 1700);
					break;
				// Credits hongbaoOpen_jinbi a second time, so the label shows the doubled total:
				// 120 already paid plus 120 gives 240.
				case "hongbao_shungbei":
					hongbaoflag = "";
					editor.putInt("paopao_count",
							hongbaoOpen_jinbi + sp.getInt("paopao_count", 0))
							.commit();
					soundManager.playSound(GameMainView.SOUND_COIN);
					hongbao_jinbi.setText("恭喜获得\n" + hongbaoOpen_jinbi * 2 + "金币");
					hongbao_lingqu.setVisibility(View.INVISIBLE);
					break;
			}
			// Refreshes the shop label if a shop dialog was ever built, since any reward above may
			// have changed the balance.
			if (paopao != null) {
				paopao.setText(sp.getInt("paopao_count", 0) + "");
			}
		} else {
			Toast.makeText(FrozenBubble.this, "广告播放失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds a new shop dialog on each call. If a goto_shop flag is set, the matching button
	 * shakes once and the flag is cleared; the change flag takes priority when both are set.
	 */
	public void GameShop() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.shop);
		paopao = (TextView) dialog.findViewById(R.id.paopao);
		tv_btn = (Button) dialog.findViewById(R.id.tv_btn);
		Button back = (Button) dialog.findViewById(R.id.back);
		LinearLayout back_btn = (LinearLayout) dialog
				.findViewById(R.id.back_btn);
		LinearLayout change_btn = (LinearLayout) dialog
				.findViewById(R.id.change_btn);

		tv_btn.startAnimation(shake);
		if (goto_shop_change) {
			change_btn.startAnimation(shake);
			goto_shop_change = false;
		} else if (goto_shop_back) {
			back_btn.startAnimation(shake);
			goto_shop_back = false;
		}

		paopao.setText(sp.getInt("paopao_count", 0) + "");
		tv_btn.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				soundManager.playSound(GameMainView.SOUND_Btn);
				videoAd("jinbi");
			}
		});
		// Trades 50 coins for one more change use and updates the tool bar count: 70 coins and 0
		// uses become 20 and 1. With fewer than 50 coins it plays an error sound and shakes the
		// video button and the coin label instead.
		change_btn.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				int count = sp.getInt("paopao_count", 0);
				int change_count = sp.getInt("change_count", 0);
				if (count >= 50) {
					soundManager.playSound(GameMainView.SOUND_COIN);
					count -= 50;
					editor.putInt("paopao_count", count).commit();
					paopao.setText(count + "");
					editor.putInt("change_count", ++change_count).commit();
					text_refresh_num.setText(change_count + "");
					MobclickAgent.onEvent(FrozenBubble.this, "duihuan_change");
				} else {
					soundManager.playSound(GameMainView.SOUND_ERROR);
					tv_btn.startAnimation(shake);
					paopao.startAnimation(shake);
				}
			}
		});
		// Same trade as above for the back tool, at 100 coins per use.
		back_btn.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				int count = sp.getInt("paopao_count", 0);
				int back_count = sp.getInt("back_count", 0);
				if (count >= 100) {
					soundManager.playSound(GameMainView.SOUND_COIN);
					count -= 100;
					editor.putInt("paopao_count", count).commit();
					paopao.setText(count + "");
					editor.putInt("back_count", ++back_count).commit();
					text_back_num.setText(back_count + "");
					MobclickAgent.onEvent(FrozenBubble.this, "duihuan_back");
				} else {
					soundManager.playSound(GameMainView.SOUND_ERROR);
					tv_btn.startAnimation(shake);
					paopao.startAnimation(shake);
				}
			}
		});
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundManager.playSound(GameMainView.SOUND_Btn);
				dialog.dismiss();
			}
		});
		hideNavigationBar(dialog);
		dialog.show();
	}

	// 自定义对话框
	/*
	 * @param flag 区分哪一个弹窗
	 * */
	public void diyDoc(final String flag, String titleStr, String contentStr,
			String ButtonStr) {
		// diyDoc builds the shared paid-choice dialog. For "fuhuo" and "tiaoguo" it offers 200
		// coins or a video; "haoping" shows only the video-style button, which opens the rating
		// flow.
		if (diyDialog != null) {
			diyDialog.dismiss();
		}
		diyDialog = new Dialog(this, R.style.dialog);
		diyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		diyDialog.setContentView(R.layout.shiwandialog);
		diyDialog.setCancelable(false);

		// 标题
		TextView title = (TextView) diyDialog.findViewById(R.id.dialogtitle);
		// 内容
		TextView content = (TextView) diyDialog
				.findViewById(R.id.dialogcontent);
		// 关闭
		TextView close = (TextView) diyDialog.findViewById(R.id.shiwan_close);
		// 泡泡数量
		final TextView sw_paopao_text = (TextView) diyDialog
				.findViewById(R.id.sw_paopao_text);
		// 金币按钮文字
		final TextView jinbi_OKBT_text = (TextView) diyDialog
				.findViewById(R.id.jinbi_OKBT_text);

		// 试玩
		LinearLayout sw_OKBT = (LinearLayout) diyDialog
				.findViewById(R.id.sw_OKBT);
		LinearLayout jinbi_OKBT = (LinearLayout) diyDialog
				.findViewById(R.id.jinbi_OKBT);
		final LinearLayout sw_paopao_layout = (LinearLayout) diyDialog
				.findViewById(R.id.sw_paopao_layout);

		// 试玩，视频广告
		TextView sw_text = (TextView) diyDialog.findViewById(R.id.sw_text);
		ImageView sw_image = (ImageView) diyDialog.findViewById(R.id.sw_image);

		title.setText(titleStr);
		content.setText(contentStr);
		sw_text.setText(ButtonStr);
		// The rating prompt hides the image, the coin button and the balance, leaving only the
		// main button.
		if (flag.equals("haoping")) {
			sw_image.setVisibility(View.GONE);
			jinbi_OKBT.setVisibility(View.GONE);
			sw_paopao_layout.setVisibility(View.GONE);
		} else {
			sw_paopao_text.setText(sp.getInt("paopao_count", 0) + "");
			if (flag.equals("fuhuo")) {
				jinbi_OKBT_text.setText("复活");
			} else {
				jinbi_OKBT_text.setText("跳过");
			}
		}
		// Closing the "fuhuo" dialog clears gamefuhuo and calls gameover on the game thread;
		// closing any other dialog just dismisses it.
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				diyDialog.dismiss();
				if (flag.equals("fuhuo")) {
					gamefuhuo = false; // 不要再复活了
					mGameView.getThread().gameover();
				}
			}
		});
		// Both paid actions cost 200 coins. The new balance is written before the dialog closes,
		// and with too few coins the balance row shakes instead.
		jinbi_OKBT.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				int count = sp.getInt("paopao_count", 0);
				if (flag.equals("fuhuo")) {
					if (count >= 200) {
						soundManager.playSound(GameMainView.SOUND_COIN);
						count -= 200;
						sw_paopao_text.setText(count + "");
						editor.putInt("paopao_count", count).commit();
						MobclickAgent.onEvent(FrozenBubble.this, "jinbi_fuhuo");
						diyDialog.dismiss();
						backAnimaLayout.setVisibility(View.VISIBLE);
						backAnimaLayout.startAnimation(scale);// 方块升起动画
						mGameView.getThread().sendBubblesUp();
						Toast.makeText(FrozenBubble.this, "复活成功.",
								Toast.LENGTH_LONG).show();
					} else {
						soundManager.playSound(GameMainView.SOUND_ERROR);
						sw_paopao_layout.startAnimation(shake);
					}
				} else if (flag.equals("tiaoguo")) {
					if (count >= 200) {
						soundManager.playSound(GameMainView.SOUND_COIN);
						count -= 200;
						sw_paopao_text.setText(count + "");
						editor.putInt("paopao_count", count).commit();
						MobclickAgent.onEvent(FrozenBubble.this,
								"jinbi_tiaoguo");
						diyDialog.dismiss();
						tiaoguo();
					} else {
						soundManager.playSound(GameMainView.SOUND_ERROR);
						sw_paopao_layout.startAnimation(shake);
					}
				}
			}
		});
		// For "haoping" it opens the rating flow and records haopingTime; wuxing_haoping checks
		// that time in onResume when the user comes back.
		sw_OKBT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (flag) {
					case "fuhuo":
						videoAd("fuhuo");
						break;
					case "tiaoguo":
						videoAd("tiaoguo");
						break;
					case "haoping":
						wx_yes = sp.getString("wx_yes", null);
						if (wx_yes == null) {
							AdHelper.wuXingHaoPing(FrozenBubble.this);
							editor.putLong("haopingTime",
									System.currentTimeMillis()).commit();
						} else {
							Toast.makeText(FrozenBubble.this, "已经获得过金币啦~",
									Toast.LENGTH_SHORT).show();
						}
						break;
				}
			}
		});
		// Unlike the other dialogs, this one hides the navigation bar after show().
		diyDialog.show();
		hideNavigationBar(diyDialog);
	}

	// 五星好评之后返回，奖励金币
	public void wuxing_haoping() {
		// A stored time of 0 means no rating attempt is pending. More than 5000 ms away grants 100
		// coins and sets wx_yes, so a return after 8 s pays and one after 3 s only shows a
		// message. The key is removed in both cases, so each attempt is checked once.
		long currentTime = sp.getLong("haopingTime", 0);
		if (currentTime != 0) {
			if (System.currentTimeMillis() - currentTime > 5000) {
				editor.putString("wx_yes", "yes").commit();
				editor.putInt("paopao_count",
						sp.getInt("paopao_count", 0) + 100).commit();
				soundManager.playSound(GameMainView.SOUND_COIN);
				if (paopao != null) {
					paopao.setText(sp.getInt("paopao_count", 0) + "");
				}
				if (diyDialog != null) {
					diyDialog.dismiss();
				}
				Toast.makeText(FrozenBubble.this, "恭喜你获得100个金币哦！",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(FrozenBubble.this, "完成任务才会赠送金币哦！",
						Toast.LENGTH_LONG).show();
			}
			editor.remove("haopingTime").commit();
		}
	}

	/**
	 * Shares a help request whose text holds the next level (stored level + 1) and lose_count,
	 * with the app icon saved to a file and attached as the image stream.
	 */
	public void help() {
		MobclickAgent.onEvent(FrozenBubble.this, "share");
		String text = "快来!!! 快来!!! 帮我玩第"
				+ (sp.getInt("level", 0) + 1) + "关!! 我都玩了"
				+ (lose_count) + "次还没有通过... （来自 凯斯泡泡龙单机版）";

		// The icon is read from the class path resource stream, not through the Android resource
		// APIs.
		Bitmap bitmap = BitmapFactory.decodeStream(getClass()
				.getResourceAsStream("/res/mipmap/icon.png"));
		savePic(bitmap, "sdcard/ppl.png");
		String file = SDCARD_ROOT + "/ppl.png";
		File f = new File(file);
		Intent mShareIntent = new Intent(Intent.ACTION_SEND);
		mShareIntent.setType("image/*");
		mShareIntent.putExtra("Kdescription", text);
		mShareIntent.putExtra(Intent.EXTRA_TEXT, text);
		mShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
		mShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_GRANT_READ_URI_PERMISSION);
		FrozenBubble.this.startActivity(Intent.createChooser(mShareIntent,
				"向朋友发起求助"));
	}

	/**
	 * The stream is closed on success and on failure, and the caller is never told of a failure.
	 */
	private static void savePic(Bitmap mbitmap, String strFileName) {
		// try-with-resources closes the stream, and both exception types are only printed.
		try (FileOutputStream fos = new FileOutputStream(strFileName)) {
			mbitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	/**
	 * The last setMode call wins, so the mode ends up GAME_NORMAL with dontRushMe set to true, and
	 * false is returned for any item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		setMode(GAME_COLORBLIND);
		setMode(GAME_NORMAL);
		setDontRushMe(true);
		return false;
	}

	/**
	 * The layout is requested again after the window flags change, so the game view is laid out
	 * for the full screen.
	 */
	private void setFullscreen() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		mGameView.requestLayout();
	}

	/**
	 * These accessors lock on the class, so reads and writes from any thread see a consistent
	 * value.
	 */
	public static synchronized void setMode(int newMode) {
		gameMode = newMode;
	}

	public static synchronized int getMode() {
		return gameMode;
	}

	public static synchronized boolean getAimThenShoot() {
		return aimThenShoot;
	}

	public static synchronized void setAimThenShoot(boolean ats) {
		aimThenShoot = ats;
	}

	public static synchronized boolean getDontRushMe() {
		return dontRushMe;
	}

	public static synchronized void setDontRushMe(boolean dont) {
		dontRushMe = dont;
	}


	/**
	 * Set by a tool button that has no uses left, just before it opens the shop; GameShop reads
	 * the flag, shakes the matching buy button and clears it.
	 */
	public static boolean goto_shop_back = false;
	public static boolean goto_shop_change = false;// 前往商店换位置
	/**
	 * Static and cleared only when the "fuhuo" dialog is closed without buying or watching.
	 */
	public static boolean gamefuhuo = true; // 是否 还要 复活

	/**
	 * Sets things up in order: preferences, animations and sound, then the game view chosen by
	 * mode, then thread state, overlays and music. The listeners depend on all of these existing.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences(DB_NAME, MODE_PRIVATE);
		editor = sp.edit();

		rotate = AnimationUtils.loadAnimation(this, R.anim.rotate); // 动画
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		scale = AnimationUtils.loadAnimation(this, R.anim.timeadd);
		// Keeps the overlay in its final scaled state after the animation ends.
		scale.setFillAfter(true);// 不需要执行回退动画效果
		soundManager = new SoundManager(this);

		// In the game_temporary and game_shiwan modes the whole levels.txt asset is read into a
		// buffer, and the view starts at the stored temp_level or shiwan_level. Normal mode
		// removes both keys and inflates the layout's game view instead.
		if (GameMainView.game_temporary) {
			final int level = sp.getInt("temp_level", 0);
			byte[] buf;

			try {
				InputStream is = getAssets().open("levels.txt");
				int size = is.available();

				buf = new byte[size];
				is.read(buf);
				is.close();
			} catch (IOException e) {
				// A failed asset read is rethrown unchecked, so activity creation fails instead of
				// going on with no level data.
				throw new RuntimeException(e);
			}
			mGameView = new GameView(this, buf, level);
			setContentView(mGameView);
		} else if (GameMainView.game_shiwan) {
			final int level = sp.getInt("shiwan_level", 0);
			byte[] buf;

			try {
				InputStream is = getAssets().open("levels.txt");
				int size = is.available();

				buf = new byte[size];
				is.read(buf);
				is.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			mGameView = new GameView(this, buf, level);
			setContentView(mGameView);
		} else {
			editor.remove("temp_level").apply();
			editor.remove("shiwan_level").apply();
			setContentView(R.layout.frozengame);
			mGameView = (GameView) findViewById(R.id.game);
		}
		// The thread is taken from whichever view was chosen above; saved state is restored only
		// when the activity is being recreated.
		mGameThread = mGameView.getThread();
		if (savedInstanceState != null) {
			// we are being restored: resume a previous game
			mGameThread.restoreState(savedInstanceState);
		}
		mGameView.requestFocus();
		setFullscreen();
		mGameView.setOnStateListener(this);
		// Stores the total level count from the game thread in the preferences.
		sp.edit().putInt("levelall",mGameThread.getLevelAll()).apply();
		// The tool bar is added first and the full-screen overlay after it, inside game_daoju, so
		// the overlay draws above the tool bar when it is visible.
		game_daoju();
		moregame();
		// The looping music player is only created here; onResume starts or pauses it based on
		// GameMainView.musicOn.
		player = MediaPlayer.create(this, R.raw.senlin);
		player.setLooping(true);

		// 显示Banner广告
		AdHelper.showBannerAd(this);
	}

	private TextView text_refresh_num = null;
	private TextView text_back_num = null;
	/**
	 * Envelope amounts for returning players: Math.random()=0.6 gives index (int)(2.4)=2, so 130
	 * coins.
	 */
	private final int[] jinbishu = new int[] { 110, 120, 130, 140 };
	private Button ball_back;
	private Button ball_jinbishop_btn;
	private FrameLayout ball_jinbishop;

	/**
	 * Adds the tool bar at the top centre, seeds the counts on first run, and wires the change,
	 * back, restart and shop buttons.
	 */
	@SuppressLint("NewApi")
	public void game_daoju() {
		LayoutInflater inflater = getLayoutInflater();
		View daojulayout = inflater.inflate(R.layout.daoju, null);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		addContentView(daojulayout, params);

		text_refresh_num = (TextView) daojulayout
				.findViewById(R.id.text_refresh_num);
		text_back_num = (TextView) daojulayout.findViewById(R.id.text_back_num);
		final Button ball_change = (Button) daojulayout
				.findViewById(R.id.ball_change);
		ball_back = (Button) daojulayout.findViewById(R.id.ball_back);
		ball_jinbishop_btn = (Button) daojulayout
				.findViewById(R.id.ball_jinbishop_btn);
		ball_jinbishop = (FrameLayout) daojulayout
				.findViewById(R.id.ball_jinbishop);

		final Button game_change = (Button) daojulayout
				.findViewById(R.id.game_change);

		backAnimation();
		// On the very first game each tool gets one free use; the "firstGame" key keeps this from
		// happening again.
		if (sp.getString("firstGame", null) == null) {
			editor.putInt("change_count", 1).commit();
			editor.putInt("back_count", 1).commit();
			editor.putString("firstGame", "yes").commit();
		}
		// A count of 0 is shown as "+", which points the user to the shop.
		if (sp.getInt("change_count", 0) == 0) {
			text_refresh_num.setText("+");
		} else {
			text_refresh_num.setText("" + sp.getInt("change_count", 0));
		}
		if (sp.getInt("back_count", 0) == 0) {
			text_back_num.setText("+");
		} else {
			text_back_num.setText("" + sp.getInt("back_count", 0));
		}

		// 换球按钮，次数用完时进入商城
		ball_change.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				int refresh_num = sp.getInt("change_count", 0);
				if (refresh_num > 0) {
					if (mGameView.getThread().change()) {
						refresh_num--;
						if (refresh_num == 0) {
							text_refresh_num.setText("+");
						} else {
							text_refresh_num.setText(refresh_num + "");
						}
						editor.putInt("change_count", refresh_num).commit();
						ball_change.startAnimation(rotate);
						MobclickAgent.onEvent(FrozenBubble.this,
								"daoju_change");
					}
				} else {
					text_refresh_num.setText("+");
					goto_shop_change = true;
					GameShop();
					soundManager.playSound(GameMainView.SOUND_ERROR);
					ball_change.startAnimation(shake);
				}
			}
		});
		// 后退按钮，次数用完时进入商城
		ball_back.setOnClickListener(new OnClickListener() {
			@SuppressLint({ "NewApi", "InflateParams" })
			@Override
			public void onClick(View v) {
				int back_num = sp.getInt("back_count", 0);
				if (back_num > 0) {
					backAnimaLayout.setVisibility(View.VISIBLE);
					backAnimaLayout.startAnimation(scale);// 方块升起动画

					if (gameUp) {
						back_num--;
						if (back_num == 0) {
							text_back_num.setText("+");
						} else {
							text_back_num.setText(back_num + "");
						}
						editor.putInt("back_count", back_num).commit();
						mGameView.getThread().sendBubblesUp();
						ball_back.startAnimation(rotate);
						MobclickAgent.onEvent(FrozenBubble.this, "daoju_back");
					} else {
						Toast.makeText(FrozenBubble.this, "球在底部，不能退！",
								Toast.LENGTH_LONG).show();
						ball_back.startAnimation(shake);
						soundManager.playSound(GameMainView.SOUND_ERROR);
					}
				} else {
					text_back_num.setText("+");
					goto_shop_back = true;
					GameShop();
					soundManager.playSound(GameMainView.SOUND_ERROR);
					ball_back.startAnimation(shake);
				}
			}
		});
		// Free button that calls notNextLevelIndex on the game thread, the same call the fail
		// dialog's OK button and outGame's second button make.
		game_change.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundManager.playSound(GameMainView.SOUND_Btn);
				game_change.startAnimation(rotate);
				mGameView.getThread().notNextLevelIndex();
			}
		});
		ball_jinbishop_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundManager.playSound(GameMainView.SOUND_Btn);
				GameShop();
			}
		});
	}

	// 返回动画
	LinearLayout backAnimaLayout;
	/**
	 * Full-size overlay with a fixed background, added hidden; the revive and back actions make it
	 * visible and run the scale animation on it.
	 */
	public void backAnimation() {
		backAnimaLayout = new LinearLayout(this);
		backAnimaLayout.setBackgroundResource(R.drawable.b);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		addContentView(backAnimaLayout, params);
		backAnimaLayout.setVisibility(View.GONE);
	}

	public void changeAnimation() {
	}

	/**
	 * Pauses the music and the game thread together.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		player.pause();
		mGameView.getThread().pause(); // pause game when being paused
	}

	/**
	 * wuxing_haoping runs on every resume, and that is how a return from the rating flow is
	 * detected.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		wuxing_haoping();

		if (GameMainView.musicOn) {
			player.start();
		} else {
			player.pause();
		}
	}

	/**
	 * Clears the static gameUp flag so the next instance does not start with this session's value.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mGameView != null) {
			mGameView.cleanUp();
		}
		mGameView = null;
		mGameThread = null;
		gameUp = false;
		player.release();
	}

	/**
	 * Relies on mGameThread set in onCreate; onCreate passes the saved bundle back through
	 * restoreState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mGameThread.saveState(outState);
	}

	/**
	 * Loads level bytes from the "levels" extra. A startingLevel of -2, the default when the extra
	 * is missing, falls back to the stored levelCustom; a starting level of 5 is used as given.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null && EDITORACTION.equals(intent.getAction())
				&& !activityCustomStarted) {
			activityCustomStarted = true;
			final int level = sp.getInt("levelCustom", 0);
			final int lvl = intent.getIntExtra("startingLevel", -2);
			mGameView = null;
			// Load levels from Intent extra provided by the caller.
			setContentView(mGameView = new GameView(this, intent.getExtras()
					.getByteArray("levels"), (lvl != -2) ? lvl : level));
			mGameThread = mGameView.getThread();
			mGameView.setOnStateListener(this);
			mGameThread.newGame();
			Toast.makeText(FrozenBubble.this, "test", Toast.LENGTH_LONG)
					.show();
			mGameView.requestFocus();

			setFullscreen();
		}
	}

	/**
	 * Exit confirmation shows the levels left, 1064 minus the stored level, so level 100 gives
	 * 964. Its three buttons quit, call notNextLevelIndex, or just close.
	 */
	public void outGame() {
		final Dialog dialog;
		dialog = new Dialog(FrozenBubble.this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog);
		dialog.setCancelable(false);

		Button OKBT = (Button) dialog.findViewById(R.id.OKBT);
		Button REBT = (Button) dialog.findViewById(R.id.REBT);
		Button NOBT = (Button) dialog.findViewById(R.id.NOBT);
		TextView tishi = (TextView) dialog.findViewById(R.id.tishi);

		tishi.setText("提示：还剩【" + (1064 - sp.getInt("level", 0))
				+ "】关等你消除闯关哦.");

		OKBT.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				soundManager.playSound(GameMainView.SOUND_Btn);
				dialog.dismiss();
				FrozenBubble.this.finish();
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		});
		REBT.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				soundManager.playSound(GameMainView.SOUND_Btn);
				dialog.dismiss();
				mGameView.getThread().notNextLevelIndex();
			}
		});
		NOBT.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				soundManager.playSound(GameMainView.SOUND_Btn);
				dialog.dismiss();
			}
		});
		hideNavigationBar(dialog);
		dialog.show();
	}

	/**
	 * The back key always opens the exit dialog and is consumed; all other keys go to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			outGame();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 弹出，再来一个小红包的两个按钮的弹窗(游戏界面)
	public void hongbaojinbi() {
		// Builds a new envelope dialog on each call and reassigns the public view fields, which
		// the "yes" and "hongbao_shungbei" video cases update later.
		soundManager.playSound(GameMainView.SOUND_HONGBAO);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.game_hongbao);
		dialog.setCancelable(false);

		hongbao_lingqu = (Button)dialog.findViewById(R.id.hongbao_lingqu);
		hongbao_jinbi = (TextView)dialog.findViewById(R.id.hongbao_jinbi);
		hongbao_tishi = (TextView)dialog.findViewById(R.id.hongbao_tishi);

		hongbao_text1 = (TextView)dialog.findViewById(R.id.hongbao_text1);
		hongbao_text = (TextView)dialog.findViewById(R.id.hongbao_text);
		openno =(LinearLayout)dialog.findViewById(R.id.openno);
		openyes =(LinearLayout)dialog.findViewById(R.id.openyes);

		close = (TextView)dialog.findViewById(R.id.hongbao_close);
		hongbao_kai = (FrameLayout)dialog.findViewById(R.id.hongbao_kai);
		hongbao_layout = (RelativeLayout)dialog.findViewById (R.id.hongbao_layout);
		hongbaobg = (RelativeLayout)dialog.findViewById (R.id.hongbaobg);
		hbbg = (ImageView)dialog.findViewById (R.id.hbbg);
		rotate_cycle = AnimationUtils.loadAnimation(this, R.anim.rotate_cycle);
		scale_anim = AnimationUtils.loadAnimation(this, R.anim.scale_anim);

		hongbao_layout.startAnimation(scale_anim);
		hbbg.startAnimation(rotate_cycle);
		// 开宝箱动画
		AnimMore.showRepeatBtn(hongbao_kai);
		//显示原生广告
		FrameLayout layout = (FrameLayout) dialog.findViewById(R.id.hb_adview);
		AdHelper.showNativeAd(this, layout);

		// Returning players get a random amount that needs a video; otherwise the first-time
		// amount of 300 is used.
		if (sp.getString("newPlayer", "").equals("yes")) {
			hongbaoOpen_jinbi = jinbishu[(((int) (Math.random() * jinbishu.length)))];
			hongbao_text.setText("恭喜获得");
			hongbao_text1.setText("随机大奖");
			hongbao_tishi.setText("看视频打开");
		} else {
			hongbaoOpen_jinbi = 300;
			hongbao_text.setText("新人红包");
			hongbao_text1.setText("");
		}

		// The close button stays hidden for 3000 ms and then appears.
		close.setVisibility(View.INVISIBLE);//关闭红包按钮延时出现
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				close.setVisibility(View.VISIBLE);
			}
		}, 3000);

		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				soundManager.playSound(GameMainView.SOUND_Btn);
				dialog.dismiss();
			}
		});
		hongbao_kai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundManager.playSound(GameMainView.SOUND_Btn);
				videoAd("yes");
			}
		});
		hongbao_lingqu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				videoAd("hongbao_shungbei");
			}
		});

		hideNavigationBar(dialog);
		dialog.show();
	}
}
