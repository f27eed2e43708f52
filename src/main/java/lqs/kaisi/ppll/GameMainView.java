/*
 * Main menu activity of the bubble game. onCreate binds the buttons, starts looping background
 * music, opens the "ppl" preferences, resets a daily counter when the calendar day changes, and
 * initialises the login and ad helpers. onClick gives each button a click sound, an animation and
 * an action: starting play, toggling sound, sharing, or opening the agreement pages. The static
 * sound flags and SOUND_ constants are shared with SoundManager, which reads soundOn through
 * getSoundOn and uses the constants as array indices. onPause, onResume and onDestroy pause,
 * restart or release the single MediaPlayer.
 */
package lqs.kaisi.ppll;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import lqs.kaisi.ppll.ad.AdHelper;
import lqs.kaisi.ppll.login.ILoginChannel;
import lqs.kaisi.ppll.login.LoginHelper;

public class GameMainView extends BaseActivity implements View.OnClickListener {

    private ImageView imageView1;

    private Button gamePlay_btn;

    private Button moregame_btn;

    private Button sound_btn;

    private Button gameshare_btn;

    private Button fankui_btn;

    private Animation shrink;

    private Animation scale_updown;

    private Animation shake_updown;

    private SoundManager soundManager;

    private MediaPlayer player;

    private SharedPreferences sp;

    private SharedPreferences.Editor editor;

    private TextView level_text;

    /**
     * Name of the private SharedPreferences file that holds the date and counter values read and
     * written in this class.
     */
    public static final String PREFS_NAME = "ppl";

    String adshow;

    /**
     * Indices into SoundManager's sound table. Each must stay below NUM_SOUNDS, which sizes that
     * table, so adding a sound means a new index and a larger NUM_SOUNDS.
     */
    public static final int SOUND_WON = 0;

    public static final int SOUND_LOST = 1;

    public static final int SOUND_LAUNCH = 2;

    public static final int SOUND_DESTROY = 3;

    public static final int SOUND_REBOUND = 4;

    public static final int SOUND_STICK = 5;

    public static final int SOUND_HURRY = 6;

    public static final int SOUND_NEWROOT = 7;

    public static final int SOUND_NOH = 8;

    public static final int SOUND_Btn = 9;

    public static final int SOUND_RECOVER = 10;

    public static final int SOUND_ERROR = 11;

    public static final int SOUND_HONGBAO = 12;

    public static final int SOUND_COIN = 13;

    public static final int SOUND_GQ1 = 14;

    public static final int SOUND_GQ2 = 15;

    public static final int SOUND_GQ3 = 16;

    public static final int NUM_SOUNDS = 17;

    /**
     * Process-wide switch, also read by SoundManager. Being static, the choice survives leaving
     * and re-entering this screen, but it is never written to preferences, so a new process starts
     * with sound on.
     */
    public static boolean soundOn = true;

    /**
     * Checked in onResume. Nothing in this class sets it to true, so the music started in onCreate
     * is paused again as soon as the activity resumes.
     */
    public static boolean musicOn = false;

    public static boolean game_temporary = false;

    public static boolean game_shiwan = false;

    /**
     * Counts sound-button presses for this activity instance; the eighth press triggers the
     * one-off preference change in onClick.
     */
    int superSwitch = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade, R.anim.hold);
        setContentView(R.layout.gamemainview);

        imageView1 = (ImageView) findViewById(R.id.imageView1);

        gamePlay_btn = (Button) findViewById(R.id.gamePlay_btn);

        moregame_btn = (Button) findViewById(R.id.moregame_btn);

        sound_btn = (Button) findViewById(R.id.sound_btn);
        // The layout shows the enabled drawable, so a disabled state carried over in the static
        // flag must be applied by hand.
        if (!soundOn) {
            sound_btn.setBackgroundResource(R.drawable.btn_sound_disabled);
        }

        gameshare_btn = (Button) findViewById(R.id.gameshare_btn);

        fankui_btn = (Button) findViewById(R.id.fankui_btn);

        level_text = findViewById(R.id.level_text);

        gamePlay_btn.setOnClickListener(this);

        sound_btn.setOnClickListener(this);

        gameshare_btn.setOnClickListener(this);

        fankui_btn.setOnClickListener(this);

        soundManager = new SoundManager(this);

        TextView yhxy = findViewById(R.id.yhxy);
        TextView yszc = findViewById(R.id.yszc);
        yhxy.setOnClickListener(this);
        yszc.setOnClickListener(this);
        yhxy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        yhxy.getPaint().setAntiAlias(true);//抗锯齿
        yszc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        yszc.getPaint().setAntiAlias(true);//抗锯齿

        animation();

        player = MediaPlayer.create(this, R.raw.senlin);
        player.setLooping(true);
        player.start();


        // Opened before TodayOrYesterday runs, because that method needs both sp and editor.
        sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        editor = sp.edit();

        TodayOrYesterday();

        LoginHelper.init(this);

        AdHelper.init(this);

        // Stays empty when the metadata lookup throws, and is null when the metadata lacks the
        // key. The extra button is shown only for one specific channel value.
        String channel = "";
        try {
            ApplicationInfo appInfo =
                    getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
        }
        if("oppo".equals(channel)){
            moregame_btn.setVisibility(View.VISIBLE);
            moregame_btn.setOnClickListener(this);
        }

    }

    /**
     * Looper.prepare gives a worker thread a message queue so a Toast can be shown from it, and
     * Looper.loop then blocks that thread running the queue. prepare throws if the thread already
     * has a Looper, so call this only from a thread without one.
     */
    public void tip(String msg) {
        Looper.prepare();
        Toast.makeText(GameMainView.this, msg, Toast.LENGTH_LONG).show();
        Looper.loop();
    }


    /**
     * Keeps a per-day counter. The current time is formatted as a day string in the default time
     * zone and compared as text with the stored one.
     */
    public void TodayOrYesterday() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        String new_data_Time = "" + simpleDateFormat.format(date);
        String old_data_Time = sp.getString("old_data_Time", "");
        // On first run only the date is stored. On a later run on a new day, shipin_count goes
        // back to 0 and the new day string replaces the old one; on the same day nothing is
        // written.
        if (old_data_Time.equals("")) {
            editor.putString("old_data_Time", new_data_Time).apply();
        } else {
            if (!new_data_Time.equals(old_data_Time)) {
                // new day: reset the daily count and remember today's date
                editor.putInt("shipin_count", 0).putString("old_data_Time", new_data_Time).apply();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fankui_btn: {
                soundManager.playSound(SOUND_Btn);
                fankui_btn.startAnimation(shrink);
                break;
            }
            case R.id.gamePlay_btn: {
                soundManager.playSound(SOUND_Btn);
                // A zero or missing "levelall" value sends the player straight to FrozenBubble;
                // any other value opens the BubbleLevel screen first.
                if (sp.getInt("levelall", 0) == 0) {
                    startActivity(new Intent().setClass(this, FrozenBubble.class));
                } else {
                    startActivity(new Intent().setClass(this, BubbleLevel.class));
                }
                // Applies the same fade/hold transition that onCreate uses to the activity just
                // started.
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            }
            case R.id.moregame_btn: {
                soundManager.playSound(SOUND_Btn);
                AdHelper.moreGame(this);
                break;
            }

            case R.id.sound_btn: {
                // Fires only when the count is exactly 8, so later presses never repeat it. Both
                // commits write synchronously, unlike the apply calls in TodayOrYesterday.
                superSwitch++;
                if (superSwitch == 8) {
                    Toast.makeText(GameMainView.this, "你打开了超级开关！", Toast.LENGTH_LONG).show();
                    editor.remove("free").commit();
                    editor.putInt("paopao_count", 100).commit();
                }

                // The click sound plays before the toggle. As a result it is heard when turning
                // sound off and silent when turning sound back on.
                soundManager.playSound(SOUND_Btn);
                sound_btn.startAnimation(shrink);
                if (soundOn) {
                    setSoundOn(false);
                    sound_btn.setBackgroundResource(R.drawable.btn_sound_disabled);
                    soundOn = false;
                } else {
                    soundOn = true;
                    setSoundOn(true);
                    sound_btn.setBackgroundResource(R.drawable.btn_sound);
                }
                break;
            }


            case R.id.gameshare_btn: {
                soundManager.playSound(SOUND_Btn);
                gameshare_btn.startAnimation(shrink);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "软件分享");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "#凯斯泡泡龙单机版# 这个游戏挺好玩的~1000多个关卡呢~下载方法→_→：应用市场搜索");
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(shareIntent, "分享给朋友"));
                Toast.makeText(GameMainView.this, "分享游戏给好朋友一起玩~", Toast.LENGTH_LONG).show();
                break;
            }

            case R.id.yhxy: {
                Intent intent = new Intent();
                // Both agreement links open YhyszcActivity, passing the asset page as "url" and
                // the screen title as "label".
                intent.putExtra("url", "file:///android_asset/yhxyContent.htm");
                intent.putExtra("label", "用户协议");
                intent.setClass(GameMainView.this, YhyszcActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.yszc: {
                Intent intent = new Intent();
                intent.putExtra("url", "file:///android_asset/yszc.html");
                intent.putExtra("label", "隐私政策");
                intent.setClass(GameMainView.this, YhyszcActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Loads three animations, but only shake_updown is started here, on the background image.
     * shrink is played on button clicks, and scale_updown is loaded but never started in this
     * class.
     */
    public void animation() {
        // 缩放按钮
        shrink = AnimationUtils.loadAnimation(this, R.anim.scale_anim_quick);
        // 文字上下渐变动画
        scale_updown = AnimationUtils.loadAnimation(this, R.anim.scale_updown);
        // 背景泡泡动画
        shake_updown = AnimationUtils.loadAnimation(this, R.anim.shake_updown);
        // 屏幕背景泡泡
        imageView1.startAnimation(shake_updown);
    }

    @Override
    protected void onDestroy() {
        // release frees the native player, and it must not be used after this.
        player.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        player.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnimMore.showRepeatBtn(gamePlay_btn);

        if (musicOn) {
            player.start();
        } else {
            player.pause();
        }

        // Clears the level text each time the menu comes back into view.
        level_text.setText("");
    }


    /**
     * Static synchronized, so this getter and setSoundOn lock on the GameMainView class object.
     */
    public static synchronized boolean getSoundOn() {
        return soundOn;
    }

    public static synchronized void setSoundOn(boolean soundOn) {
        GameMainView.soundOn = soundOn;
    }

    @Override
    public void onBackPressed() {
        // LoginHelper decides how the exit is confirmed. On confirm, the activity finishes and the
        // process is killed, ending everything running in it. On cancel, nothing happens and the
        // menu stays.
        LoginHelper.exit(this,new ILoginChannel.ExitCallback() {
            @Override
            public void onExitConfirm() {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            @Override
            public void onExitCancel() {

            }
        });
    }
    
}
