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
		Label labelValue = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
		labelValue.setSize(launcher.labelSize, launcher.labelSize);
		labelValue.setAlignment(Align.center);
		labelValue.setOrigin(Align.center);
		labelValue.setPosition(launcher.labelX, launcher.rowTop - launcher.rowHeight - labelValue.getHeight());
		// A double blank counts as 20; any other tile counts its two halves, e.g. 3 and 5 give 8.
		int pips = launcher.tile.tileX == 0 && launcher.tile.tileY == 0 ? 20 : launcher.tile.tileY + launcher.tile.tileX;
		MainApp.drawLabel(labelValue, String.valueOf(pips));
		launcher.board.homeTileArea.addActor(labelValue);
		launcher.labels.add(labelValue);
		Label markerText = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
		markerText.setSize(launcher.rowHeight, launcher.rowHeight);
		markerText.setAlignment(Align.center);
		markerText.setOrigin(Align.center);
		markerText.setPosition(labelValue.getX() + labelValue.getWidth(), labelValue.getY() + launcher.rowHeight / 2.0F);
		// Only the last tile of firstSeries gets "=", every earlier one "+", so the labels read as
		// a sum.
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
			// The last flag is true only in ALL_FIVE when the score is not a multiple of five.
			launcher.board.animateFlight(srcPoint, launcher.board.firstZone, launcher.score[0], launcher.board.rivalScoreBox, launcher.board.rivalScoreLabel, 3, new ScoreFlyAnimTask(this), launcher.board.gameMode == GameModes.GameMode.ALL_FIVE && launcher.score[0] % 5 != 0);
		} else if (launcher.index == launcher.board.firstSeries.size() - 1 && launcher.winner[0] == 2) {
			launcher.scoreDone[0] = true;
			Label outText = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
			outText.setSize(launcher.labelSize, launcher.labelSize);
			outText.setAlignment(Align.center);
			outText.setOrigin(Align.center);
			outText.setPosition(markerText.getX() + markerText.getWidth(), labelValue.getY());
			MainApp.drawLabel(outText, String.valueOf(launcher.score[0]));
			launcher.board.homeTileArea.addActor(outText);
			launcher.labels.add(outText);
		}
	}
}
