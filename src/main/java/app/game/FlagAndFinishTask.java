package app.game;

/**
 * Runs after tile 0 has flown; it advances the turn only when endOfRound is set.
 */
class FlagAndFinishTask implements Runnable {
	public void run() {
		ScoreFlyAnimTask actionContext = FlagAndFinishTask.this.flyTask;
		actionContext.task.launcher.scoreDone[0] = true;
		if (actionContext.task.launcher.endOfRound[0]) {
			actionContext.task.launcher.board.advanceTurn();
		}
	}

	final ScoreFlyAnimTask flyTask;

	FlagAndFinishTask(ScoreFlyAnimTask flyTask) {
		this.flyTask = flyTask;
	}
}
