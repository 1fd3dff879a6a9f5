package app.game;

import k1.i_2;

/**
 * Posts the end-of-score check through i_2.a.z rather than running it inline.
 */
class ScoreEndLauncher implements Runnable {
	public void run() {
		i_2.a.z(new ScoreEndCheckTask(this));
	}

	final ScoreBounceAnim bounce;

	ScoreEndLauncher(ScoreBounceAnim bounce) {
		this.bounce = bounce;
	}
}
