/*
 * Callback for BoardCheckTask's firstZone score flight; it only swaps the turn.
 */
package app.game;

class FinishRoundTask implements Runnable {
	public void run() {
		FinishRoundTask.this.check.board.swapTurn();
	}

	final BoardCheckTask check;

	FinishRoundTask(BoardCheckTask check) {
		this.check = check;
	}
}
