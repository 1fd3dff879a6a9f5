package app.game;

/**
 * Runs after tile 0 has flown; it advances the turn only when otherScoreDone is set.
 */
class FlagAndFinishTask implements Runnable {
	public void run() {
		ScoreFlyAnimTask actionContext = FlagAndFinishTask.this.flyTask;
		actionContext.task.launcher.scoreDone[0] = true;
		if (actionContext.task.launcher.otherScoreDone[0]) {
			actionContext.task.launcher.board.advanceTurn();
		}
	}

	final ScoreFlyAnimTask flyTask;

	FlagAndFinishTask(ScoreFlyAnimTask flyTask) {
		this.flyTask = flyTask;
	}
}
