package lqs.kaisi.ppll;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

/**
 * Level picker, opened from the menu once "levelall" is stored. "level" counts the passed levels,
 * so the next level's index equals it. A passed level replays in temporary mode, the next level
 * plays in normal mode, a locked level opens in trial mode.
 */
public class BubbleLevel extends Activity implements View.OnClickListener {

	private static final int COLOR_PASSED = Color.rgb(76, 175, 80);
	private static final int COLOR_NEXT = Color.rgb(255, 152, 0);
	private static final int COLOR_LOCKED = Color.rgb(158, 158, 158);

	private SharedPreferences sp;
	private GridLayout level_grid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bubblelevel);
		sp = getSharedPreferences(GameMainView.PREFS_NAME, MODE_PRIVATE);
		level_grid = (GridLayout) findViewById(R.id.level_grid);
	}

	/**
	 * The buttons are built here, so the progress is current each time the picker comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		level_grid.removeAllViews();
		int levelall = sp.getInt("levelall", 0);
		int passed = sp.getInt("level", 0);
		int size = (int) (56 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < levelall; i++) {
			Button btn = new Button(this);
			btn.setText("" + (i + 1));
			btn.setTag(i);
			if (i < passed) {
				btn.setBackgroundColor(COLOR_PASSED);
			} else if (i == passed) {
				btn.setBackgroundColor(COLOR_NEXT);
			} else {
				btn.setBackgroundColor(COLOR_LOCKED);
			}
			btn.setOnClickListener(this);
			GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
			lp.width = size;
			lp.height = size;
			lp.setMargins(size / 8, size / 8, size / 8, size / 8);
			level_grid.addView(btn, lp);
		}
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		int passed = sp.getInt("level", 0);
		if (index < passed) {
			GameMainView.game_temporary = true;
			GameMainView.game_shiwan = false;
			sp.edit().putInt("temp_level", index).commit();
		} else if (index == passed) {
			GameMainView.game_temporary = false;
			GameMainView.game_shiwan = false;
		} else {
			GameMainView.game_shiwan = true;
			GameMainView.game_temporary = false;
			sp.edit().putInt("shiwan_level", index).commit();
		}
		startActivity(new Intent().setClass(this, FrozenBubble.class));
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}
}
