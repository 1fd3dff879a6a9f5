package app.game;

import game.stone.Pile;

import k1.i_2;

import k2.e_2;

import m2.g_2;

/**
 * Score bounce state. With kind 1, onDone must be non-null unless the active side reaches
 * drawsLeft; for other kinds null is allowed.
 */
class ScoreAnimLauncher implements Runnable {
	final BarChartPanel board;
	final int points;
	final Pile pile;
	final boolean doubled;
	final g_2 scoreText;
	final int kind;
	final Runnable onDone;
	final e_2 limitRegion;

	ScoreAnimLauncher(BarChartPanel bar, int pts, Pile pile, boolean multiplied, g_2 bonusLabel, int mode, Runnable onComplete, e_2 end) {
		this.board = bar;
		this.points = pts;
		this.pile = pile;
		this.doubled = multiplied;
		this.scoreText = bonusLabel;
		this.kind = mode;
		this.onDone = onComplete;
		this.limitRegion = end;
	}

	public void run() {
		i_2.a.z(new ScoreBounceAnim(this));
	}
}
