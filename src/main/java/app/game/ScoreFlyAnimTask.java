package app.game;

import game.stone.StoneActor;

import java.util.List;

import k1.i_2;

import k2.b_2;

import l2.a_2;
import l2.g_2;
import l2.n_2;

class ScoreFlyAnimTask implements Runnable {
	public void run() {
		ScoreStepTask outerCtx = ScoreFlyAnimTask.this.task;
		StoneActor actor = null;
		StoneActor follower = null;
		float timeIn = 0f;
		// Every sum label gets a0() before the tiles leave.
		for (b_2 label : (List<b_2>) outerCtx.launcher.labels) {
			label.a0();
		}
		// Tiles leave from the last back, each delay 0.025 longer, so tile 0 finishes last and
		// carries the completion callback.
		for (int target = outerCtx.launcher.board.firstSeries.size() - 1; target >= 0; --target) {
			timeIn += 0.025f;
			actor = (StoneActor) outerCtx.launcher.board.firstSeries.get(target);
			g_2 fly = new n_2(a_2.d(timeIn), a_2.h(i_2.b.getWidth() + actor.K() + i_2.b.getWidth() - actor.L(), (i_2.b.getHeight() - actor.A()) / 2.0F, 0.3F));
			if (target == 0) {
				fly.h(a_2.o(new FlagAndFinishTask(this)));
			}
			actor.l(fly);
		}
		float pauseTime = 0f;
		// The opponent row leaves on the same stagger but reports nothing.
		for (int target = outerCtx.launcher.board.opponentTiles.size() - 1; target >= 0; --target) {
			pauseTime += 0.025f;
			follower = (StoneActor) outerCtx.launcher.board.opponentTiles.get(target);
			follower.l(new n_2(a_2.d(pauseTime), a_2.h(i_2.b.getWidth() + follower.K() + i_2.b.getWidth() - follower.L(), (i_2.b.getHeight() - follower.A()) / 2.0F, 0.3F)));
		}
	}

	final ScoreStepTask task;

	ScoreFlyAnimTask(ScoreStepTask task) {
		this.task = task;
	}
}
