/*
 * Mirrors ScoreFlyAnimTask with the lists swapped: the sum labels are removed, opponentTiles fly
 * off the right edge and firstSeries follow. Only opponent tile 0, the last to start, carries
 * FlagAndCloseTask.
 */
package app.game;

import game.stone.StoneActor;

import java.util.List;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

class ScoreFlyAnimTaskB implements Runnable {
	public void run() {
		ParallelAction fly;
		StoneActor actor = null;
		StoneActor follower = null;
		float timeIn = 0f;
		for (Actor label : (List<Actor>) task.launcher.labels) {
			label.remove();
		}
		for (int target = task.launcher.board.opponentTiles.size() - 1; target >= 0; --target) {
			timeIn += 0.025f;
			actor = task.launcher.board.opponentTiles.get(target);
			// Each tile waits 0.025 s longer than the one after it in the list, then moves for 0.3
			// s to a point past the right edge at mid-height.
			fly = new SequenceAction(Actions.delay(timeIn), Actions.moveTo(Gdx.graphics.getWidth() + actor.getWidth() + Gdx.graphics.getWidth() - actor.getX(), (Gdx.graphics.getHeight() - actor.getHeight()) / 2.0F, 0.3F));
			if (target == 0) {
				fly.addAction(Actions.run(new FlagAndCloseTask(this)));
			}
			actor.addAction(fly);
		}
		float pauseTime = 0f;
		// firstSeries keeps its own timer, so when both lists are the same length their tiles
		// start in step.
		for (int target = task.launcher.board.firstSeries.size() - 1; target >= 0; --target) {
			pauseTime += 0.025f;
			follower = task.launcher.board.firstSeries.get(target);
			follower.addAction(new SequenceAction(Actions.delay(pauseTime), Actions.moveTo(Gdx.graphics.getWidth() + follower.getWidth() + Gdx.graphics.getWidth() - follower.getX(), (Gdx.graphics.getHeight() - follower.getHeight()) / 2.0F, 0.3F)));
		}
	}

	final ScoreStepTaskB task;

	ScoreFlyAnimTaskB(ScoreStepTaskB task) {
		this.task = task;
	}
}
