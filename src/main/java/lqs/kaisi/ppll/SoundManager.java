/*
 * Loads every game sound into one SoundPool at construction and plays them by GameMainView's
 * SOUND_ indices. Playback is scaled by the current music-stream volume and is skipped while
 * GameMainView's sound flag is off. cleanUp releases the pool, and playSound must not be called
 * after it.
 */
package lqs.kaisi.ppll;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {

  /**
   * Allows up to four sounds to play at once on the music stream.
   */
  private SoundPool soundPool;

  /**
   * Maps each SOUND_ index to the id returned by load; the constructor fills all 17 slots. Loading
   * is asynchronous, so a play right after construction can be silent.
   */
  private int[] soundIds;

  Context context;
  /**
   * The pool the button sound is picked from. With only SOUND_Btn in it, Math.random() times a
   * length of 1 always truncates to 0, so the touch sound plays. The piano sounds GQ1 to GQ3 play
   * only when requested by their own indices.
   */
  private final int[] GQ = {GameMainView.SOUND_Btn};

  // 初始化
  public SoundManager(Context context) {
    this.context = context;
    soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    soundIds = new int[GameMainView.NUM_SOUNDS];
    soundIds[GameMainView.SOUND_Btn] = soundPool.load(context, R.raw.touch, 1);
    soundIds[GameMainView.SOUND_GQ1] = soundPool.load(context, R.raw.gangqin1, 1);
    soundIds[GameMainView.SOUND_GQ2] = soundPool.load(context, R.raw.gangqin2, 1);
    soundIds[GameMainView.SOUND_GQ3] = soundPool.load(context, R.raw.gangqin3, 1);
    soundIds[GameMainView.SOUND_WON] = soundPool.load(context, R.raw.applause, 1);
    soundIds[GameMainView.SOUND_LOST] = soundPool.load(context, R.raw.lose, 1);
    soundIds[GameMainView.SOUND_LAUNCH] = soundPool.load(context, R.raw.launch, 1);
    soundIds[GameMainView.SOUND_RECOVER] = soundPool.load(context, R.raw.recover, 1);
    soundIds[GameMainView.SOUND_ERROR] = soundPool.load(context, R.raw.error, 1);
    soundIds[GameMainView.SOUND_DESTROY] = soundPool.load(context, R.raw.destroy_group, 1);
    soundIds[GameMainView.SOUND_REBOUND] = soundPool.load(context, R.raw.rebound, 1);
    soundIds[GameMainView.SOUND_STICK] = soundPool.load(context, R.raw.stick, 1);
    soundIds[GameMainView.SOUND_HURRY] = soundPool.load(context, R.raw.hurry, 1);
    soundIds[GameMainView.SOUND_NEWROOT] = soundPool.load(context, R.raw.newroot_solo, 1);
    soundIds[GameMainView.SOUND_NOH] = soundPool.load(context, R.raw.noh, 1);
    soundIds[GameMainView.SOUND_HONGBAO] = soundPool.load(context, R.raw.hongbao, 1);
    soundIds[GameMainView.SOUND_COIN] = soundPool.load(context, R.raw.coin, 1);
  }

  // 播放声音
  public final void playSound(int index) {
    if (GameMainView.getSoundOn()) {
      AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
      float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
      float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      // Turns the stream level into a 0–1 gain applied to both channels; for example, a level of 6
      // out of 15 gives 0.4.
      float volume = streamVolumeCurrent / streamVolumeMax;
      if (index == GameMainView.SOUND_Btn) {
        index = GQ[(int) (Math.random() * GQ.length)];
        soundPool.play(soundIds[index], volume, volume, 1, 0, 1.0f);
      } else {
        soundPool.play(soundIds[index], volume, volume, 1, 0, 1.0f);
      }
    }
  }

  public final void cleanUp() {
    soundIds = null;
    context = null;
    soundPool.release();
    soundPool = null;
  }
}
