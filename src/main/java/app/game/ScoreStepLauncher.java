package app.game;

import game.stone.StoneActor;

import java.util.List;

import com.badlogic.gdx.Gdx;

/**
 * Carries one scoring step's state into a task posted through Gdx.app.postRunnable. The one-element arrays let
 * the step tasks and their callbacks share kind, score and flags.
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
	final int[] kind;
	final int[] score;
	final boolean[] scoreDone;
	final boolean[] endOfRound;

	ScoreStepLauncher(BarChartPanel bar, float labelSize, float labelX, float rowTop, float rowHeight, StoneActor tile, List labels, int index, int[] kind, int[] score, boolean[] done, boolean[] turnInProgress) {
		this.board = bar;
		this.labelSize = labelSize;
		this.labelX = labelX;
		this.rowTop = rowTop;
		this.rowHeight = rowHeight;
		this.tile = tile;
		this.labels = labels;
		this.index = index;
		this.kind = kind;
		this.score = score;
		this.scoreDone = done;
		this.endOfRound = turnInProgress;
	}

	@Override
	public void run() {
		Gdx.app.postRunnable(new ScoreStepTask(this));
	}
}
