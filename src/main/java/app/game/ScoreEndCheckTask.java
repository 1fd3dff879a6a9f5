/*
 * Runs after the points are added and picks the next step: kind 1 ends the game on a reached
 * target, and every other case runs onDone.
 */
package app.game;

class ScoreEndCheckTask implements Runnable {
	public void run() {
		ScoreAnimLauncher launcher = ScoreEndCheckTask.this.end.bounce.launcher;
		if (launcher.kind == 1) {
			// the active side has reached the target score
			if (launcher.board.activeBoard == launcher.board.homePile && launcher.board.columnCount2 >= launcher.board.drawsLeft) {
				launcher.board.onTargetChosen(launcher.board.activeBoard);
			} else if (launcher.board.activeBoard == launcher.board.firstZone && launcher.board.columnCount >= launcher.board.drawsLeft) {
				launcher.board.onTargetChosen(launcher.board.activeBoard);
			} else {
				launcher.onDone.run();
			}
		} else if (launcher.onDone != null) {
			// Other kinds run onDone only when it is non-null.
			launcher.onDone.run();
		}
	}

	final ScoreEndLauncher end;

	ScoreEndCheckTask(ScoreEndLauncher end) {
		this.end = end;
	}
}
