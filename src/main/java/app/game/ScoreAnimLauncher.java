/*
 * Bundles one score update and, when run, posts a ScoreBounceAnim through Gdx.app.postRunnable, so
 * the update starts on a later frame rather than inline.
 */
package app.game;

import game.stone.Pile;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

class ScoreAnimLauncher implements Runnable {
	final BarChartPanel board;
	final int points;
	final Pile pile;
	final boolean roundToFive;
	final Label scoreText;
	/**
	 * kind 1 makes ScoreEndCheckTask test the target score before onDone, so onDone must then be
	 * non-null whenever the target is not reached.
	 */
	final int kind;
	final Runnable onDone;
	final Group scoreBox;

	ScoreAnimLauncher(BarChartPanel board, int points, Pile pile, boolean roundToFive, Label scoreText, int kind, Runnable onDone, Group scoreBox) {
		this.board = board;
		this.points = points;
		this.pile = pile;
		this.roundToFive = roundToFive;
		this.scoreText = scoreText;
		this.kind = kind;
		this.onDone = onDone;
		this.scoreBox = scoreBox;
	}

	public void run() {
		Gdx.app.postRunnable(new ScoreBounceAnim(this));
	}
}
