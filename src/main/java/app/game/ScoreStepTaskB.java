package app.game;

import app.MainApp;

import app.game2.LocaleManager;

import h2.l_2;

import m2.g_2;

import mode.GameModes;

class ScoreStepTaskB implements Runnable {

	final ScoreStepLauncherB launcher;

	ScoreStepTaskB(ScoreStepLauncherB launcher) {
		this.launcher = launcher;
	}

	public void run() {
		// The start point goes from backdrop into contentNode coordinates: one label size left,
		// and three label sizes below the row's lower edge.
		l_2 stPos = launcher.board.contentNode.e0(launcher.board.backdrop.U(new l_2(launcher.labelX - launcher.labelSize, launcher.rowTop - launcher.rowHeight - launcher.labelSize - launcher.labelSize * 2.0F)));
		g_2 labelValue = new g_2("", new g_2.a_2(LocaleManager.font, s1.b_2.e));
		labelValue.r0(launcher.labelSize, launcher.labelSize);
		labelValue.H0(1);
		labelValue.k0(1);
		labelValue.m0(stPos.f, stPos.g);
		// A double blank scores 20; otherwise both halves are added, e.g. 6 and 4 give 10.
		int pips = launcher.tile.tileX == 0 && launcher.tile.tileY == 0 ? 20 : launcher.tile.tileY + launcher.tile.tileX;
		MainApp.drawLabel(labelValue, String.valueOf(pips));
		launcher.board.contentNode.B0(labelValue);
		launcher.labels.add(labelValue);
		g_2 markerText = new g_2("", new g_2.a_2(LocaleManager.font, s1.b_2.e));
		markerText.r0(launcher.rowHeight, launcher.rowHeight);
		markerText.H0(1);
		markerText.k0(1);
		markerText.m0(labelValue.L() + labelValue.K(), labelValue.N() + launcher.rowHeight / 2.0F);
		// Only the last opponent tile gets "=", every earlier one "+".
		MainApp.drawLabel(markerText, launcher.index == launcher.board.opponentTiles.size() - 1 ? "=" : "+");
		launcher.board.contentNode.B0(markerText);
		launcher.labels.add(markerText);
		// Kinds 0 and 2 fly the total to homePile and kind 1 prints it inline, which mirrors
		// ScoreStepTask with kinds 1 and 2 swapped.
		if (launcher.index == launcher.board.opponentTiles.size() - 1 && (launcher.kind[0] == 0 || launcher.kind[0] == 2)) {
			l_2 srcPoint = new l_2(launcher.board.bottomBar.L() + launcher.board.contentNode.L() + markerText.L() + markerText.K(), launcher.board.bottomBar.N() + launcher.board.contentNode.N() + markerText.N());
			launcher.board.playSound("sound/action.mp3", launcher.board.offsetX);
			// The last flag is true only in ALL_FIVE when the score is not a multiple of five.
			launcher.board.animateFlight(srcPoint, launcher.board.homePile, launcher.score[0], launcher.board.axisNode, launcher.board.barGroup, 3, new ScoreFlyAnimTaskB(this), launcher.board.gameMode == GameModes.GameMode.ALL_FIVE && launcher.score[0] % 5 != 0);
		} else if (launcher.index == launcher.board.opponentTiles.size() - 1 && launcher.kind[0] == 1) {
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
