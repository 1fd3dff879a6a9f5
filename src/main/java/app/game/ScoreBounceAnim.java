package app.game;

import l2.a_2;
import l2.g_2;
import l2.n_2;

class ScoreBounceAnim implements Runnable {

	final ScoreAnimLauncher launcher;

	ScoreBounceAnim(ScoreAnimLauncher launcher) {
		this.launcher = launcher;
	}

	public void run() {
		ScoreAnimLauncher context = launcher;
		context.board.playSound("sound/win_score1.mp3", context.board.offsetY);
		g_2 zoomSeq = new n_2();
		h2.e_2.z_2 easeMode = h2.e_2.j;
		// The score is added at peak zoom. The end check fires 0.2 later, before the 0.5 hold and
		// the 0.3 shrink back.
		zoomSeq.h(a_2.q(1.2F, 1.2F, 0.2F, easeMode));
		zoomSeq.h(a_2.o(new AddScoreTask(this)));
		zoomSeq.h(a_2.d(0.2F));
		zoomSeq.h(a_2.o(new ScoreEndLauncher(this)));
		zoomSeq.h(a_2.d(0.5F));
		zoomSeq.h(a_2.q(1.0F, 1.0F, 0.3F, easeMode));
		context.limitRegion.l(zoomSeq);
	}
}
