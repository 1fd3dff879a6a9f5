package app.game;

import app.dialogs.BoneyardScreen;

import h2.l_2;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import k1.i_2;

import l2.n_2;
import l2.p_2;

import m2.g_2;

import modes.GameModes;

import game.stone.Pile;
import game.stone.StoneActor;

import ui.Drawable;

// Board screen that lays the tiles along the chain and animates them into place.
public class BarChartPanel extends BaseScreen implements Drawable {
	public Pile playerPile;
	public Pile activePile;
	private k2.e_2 opponentPanel;
	k2.e_2 playerPanel;
	public DecimalFormat decimalFormat;
	private k2.e_2 board;
	k2.e_2 opponentRow;
	k2.e_2 contentNode;
	private g_2 rightDebugLabel;
	private g_2 leftDebugLabel;
	private g_2 topLeftDebugLabel;
	private g_2 bottomRightDebugLabel;
	public m2.d_2 zoomLayer;
	private m2.d_2 overlayLayer;
	private BoneyardScreen boneyardScreen;
	public Random random;
	List<StoneActor> opponentHand = new ArrayList<>();
	List<StoneActor> playerHand = new ArrayList<>();
	List<StoneActor> chainTiles = new ArrayList<>();
	private Map<String, float[]> placementCache = new HashMap<>();
	int rowCount;
	private float boardWidth;
	private float boardHeight;
	private float cellScale;
	private float tileSize;
	private boolean compact;
	float soundVolume;
	GameModes.GameMode gameMode;
	private boolean initialized;

	// Places tile next to previous and animates the chain. Arms: 1 = first tile, 8 and 16 = the two
	// main ends, 2 and 4 = the extra ends in ALL_FIVE. With measureOnly set, only the segment the
	// tile would take is returned.
	final int arrangeTiles(StoneActor tile, StoneActor previous, int bumpDirection, boolean reset, boolean measureOnly, int callbackValue) {
		for (StoneActor handTile : playerHand) {
			handTile.setHighlight(false, false);
		}
		// Measuring appends tile so the replay below finds it in the last slot; it is removed
		// again before returning, leaving chainTiles as it was. Open-end flags are never changed
		// on this path, but hand highlights above are still cleared.
		if (measureOnly) {
			chainTiles.add(tile);
		}
		// With no previous tile the arm is 1, marking the first tile; otherwise the arm of
		// previous is inherited unless a branch below picks another.
		int fallbackArm = previous == null ? 1 : previous.getArm();
		// Stays 8 when a double first tile has only its head end open.
		int arm = 8;
		if (!measureOnly) {
			// Attaching to the first tile, which may be a double with several open ends.
			if (previous != null && previous.getArm() == 1) {
				if (previous.headPips == previous.tailPips && previous.isHeadOpen() && previous.isTailOpen()) {
					// -1 leaves the side to chance. Any value other than 8 or 16 still becomes the
					// arm, but no open-end flags change.
					if (bumpDirection == -1) {
						if (random.nextBoolean()) {
							bumpDirection = 16;
						} else {
							bumpDirection = 8;
						}
					}
					if (bumpDirection == 16) {
						// The chosen end of previous is closed, and the tile's matching end is
						// closed with its other end opened. If neither pip value matches, the
						// tile's flags stay as they were.
						previous.setTailOpen(false);
						int pips = previous.tailPips;
						if (pips != tile.headPips) {
							if (pips == tile.tailPips) {
								tile.setTailOpen(false);
								tile.setHeadOpen(true);
							}
						} else {
							tile.setHeadOpen(false);
							tile.setTailOpen(true);
						}
					} else if (bumpDirection == 8) {
						previous.setHeadOpen(false);
						int pips = previous.headPips;
						if (pips != tile.headPips) {
							if (pips == tile.tailPips) {
								tile.setTailOpen(false);
								tile.setHeadOpen(true);
							}
						} else {
							tile.setHeadOpen(false);
							tile.setTailOpen(true);
						}
					}
					arm = bumpDirection;
				} else if (previous.headPips == previous.tailPips && previous.isHeadOpen() && !previous.isTailOpen()) {
					previous.setHeadOpen(false);
					int pips = previous.headPips;
					if (pips == tile.headPips) {
						tile.setHeadOpen(false);
						tile.setTailOpen(true);
					} else if (pips == tile.tailPips) {
						tile.setTailOpen(false);
						tile.setHeadOpen(true);
					}
				} else if (previous.headPips == previous.tailPips && !previous.isHeadOpen() && previous.isTailOpen()) {
					previous.setTailOpen(false);
					int pips = previous.tailPips;
					if (pips == tile.headPips) {
						tile.setHeadOpen(false);
						tile.setTailOpen(true);
					} else if (pips == tile.tailPips) {
						tile.setTailOpen(false);
						tile.setHeadOpen(true);
					}
					arm = 16;
				} else {
					// Falls to the else only for an ALL_FIVE double first tile whose upper and
					// lower ends are both open. There, -1 again picks arm 2 or 4 at random.
					if (gameMode != GameModes.GameMode.ALL_FIVE || previous.headPips != previous.tailPips || !previous.isLowerOpen() || !previous.isUpperOpen()) {
						if (gameMode == GameModes.GameMode.ALL_FIVE && previous.headPips == previous.tailPips && previous.isUpperOpen() && !previous.isLowerOpen()) {
							previous.setUpperOpen(false);
							int pips = previous.headPips;
							if (pips == tile.headPips) {
								tile.setHeadOpen(false);
								tile.setTailOpen(true);
							} else if (pips == tile.tailPips) {
								tile.setTailOpen(false);
								tile.setHeadOpen(true);
							}
							arm = 2;
						} else if (gameMode == GameModes.GameMode.ALL_FIVE && previous.headPips == previous.tailPips && !previous.isUpperOpen() && previous.isLowerOpen()) {
							previous.setLowerOpen(false);
							int pips = previous.headPips;
							if (pips == tile.headPips) {
								tile.setHeadOpen(false);
								tile.setTailOpen(true);
							} else if (pips == tile.tailPips) {
								tile.setTailOpen(false);
								tile.setHeadOpen(true);
							}
							arm = 4;
						} else {
							// A joint on a non-double first tile: the arm is taken from F() of
							// previous. When the head end joins, 90 gives 8 and -90 gives 16; when
							// the tail end joins, the mapping is reversed. Other values keep the
							// inherited arm.
							if (previous.headPips == tile.headPips) {
								if (previous.F() == 90.0F) {
									fallbackArm = 8;
								} else if (previous.F() == -90.0F) {
									fallbackArm = 16;
								}
								previous.setHeadOpen(false);
								tile.setHeadOpen(false);
								tile.setTailOpen(true);
							} else if (previous.isHeadOpen() && previous.headPips == tile.tailPips) {
								if (previous.F() == 90.0F) {
									fallbackArm = 8;
								} else if (previous.F() == -90.0F) {
									fallbackArm = 16;
								}
								previous.setHeadOpen(false);
								tile.setTailOpen(false);
								tile.setHeadOpen(true);
							} else if (previous.isTailOpen() && previous.tailPips == tile.tailPips) {
								if (previous.F() == 90.0F) {
									fallbackArm = 16;
								} else if (previous.F() == -90.0F) {
									fallbackArm = 8;
								}
								previous.setTailOpen(false);
								tile.setTailOpen(false);
								tile.setHeadOpen(true);
							} else if (previous.isTailOpen() && previous.tailPips == tile.headPips) {
								if (previous.F() == 90.0F) {
									fallbackArm = 16;
								} else if (previous.F() == -90.0F) {
									fallbackArm = 8;
								}
								previous.setTailOpen(false);
								tile.setHeadOpen(false);
								tile.setTailOpen(true);
							}
							arm = fallbackArm;
						}
					} else {
						if (bumpDirection == -1) {
							if (random.nextBoolean()) {
								bumpDirection = 2;
							} else {
								bumpDirection = 4;
							}
						}
						if (bumpDirection == 2) {
							previous.setUpperOpen(false);
							int pips = previous.headPips;
							if (pips != tile.headPips) {
								if (pips == tile.tailPips) {
									tile.setTailOpen(false);
									tile.setHeadOpen(true);
								}
							} else {
								tile.setHeadOpen(false);
								tile.setTailOpen(true);
							}
						} else if (bumpDirection == 4) {
							previous.setLowerOpen(false);
							int pips = previous.headPips;
							if (pips != tile.headPips) {
								if (pips == tile.tailPips) {
									tile.setTailOpen(false);
									tile.setHeadOpen(true);
								}
							} else {
								tile.setHeadOpen(false);
								tile.setTailOpen(true);
							}
						}
						arm = bumpDirection;
					}
				}
			} else {
				// The first tile opens both ends, plus the upper and lower ends in ALL_FIVE so
				// that arms 2 and 4 can start later.
				if (previous == null) {
					tile.setHeadOpen(true);
					tile.setTailOpen(true);
					if (gameMode == GameModes.GameMode.ALL_FIVE) {
						tile.setLowerOpen(true);
						tile.setUpperOpen(true);
					}
				} else if (previous.isHeadOpen() && previous.headPips == tile.headPips) {
					previous.setHeadOpen(false);
					tile.setHeadOpen(false);
					tile.setTailOpen(true);
				} else if (previous.isHeadOpen() && previous.headPips == tile.tailPips) {
					previous.setHeadOpen(false);
					tile.setTailOpen(false);
					tile.setHeadOpen(true);
				} else if (!previous.isTailOpen() || previous.tailPips != tile.tailPips) {
					if (previous.isTailOpen() && previous.tailPips == tile.headPips) {
						previous.setTailOpen(false);
						tile.setHeadOpen(false);
						tile.setTailOpen(true);
					}
				} else {
					previous.setTailOpen(false);
					tile.setTailOpen(false);
					tile.setHeadOpen(true);
				}
				arm = fallbackArm;
			}
		} else {
			// Measuring keeps the inherited arm and leaves every open-end flag untouched.
			arm = fallbackArm;
		}
		// Length budget for a leg. For example, cellScale 10 gives (int) 20 - 2 = 18, so most legs
		// turn once they pass 9 or a little more. Fractions are dropped before subtracting:
		// cellScale 12.4 gives 24 - 2 = 22.
		int halfEdge = (int) (cellScale * 2.0F) - 2;
		// Codes for the arm being extended. Arm 8 runs through segments 8, 4, 16, 2, 10 and arm 16
		// through 16, 2, 8, 4, 20. The head* and tail* counters hold the length used on each of
		// those legs. A double adds 2 and any other tile adds 4.
		int segment = arm;
		int tailSegment = 16;
		int lowerStraight = 0;
		int tailSecond = 0;
		int headStraight = 0;
		int tailStraight = 0;
		int headFourth = 0;
		int tailFourth = 0;
		int upperStraight = 0;
		int upperSecond = 0;
		int tailThird = 0;
		int headSecond = 0;
		int headThird = 0;
		int angle = 0;
		int upperStarted = 0;
		int lowerStarted = 0;
		int tailCornerDouble = 0;
		int tailFourthDouble = 0;
		int lowerSecond = 0;
		int headCornerDouble = 0;
		int tailThirdDouble = 0;
		int headFourthDouble = 0;
		int headThirdDouble = 0;
		int tailTurnDouble = 0;
		int headTurnDouble = 0;
		int headSegment = 8;
		float horizontalOffset = 0.0F;
		float verticalOffset = 0.0F;
		// Rebuilds every per-arm length counter from scratch by replaying chainTiles in order.
		// Nothing carries over between calls, so the list must hold tiles in placement order, each
		// with the arm, segment and angle it was given. The last entry is always treated as the
		// tile being placed, so outside measuring the caller must already have appended tile.
		for (int index = 0; index < chainTiles.size(); index++) {
			StoneActor chainTile = chainTiles.get(index);
			float tileAngle = chainTile.getAngle();
			if (index == chainTiles.size() - 1) {
				int shiftLeft;
				int shiftRight;
				int shiftUp;
				int shiftDown;
				// Each label below is a shared tail that finishes the shift and angle fields.
				// Breaking out of angle0, angle90 or angleMinus90 zeroes right, up and left and
				// sets angle to 0, 90 or -90. keepAngle zeroes those three and leaves angle as it
				// is. noShift zeroes all four. armDone keeps whatever the branch set.
				// clearLeftAndDown and clearDown zero the named shifts. Every path must leave all
				// four shifts assigned before reaching the offset code.
				shiftsReady: {
					angleReady: {
						keepAngle: {
							noShift: {
								armDone: {
									if (arm != 16) {
										clearDown: {
											clearLeftAndDown: {
												if (arm != 8) {
													angleMinus90: {
														angle90: {
															angle0: {
																if (arm == 2) {
																	upperAngle0: {
																		upperAngle180: {
																			// A previous segment of 1 means previous is the
																			// first tile, whose segment was set to its arm.
																			if (previous.getSegment() != 1) {
																				upperAngle90: {
																					if (previous.getSegment() != 2) {
																						if (previous.getSegment() != 8) {
																							if (previous.getSegment() != 4) {
																								if (previous.getSegment() == 16) {
																									int newHead = tile.headPips;
																									int newTail = tile.tailPips;
																									if (newHead == newTail) {
																										shiftDown = 0;
																										segment = 16;
																										break angle0;
																									}
																									int prevHead = previous.headPips;
																									if (prevHead != newHead) {
																										int prevTail = previous.tailPips;
																										if (prevTail != newHead) {
																											if (prevHead != newTail && prevTail != newTail) {
																												shiftDown = 0;
																												segment = 16;
																												break keepAngle;
																											}
																											shiftDown = 0;
																											segment = 16;
																											break angleMinus90;
																										}
																									}
																									shiftDown = 0;
																									segment = 16;
																									break angle90;
																								}
																								break noShift;
																							}
																							int newHead = tile.headPips;
																							int newTail = tile.tailPips;
																							// Leg limit is halfEdge / 2 + 11 in float. For
																							// example, halfEdge 18 gives 20, and a tile that
																							// would exceed it turns onto segment 16.
																							if (!((newHead == newTail ? 2 : 4) + upperSecond
																									<= halfEdge / 2.0F + 11.0F)) {
																								if (newHead == newTail) {
																									shiftDown = 0;
																									segment = 16;
																									break angle0;
																								}
																								int prevHead = previous.headPips;
																								if (prevHead != newHead) {
																									int prevTail = previous.tailPips;
																									if (prevTail != newHead) {
																										if (prevHead != newTail && prevTail != newTail) {
																											shiftDown = 0;
																											segment = 16;
																											break keepAngle;
																										}
																										shiftDown = 0;
																										segment = 16;
																										break angleMinus90;
																									}
																								}
																								shiftDown = 0;
																								segment = 16;
																								break angle90;
																							}
																							upperSecond += newHead == newTail ? 2 : 4;
																							if (newHead == newTail) {
																								segment = 4;
																								break upperAngle90;
																							}
																							int prevHead = previous.headPips;
																							int prevTail;
																							if (prevHead != newHead && (prevTail = previous.tailPips) != newHead) {
																								if (prevHead != newTail && prevTail != newTail) {
																									segment = 4;
																									shiftRight = 0;
																									shiftUp = 0;
																									break clearLeftAndDown;
																								}
																								segment = 4;
																								break upperAngle180;
																							}
																							segment = 4;
																							break upperAngle0;
																						}
																						int newHead = tile.headPips;
																						int newTail = tile.tailPips;
																						// Integer division here: halfEdge 18 and 19 both
																						// give 9 + 2 = 11.
																						if ((newHead == newTail ? 2 : 4) + upperStraight > halfEdge / 2 + 2) {
																							if (newHead == newTail) {
																								segment = 4;
																								break upperAngle90;
																							}
																							int prevHead = previous.headPips;
																							int prevTail;
																							if (prevHead != newHead && (prevTail = previous.tailPips) != newHead) {
																								if (prevHead != newTail && prevTail != newTail) {
																									segment = 4;
																									shiftRight = 0;
																									shiftUp = 0;
																									break clearLeftAndDown;
																								}
																								segment = 4;
																								break upperAngle180;
																							}
																							segment = 4;
																							break upperAngle0;
																						}
																						upperStraight += newHead == newTail ? 2 : 4;
																						if (newHead == newTail) {
																							segment = 8;
																							break upperAngle0;
																						}
																						int prevHead = previous.headPips;
																						int prevTail;
																						if (prevHead != newHead && (prevTail = previous.tailPips) != newHead) {
																							if (prevHead != newTail && prevTail != newTail) {
																								segment = 8;
																								shiftRight = 0;
																								shiftUp = 0;
																								break clearLeftAndDown;
																							}
																							segment = 8;
																							break upperAngle90;
																						}
																					} else {
																						int newHead = tile.headPips;
																						int newTail = tile.tailPips;
																						if (newHead == newTail) {
																							segment = 8;
																							break upperAngle0;
																						}
																						int prevHead = previous.headPips;
																						int prevTail;
																						if (prevHead != newHead && (prevTail = previous.tailPips) != newHead) {
																							if (prevHead != newTail && prevTail != newTail) {
																								segment = 8;
																								shiftRight = 0;
																								shiftUp = 0;
																								break clearLeftAndDown;
																							}
																							segment = 8;
																							break upperAngle90;
																						}
																					}
																					segment = 8;
																					shiftRight = 0;
																					shiftUp = 0;
																					shiftLeft = 0;
																					angle = -90;
																					break clearDown;
																				}
																				shiftRight = 0;
																				shiftUp = 0;
																				shiftLeft = 0;
																				angle = 90;
																				break clearDown;
																			}
																			int prevHead = previous.headPips;
																			int newHead = tile.headPips;
																			int prevTail;
																			if (prevHead != newHead && (prevTail = previous.tailPips) != newHead) {
																				int newTail = tile.tailPips;
																				if (prevHead == newTail || prevTail == newTail) {
																					segment = 2;
																					break upperAngle0;
																				}
																				segment = 2;
																				shiftRight = 0;
																				shiftUp = 0;
																				break clearLeftAndDown;
																			}
																			segment = 2;
																		}
																		shiftRight = 0;
																		shiftUp = 0;
																		shiftLeft = 0;
																		angle = 180;
																		break clearDown;
																	}
																	shiftRight = 0;
																	shiftUp = 0;
																	shiftLeft = 0;
																	angle = 0;
																	break clearDown;
																}
																if (arm == 4) {
																	if (previous.getSegment() == 1) {
																		int prevHead = previous.headPips;
																		int newHead = tile.headPips;
																		int prevTail;
																		if (prevHead == newHead || (prevTail = previous.tailPips) == newHead) {
																			shiftDown = 0;
																			segment = 4;
																			break angle0;
																		}
																		int newTail = tile.tailPips;
																		if (prevHead != newTail && prevTail != newTail) {
																			shiftDown = 0;
																			segment = 4;
																			break keepAngle;
																		}
																		shiftDown = 0;
																		segment = 4;
																	} else {
																		if (previous.getSegment() == 4) {
																			int newHead = tile.headPips;
																			int newTail = tile.tailPips;
																			if (newHead == newTail) {
																				shiftDown = 0;
																				segment = 16;
																				break angle0;
																			}
																			int prevHead = previous.headPips;
																			if (prevHead != newHead) {
																				int prevTail = previous.tailPips;
																				if (prevTail != newHead) {
																					if (prevHead != newTail && prevTail != newTail) {
																						shiftDown = 0;
																						segment = 16;
																						break keepAngle;
																					}
																					shiftDown = 0;
																					segment = 16;
																					break angleMinus90;
																				}
																			}
																			shiftDown = 0;
																			segment = 16;
																			break angle90;
																		}
																		if (previous.getSegment() != 16) {
																			if (previous.getSegment() != 2) {
																				if (previous.getSegment() != 8) {
																					break noShift;
																				}
																				int newHead = tile.headPips;
																				int newTail = tile.tailPips;
																				if (newHead == newTail) {
																					shiftDown = 0;
																					segment = 8;
																					break angle0;
																				}
																				int prevHead = previous.headPips;
																				int prevTail;
																				if (prevHead != newHead && (prevTail = previous.tailPips) != newHead) {
																					if (prevHead != newTail && prevTail != newTail) {
																						shiftDown = 0;
																						segment = 8;
																						break keepAngle;
																					}
																					shiftDown = 0;
																					segment = 8;
																					break angle90;
																				}
																				shiftDown = 0;
																				segment = 8;
																				break angleMinus90;
																			}
																			int newHead = tile.headPips;
																			int newTail = tile.tailPips;
																			float halfLimit = halfEdge / 2.0F;
																			if (!(lowerSecond + (newHead == newTail ? 2 : 4) <= halfLimit + 11.0F)) {
																				if (newHead == newTail) {
																					shiftDown = 0;
																					segment = 8;
																					break angle0;
																				}
																				int prevHead = previous.headPips;
																				int prevTail;
																				if (prevHead != newHead && (prevTail = previous.tailPips) != newHead) {
																					if (prevHead != newTail && prevTail != newTail) {
																						shiftDown = 0;
																						segment = 8;
																						break keepAngle;
																					}
																					shiftDown = 0;
																					segment = 8;
																					break angle90;
																				}
																				shiftDown = 0;
																				segment = 8;
																				break angleMinus90;
																			}
																			lowerSecond += newHead == newTail ? 2 : 4;
																			// Pushes the tile down just enough to clear the tail
																			// arm's second leg. For example, lowerSecond 12
																			// gives reach 8; with tailSecond 5 that is min(3, 4)
																			// = 3. With halfEdge 18, 8 + 3 > 9, so the push is
																			// dropped.
																			int reach = lowerSecond - 4;
																			if (tailSecond < reach) {
																				shiftDown = Math.min(reach - tailSecond, newHead == newTail ? 2 : 4);
																			} else {
																				shiftDown = 0;
																			}
																			if (!(reach + shiftDown <= halfLimit)) {
																				shiftDown = 0;
																			}
																			int head = tile.headPips;
																			int tail = tile.tailPips;
																			if (head == tail) {
																				segment = 2;
																				break angle90;
																			}
																			int prevHead = previous.headPips;
																			int prevTail;
																			if (prevHead != head && (prevTail = previous.tailPips) != head) {
																				if (prevHead != tail && prevTail != tail) {
																					segment = 2;
																					break keepAngle;
																				}
																				segment = 2;
																				break angle0;
																			}
																		} else {
																			int newHead = tile.headPips;
																			int newTail = tile.tailPips;
																			if (lowerStraight + (newHead == newTail ? 2 : 4)
																					<= halfEdge / 2.0F + 2.0F) {
																				lowerStraight += newHead == newTail ? 2 : 4;
																				if (newHead == newTail) {
																					shiftDown = 0;
																					segment = 16;
																					shiftRight = 0;
																					shiftUp = 0;
																					shiftLeft = 0;
																					angle = 0;
																					break shiftsReady;
																				}
																				int prevHead = previous.headPips;
																				if (prevHead != newHead) {
																					int prevTail = previous.tailPips;
																					if (prevTail != newHead) {
																						if (prevHead != newTail && prevTail != newTail) {
																							shiftDown = 0;
																							segment = 16;
																							break keepAngle;
																						}
																						shiftDown = 0;
																						segment = 16;
																						break angleMinus90;
																					}
																				}
																				shiftDown = 0;
																				segment = 16;
																				break angle90;
																			}
																			if (newHead == newTail) {
																				shiftDown = 0;
																				segment = 2;
																				break angle90;
																			}
																			int prevHead = previous.headPips;
																			int prevTail;
																			if (prevHead != newHead && (prevTail = previous.tailPips) != newHead) {
																				if (prevHead != newTail && prevTail != newTail) {
																					shiftDown = 0;
																					segment = 2;
																					break keepAngle;
																				}
																				shiftDown = 0;
																				segment = 2;
																				break angle0;
																			}
																			shiftDown = 0;
																		}
																		segment = 2;
																	}
																	shiftRight = 0;
																	shiftUp = 0;
																	shiftLeft = 0;
																	angle = 180;
																	break angleReady;
																}
																break noShift;
															}
															shiftRight = 0;
															shiftUp = 0;
															shiftLeft = 0;
															angle = 0;
															break angleReady;
														}
														shiftRight = 0;
														shiftUp = 0;
														shiftLeft = 0;
														angle = 90;
														break angleReady;
													}
													shiftRight = 0;
													shiftUp = 0;
													shiftLeft = 0;
													angle = -90;
													break angleReady;
												}
												// Previous being the first tile, or the head arm
												// never having left segment 8, means the straight
												// head leg continues at line-of-sight.
												if (previous.getSegment() != 1 && headSegment != 8) {
													if (headSegment == 4) {
														tailSecond = Math.max(tailSecond, 9);
														int newHead = tile.headPips;
														int newTail = tile.tailPips;
														if (newHead == newTail) {
															shiftUp = 2;
														} else {
															shiftUp = 4;
														}
														int total = headSecond + shiftUp;
														if (total <= halfEdge / 2.0F) {
															if (headCornerDouble == 0 && newHead == newTail) {
																headStraight++;
																shiftRight = 1;
																headCornerDouble = 1;
															} else {
																shiftRight = 0;
															}
															if (newHead == newTail) {
																segment = 4;
																angle = 90;
															} else {
																int prevHead = previous.headPips;
																if (prevHead != newHead) {
																	int prevTail = previous.tailPips;
																	if (prevTail != newHead) {
																		if (prevHead != newTail && prevTail != newTail) {
																			segment = 4;
																		} else {
																			segment = 4;
																			angle = 180;
																		}
																	} else {
																		segment = 4;
																		angle = 0;
																	}
																} else {
																	segment = 4;
																	angle = 0;
																}
															}
														} else {
															headThird += newHead == newTail ? 2 : 4;
															if (headThirdDouble == 0 && newHead == newTail) {
																headSecond++;
																shiftUp = 1;
																headThirdDouble = 1;
															} else {
																shiftUp = 0;
															}
															if (newHead == newTail) {
																total = headSecond;
																segment = 16;
																shiftRight = 0;
																angle = 0;
															} else {
																int prevHead = previous.headPips;
																int prevTail;
																if (prevHead != newHead && (prevTail = previous.tailPips) != newHead) {
																	if (prevHead != newTail && prevTail != newTail) {
																		total = headSecond;
																		segment = 16;
																		shiftRight = 0;
																	} else {
																		total = headSecond;
																		segment = 16;
																		shiftRight = 0;
																		angle = -90;
																	}
																} else {
																	total = headSecond;
																	segment = 16;
																	shiftRight = 0;
																	angle = 90;
																}
															}
														}
														// Upward push is dropped while the opposite tail leg
														// still extends beyond this one.
														if (tailSecond + total + shiftUp < tailFourth) {
															headSecond = total;
															shiftUp = 0;
														} else {
															headSecond = total;
														}
														shiftLeft = 0;
														shiftDown = 0;
														break armDone;
													}
													if (headSegment == 16) {
														tailSecond = Math.max(tailSecond, 9);
														int newHead = tile.headPips;
														int newTail = tile.tailPips;
														if (newHead == newTail) {
															shiftLeft = 2;
														} else {
															shiftLeft = 4;
														}
														int total = headThird + shiftLeft;
														if (total <= halfEdge + 7) {
															if (headThirdDouble == 0 && newHead == newTail) {
																headSecond++;
																headThirdDouble = 1;
																shiftUp = 1;
															} else {
																shiftUp = 0;
															}
															// Only the part past the two straight legs is
															// shifted. For example, headThird 6 plus 4 gives 10;
															// with a limit of 8, shiftLeft becomes 2. When
															// headThird is already past the limit, the full
															// shift stays.
															int limit = headStraight + tailStraight;
															if (headThird <= limit) {
																if (total > limit) {
																	shiftLeft = total - limit;
																} else {
																	shiftLeft = 0;
																}
															}
															if (newHead == newTail) {
																segment = 16;
																angle = 0;
															} else {
																int prevHead = previous.headPips;
																if (prevHead != newHead) {
																	int prevTail = previous.tailPips;
																	if (prevTail != newHead) {
																		if (prevHead != newTail && prevTail != newTail) {
																			segment = 16;
																		} else {
																			segment = 16;
																			angle = -90;
																		}
																	} else {
																		segment = 16;
																		angle = 90;
																	}
																} else {
																	segment = 16;
																	angle = 90;
																}
															}
														} else {
															headFourth += newHead == newTail ? 2 : 4;
															if (headThirdDouble == 0 && newHead == newTail) {
																headThird++;
																shiftLeft = 1;
																headThirdDouble = 1;
															} else {
																shiftLeft = 0;
															}
															if (newHead == newTail) {
																total = headThird;
																segment = 2;
																angle = 90;
																shiftUp = 0;
															} else {
																int prevHead = previous.headPips;
																int prevTail;
																if (prevHead != newHead && (prevTail = previous.tailPips) != newHead) {
																	if (prevHead != newTail && prevTail != newTail) {
																		total = headThird;
																		segment = 2;
																	} else {
																		total = headThird;
																		segment = 2;
																		angle = 0;
																	}
																} else {
																	total = headThird;
																	segment = 2;
																	angle = 180;
																}
																shiftUp = 0;
															}
														}
														headThird = total;
														shiftRight = 0;
														shiftDown = 0;
														break angleReady;
													}
													if (headSegment == 2) {
														int newHead = tile.headPips;
														int newTail = tile.tailPips;
														if (newHead == newTail) {
															shiftDown = 2;
														} else {
															shiftDown = 4;
														}
														// Once a double has sat at the third-leg corner,
														// each later tile on this leg is pushed one quarter
														// further down.
														if (headThirdDouble != 0) {
															shiftDown++;
														}
														int total = headFourth + shiftDown;
														// Strict less-than here, while the matching tail leg
														// allows equality.
														if (total < halfEdge + 6) {
															if (headTurnDouble == 0 && newHead == newTail) {
																headThird++;
																headTurnDouble = 1;
																shiftLeft = 1;
															} else {
																shiftLeft = 0;
															}
															int limit = headSecond + tailSecond;
															if (headFourth <= limit) {
																if (total > limit) {
																	shiftDown = total - limit;
																} else {
																	shiftDown = 0;
																}
															}
															if (newHead == newTail) {
																angle = 90;
															} else {
																int prevHead = previous.headPips;
																if (prevHead != newHead) {
																	int prevTail = previous.tailPips;
																	if (prevTail != newHead) {
																		if (prevHead == newTail || prevTail == newTail) {
																			angle = 0;
																		}
																	} else {
																		angle = 180;
																	}
																} else {
																	angle = 180;
																}
															}
															segment = 2;
														} else {
															total = headFourth;
															tailThird += newHead == newTail ? 2 : 4;
															if (headFourthDouble == 0 && newHead == newTail) {
																shiftDown = 1;
																headFourthDouble = 1;
															} else {
																shiftDown = 0;
															}
															if (newHead == newTail) {
																angle = 0;
																shiftLeft = 0;
																segment = 10;
															} else {
																int prevHead = previous.headPips;
																if (prevHead != newHead) {
																	int prevTail = previous.tailPips;
																	if (prevTail != newHead) {
																		if (prevHead == newTail || prevTail == newTail) {
																			angle = 90;
																		}
																	} else {
																		angle = -90;
																	}
																} else {
																	angle = -90;
																}
																shiftLeft = 0;
																segment = 10;
															}
														}
														shiftRight = 0;
														shiftUp = 0;
														headFourth = total;
														break armDone;
													}
													if (headSegment == 10) {
														if (headFourthDouble == 0 && tile.headPips == tile.tailPips) {
															shiftDown = 1;
															headFourthDouble = 1;
														} else {
															shiftDown = 0;
														}
														int newHead = tile.headPips;
														int newTail = tile.tailPips;
														if (newHead == newTail) {
															shiftRight = 0;
															shiftUp = 0;
															shiftLeft = 0;
															angle = 0;
															segment = 10;
															break angleReady;
														}
														int prevHead = previous.headPips;
														int prevTail;
														if (prevHead != newHead && (prevTail = previous.tailPips) != newHead) {
															if (prevHead != newTail && prevTail != newTail) {
																segment = 10;
																shiftRight = 0;
																shiftUp = 0;
																shiftLeft = 0;
															} else {
																segment = 10;
																shiftRight = 0;
																shiftUp = 0;
																shiftLeft = 0;
																angle = 90;
															}
														} else {
															segment = 10;
															shiftRight = 0;
															shiftUp = 0;
															shiftLeft = 0;
															angle = -90;
														}
														break armDone;
													}
													break noShift;
												}
												int newHead = tile.headPips;
												int newTail = tile.tailPips;
												if (newHead == newTail) {
													shiftRight = 2;
												} else {
													shiftRight = 4;
												}
												int total = headStraight + shiftRight;
												float totalLength = total;
												// ALL_FIVE caps the first straight leg at 9 whatever
												// the board size; other modes use halfEdge / 2.
												if (totalLength <= (gameMode == GameModes.GameMode.ALL_FIVE ? 9.0F : halfEdge / 2.0F)) {
													if (newHead == newTail) {
														headStraight = total;
														segment = 8;
														shiftUp = 0;
														angle = 0;
													} else {
														int prevHead = previous.headPips;
														int prevTail;
														if (prevHead != newHead && (prevTail = previous.tailPips) != newHead) {
															if (prevHead != newTail && prevTail != newTail) {
																headStraight = total;
																segment = 8;
																shiftUp = 0;
															} else {
																headStraight = total;
																segment = 8;
																shiftUp = 0;
																angle = 90;
															}
														} else {
															headStraight = total;
															segment = 8;
															shiftUp = 0;
															angle = -90;
														}
													}
												} else {
													if (newHead == newTail) {
														shiftUp = 2;
													} else {
														shiftUp = 4;
													}
													headSecond += shiftUp;
													// The flag makes a double at this corner add its
													// extra 1 only once per arm; the other *Double flags
													// do the same for their legs.
													if (headCornerDouble == 0 && newHead == newTail) {
														headStraight++;
														shiftRight = 1;
														headCornerDouble = 1;
													} else {
														shiftRight = 0;
													}
													if (newHead != newTail) {
														int prevHead = previous.headPips;
														if (prevHead != newHead) {
															int prevTail = previous.tailPips;
															if (prevTail != newHead) {
																if (prevHead != newTail && prevTail != newTail) {
																	segment = 4;
																} else {
																	segment = 4;
																	angle = 180;
																}
															} else {
																segment = 4;
																angle = 0;
															}
														} else {
															segment = 4;
															angle = 0;
														}
													} else {
														segment = 4;
														angle = 90;
													}
												}
												// The right shift is kept only when the straight
												// legs together reach the tail arm's third leg; 9 is
												// the least tailStraight counts for here.
												if (Math.max(tailStraight, 9) + headStraight + shiftRight >= tailThird) {
													shiftLeft = 0;
													shiftDown = 0;
													break angleReady;
												}
												shiftRight = 0;
											}
											shiftLeft = 0;
										}
										shiftDown = 0;
									} else if (previous.getSegment() != 1 && previous.getSegment() != 16) {
										if (tailSegment == 2) {
											if (tile.headPips == tile.tailPips) {
												shiftDown = 2;
											} else {
												shiftDown = 4;
											}
											headSecond = Math.max(headSecond, 9);
											int total = tailSecond + shiftDown;
											if (total <= halfEdge / 2.0F) {
												// Outside ALL_FIVE lowerSecond stays 0, so
												// lowerReach is -4 and the full push is always kept.
												// ALL_FIVE trims it to the overlap with the lower
												// arm.
												int lowerReach = lowerSecond - 4;
												if (total <= lowerReach) {
													shiftDown = 0;
												} else if (gameMode == GameModes.GameMode.ALL_FIVE) {
													shiftDown = Math.min(total - lowerReach, shiftDown);
												}
												if (tailCornerDouble == 0 && tile.headPips == tile.tailPips) {
													tailStraight++;
													shiftLeft = 1;
													tailCornerDouble = 1;
												} else {
													shiftLeft = 0;
												}
												int head = tile.headPips;
												int tail = tile.tailPips;
												if (head == tail) {
													tailSecond = total;
													segment = 2;
													angle = 90;
												} else {
													int prevHead = previous.headPips;
													int prevTail;
													if (prevHead != head && (prevTail = previous.tailPips) != head) {
														if (prevHead != tail && prevTail != tail) {
															tailSecond = total;
															segment = 2;
														} else {
															tailSecond = total;
															segment = 2;
															angle = 0;
														}
													} else {
														tailSecond = total;
														segment = 2;
														angle = 180;
													}
												}
											} else {
												int head = tile.headPips;
												int tail = tile.tailPips;
												tailThird += head == tail ? 2 : 4;
												if (tailThirdDouble == 0 && head == tail) {
													tailSecond++;
													shiftDown = 1;
													tailThirdDouble = 1;
												} else {
													shiftDown = 0;
												}
												if (head == tail) {
													segment = 8;
													angle = 0;
												} else {
													int prevHead = previous.headPips;
													if (prevHead != head) {
														int prevTail = previous.tailPips;
														if (prevTail != head) {
															if (prevHead != tail && prevTail != tail) {
																segment = 8;
															} else {
																segment = 8;
																angle = 90;
															}
														} else {
															segment = 8;
															angle = -90;
														}
													} else {
														segment = 8;
														angle = -90;
													}
												}
												shiftLeft = 0;
											}
											// The down push is dropped while the head arm's fourth
											// leg still extends beyond this column.
											if (tailSecond + headSecond + shiftDown < headFourth) {
												shiftRight = 0;
												shiftDown = 0;
											} else {
												shiftRight = 0;
											}
											shiftUp = 0;
										} else if (tailSegment != 8) {
											if (tailSegment == 4) {
												int newHead = tile.headPips;
												int newTail = tile.tailPips;
												if (newHead == newTail) {
													shiftUp = 2;
												} else {
													shiftUp = 4;
												}
												if (tailThirdDouble != 0) {
													shiftUp++;
												}
												int total = tailFourth + shiftUp;
												// Inclusive limit of halfEdge + 6; a tile past it
												// moves onto segment 20.
												if (total <= halfEdge + 6) {
													if (tailTurnDouble == 0 && newHead == newTail) {
														tailThird++;
														tailTurnDouble = 1;
														shiftRight = 1;
													} else {
														shiftRight = 0;
													}
													int limit = headStraight + tailStraight;
													if (tailFourth <= limit) {
														shiftUp = total > limit ? total - limit : 0;
													}
													if (newHead == newTail) {
														angle = 90;
													} else {
														int prevHead = previous.headPips;
														if (prevHead != newHead) {
															int prevTail = previous.tailPips;
															if (prevTail != newHead) {
																if (prevHead == newTail || prevTail == newTail) {
																	angle = 180;
																}
															} else {
																angle = 0;
															}
														} else {
															angle = 0;
														}
													}
													segment = 4;
												} else {
													headThird += newHead == newTail ? 2 : 4;
													if (tailFourthDouble == 0 && newHead == newTail) {
														shiftUp = 1;
														tailFourthDouble = 1;
													} else {
														shiftUp = 0;
													}
													if (newHead == newTail) {
														total = tailFourth;
														angle = 0;
													} else {
														int prevHead = previous.headPips;
														if (prevHead != newHead) {
															int prevTail = previous.tailPips;
															if (prevTail != newHead) {
																if (prevHead != newTail && prevTail != newTail) {
																	total = tailFourth;
																} else {
																	total = tailFourth;
																	angle = -90;
																}
															} else {
																total = tailFourth;
																angle = 90;
															}
														} else {
															total = tailFourth;
															angle = 90;
														}
													}
													shiftRight = 0;
													segment = 20;
												}
												shiftLeft = 0;
												tailFourth = total;
												shiftDown = 0;
											} else {
												if (tailSegment != 20) {
													break noShift;
												}
												if (tailFourthDouble == 0 && tile.headPips == tile.tailPips) {
													shiftUp = 1;
													tailFourthDouble = 1;
												} else {
													shiftUp = 0;
												}
												int newHead = tile.headPips;
												int newTail = tile.tailPips;
												if (newHead == newTail) {
													segment = 20;
													shiftLeft = 0;
													angle = 0;
													shiftDown = 0;
													shiftRight = 0;
												} else {
													int prevHead = previous.headPips;
													int prevTail;
													if (prevHead != newHead && (prevTail = previous.tailPips) != newHead) {
														if (prevHead != newTail && prevTail != newTail) {
															segment = 20;
															shiftRight = 0;
															shiftLeft = 0;
														} else {
															segment = 20;
															shiftRight = 0;
															shiftLeft = 0;
															angle = -90;
														}
													} else {
														segment = 20;
														shiftRight = 0;
														shiftLeft = 0;
														angle = 90;
													}
													shiftDown = 0;
												}
											}
										} else {
											if (tile.headPips == tile.tailPips) {
												shiftRight = 2;
											} else {
												shiftRight = 4;
											}
											headSecond = Math.max(headSecond, 9);
											int total = tailThird + shiftRight;
											if (total <= halfEdge + 7) {
												if (tailThirdDouble == 0 && tile.headPips == tile.tailPips) {
													tailSecond++;
													shiftDown = 1;
													tailThirdDouble = 1;
												} else {
													shiftDown = 0;
												}
												int limit = headStraight + tailStraight;
												if (tailThird <= limit) {
													shiftRight = total > limit ? total - limit : 0;
												}
												int head = tile.headPips;
												int tail = tile.tailPips;
												if (head == tail) {
													segment = 8;
													angle = 0;
												} else {
													int prevHead = previous.headPips;
													if (prevHead != head) {
														int prevTail = previous.tailPips;
														if (prevTail != head) {
															if (prevHead != tail && prevTail != tail) {
																segment = 8;
															} else {
																segment = 8;
																angle = 90;
															}
														} else {
															segment = 8;
															angle = -90;
														}
													} else {
														segment = 8;
														angle = -90;
													}
												}
											} else {
												headSecond += 0;
												if (tailThirdDouble == 0 && tile.headPips == tile.tailPips) {
													tailSecond++;
													shiftRight = 1;
													tailThirdDouble = 1;
												} else {
													shiftRight = 0;
												}
												int head = tile.headPips;
												int tail = tile.tailPips;
												if (head == tail) {
													total = tailThird;
													segment = 4;
													angle = 90;
												} else {
													int prevHead = previous.headPips;
													int prevTail;
													if (prevHead != head && (prevTail = previous.tailPips) != head) {
														if (prevHead != tail && prevTail != tail) {
															total = tailThird;
															segment = 4;
														} else {
															total = tailThird;
															segment = 4;
															angle = 180;
														}
													} else {
														total = tailThird;
														segment = 4;
														angle = 0;
													}
												}
												shiftDown = 0;
											}
											tailThird = total;
											shiftLeft = 0;
											shiftUp = 0;
										}
									} else {
										int newHead = tile.headPips;
										int newTail = tile.tailPips;
										if (newHead == newTail) {
											shiftLeft = 2;
										} else {
											shiftLeft = 4;
										}
										int total = tailStraight + shiftLeft;
										if (total <= (gameMode == GameModes.GameMode.ALL_FIVE ? 9.0F : halfEdge / 2.0F)) {
											if (newHead == newTail) {
												tailStraight = total;
												segment = 16;
												shiftDown = 0;
												angle = 0;
											} else {
												int prevHead = previous.headPips;
												int prevTail;
												if (prevHead != newHead && (prevTail = previous.tailPips) != newHead) {
													if (prevHead != newTail && prevTail != newTail) {
														tailStraight = total;
														segment = 16;
														shiftDown = 0;
													} else {
														tailStraight = total;
														segment = 16;
														shiftDown = 0;
														angle = -90;
													}
												} else {
													tailStraight = total;
													segment = 16;
													shiftDown = 0;
													angle = 90;
												}
											}
										} else {
											if (newHead == newTail) {
												shiftDown = 2;
											} else {
												shiftDown = 4;
											}
											tailSecond += shiftDown;
											if (tailCornerDouble == 0 && newHead == newTail) {
												tailStraight++;
												shiftLeft = 1;
												tailCornerDouble = 1;
											} else {
												shiftLeft = 0;
											}
											if (newHead != newTail) {
												int prevHead = previous.headPips;
												int prevTail;
												if (prevHead != newHead && (prevTail = previous.tailPips) != newHead) {
													if (prevHead != newTail && prevTail != newTail) {
														segment = 2;
													} else {
														segment = 2;
														angle = 0;
													}
												} else {
													segment = 2;
													angle = 180;
												}
											} else {
												segment = 2;
												angle = 90;
											}
										}
										// The left shift is dropped while the head arm's third leg
										// still extends beyond both straight legs.
										if (tailStraight + headStraight + shiftLeft < headThird) {
											shiftRight = 0;
											shiftLeft = 0;
										} else {
											shiftRight = 0;
										}
										shiftUp = 0;
									}
								}
								break angleReady;
							}
							shiftDown = 0;
						}
						shiftRight = 0;
						shiftUp = 0;
						shiftLeft = 0;
					}
				}
				// Shifts count quarters of tileSize. For example, tileSize 40 with shiftLeft 4
				// moves the tile -40 on x. Left wins over right and down wins over up when both
				// are set.
				if (shiftLeft > 0) {
					horizontalOffset = tileSize * shiftLeft / 4.0F * -1.0F;
				} else if (shiftRight > 0) {
					horizontalOffset = tileSize * shiftRight / 4.0F;
				}
				if (shiftDown > 0) {
					verticalOffset = tileSize * shiftDown / 4.0F * -1.0F;
				} else if (shiftUp > 0) {
					verticalOffset = tileSize * shiftUp / 4.0F;
				}
			} else if (chainTile.getArm() == 1) {
				// The first tile seeds the corner counters: lying at angle 0 it counts 2 on the
				// second legs and 1 on the straight ones, otherwise the reverse.
				if (tileAngle == 0.0F) {
					tailSecond = 2;
					headStraight = 1;
					tailStraight = 1;
					headSecond = 2;
				} else {
					tailSecond = 1;
					headStraight = 2;
					tailStraight = 2;
					headSecond = 1;
				}
			} else if (chainTile.getArm() == 16) {
				if (chainTile.getSegment() == 16) {
					if (tileAngle == 0.0F) {
						tailStraight += 2;
						if (tailSecond == 1) {
							tailSecond = 2;
						}
						if (headSecond == 1) {
							headSecond = 2;
						}
					} else {
						tailStraight += 4;
					}
				} else if (chainTile.getSegment() == 2) {
					if (tailSegment == 16) {
						if (tileAngle == 0.0F || tileAngle == 180.0F) {
							// The first tile after the corner counts at least 5, or 3 when turned.
							// A stone reported by hasMisplacedStone adds 1 more.
							if (tailSecond < 5) {
								tailSecond = 5;
							}
							if (hasMisplacedStone(chainTile.getPairName(), chainTile.getSegment())) {
								tailSecond++;
							}
						} else {
							if (tailSecond < 3) {
								tailSecond = 3;
							}
							if (tailCornerDouble == 0) {
								tailStraight++;
								tailCornerDouble = 1;
							}
						}
					} else if (tileAngle == 0.0F || tileAngle == 180.0F) {
						tailSecond += 4;
					} else {
						tailSecond += 2;
						if (tailCornerDouble == 0) {
							tailStraight++;
							tailCornerDouble = 1;
						}
					}
				} else if (chainTile.getSegment() == 8) {
					if (tailSegment == 2) {
						int length;
						if (tileAngle != 90.0F && tileAngle != -90.0F) {
							if (tailThirdDouble == 0) {
								tailSecond++;
								length = 2;
								tailThirdDouble = 1;
							} else {
								length = 2;
							}
						} else {
							length = 4;
						}
						if (hasMisplacedStone(chainTile.getPairName(), chainTile.getSegment())) {
							tailThird = length + 4;
						} else {
							tailThird = length + 2;
							if (tailCornerDouble != 0) {
								tailThird++;
							}
						}
					} else if (tileAngle != 90.0F && tileAngle != -90.0F) {
						tailThird += 2;
						if (tailThirdDouble == 0) {
							tailSecond++;
							tailThirdDouble = 1;
						}
					} else {
						tailThird += 4;
					}
				} else if (chainTile.getSegment() == 4) {
					if (tailSegment == 8) {
						if (tileAngle != 0.0F && tileAngle != 180.0F) {
							if (headCornerDouble == 0) {
								tailThird++;
								tailFourth = 2;
								headCornerDouble = 1;
							} else {
								tailFourth = 2;
							}
						} else {
							tailFourth = 4;
						}
						if (tailThirdDouble != 0) {
							tailFourth++;
						}
						if (hasMisplacedStone(chainTile.getPairName(), chainTile.getSegment())) {
							tailFourth += 4;
						} else {
							tailFourth += 2;
							if (headCornerDouble != 0) {
								tailFourth++;
							}
						}
					} else if (tileAngle != 0.0F && tileAngle != 180.0F) {
						tailFourth += 2;
						if (headCornerDouble == 0) {
							tailThird++;
							headCornerDouble = 1;
						}
					} else {
						tailFourth += 4;
					}
				} else if (chainTile.getSegment() == 20) {
					if (tailSegment == 4) {
						if (tileAngle != 90.0F && tileAngle != -90.0F && tailFourthDouble == 0) {
							tailFourth++;
							tailFourthDouble = 1;
						}
					} else if (tileAngle != 90.0F && tileAngle != -90.0F && tailFourthDouble == 0) {
						tailFourth++;
						tailFourthDouble = 1;
					}
				}
				// Remembers the last tail segment so the next tail tile knows whether it is first
				// on its leg.
				tailSegment = chainTile.getSegment();
			} else if (chainTile.getArm() == 8) {
				if (chainTile.getSegment() == 8) {
					if (tileAngle == 0.0F) {
						headStraight += 2;
						if (tile.headPips == tile.tailPips) {
							if (tailSecond == 1) {
								tailSecond = 2;
							}
							if (headSecond == 1) {
								headSecond = 2;
							}
						}
					} else {
						headStraight += 4;
					}
				} else if (chainTile.getSegment() == 4) {
					if (headSegment == 8) {
						if (tileAngle == 0.0F || chainTile.F() == 180.0F) {
							if (headSecond < 5) {
								headSecond = 5;
							}
							if (hasMisplacedStone(chainTile.getPairName(), chainTile.getSegment())) {
								headSecond++;
							}
						} else {
							if (headSecond < 3) {
								headSecond = 3;
							}
							if (headCornerDouble == 0) {
								headStraight++;
								headCornerDouble = 1;
							}
						}
					} else if (tileAngle == 0.0F || tileAngle == 180.0F) {
						headSecond += 4;
					} else {
						headSecond += 2;
						if (headCornerDouble == 0) {
							headStraight++;
							headCornerDouble = 1;
						}
					}
				} else if (chainTile.getSegment() == 16) {
					if (headSegment == 4) {
						if (tileAngle != 90.0F && tileAngle != -90.0F) {
							if (headThirdDouble == 0) {
								headSecond++;
								headThird = 2;
								headThirdDouble = 1;
							} else {
								headThird = 2;
							}
						} else {
							headThird = 4;
						}
						if (hasMisplacedStone(chainTile.getPairName(), chainTile.getSegment())) {
							headThird += 4;
						} else {
							headThird += 2;
							if (headCornerDouble != 0) {
								headThird++;
							}
						}
					} else if (tileAngle != 90.0F && tileAngle != -90.0F) {
						headThird += 2;
						if (headThirdDouble == 0) {
							headSecond++;
							headThirdDouble = 1;
						}
					} else {
						headThird += 4;
					}
				} else if (chainTile.getSegment() == 2) {
					if (headSegment == 16) {
						if (tileAngle != 0.0F && tileAngle != 180.0F) {
							if (tailCornerDouble == 0) {
								headThird++;
								headFourth = 2;
								tailCornerDouble = 1;
							} else {
								headFourth = 2;
							}
						} else {
							headFourth = 4;
						}
						if (headThirdDouble != 0) {
							headFourth++;
						}
						if (hasMisplacedStone(chainTile.getPairName(), chainTile.getSegment())) {
							headFourth += 4;
						} else {
							headFourth += 2;
							if (tailCornerDouble != 0) {
								headFourth++;
							}
						}
					} else if (tileAngle != 0.0F && tileAngle != 180.0F) {
						headFourth += 2;
						if (tailCornerDouble == 0) {
							headThird++;
							tailCornerDouble = 1;
						}
					} else {
						headFourth += 4;
					}
				} else if (chainTile.getSegment() == 10) {
					if (tailSegment == 2) {
						if (tileAngle != 90.0F && tileAngle != -90.0F && headFourthDouble == 0) {
							headFourth++;
							headFourthDouble = 1;
						}
					} else if (tileAngle != 90.0F && tileAngle != -90.0F && headFourthDouble == 0) {
						headFourth++;
						headFourthDouble = 1;
					}
				}
				// Same for the head arm.
				headSegment = chainTile.getSegment();
			} else {
				if (chainTile.getArm() == 2) {
					// Arm 2's straight leg starts at 1 only on its first segment-2 tile;
					// upperStarted blocks a second reset.
					if (chainTile.getSegment() == 2 && upperStarted == 0) {
						upperStraight = 1;
						upperStarted = 1;
					} else if (chainTile.getSegment() == 8) {
						if (tileAngle == 0.0F) {
							upperStraight += 2;
						} else {
							upperStraight += 4;
						}
					} else if (chainTile.getSegment() == 4) {
						upperSecond = tileAngle == 90.0F ? upperSecond + 2 : upperSecond + 4;
					}
				} else {
					// Only arms 2 and 4 remain; any other code is skipped by the replay.
					if (chainTile.getArm() != 4) {
						continue;
					}
					if (chainTile.getSegment() == 4 && lowerStarted == 0) {
						lowerStraight = 1;
						lowerStarted = 1;
					} else if (chainTile.getSegment() == 16) {
						lowerStraight = tileAngle == 0.0F ? lowerStraight + 2 : lowerStraight + 4;
					} else if (chainTile.getSegment() == 2) {
						if (tileAngle == 90.0F) {
							lowerSecond += 2;
						} else {
							lowerSecond += 4;
						}
					}
				}
				chainTile.getSegment();
			}
		}
		// Only a measure returns the segment; a real placement always returns -1, so a caller
		// wanting the segment must measure first.
		if (measureOnly) {
			chainTiles.remove(tile);
			return segment;
		}
		if (compact) {
			// The compact layout also prints the running counters into the four labels.
			rightDebugLabel.M0("-> " + tailStraight + ", rtlb: " + headFourth + "\nBOTTOM: " + lowerStraight);
			leftDebugLabel.M0(tailFourth + ", " + headStraight + " <-\nTOP: " + upperStraight + "\nTOP-B: " + upperSecond);
			topLeftDebugLabel.M0(tailSecond + ", TopLeft: " + tailThird);
			bottomRightDebugLabel.M0(headSecond + ", Botrigh: " + headThird);
		}
		float offset = tileSize * 2.0F;
		if (previous != null) {
			tile.setAttachedTo(previous.B());
		}
		// The replay loop reads these back on later calls, so they must be stored even when the
		// first-tile branch below overrides the angle.
		tile.setArm(arm);
		tile.setSegment(segment);
		tile.setAngle(angle);
		StoneActor anchor;
		float anchorX;
		float anchorY;
		// A first tile placed as a double lies at angle 0 and sets rowCount to 2 unless it was
		// already non-zero. Any other first tile lies at 90.
		if (previous == null) {
			if (tile.headPips == tile.tailPips) {
				if (rowCount == 0) {
					rowCount = 2;
				}
				angle = 0;
			} else {
				angle = 90;
			}
			tile.setAngle(angle);
			anchorX = tileSize;
			anchor = previous;
			anchorY = offset;
		} else if (gameMode == GameModes.GameMode.ALL_FIVE && rowCount == 1) {
			anchor = new StoneActor(previous.tailPips, previous.headPips);
			anchor.r0(placementCache.get(previous.B())[2], placementCache.get(previous.B())[3]);
			anchor.m0(placementCache.get(previous.B())[0], placementCache.get(previous.B())[1]);
			if (placementCache.get(previous.B())[4] == 0.0F) {
				anchor.o0(0.0F);
			} else if (placementCache.get(previous.B())[4] == 180.0F) {
				anchor.o0(180.0F);
			} else if (placementCache.get(previous.B())[4] == 90.0F) {
				anchor.o0(90.0F);
			} else if (placementCache.get(previous.B())[4] == -90.0F) {
				anchor.o0(-90.0F);
			}
			anchorX = 0.0F;
			anchorY = 0.0F;
		} else {
			anchorX = 0.0F;
			anchorY = 0.0F;
			anchor = previous;
		}
		l_2 location = placeTile(anchor, tile, segment, angle, anchorX, anchorY);
		float minX = 0.0F;
		float maxY = 0.0F;
		float minY = 0.0F;
		float maxX = 0.0F;
		// Bounds cover only the tiles placed before this one; the new tile's edge is worked out
		// separately below. The first of them seeds all four values, so a real minimum is never
		// compared against the zero defaults.
		for (int index = 0; index < chainTiles.size() - 1; index++) {
			k2.b_2 chainTile = chainTiles.get(index);
			float left = chainTile.L() + (chainTile.F() != 0.0F && chainTile.F() != -90.0F ? chainTile.F() == 90.0F ? -offset : -tileSize : 0.0F);
			float right = chainTile.L() + (chainTile.F() != 90.0F && chainTile.F() != 180.0F ? chainTile.F() == -90.0F ? offset : tileSize : 0.0F);
			float bottom = chainTile.N() + (chainTile.F() != 0.0F && chainTile.F() != 90.0F ? chainTile.F() == 180.0F ? -offset : -tileSize : 0.0F);
			float top = chainTile.N() + (chainTile.F() != -90.0F && chainTile.F() != 180.0F ? chainTile.F() == 0.0F ? offset : tileSize : 0.0F);
			if (index == 0) {
				maxY = top;
				minY = bottom;
				maxX = right;
				minX = left;
			} else {
				minX = Math.min(minX, left);
				minY = Math.min(minY, bottom);
				maxX = Math.max(maxX, right);
				maxY = Math.max(maxY, top);
			}
		}
		float placedX = location.f;
		// Picks the new tile's edge on the side nearest the view origin. With tileSize 40 (offset
		// 80), angle 90 gives placedX - 80, 180 gives placedX - 40, and 0 or -90 gives placedX.
		// Past the view's midpoint the far edge is used instead.
		float edgeX = (angle != 0 && angle != -90 ? angle == 90 ? -offset : -tileSize : 0.0F) + placedX;
		float placedY = location.g;
		float edgeY = (angle != 0 && angle != 90 ? angle == 180 ? -offset : -tileSize : 0.0F) + placedY;
		float viewWidth = boardWidth;
		if (placedX > viewWidth / 2.0F) {
			edgeX = placedX + (angle != 90 && angle != 180 ? angle == -90 ? offset : tileSize : 0.0F);
		}
		if (placedY > boardHeight / 2.0F) {
			edgeY = placedY + (angle != -90 && angle != 180 ? angle == 0 ? offset : tileSize : 0.0F);
		}
		// Bounds stay all zero when no earlier tile set them. In that case the shift-based offsets
		// computed above are kept; otherwise both offsets are reassigned here on every path. When
		// the new edge falls outside the span, the widened span is centred in the view. For
		// example, with viewWidth 800, minX 100 and edgeX 900, the offset is (800 - 800) / 2 - 100
		// = -100, which moves the span to 0..800.
		if (minX != 0.0F || maxX != 0.0F) {
			// On the horizontal axis, an edge that exactly meets an existing bound produces no
			// shift.
			if (edgeX != minX && edgeX != maxX) {
				if (edgeX > maxX) {
					horizontalOffset = (viewWidth - (edgeX - minX)) / 2.0F - minX;
					minX += horizontalOffset;
					maxX = edgeX + horizontalOffset;
				} else if (edgeX < minX) {
					horizontalOffset = Math.abs(edgeX - (viewWidth - (maxX - edgeX)) / 2.0F);
					maxX += horizontalOffset;
					minX = edgeX + horizontalOffset;
				} else {
					horizontalOffset = 0.0F;
				}
			} else {
				horizontalOffset = 0.0F;
			}
			// Unlike X, an edge equal to a bound on Y still recentres, using the same formulas as
			// the outside cases but without widening minY or maxY.
			if (edgeY == minY || edgeY == maxY) {
				if (edgeY == maxY) {
					verticalOffset = (boardHeight - (edgeY - minY)) / 2.0F - minY;
				} else if (edgeY != minY) {
					verticalOffset = 0.0F;
				} else {
					verticalOffset = (boardHeight - (maxY - edgeY)) / 2.0F - edgeY;
				}
			} else if (edgeY > maxY) {
				verticalOffset = (boardHeight - (edgeY - minY)) / 2.0F - minY;
				minY += verticalOffset;
				maxY = edgeY + verticalOffset;
			} else if (edgeY < minY) {
				verticalOffset = (boardHeight - (maxY - edgeY)) / 2.0F - edgeY;
				maxY += verticalOffset;
				minY = edgeY + verticalOffset;
			} else {
				verticalOffset = 0.0F;
			}
		}
		float shiftedMinX = minX + horizontalOffset;
		float interpolatedScale;
		if (shiftedMinX < 0.0F) {
			interpolatedScale = Math.abs(shiftedMinX * 2.0F);
		} else {
			interpolatedScale = 0.0F;
		}
		float shiftedMaxX = maxX + horizontalOffset;
		float screenWidth = boardWidth;
		if (shiftedMaxX > screenWidth) {
			interpolatedScale = Math.max(interpolatedScale, Math.abs((shiftedMaxX - screenWidth) * 2.0F));
		}
		float shiftedMinY = minY + verticalOffset;
		if (shiftedMinY < 0.0F) {
			interpolatedScale = Math.max(interpolatedScale, Math.abs(shiftedMinY * 2.0F));
		}
		float shiftedMaxY = maxY + verticalOffset;
		float screenHeight = boardHeight;
		if (shiftedMaxY > screenHeight) {
			Math.max(interpolatedScale, Math.abs((shiftedMaxY - screenHeight) * 2.0F));
		}
		float currentWidth = maxX - minX;
		float scaledWidth = board.G() * currentWidth;
		float availableWidth = boardWidth;
		float scale;
		// Only shrinks, and only when the extent multiplied by board.G() exceeds the board. For
		// example, a span of 1000 on a board 800 wide gives 0.8. The height check can only lower
		// it further.
		if (scaledWidth > availableWidth && 1.0F > availableWidth / currentWidth) {
			scale = availableWidth / currentWidth;
		} else {
			scale = 1.0F;
		}
		float currentHeight = maxY - minY;
		float scaledHeight = board.H() * currentHeight;
		float availableHeight = boardHeight;
		if (scaledHeight > availableHeight && scale > availableHeight / currentHeight) {
			scale = availableHeight / currentHeight;
		}
		// At a scale of exactly 1, no action is created for board or zoomLayer.
		if (scale != 1.0F) {
			l2.g_2 cameraZoomAction = new l2.g_2();
			cameraZoomAction.h(l2.a_2.p(scale, scale, 0.65F));
			board.l(cameraZoomAction);
			l2.g_2 boardZoomAction = new l2.g_2();
			boardZoomAction.h(l2.a_2.p(scale, scale, 0.65F));
			zoomLayer.l(boardZoomAction);
		}
		float[] delay = {0.65F};
		// Runs from the last entry down so the new tile, which is last, sets delay[0] before any
		// earlier tile reuses it. Tiles reached before that keep the starting 0.65.
		for (int index = chainTiles.size() - 1; index >= 0; index--) {
			l2.g_2 tidyAction = new l2.g_2();
			l2.g_2 parallelAction = new n_2();
			StoneActor current = chainTiles.get(index);
			if (current == tile) {
				current.p();
				float centerScreenX = boardWidth / 2.0F;
				float centerScreenY = boardHeight / 2.0F;
				NumberFormat format;
				double worldX;
				if (activePile == playerPile) {
					format = decimalFormat;
					worldX = contentNode.L() + current.L() - board.L();
				} else {
					format = decimalFormat;
					worldX = opponentPanel.L() + contentNode.L() + current.L() - board.L();
				}
				// Rounds the value through decimalFormat and back. Its output must be a number
				// Float.parseFloat accepts, or this throws.
				float tileWorldX = Float.parseFloat(format.format(worldX));
				float tileWorldY;
				if (activePile == playerPile) {
					tileWorldY = Float.parseFloat(decimalFormat.format(-playerPanel.A() + contentNode.A() + current.N())) - (board.N() - contentNode.N() - contentNode.A());
				} else {
					tileWorldY = Float.parseFloat(decimalFormat.format(opponentRow.N() - board.N() + current.N()));
				}
				l_2 viewportPoint = current.U(new l_2());
				current.a0();
				float originalWidth = current.K();
				float originalHeight = current.A();
				float zoomedWidth = board.G() * originalWidth;
				float zoomedHeight = board.H() * originalHeight;
				// Widens by the part lost to board.G(), measured back in unscaled units. For
				// example, width 100 with G() 0.8 gives 80, and 100 + 20 / 0.8 = 125.
				float newWidth = originalWidth + (originalWidth - zoomedWidth) / board.G();
				float newHeight = originalHeight + (originalHeight - zoomedHeight) / board.H();
				board.G();
				board.H();
				int compareX = centerScreenX > tileWorldX ? 1 : centerScreenX == tileWorldX ? 0 : -1;
				int compareY = centerScreenY > tileWorldY ? 1 : centerScreenY == tileWorldY ? 0 : -1;
				l_2 local = board.e0(viewportPoint);
				current.m0(local.f, local.g);
				board.B0(current);
				current.v0(newWidth);
				current.i0(newHeight);
				int signX;
				int signY;
				// Segments 2, 8 and 10 nudge right and down, 16 and 20 right and up, and anything
				// else (segment 4) left and down.
				if (segment != 2 && segment != 8 && segment != 10) {
					if (segment == 16 || segment == 20) {
						signX = 1;
						signY = 1;
					} else {
						signX = -1;
						signY = -1;
					}
				} else {
					signX = 1;
					signY = -1;
				}
				// Aims the first step slightly inset and off-centre, and the tidy step then goes
				// to exactly tileSize by twice tileSize at the exact point over 5% of the delay.
				// For example, tileSize 40 gives insets 2 and 4 and nudges of 1 and 2, with their
				// signs taken from the segment.
				float size = tileSize;
				float widthInset = 0.05F * size;
				float heightInset = size * 2.0F * 0.05F;
				float nudgeX = 0.5F * widthInset * signX;
				float nudgeY = 0.5F * heightInset * signY;
				l_2 destination = new l_2(location.f + horizontalOffset, location.g + verticalOffset);
				double distance = l_2.a(local.f, local.g, destination.f, destination.g);
				double reference = i_2.b.getHeight() / 1.1F;
				// The ratio of distance to reference is scaled by 0.65, clamped to 0.6..0.65, then
				// multiplied by 0.85, so the delay always lies between 0.51 and 0.5525. For
				// example, a distance equal to reference gives 0.65 * 0.85 = 0.5525, and half of
				// it clamps up to 0.6 and gives 0.51.
				delay[0] = Math.min(0.65F, Math.max(0.6F, (float) (distance * 0.65F / reference))) * 0.85F;
				l2.g_2 liftAction = new l2.g_2();
				double lift = delay[0];
				h2.e_2 interpolation = h2.e_2.d;
				// With delay between 0.51 and 0.5525, 2.4 - lift lies between 1.8475 and 1.89.
				liftAction.h(l2.a_2.q(2.0F, 2.0F, (float) (2.4 - lift), interpolation));
				l_2 liftTarget = board.e0(new l_2(i_2.b.getWidth() / 2.0F, i_2.b.getHeight() * (activePile == playerPile ? 0.65F : 0.2F)));
				float liftX = liftTarget.f;
				float liftY = liftTarget.g;
				liftAction.h(l2.a_2.i(liftX, liftY, (float) (2.4 - lift), interpolation));
				l2.g_2 dropAction = new l2.g_2();
				// The lift step, and the sound further down, only apply when one of the two hands
				// is empty.
				if (opponentHand.size() == 0 || playerHand.size() == 0) {
					dropAction.h(l2.a_2.q(1.0F, 1.0F, delay[0], interpolation));
				}
				dropAction.h(l2.a_2.t(tileSize - widthInset, tileSize * 2.0F - heightInset, delay[0], interpolation));
				dropAction.h(l2.a_2.i(location.f + horizontalOffset + nudgeX, location.g + verticalOffset + nudgeY, delay[0], interpolation));
				float rotation = angle;
				dropAction.h(l2.a_2.n(rotation, delay[0], interpolation));
				tidyAction.h(l2.a_2.t(tileSize, tileSize * 2.0F, delay[0] * 0.05F, interpolation));
				tidyAction.h(l2.a_2.i(location.f + horizontalOffset, location.g + verticalOffset, delay[0] * 0.05F, interpolation));
				if (gameMode == GameModes.GameMode.ALL_FIVE && rowCount == 1) {
					// Cache layout: x, y, tileSize, offset and rotation, keyed by tile.B(). The
					// anchor rebuild above reads slots 2 and 3 first and then 0 and 1.
					placementCache.put(tile.B(), new float[]{location.f + horizontalOffset, location.g + verticalOffset, tileSize, offset, rotation});
				}
				parallelAction.h(l2.a_2.d(0.0F));
				if (opponentHand.size() == 0 || playerHand.size() == 0) {
					parallelAction.h(liftAction);
				}
				parallelAction.h(dropAction);
				parallelAction.h(tidyAction);
				if (opponentHand.size() == 0 || playerHand.size() == 0) {
					playSound("sound/last_tile1.mp3", soundVolume);
				}
				parallelAction.h(l2.a_2.o(new PlacementDoneTask(tile, arm, callbackValue, current)));
			} else {
				// In ALL_FIVE with rowCount 1 and no reset, earlier tiles are not moved. Only
				// their cached position is shifted in place, because get returns the stored array
				// itself.
				if (gameMode == GameModes.GameMode.ALL_FIVE && rowCount == 1 && !reset) {
					placementCache.get(current.B())[0] = placementCache.get(current.B())[0] + horizontalOffset;
					placementCache.get(current.B())[1] = placementCache.get(current.B())[1] + verticalOffset;
				} else {
					p_2 step;
					// On reset, each earlier tile is sent to its cached position plus the new
					// offsets and turned to the cached value in slot 4.
					if (gameMode == GameModes.GameMode.ALL_FIVE && rowCount == 1 && reset) {
						float cachedX = placementCache.get(current.B())[0] + horizontalOffset;
						float cachedY = placementCache.get(current.B())[1] + verticalOffset;
						float moveDuration = delay[0];
						h2.e_2 interpolation = h2.e_2.d;
						tidyAction.h(l2.a_2.i(cachedX, cachedY, moveDuration, interpolation));
						step = l2.a_2.n(placementCache.get(current.B())[4], delay[0], interpolation);
					} else {
						step = l2.a_2.i(current.L() + horizontalOffset, current.N() + verticalOffset, delay[0], h2.e_2.d);
					}
					tidyAction.h(step);
					tidyAction.h(l2.a_2.t(tileSize, tileSize * 2.0F, delay[0], h2.e_2.d));
					parallelAction.h(l2.a_2.d(0.0F));
					parallelAction.h(tidyAction);
					parallelAction.h(l2.a_2.o(new Runnable() {
						@Override
						public void run() {
						}
					}));
				}
			}
			// In ALL_FIVE with rowCount 1 and no reset, no tile is given its parallel action here,
			// the new tile included.
			if (gameMode != GameModes.GameMode.ALL_FIVE || rowCount != 1 || reset) {
				current.l(parallelAction);
			}
		}
		return -1;
	}
}
