package app.game;

/**
 * Runs after tile 0 has flown; it advances the turn only when otherScoreDone is set.
 */
class FlagAndFinishTask implements Runnable {
	public void run() {
		flyTask.task.launcher.scoreDone[0] = true;
		if (flyTask.task.launcher.otherScoreDone[0]) {
			flyTask.task.launcher.board.advanceTurn();
		}
	}

	final ScoreFlyAnimTask flyTask;

	FlagAndFinishTask(ScoreFlyAnimTask flyTask) {
		this.flyTask = flyTask;
	}
}
