package app.game;

/**
 * Runs once opponent tile 0 has flown; it advances the turn only when otherScoreDone is set.
 */
class FlagAndCloseTask implements Runnable {
	public void run() {
		ScoreFlyAnimTaskB actionContext = FlagAndCloseTask.this.flyTask;
		actionContext.task.launcher.scoreDone[0] = true;
		if (actionContext.task.launcher.otherScoreDone[0]) {
			actionContext.task.launcher.board.advanceTurn();
		}
	}

	final ScoreFlyAnimTaskB flyTask;

	FlagAndCloseTask(ScoreFlyAnimTaskB flyTask) {
		this.flyTask = flyTask;
	}
}
