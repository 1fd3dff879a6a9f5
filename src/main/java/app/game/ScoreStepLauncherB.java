/*
 * Holds one opponent tile's scoring step and, when run, posts a ScoreStepTaskB through
 * Gdx.app.postRunnable. The one-element arrays are shared by reference, so a write such as
 * scoreDone[0] = true is seen by every holder of the same array.
 */
package app.game;

import game.stone.StoneActor;

import java.util.List;

import com.badlogic.gdx.Gdx;

class ScoreStepLauncherB implements Runnable {
	final BarChartPanel board;
	final float labelX;
	final float labelSize;
	final float rowTop;
	final float rowHeight;
	final StoneActor tile;
	final List labels;
	final int index;
	final int[] winner;
	final int[] score;
	final boolean[] scoreDone;
	final boolean[] otherScoreDone;

	/**
	 * Takes labelX before labelSize, the reverse of the ScoreStepLauncher constructor.
	 */
	ScoreStepLauncherB(BarChartPanel board, float labelX, float labelSize, float rowTop, float rowHeight, StoneActor tile, List labels, int index, int[] winner, int[] score, boolean[] scoreDone, boolean[] otherScoreDone) {
		this.board = board;
		this.labelX = labelX;
		this.labelSize = labelSize;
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

	public void run() {
		Gdx.app.postRunnable(new ScoreStepTaskB(this));
	}
}
