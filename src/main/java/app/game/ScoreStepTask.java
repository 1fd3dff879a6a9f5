/*
 * Adds one row of the firstSeries sum to homeTileArea: the tile's pip count, followed by a "+"
 * marker, or "=" on the last tile. Each label goes into labels so the later fly animation can
 * remove it. Only the last tile's step acts on winner and score[0], and a winner other than 0, 1
 * or 2 leaves just the "=" marker.
 */
package app.game;

import app.MainApp;

import app.game2.LocaleManager;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.utils.Align;

import modes.GameModes;

class ScoreStepTask implements Runnable {
	final ScoreStepLauncher launcher;

	ScoreStepTask(ScoreStepLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		Label pipsLabel = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
		pipsLabel.setSize(launcher.labelSize, launcher.labelSize);
		pipsLabel.setAlignment(Align.center);
		pipsLabel.setOrigin(Align.center);
		// The pips label sits below the row: its y is rowTop minus rowHeight minus the label's own
		// height.
		pipsLabel.setPosition(launcher.labelX, launcher.rowTop - launcher.rowHeight - pipsLabel.getHeight());
		// A 0-0 tile counts as 20 pips; any other tile counts tileX plus tileY, so 6-4 gives 10.
		int pips = launcher.tile.tileX == 0 && launcher.tile.tileY == 0 ? 20 : launcher.tile.tileY + launcher.tile.tileX;
		MainApp.drawLabel(pipsLabel, String.valueOf(pips));
		launcher.board.homeTileArea.addActor(pipsLabel);
		launcher.labels.add(pipsLabel);
		Label markerText = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
		markerText.setSize(launcher.rowHeight, launcher.rowHeight);
		markerText.setAlignment(Align.center);
		markerText.setOrigin(Align.center);
		// The marker, sized to rowHeight, starts at the pips label's right edge and is raised by
		// half a row height.
		markerText.setPosition(pipsLabel.getX() + pipsLabel.getWidth(), pipsLabel.getY() + launcher.rowHeight / 2.0F);
		MainApp.drawLabel(markerText, launcher.index == launcher.board.firstSeries.size() - 1 ? "=" : "+");
		launcher.board.homeTileArea.addActor(markerText);
		launcher.labels.add(markerText);
		// Winners 0 and 1 fly the total to firstZone; winner 2 instead prints the total after "=" and
		// marks scoring done at once.
		if (launcher.index == launcher.board.firstSeries.size() - 1 && (launcher.winner[0] == 0 || launcher.winner[0] == 1)) {
			launcher.board.playSound("sound/action.mp3", launcher.board.scoreStepVolume);
			// The start point is the marker's right edge, shifted by the offsets of homeTileArea
			// and bottomBar.
			Vector2 srcPoint = new Vector2(launcher.board.bottomBar.getX() + launcher.board.homeTileArea.getX() + markerText.getX() + markerText.getWidth(), launcher.board.bottomBar.getY() + launcher.board.homeTileArea.getY() + markerText.getY());
			// The last argument is true only in ALL_FIVE when score[0] is not a multiple of five:
			// 23 gives true and 25 gives false. ScoreFlyAnimTask runs once the flight finishes.
			launcher.board.animateFlight(srcPoint, launcher.board.firstZone, launcher.score[0], launcher.board.rivalScoreBox, launcher.board.rivalScoreLabel, 3, new ScoreFlyAnimTask(this), launcher.board.gameMode == GameModes.GameMode.ALL_FIVE && launcher.score[0] % 5 != 0);
		} else if (launcher.index == launcher.board.firstSeries.size() - 1 && launcher.winner[0] == 2) {
			launcher.scoreDone[0] = true;
			Label totalLabel = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
			totalLabel.setSize(launcher.labelSize, launcher.labelSize);
			totalLabel.setAlignment(Align.center);
			totalLabel.setOrigin(Align.center);
			// The total sits to the right of the marker, on the pips label's row.
			totalLabel.setPosition(markerText.getX() + markerText.getWidth(), pipsLabel.getY());
			MainApp.drawLabel(totalLabel, String.valueOf(launcher.score[0]));
			launcher.board.homeTileArea.addActor(totalLabel);
			launcher.labels.add(totalLabel);
		}
	}
}
