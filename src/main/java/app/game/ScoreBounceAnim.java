/*
 * Plays the score sound and pulses scoreBox: it grows to 1.2 over 0.2 s, adds the points, waits
 * 0.2 s, posts the end check, holds 0.5 s and shrinks back over 0.3 s.
 */
package app.game;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

class ScoreBounceAnim implements Runnable {

	final ScoreAnimLauncher launcher;

	ScoreBounceAnim(ScoreAnimLauncher launcher) {
		this.launcher = launcher;
	}

	public void run() {
		launcher.board.playSound("sound/win_score1.mp3", launcher.board.scoreBounceVolume);
		// In libGDX SequenceAction extends ParallelAction, so the steps still run one after
		// another despite the declared type.
		ParallelAction zoomSeq = new SequenceAction();
		Interpolation.PowOut easeMode = Interpolation.fastSlow;
		zoomSeq.addAction(Actions.scaleTo(1.2F, 1.2F, 0.2F, easeMode));
		zoomSeq.addAction(Actions.run(new AddScoreTask(this)));
		zoomSeq.addAction(Actions.delay(0.2F));
		zoomSeq.addAction(Actions.run(new ScoreEndLauncher(this)));
		zoomSeq.addAction(Actions.delay(0.5F));
		zoomSeq.addAction(Actions.scaleTo(1.0F, 1.0F, 0.3F, easeMode));
		launcher.scoreBox.addAction(zoomSeq);
	}
}
