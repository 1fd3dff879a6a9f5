/*
 * Decides what follows once a tile is placed. It plays a sound when firstSeries and opponentTiles
 * both hold tiles and rowCount is not 1. Outside the ALL_FIVE double-tile case it ends the turn,
 * first flying a positive score to the active side's pile. In that case it rebuilds the chain
 * through SortBoardTask, again after the same flight when points is positive. When a flight runs,
 * the next step waits as its animateFlight callback.
 */
package app.game;

import game.stone.Pile;
import game.stone.StoneActor;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import modes.GameModes;

class BoardCheckTask implements Runnable {
	public void run() {
		if (BoardCheckTask.this.board.firstSeries.size() != 0 && BoardCheckTask.this.board.opponentTiles.size() != 0 && BoardCheckTask.this.board.rowCount != 1) {
			BoardCheckTask.this.board.playSound("sound/tas_at7.mp3", BoardCheckTask.this.board.boardSoundVolume);
		}
		// The else branch needs all of these: ALL_FIVE, rowCount 0, a double tile (tileX equal to
		// tileY, such as 3-3), more than one chain tile and both lists non-empty. Failing any one
		// of them ends the turn here.
		if (BoardCheckTask.this.board.gameMode != GameModes.GameMode.ALL_FIVE || BoardCheckTask.this.board.rowCount != 0 || BoardCheckTask.this.tile.tileY != BoardCheckTask.this.tile.tileX || BoardCheckTask.this.board.chainTiles.size() <= 1 || BoardCheckTask.this.board.firstSeries.size() == 0 || BoardCheckTask.this.board.opponentTiles.size() == 0) {
			// In ALL_FIVE a positive score is first flown to the active side's pile, and the turn
			// swaps when the flight ends.
			if (BoardCheckTask.this.board.gameMode == GameModes.GameMode.ALL_FIVE && BoardCheckTask.this.points > 0) {
				Vector2 sourcePos;
				Pile targetPile;
				int scoreAmount;
				Group scoreBox;
				Label scoreLabel;
				Runnable action;
				// When homePile is active the score goes to homeScoreBox. Any other active board
				// sends it to firstZone and rivalScoreBox.
				if (BoardCheckTask.this.board.activeBoard == BoardCheckTask.this.board.homePile) {
					sourcePos = BoardCheckTask.this.board.computeActorOrigin(BoardCheckTask.this.source);
					targetPile = BoardCheckTask.this.board.homePile;
					scoreAmount = BoardCheckTask.this.points;
					scoreBox = BoardCheckTask.this.board.homeScoreBox;
					scoreLabel = BoardCheckTask.this.board.homeScoreLabel;
					action = new FinishTurnTask(this);
				} else {
					sourcePos = BoardCheckTask.this.board.computeActorOrigin(BoardCheckTask.this.source);
					targetPile = BoardCheckTask.this.board.firstZone;
					scoreAmount = BoardCheckTask.this.points;
					scoreBox = BoardCheckTask.this.board.rivalScoreBox;
					scoreLabel = BoardCheckTask.this.board.rivalScoreLabel;
					action = new FinishRoundTask(this);
				}
				BoardCheckTask.this.board.animateFlight(sourcePos, targetPile, scoreAmount, scoreBox, scoreLabel, 1, action, false);
			} else {
				BoardCheckTask.this.board.swapTurn();
			}
		} else {
			Runnable sortRunnable = new SortBoardTask(this);
			// gameMode is already ALL_FIVE in this branch, so only a positive points value delays
			// the sort until the flight ends.
			if (BoardCheckTask.this.board.gameMode == GameModes.GameMode.ALL_FIVE && BoardCheckTask.this.points > 0) {
				Vector2 sourcePos;
				Pile targetPile;
				int displayedCount;
				Group scoreBox;
				Label scoreLabel;
				if (BoardCheckTask.this.board.activeBoard == BoardCheckTask.this.board.homePile) {
					sourcePos = BoardCheckTask.this.board.computeActorOrigin(BoardCheckTask.this.source);
					targetPile = BoardCheckTask.this.board.homePile;
					displayedCount = BoardCheckTask.this.points;
					scoreBox = BoardCheckTask.this.board.homeScoreBox;
					scoreLabel = BoardCheckTask.this.board.homeScoreLabel;
				} else if (BoardCheckTask.this.board.activeBoard == BoardCheckTask.this.board.firstZone) {
					sourcePos = BoardCheckTask.this.board.computeActorOrigin(BoardCheckTask.this.source);
					targetPile = BoardCheckTask.this.board.firstZone;
					displayedCount = BoardCheckTask.this.points;
					scoreBox = BoardCheckTask.this.board.rivalScoreBox;
					scoreLabel = BoardCheckTask.this.board.rivalScoreLabel;
				} else {
					// If activeBoard is neither pile, nothing runs: no flight and no sort.
					return;
				}
				BoardCheckTask.this.board.animateFlight(sourcePos, targetPile, displayedCount, scoreBox, scoreLabel, 1, sortRunnable, false);
			} else {
				sortRunnable.run();
			}
		}
	}

	final BarChartPanel board;
	final StoneActor tile;
	final int group;
	/**
	 * points is the amount the flight carries; zero or less skips the flight.
	 */
	final int points;
	/**
	 * The flight starts at the origin computeActorOrigin gives for this tile.
	 */
	final StoneActor source;

	BoardCheckTask(BarChartPanel board, StoneActor tile, int group, int points, StoneActor source) {
		this.board = board;
		this.tile = tile;
		this.group = group;
		this.points = points;
		this.source = source;
	}

}
