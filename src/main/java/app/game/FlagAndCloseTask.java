package app.game;

/**
 * Runs once opponent tile 0 has flown; it advances the turn only when otherScoreDone is set.
 */
class FlagAndCloseTask implements Runnable {
	public void run() {
		flyTask.task.launcher.scoreDone[0] = true;
		if (flyTask.task.launcher.otherScoreDone[0]) {
			flyTask.task.launcher.board.advanceTurn();
		}
	}

	final ScoreFlyAnimTaskB flyTask;

	FlagAndCloseTask(ScoreFlyAnimTaskB flyTask) {
		this.flyTask = flyTask;
	}
}
