package app.game;

import app.MainApp;

import app.game2.LocaleManager;

import h2.l_2;

import m2.g_2;

import mode.GameModes;

class ScoreStepTask implements Runnable {
	final ScoreStepLauncher launcher;

	ScoreStepTask(ScoreStepLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		g_2 labelValue = new g_2("", new g_2.a_2(LocaleManager.font, s1.b_2.e));
		labelValue.r0(launcher.labelSize, launcher.labelSize);
		labelValue.H0(1);
		labelValue.k0(1);
		labelValue.m0(launcher.labelX, launcher.rowTop - launcher.rowHeight - labelValue.A());
		// A double blank counts as 20; any other tile counts its two halves, e.g. 3 and 5 give 8.
		int pips = launcher.tile.tileX == 0 && launcher.tile.tileY == 0 ? 20 : launcher.tile.tileY + launcher.tile.tileX;
		MainApp.drawLabel(labelValue, String.valueOf(pips));
		launcher.board.contentNode.B0(labelValue);
		launcher.labels.add(labelValue);
		g_2 markerText = new g_2("", new g_2.a_2(LocaleManager.font, s1.b_2.e));
		markerText.r0(launcher.rowHeight, launcher.rowHeight);
		markerText.H0(1);
		markerText.k0(1);
		markerText.m0(labelValue.L() + labelValue.K(), labelValue.N() + launcher.rowHeight / 2.0F);
		// Only the last tile of firstSeries gets "=", every earlier one "+", so the labels read as
		// a sum.
		MainApp.drawLabel(markerText, launcher.index == launcher.board.firstSeries.size() - 1 ? "=" : "+");
		launcher.board.contentNode.B0(markerText);
		launcher.labels.add(markerText);
		// Kinds 0 and 1 fly the total to firstZone; kind 2 instead prints the total after "=" and
		// marks scoring done at once.
		if (launcher.index == launcher.board.firstSeries.size() - 1 && (launcher.kind[0] == 0 || launcher.kind[0] == 1)) {
			launcher.board.playSound("sound/action.mp3", launcher.board.offsetX);
			// The start point is the marker's right edge, shifted by the offsets of contentNode
			// and bottomBar.
			l_2 srcPoint = new l_2(launcher.board.bottomBar.L() + launcher.board.contentNode.L() + markerText.L() + markerText.K(), launcher.board.bottomBar.N() + launcher.board.contentNode.N() + markerText.N());
			// The last flag is true only in ALL_FIVE when the score is not a multiple of five.
			launcher.board.animateFlight(srcPoint, launcher.board.firstZone, launcher.score[0], launcher.board.iconBox, launcher.board.barOutline, 3, new ScoreFlyAnimTask(this), launcher.board.gameMode == GameModes.GameMode.ALL_FIVE && launcher.score[0] % 5 != 0);
		} else if (launcher.index == launcher.board.firstSeries.size() - 1 && launcher.kind[0] == 2) {
			launcher.scoreDone[0] = true;
			g_2 outText = new g_2("", new g_2.a_2(LocaleManager.font, s1.b_2.e));
			outText.r0(launcher.labelSize, launcher.labelSize);
			outText.H0(1);
			outText.k0(1);
			outText.m0(markerText.L() + markerText.K(), labelValue.N());
			MainApp.drawLabel(outText, String.valueOf(launcher.score[0]));
			launcher.board.contentNode.B0(outText);
			launcher.labels.add(outText);
		}
	}
}
