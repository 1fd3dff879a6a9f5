/*
 * Clears the sum labels and flies each tile of firstSeries, then of opponentTiles, off the right
 * edge, each list from its last tile back to index 0. The move of firstSeries tile 0 ends with
 * FlagAndFinishTask, which marks scoring done.
 */
package app.game;

import game.stone.StoneActor;

import java.util.List;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

class ScoreFlyAnimTask implements Runnable {
	public void run() {
		StoneActor actor = null;
		StoneActor follower = null;
		float timeIn = 0f;
		// Every sum label gets remove() before the tiles leave.
		for (Actor label : (List<Actor>) task.launcher.labels) {
			label.remove();
		}
		for (int target = task.launcher.board.firstSeries.size() - 1; target >= 0; --target) {
			// The delay grows by 0.025 s per tile: with three tiles, indices 2, 1 and 0 start
			// after 0.025, 0.05 and 0.075 s.
			timeIn += 0.025f;
			actor = task.launcher.board.firstSeries.get(target);
			// The target x is twice the screen width plus the tile width minus the current x,
			// which lies well off-screen; the target y centres the tile vertically.
			ParallelAction fly = new SequenceAction(Actions.delay(timeIn), Actions.moveTo(Gdx.graphics.getWidth() + actor.getWidth() + Gdx.graphics.getWidth() - actor.getX(), (Gdx.graphics.getHeight() - actor.getHeight()) / 2.0F, 0.3F));
			if (target == 0) {
				fly.addAction(Actions.run(new FlagAndFinishTask(this)));
			}
			actor.addAction(fly);
		}
		float pauseTime = 0f;
		for (int target = task.launcher.board.opponentTiles.size() - 1; target >= 0; --target) {
			// opponentTiles restart the stagger from 0.025 s, so both lists leave together.
			pauseTime += 0.025f;
			follower = task.launcher.board.opponentTiles.get(target);
			follower.addAction(new SequenceAction(Actions.delay(pauseTime), Actions.moveTo(Gdx.graphics.getWidth() + follower.getWidth() + Gdx.graphics.getWidth() - follower.getX(), (Gdx.graphics.getHeight() - follower.getHeight()) / 2.0F, 0.3F)));
		}
	}

	final ScoreStepTask task;

	ScoreFlyAnimTask(ScoreStepTask task) {
		this.task = task;
	}
}
