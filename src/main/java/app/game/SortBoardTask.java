package app.game;

import game.stone.StoneActor;

import java.util.ArrayList;

class SortBoardTask implements Runnable {
	public void run() {
		BoardCheckTask ctx = SortBoardTask.this.check;
		// rowCount 1 marks the chain as being rebuilt; it becomes 2 once layout ends.
		ctx.board.rowCount = 1;
		// collects the chain in a new order, then lays it out again from the end
		ArrayList staging = new ArrayList();
		int idx = 0;
		// Staging order: tiles whose arm is neither 1 nor group, newest first; then arm 1,
		// newest first; then group tiles in their original order.
		for (idx = ctx.board.chainTiles.size() - 1; idx >= 0; --idx) {
			if (((StoneActor) ctx.board.chainTiles.get(idx)).getArm() != 1 && ((StoneActor) ctx.board.chainTiles.get(idx)).getArm() != ctx.group) {
				staging.add(ctx.board.chainTiles.get(idx));
			}
		}
		for (idx = ctx.board.chainTiles.size() - 1; idx >= 0; --idx) {
			if (((StoneActor) ctx.board.chainTiles.get(idx)).getArm() == 1) {
				staging.add(ctx.board.chainTiles.get(idx));
			}
		}
		for (idx = 0; idx < ctx.board.chainTiles.size(); ++idx) {
			if (((StoneActor) ctx.board.chainTiles.get(idx)).getArm() == ctx.group) {
				staging.add(ctx.board.chainTiles.get(idx));
			}
		}
		ctx.board.chainTiles.clear();
		StoneActor actor = null;
		StoneActor prev = null;
		// Layout runs from the staging end, so group tiles come first. The first tile laid gets
		// edge 1, later ones 8 if group is 16, else 16.
		for (idx = staging.size() - 1; idx >= 0; --idx) {
			actor = (StoneActor) staging.get(idx);
			actor.setHeadOpen(true);
			actor.setSolid(true);
			actor.setCracked(true);
			actor.setLocked(true);
			actor.setParentName(null);
			actor.setArm(0);
			ctx.board.chainTiles.add(actor);
			int pipEdge = 0;
			if (idx != staging.size() - 1) {
				prev = (StoneActor) staging.get(idx + 1);
			} else {
				prev = null;
			}
			if (idx == staging.size() - 1) {
				pipEdge = 1;
			} else if (ctx.group == 16) {
				pipEdge = 8;
			} else {
				pipEdge = 16;
			}
			ctx.board.arrangeTiles(actor, prev, pipEdge, idx == 0, false, 0);
		}
		ctx.board.rowCount = 2;
	}

	final BoardCheckTask check;

	SortBoardTask(BoardCheckTask check) {
		this.check = check;
	}
}
