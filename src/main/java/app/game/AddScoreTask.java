package app.game;

class AddScoreTask implements Runnable {
	public void run() {
		ScoreAnimLauncher launcher = AddScoreTask.this.bounce.launcher;
		int pts = launcher.points;
		int newScore = 0;
		// points rounded to the nearest multiple of five
		int remainder = pts % 5;
		// Remainders 3 and 4 round up and 0 to 2 round down: 13 becomes 15, 12 becomes 10.
		int roundedRemainder = remainder < 3 ? 0 : 5;
		int adjustedPoints = pts - remainder + roundedRemainder;
		// The rounded value is used only when roundToFive is set. For any other pile the label shows
		// 0.
		if (launcher.pile == launcher.board.homePile) {
			newScore = launcher.board.columnCount2 += launcher.roundToFive ? adjustedPoints : pts;
		} else if (launcher.pile == launcher.board.firstZone) {
			newScore = launcher.board.columnCount += launcher.roundToFive ? adjustedPoints : pts;
		}
		launcher.board.fitLabelText(launcher.scoreText, String.valueOf(newScore), true);
	}

	final ScoreBounceAnim bounce;

	AddScoreTask(ScoreBounceAnim bounce) {
		this.bounce = bounce;
	}
}
