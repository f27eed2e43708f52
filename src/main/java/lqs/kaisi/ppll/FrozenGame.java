package lqs.kaisi.ppll;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The rules of one level, in logical units where a bubble is 1 wide.
 * Geometry: the board is 8 wide. Row r, counted from the ceiling, has 8 places when r is even
 * and 7 places shifted by 1/2 when r is odd. Place c of row r is centred at
 * x = c + 0.5 (+ 0.5 on odd rows), y = (r + down) * PITCH + 0.5, where down is how many rows
 * the ceiling has come down. Row LINE from the top is the launcher line; the launcher sits
 * below it at (LX, LY). The field is WIDTH by HEIGHT.
 */
class FrozenGame {
	/** False while the screen's result dialogs are open: touches then do nothing. */
	public static boolean gameClick = true;

	static final float WIDTH = 8f, PITCH = 0.866f;
	static final int LINE = 13, ROWS = LINE + 1;
	static final float LINE_Y = LINE * PITCH + 0.5f;
	static final float LX = 4f, LY = LINE_Y + 1.3f, HEIGHT = LY + 1f;
	private static final int STEPS = 10; // a shot flies STEPS * STEP = 1 bubble a frame
	private static final float STEP = 0.1f, TOUCH = 0.9f, MIN_ANGLE = 0.1f;
	private static final int SHOTS_PER_ROW = 8;

	private final GameView view;
	private final Random random = new Random();
	final int[][] grid = new int[ROWS][8]; // colour 0..7, or -1 for empty
	int down, shots, current, next;
	float aimX = 0f, aimY = -1f; // unit vector, straight up at the start
	boolean flying, waiting, over;
	float fx, fy;
	int flyColour;
	private float vx, vy;
	final List<float[]> falling = new ArrayList<float[]>(); // x, y, speed, colour

	FrozenGame(GameView view, int[][] level) {
		this.view = view;
		for (int r = 0; r < ROWS; r++)
			for (int c = 0; c < 8; c++)
				grid[r][c] = r < level.length && c < width(r) ? level[r][c] : -1;
		current = pick();
		next = pick();
		FrozenBubble.gamefuhuo = true;
		gameClick = true;
		setDown(0);
	}

	static int width(int r) {
		return (r & 1) == 0 ? 8 : 7;
	}

	static float x(int r, int c) {
		return c + ((r & 1) == 0 ? 0.5f : 1f);
	}

	float y(int r) {
		return (r + down) * PITCH + 0.5f;
	}

	/** Whether a bubble waits on the launcher, ready to shoot. */
	boolean ready() {
		return !flying && !waiting && !over;
	}

	/** Aims the launcher at (x, y), always somewhat upwards. */
	void aim(float x, float y) {
		double a = Math.atan2(LY - y, x - LX);
		if (a < MIN_ANGLE || a > Math.PI - MIN_ANGLE)
			a = x >= LX ? MIN_ANGLE : Math.PI - MIN_ANGLE;
		aimX = (float) Math.cos(a);
		aimY = (float) -Math.sin(a);
	}

	void fire() {
		if (!ready())
			return;
		flying = true;
		fx = LX;
		fy = LY;
		vx = aimX * STEP;
		vy = aimY * STEP;
		flyColour = current;
		current = next;
		next = pick();
		view.sound(GameMainView.SOUND_LAUNCH);
	}

	boolean swap() {
		if (!ready())
			return false;
		int t = current;
		current = next;
		next = t;
		return true;
	}

	/** One frame. */
	void update() {
		for (int i = falling.size() - 1; i >= 0; i--) {
			float[] f = falling.get(i);
			f[2] += 0.04f;
			f[1] += f[2];
			if (f[1] > HEIGHT + 1)
				falling.remove(i);
		}
		for (int i = 0; i < STEPS && flying; i++)
			move();
	}

	private void move() {
		fx += vx;
		fy += vy;
		if (fx < 0.5f || fx > WIDTH - 0.5f) {
			fx = fx < 0.5f ? 1f - fx : 2 * WIDTH - 1f - fx;
			vx = -vx;
			view.sound(GameMainView.SOUND_REBOUND);
		}
		boolean hit = fy <= down * PITCH + 0.5f;
		for (int r = 0; r < ROWS && !hit; r++)
			for (int c = 0; c < width(r) && !hit; c++)
				hit = grid[r][c] >= 0 && dist2(fx, fy, x(r, c), y(r)) < TOUCH * TOUCH;
		if (hit)
			stick();
	}

	private static float dist2(float x1, float y1, float x2, float y2) {
		return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
	}

	/** The places next to (r, c). */
	private List<int[]> around(int r, int c) {
		List<int[]> list = new ArrayList<int[]>();
		for (int rr = Math.max(0, r - 1); rr <= Math.min(ROWS - 1, r + 1); rr++)
			for (int cc = Math.max(0, c - 1); cc <= Math.min(width(rr) - 1, c + 1); cc++)
				if ((rr != r || cc != c)
						&& dist2(x(r, c), r * PITCH, x(rr, cc), rr * PITCH) < 1.1f)
					list.add(new int[] { rr, cc });
		return list;
	}

	/** Marks the bubbles reached from todo through neighbours of the colour (-1: any). */
	private boolean[][] flood(List<int[]> todo, int colour) {
		boolean[][] seen = new boolean[ROWS][8];
		for (int[] p : todo)
			seen[p[0]][p[1]] = true;
		while (!todo.isEmpty()) {
			int[] p = todo.remove(todo.size() - 1);
			for (int[] q : around(p[0], p[1])) {
				int v = grid[q[0]][q[1]];
				if (!seen[q[0]][q[1]] && v >= 0 && (colour < 0 || v == colour)) {
					seen[q[0]][q[1]] = true;
					todo.add(q);
				}
			}
		}
		return seen;
	}

	/** The flying bubble takes the nearest free place that touches the ceiling or a bubble. */
	private void stick() {
		flying = false;
		int br = -1, bc = -1;
		float best = Float.MAX_VALUE;
		for (int r = 0; r < ROWS && r + down <= LINE; r++)
			for (int c = 0; c < width(r); c++) {
				float d = dist2(fx, fy, x(r, c), y(r));
				if (grid[r][c] < 0 && d < best && (r == 0 || touches(r, c))) {
					best = d;
					br = r;
					bc = c;
				}
			}
		if (br < 0)
			return;
		grid[br][bc] = flyColour;
		view.sound(GameMainView.SOUND_STICK);
		List<int[]> start = new ArrayList<int[]>();
		start.add(new int[] { br, bc });
		boolean[][] group = flood(start, flyColour);
		if (count(group) >= 3) {
			for (int r = 0; r < ROWS; r++)
				for (int c = 0; c < 8; c++)
					if (group[r][c])
						grid[r][c] = -1;
			view.sound(GameMainView.SOUND_DESTROY);
			dropLoose();
		}
		boolean[][] all = new boolean[ROWS][8];
		for (int r = 0; r < ROWS; r++)
			for (int c = 0; c < 8; c++)
				all[r][c] = grid[r][c] >= 0;
		if (count(all) == 0) {
			end(true);
			return;
		}
		if (++shots % SHOTS_PER_ROW == 0) {
			view.sound(GameMainView.SOUND_NEWROOT);
			setDown(down + 1);
		}
		if (onLine()) {
			if (FrozenBubble.gamefuhuo && down > 0) {
				waiting = true;
				view.state(15);
			} else {
				end(false);
			}
		}
		if (!onBoard(current))
			current = pick();
		if (!onBoard(next))
			next = pick();
	}

	private boolean touches(int r, int c) {
		for (int[] q : around(r, c))
			if (grid[q[0]][q[1]] >= 0)
				return true;
		return false;
	}

	/** Every bubble that no longer hangs from the ceiling falls off. */
	private void dropLoose() {
		List<int[]> top = new ArrayList<int[]>();
		for (int c = 0; c < 8; c++)
			if (grid[0][c] >= 0)
				top.add(new int[] { 0, c });
		boolean[][] hung = flood(top, -1);
		for (int r = 0; r < ROWS; r++)
			for (int c = 0; c < 8; c++)
				if (grid[r][c] >= 0 && !hung[r][c]) {
					falling.add(new float[] { x(r, c), y(r), 0f, grid[r][c] });
					grid[r][c] = -1;
				}
	}

	private static int count(boolean[][] marks) {
		int n = 0;
		for (boolean[] row : marks)
			for (boolean m : row)
				if (m)
					n++;
		return n;
	}

	private boolean onLine() {
		for (int r = Math.max(0, LINE - down); r < ROWS; r++)
			for (int c = 0; c < 8; c++)
				if (grid[r][c] >= 0)
					return true;
		return false;
	}

	private boolean onBoard(int colour) {
		for (int[] row : grid)
			for (int v : row)
				if (v == colour)
					return true;
		return false;
	}

	/** A colour still on the board (any colour once it is empty). */
	private int pick() {
		boolean[] on = new boolean[8];
		int n = 0;
		for (int[] row : grid)
			for (int v : row)
				if (v >= 0 && !on[v]) {
					on[v] = true;
					n++;
				}
		if (n == 0)
			return random.nextInt(8);
		int k = random.nextInt(n);
		for (int i = 0;; i++)
			if (on[i] && k-- == 0)
				return i;
	}

	/** Moves the ceiling: 13 as it comes down, 14 once it is back at the top. */
	private void setDown(int d) {
		if (d > down)
			view.state(13);
		down = d;
		FrozenBubble.gameUp = d > 0;
		if (d == 0)
			view.state(14);
	}

	private void end(boolean won) {
		over = true;
		waiting = false;
		flying = false;
		view.sound(won ? GameMainView.SOUND_WON : GameMainView.SOUND_LOST);
		view.state(10);
		view.state(won ? 12 : 11);
	}

	void lose() {
		if (!over)
			end(false);
	}

	/** Raises the board a row where it has come down; a waiting revive offer goes on. */
	void raise() {
		if (over || down == 0)
			return;
		waiting = false;
		view.sound(GameMainView.SOUND_RECOVER);
		setDown(down - 1);
	}

	void save(Bundle b) {
		int[] board = new int[ROWS * 8];
		for (int r = 0; r < ROWS; r++)
			System.arraycopy(grid[r], 0, board, r * 8, 8);
		b.putIntArray("gv_board", board);
		b.putInt("gv_down", down);
		b.putInt("gv_shots", shots);
		b.putInt("gv_current", current);
		b.putInt("gv_next", next);
	}

	void restore(Bundle b) {
		int[] board = b.getIntArray("gv_board");
		for (int r = 0; r < ROWS; r++)
			System.arraycopy(board, r * 8, grid[r], 0, 8);
		shots = b.getInt("gv_shots");
		current = b.getInt("gv_current");
		next = b.getInt("gv_next");
		setDown(b.getInt("gv_down"));
	}
}
