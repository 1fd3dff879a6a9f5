package app.game;

import game.stone.StoneActor;

import java.util.List;

import com.badlogic.gdx.Gdx;

/**
 * Carries one scoring step's state into a task posted through Gdx.app.postRunnable. The one-element arrays let
 * the step tasks and their callbacks share winner, score and flags.
 */
class ScoreStepLauncher implements Runnable {
	final BarChartPanel board;
	final float labelSize;
	final float labelX;
	final float rowTop;
	final float rowHeight;
	final StoneActor tile;
	final List labels;
	final int index;
	final int[] winner;
	final int[] score;
	final boolean[] scoreDone;
	final boolean[] otherScoreDone;

	ScoreStepLauncher(BarChartPanel board, float labelSize, float labelX, float rowTop, float rowHeight, StoneActor tile, List labels, int index, int[] winner, int[] score, boolean[] scoreDone, boolean[] otherScoreDone) {
		this.board = board;
		this.labelSize = labelSize;
		this.labelX = labelX;
		this.rowTop = rowTop;
		this.rowHeight = rowHeight;
		this.tile = tile;
		this.labels = labels;
		this.index = index;
		this.winner = winner;
		this.score = score;
		this.scoreDone = scoreDone;
		this.otherScoreDone = otherScoreDone;
	}

	@Override
	public void run() {
		Gdx.app.postRunnable(new ScoreStepTask(this));
	}
}
