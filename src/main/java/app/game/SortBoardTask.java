package app.game;

import game.stone.StoneActor;

import java.util.ArrayList;

class SortBoardTask implements Runnable {
	public void run() {
		// rowCount 1 marks the chain as being rebuilt; it becomes 2 once layout ends.
		check.board.rowCount = 1;
		// collects the chain in a new order, then lays it out again from the end
		ArrayList staging = new ArrayList();
		int idx = 0;
		// Staging order: tiles whose arm is neither 1 nor group, newest first; then arm 1,
		// newest first; then group tiles in their original order.
		for (idx = check.board.chainTiles.size() - 1; idx >= 0; --idx) {
			if (check.board.chainTiles.get(idx).getArm() != 1 && check.board.chainTiles.get(idx).getArm() != check.group) {
				staging.add(check.board.chainTiles.get(idx));
			}
		}
		for (idx = check.board.chainTiles.size() - 1; idx >= 0; --idx) {
			if (check.board.chainTiles.get(idx).getArm() == 1) {
				staging.add(check.board.chainTiles.get(idx));
			}
		}
		for (idx = 0; idx < check.board.chainTiles.size(); ++idx) {
			if (check.board.chainTiles.get(idx).getArm() == check.group) {
				staging.add(check.board.chainTiles.get(idx));
			}
		}
		check.board.chainTiles.clear();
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
			check.board.chainTiles.add(actor);
			int pipEdge = 0;
			if (idx != staging.size() - 1) {
				prev = (StoneActor) staging.get(idx + 1);
			} else {
				prev = null;
			}
			if (idx == staging.size() - 1) {
				pipEdge = 1;
			} else if (check.group == 16) {
				pipEdge = 8;
			} else {
				pipEdge = 16;
			}
			check.board.arrangeTiles(actor, prev, pipEdge, idx == 0, false, 0);
		}
		check.board.rowCount = 2;
	}

	final BoardCheckTask check;

	SortBoardTask(BoardCheckTask check) {
		this.check = check;
	}
}
