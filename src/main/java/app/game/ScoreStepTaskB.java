/*
 * Adds one row of the opponentTiles sum to homeTileArea. Its position is converted out of backdrop
 * coordinates, unlike the plain offsets ScoreStepTask uses. Each row shows the tile's pips and a
 * "+" marker, or "=" on the last opponent tile, and every label is recorded in labels. Only the
 * last tile's step flies or prints the total.
 */
package app.game;

import app.MainApp;

import app.game2.LocaleManager;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.utils.Align;

import modes.GameModes;

class ScoreStepTaskB implements Runnable {

	final ScoreStepLauncherB launcher;

	ScoreStepTaskB(ScoreStepLauncherB launcher) {
		this.launcher = launcher;
	}

	public void run() {
		// The start point goes from backdrop into homeTileArea coordinates: one label size left,
		// and three label sizes below the row's lower edge.
		Vector2 startPos = launcher.board.homeTileArea.screenToLocalCoordinates(launcher.board.backdrop.localToScreenCoordinates(new Vector2(launcher.labelX - launcher.labelSize, launcher.rowTop - launcher.rowHeight - launcher.labelSize - launcher.labelSize * 2.0F)));
		Label pipsLabel = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
		pipsLabel.setSize(launcher.labelSize, launcher.labelSize);
		pipsLabel.setAlignment(Align.center);
		pipsLabel.setOrigin(Align.center);
		pipsLabel.setPosition(startPos.x, startPos.y);
		// A 0-0 tile counts as 20 pips and any other tile counts tileX plus tileY, so a 5-2 tile
		// shows 7.
		int pips = launcher.tile.tileX == 0 && launcher.tile.tileY == 0 ? 20 : launcher.tile.tileY + launcher.tile.tileX;
		MainApp.drawLabel(pipsLabel, String.valueOf(pips));
		launcher.board.homeTileArea.addActor(pipsLabel);
		launcher.labels.add(pipsLabel);
		Label markerText = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
		markerText.setSize(launcher.rowHeight, launcher.rowHeight);
		markerText.setAlignment(Align.center);
		markerText.setOrigin(Align.center);
		// The marker starts at the pips label's right edge, half a row height higher.
		markerText.setPosition(pipsLabel.getX() + pipsLabel.getWidth(), pipsLabel.getY() + launcher.rowHeight / 2.0F);
		MainApp.drawLabel(markerText, launcher.index == launcher.board.opponentTiles.size() - 1 ? "=" : "+");
		launcher.board.homeTileArea.addActor(markerText);
		launcher.labels.add(markerText);
		// Winners 0 and 2 fly the total to homePile and winner 1 prints it inline, which mirrors
		// ScoreStepTask with winners 1 and 2 swapped.
		if (launcher.index == launcher.board.opponentTiles.size() - 1 && (launcher.winner[0] == 0 || launcher.winner[0] == 2)) {
			// The flight starts at the marker's right edge, offset by the homeTileArea and
			// bottomBar positions into their parent's space.
			Vector2 srcPoint = new Vector2(launcher.board.bottomBar.getX() + launcher.board.homeTileArea.getX() + markerText.getX() + markerText.getWidth(), launcher.board.bottomBar.getY() + launcher.board.homeTileArea.getY() + markerText.getY());
			launcher.board.playSound("sound/action.mp3", launcher.board.scoreStepVolume);
			// The rounding flag is true only in ALL_FIVE when score[0] is not divisible by five.
			// ScoreFlyAnimTaskB runs when the flight lands.
			launcher.board.animateFlight(srcPoint, launcher.board.homePile, launcher.score[0], launcher.board.homeScoreBox, launcher.board.homeScoreLabel, 3, new ScoreFlyAnimTaskB(this), launcher.board.gameMode == GameModes.GameMode.ALL_FIVE && launcher.score[0] % 5 != 0);
		} else if (launcher.index == launcher.board.opponentTiles.size() - 1 && launcher.winner[0] == 1) {
			// Winner 1 gets no flight, so scoreDone is set at once and the total is drawn instead.
			launcher.scoreDone[0] = true;
			Label totalLabel = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
			totalLabel.setSize(launcher.labelSize, launcher.labelSize);
			totalLabel.setAlignment(Align.center);
			totalLabel.setOrigin(Align.center);
			// Placed to the right of the marker, level with the pips label.
			totalLabel.setPosition(markerText.getX() + markerText.getWidth(), pipsLabel.getY());
			MainApp.drawLabel(totalLabel, String.valueOf(launcher.score[0]));
			launcher.board.homeTileArea.addActor(totalLabel);
			launcher.labels.add(totalLabel);
		}
	}
}
