package lqs.kaisi.ppll;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Attention effects for buttons.
 */
public class AnimMore {

	/**
	 * Starts an endless gentle pulse (1.0 to 1.1 and back) around the view's centre. A new call
	 * replaces the running pulse.
	 */
	public static void showRepeatBtn(View view) {
		ScaleAnimation pulse = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		pulse.setDuration(600);
		pulse.setRepeatCount(Animation.INFINITE);
		pulse.setRepeatMode(Animation.REVERSE);
		view.startAnimation(pulse);
	}
}
