package app.game;

import com.badlogic.gdx.Gdx;

/**
 * Posts the end-of-score check through Gdx.app.postRunnable rather than running it inline.
 */
class ScoreEndLauncher implements Runnable {
	public void run() {
		Gdx.app.postRunnable(new ScoreEndCheckTask(this));
	}

	final ScoreBounceAnim bounce;

	ScoreEndLauncher(ScoreBounceAnim bounce) {
		this.bounce = bounce;
	}
}
