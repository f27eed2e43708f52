package lqs.kaisi.ppll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game screen: draws the board, the ceiling, the launcher with its current and next bubble,
 * the aim line and the flying bubble, and turns touches into aim and shots. The field
 * (FrozenGame.WIDTH by HEIGHT bubbles) is scaled to fit the view below the band of the screen's
 * tool bar, centred, at the bottom.
 */
public class GameView extends View {
	private static final int FRAME = 40; // ms
	private static final int BAR = 48; // dp: FrozenBubble's tool bar (layout daoju) at the top
	private static final int[] COLOURS = { 0xffe53935, 0xffff9800, 0xffffeb3b, 0xff43a047,
			0xff00bcd4, 0xff1e63e5, 0xff9c27b0, 0xffeeeeee };

	private GameThread thread;
	private SoundManager sounds;
	private OnStateListener listener;
	private boolean swallow; // the touch that resumed a paused game does nothing else
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** Normal mode: the levels of assets/levels.txt, from the level stored as "level". */
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		byte[] data;
		try {
			InputStream in = context.getAssets().open("levels.txt");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			data = out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		start(context, data, context.getSharedPreferences(GameMainView.PREFS_NAME, Context.MODE_PRIVATE)
				.getInt("level", 0));
	}

	public GameView(Context context, byte[] levels, int startingLevel) {
		super(context);
		start(context, levels, startingLevel);
	}

	private void start(Context context, byte[] data, int level) {
		List<int[][]> levels = parse(data);
		sounds = new SoundManager(context);
		setFocusable(true);
		thread = new GameThread(levels, level < 0 ? 0 : level % levels.size());
		thread.start();
	}

	/**
	 * A level is up to 12 lines of places separated by spaces (8 on even lines, 7 on odd ones):
	 * a digit 0 to 7 is a bubble of that colour, anything else an empty place. A blank line ends
	 * a level.
	 */
	private static List<int[][]> parse(byte[] data) {
		List<int[][]> levels = new ArrayList<int[][]>();
		List<int[]> rows = new ArrayList<int[]>();
		String text = new String(data, StandardCharsets.US_ASCII);
		for (String line : (text + "\n").split("\r?\n")) {
			String t = line.trim();
			if (t.isEmpty()) {
				if (!rows.isEmpty())
					levels.add(rows.toArray(new int[rows.size()][]));
				rows.clear();
			} else if (rows.size() < 12) {
				int[] row = new int[8];
				Arrays.fill(row, -1);
				String[] places = t.split("\\s+");
				for (int c = 0; c < places.length && c < 8; c++) {
					char ch = places[c].charAt(0);
					row[c] = ch >= '0' && ch <= '7' ? ch - '0' : -1;
				}
				rows.add(row);
			}
		}
		if (!rows.isEmpty())
			levels.add(rows.toArray(new int[rows.size()][]));
		return levels;
	}

	public GameThread getThread() {
		return thread;
	}

	public void setOnStateListener(OnStateListener l) {
		synchronized (thread) {
			listener = l;
		}
	}

	/** Stops the game thread and releases the sounds. */
	public void cleanUp() {
		thread.running = false;
		thread.interrupt();
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		synchronized (thread) {
			if (sounds != null)
				sounds.cleanUp();
			sounds = null;
		}
	}

	// called by FrozenGame with the lock held
	void sound(int id) {
		if (sounds != null)
			sounds.playSound(id);
	}

	void state(int s) {
		if (listener != null)
			listener.OnStateChanged(s);
	}

	float scale() {
		return Math.min(getWidth() / FrozenGame.WIDTH,
				(getHeight() - BAR * getResources().getDisplayMetrics().density) / FrozenGame.HEIGHT);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int action = e.getActionMasked();
		synchronized (thread) {
			if (thread.paused) {
				thread.paused = false;
				swallow = true;
			}
			if (swallow) {
				swallow = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
				return true;
			}
			FrozenGame g = thread.game;
			float s = scale();
			if (!FrozenGame.gameClick || !g.ready() || s <= 0 || action == MotionEvent.ACTION_CANCEL)
				return true;
			g.aim((e.getX() - (getWidth() - FrozenGame.WIDTH * s) / 2) / s,
					(e.getY() - (getHeight() - FrozenGame.HEIGHT * s)) / s);
			if (action == MotionEvent.ACTION_UP)
				g.fire();
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float s = scale();
		float ox = (getWidth() - FrozenGame.WIDTH * s) / 2;
		float oy = getHeight() - FrozenGame.HEIGHT * s;
		float rad = s / 2 - 1;
		canvas.drawColor(0xff0d1b2a);
		synchronized (thread) {
			FrozenGame g = thread.game;
			paint.setColor(0xff546e7a); // the ceiling, with what has come down
			canvas.drawRect(ox, 0, ox + FrozenGame.WIDTH * s,
					Math.max(oy + g.down * FrozenGame.PITCH * s, s / 8), paint);
			paint.setColor(0x66ffffff); // the launcher line
			paint.setStrokeWidth(Math.max(1, s / 20));
			float ly = oy + FrozenGame.LINE_Y * s;
			canvas.drawLine(ox, ly, ox + FrozenGame.WIDTH * s, ly, paint);
			for (int r = 0; r < FrozenGame.ROWS; r++)
				for (int c = 0; c < FrozenGame.width(r); c++)
					if (g.grid[r][c] >= 0)
						bubble(canvas, g.grid[r][c], ox + FrozenGame.x(r, c) * s, oy + g.y(r) * s, rad);
			for (float[] f : g.falling)
				bubble(canvas, (int) f[3], ox + f[0] * s, oy + f[1] * s, rad);
			float lx = ox + FrozenGame.LX * s, lyy = oy + FrozenGame.LY * s;
			paint.setColor(0xccffffff); // the aim line
			canvas.drawLine(lx, lyy, lx + g.aimX * 2.5f * s, lyy + g.aimY * 2.5f * s, paint);
			paint.setStyle(Paint.Style.STROKE); // the launcher
			canvas.drawCircle(lx, lyy, s * 0.65f, paint);
			paint.setStyle(Paint.Style.FILL);
			if (g.ready())
				bubble(canvas, g.current, lx, lyy, rad);
			bubble(canvas, g.next, lx - 2 * s, lyy, rad * 0.7f);
			if (g.flying)
				bubble(canvas, g.flyColour, ox + g.fx * s, oy + g.fy * s, rad);
		}
	}

	private void bubble(Canvas canvas, int colour, float x, float y, float r) {
		paint.setColor(COLOURS[colour]);
		canvas.drawCircle(x, y, r, paint);
	}

	/** Runs the game at a steady frame rate while the view lives. */
	public class GameThread extends Thread {
		private final List<int[][]> levels;
		private int index;
		private FrozenGame game;
		private volatile boolean running = true;
		private boolean paused;

		GameThread(List<int[][]> levels, int index) {
			this.levels = levels;
			this.index = index;
			game = new FrozenGame(GameView.this, levels.get(index));
		}

		@Override
		public void run() {
			while (running) {
				long t = System.currentTimeMillis();
				synchronized (this) {
					if (!paused)
						game.update();
				}
				postInvalidate();
				try {
					Thread.sleep(Math.max(1, FRAME - (System.currentTimeMillis() - t)));
				} catch (InterruptedException e) {
					return;
				}
			}
		}

		public synchronized int getCurrentLevelIndex() {
			return index;
		}

		public int getLevelAll() {
			return levels.size();
		}

		/** The next level (after the last, the first) starts afresh. */
		public synchronized void nextLevelIndex() {
			index = (index + 1) % levels.size();
			newGame();
		}

		public synchronized void notNextLevelIndex() {
			newGame();
		}

		public synchronized void newGame() {
			game = new FrozenGame(GameView.this, levels.get(index));
		}

		/** Freezes the game until the next touch. */
		public synchronized void pause() {
			paused = true;
		}

		public synchronized boolean change() {
			return game.swap();
		}

		public synchronized void sendBubblesUp() {
			game.raise();
		}

		public synchronized void gameover() {
			game.lose();
		}

		public synchronized void saveState(Bundle b) {
			b.putInt("gv_level", index);
			game.save(b);
		}

		public synchronized void restoreState(Bundle b) {
			index = b.getInt("gv_level");
			newGame();
			game.restore(b);
		}
	}
}
