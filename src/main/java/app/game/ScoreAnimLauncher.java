package app.game;

import game.stone.Pile;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Score bounce state. With kind 1, onDone must be non-null unless the active side reaches
 * drawsLeft; for other kinds null is allowed.
 */
class ScoreAnimLauncher implements Runnable {
	final BarChartPanel board;
	final int points;
	final Pile pile;
	final boolean doubled;
	final Label scoreText;
	final int kind;
	final Runnable onDone;
	final Group limitRegion;

	ScoreAnimLauncher(BarChartPanel bar, int pts, Pile pile, boolean multiplied, Label bonusLabel, int mode, Runnable onComplete, Group end) {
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
		Gdx.app.postRunnable(new ScoreBounceAnim(this));
	}
}
