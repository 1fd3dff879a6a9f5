/*
 * Callback for BoardCheckTask's homePile score flight; it only swaps the turn.
 */
package app.game;

class FinishTurnTask implements Runnable {
	public void run() {
		FinishTurnTask.this.check.board.swapTurn();
	}

	final BoardCheckTask check;

	FinishTurnTask(BoardCheckTask check) {
		this.check = check;
	}
}
