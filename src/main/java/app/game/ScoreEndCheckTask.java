package app.game;

class ScoreEndCheckTask implements Runnable {
	public void run() {
		ScoreAnimLauncher actionContext = ScoreEndCheckTask.this.end.bounce.launcher;
		// Kind 1 checks the active side's total against drawsLeft; onDone runs only if that target
		// is not reached.
		if (actionContext.kind == 1) {
			// the active side has reached the target score
			if (actionContext.board.activeBoard == actionContext.board.homePile && actionContext.board.columnCount2 >= actionContext.board.drawsLeft) {
				actionContext.board.onTargetChosen(actionContext.board.activeBoard);
			} else if (actionContext.board.activeBoard == actionContext.board.firstZone && actionContext.board.columnCount >= actionContext.board.drawsLeft) {
				actionContext.board.onTargetChosen(actionContext.board.activeBoard);
			} else {
				actionContext.onDone.run();
			}
		} else if (actionContext.onDone != null) {
			actionContext.onDone.run();
		}
	}

	final ScoreEndLauncher end;

	ScoreEndCheckTask(ScoreEndLauncher endLauncher) {
		this.end = endLauncher;
	}
}
