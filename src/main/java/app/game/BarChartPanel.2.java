package app.game;

import app.dialogs.BoneyardScreen;
import app.dialogs.ResultScreen;
import app.events.GameListener;
import app.util.TextUtil;

import game.modes.GameModes;
import game.stone.Pile;
import game.stone.ScorePopup;
import game.stone.StoneActor;
import game.stone.ValueBadge;

import game.ui.bubble.DominoBanner;

import h2.l_2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import k1.i_2;

import m2.g_2;

/**
 * Game screen for one domino match between homePile and firstZone. It keeps the hands, the chain
 * of played stones and the round and win counters, and reacts to game events.
 */
public class BarChartPanel extends BaseScreen implements GameListener {
    private float dragOffsetX;
    private float dragOffsetY;
    public Pile firstZone;
    public Pile homePile;
    public Pile activeBoard;
    private k2.e_2 tableGroup;
    public DecimalFormat scoreFormat;
    private k2.e_2 badgeLayer;
    k2.e_2 turnGroup;
    k2.e_2 centerGroup;
    k2.e_2 homeScoreGroup;
    k2.e_2 firstScoreGroup;
    private g_2 firstTurnLabel;
    g_2 firstScoreLabel;
    private g_2 firstWinsLabel;
    private g_2 homeWinsLabel;
    private g_2 homeTurnLabel;
    private g_2 infoLabel;
    g_2 homeScoreLabel;
    public m2.d_2 passButton;
    public m2.d_2 menuButton;
    private m2.d_2 soundButton;
    private m2.d_2 hintButton;
    private BoneyardScreen boneyardScreen;
    public Random random;
    /**
     * Hand of homePile: playStone removes stones from this list when homePile is the active board,
     * and endRound treats this list being empty as a home win.
     */
    List<StoneActor> firstSeries = new ArrayList<>();
    /**
     * Hand of firstZone, which playStone removes from when firstZone is active.
     */
    List<StoneActor> opponentTiles = new ArrayList<>();
    /**
     * Every stone played this round, in play order. checkFives scans all of them for open ends.
     */
    List<StoneActor> chainTiles = new ArrayList<>();
    private List<StoneActor> boneyard = new ArrayList<>();
    /**
     * Value badges added to badgeLayer by checkFives are also collected here.
     */
    private List<ValueBadge> animators = new ArrayList<>();
    private DominoBanner pendingMove = null;
    int targetPoints;
    int firstPoints;
    int homePoints;
    private int homeWins;
    private int firstWins;
    private int lossReward;
    private float offsetX;
    private float offsetY;
    private boolean autoPlay;
    private final float baseWidth;
    private final float baseHeight;
    private float tileSize;
    private boolean forceHomeFirst;
    float musicVolume;
    float soundVolume;
    GameModes.Mode gameMode;
    private int winReward;
    public int winBonus;

    /**
     * Sums the open ends of the chain against {@code played}. With {@code show} set, value badges are
     * placed next to the ends; otherwise the index and sum of the end with the highest total that is a
     * multiple of five are returned.
     */
    private int[] checkFives(StoneActor played, int side, int extra, boolean show) {
        // Other modes have no end scoring, so callers get null instead of an array.
        if (gameMode == GameModes.Mode.ALL_FIVE) {
            int[] best = {0, 0};
            for (int endIndex = 0; endIndex < chainTiles.size(); endIndex++) {
                StoneActor end = chainTiles.get(endIndex);
                // An end is scored only if one of its open sides carries a pip of the played
                // stone. A double with exactly one link whose left and right are closed can also
                // match through its top or bottom. Anything else skips the end.
                matched: {
                    if (end.isLeftOpen()) {
                        int pips = end.firstPips;
                        if (pips == played.firstPips || pips == played.secondPips) {
                            break matched;
                        }
                    }
                    if (end.isRightOpen()) {
                        int pips = end.secondPips;
                        if (pips == played.firstPips || pips == played.secondPips) {
                            break matched;
                        }
                    }
                    if (end.getLinkCount() != 1 || end.firstPips != end.secondPips || end.isLeftOpen() || end.isRightOpen() || !end.isTopOpen() && !end.isBottomOpen()) {
                        continue;
                    }
                    int pips = end.firstPips;
                    if (pips != played.firstPips && pips != played.secondPips) {
                        continue;
                    }
                }
                int pips = end.firstPips;
                int playedFirst = played.firstPips;
                // The played stone adds the pip it leaves exposed: the one the end does not show,
                // doubled if the stone is a double. Example: end 3|5 and played 5|2 add 2; played
                // 4|4 adds 8.
                int sum = (pips != playedFirst && end.secondPips != playedFirst ? playedFirst : played.secondPips) * (playedFirst == played.secondPips ? 2 : 1);
                int doubleMode;
                // A single-link stone open on both left and right also counts its own far side. 4
                // means it does not touch the played stone, so its first pips are counted; 2 means
                // its second pips are counted. -1 leaves the end itself out of the loop below.
                if (end.getLinkCount() == 1 && end.isLeftOpen() && end.isRightOpen()) {
                    int endPips = end.firstPips;
                    if (endPips != played.firstPips && endPips != played.secondPips) {
                        doubleMode = 4;
                    } else {
                        doubleMode = 2;
                    }
                } else {
                    doubleMode = -1;
                }
                // Adds one open side of every other chain stone. Left is tested before right, so a
                // stone open on both sides adds only its left pips. A double counts twice: an open
                // 6|6 adds 12.
                for (int otherIndex = 0; otherIndex < chainTiles.size(); otherIndex++) {
                    if (endIndex != otherIndex || doubleMode > -1) {
                        StoneActor other = chainTiles.get(otherIndex);
                        int otherPips;
                        int factor;
                        if (endIndex != otherIndex && other.isLeftOpen() || endIndex == otherIndex && doubleMode == 4) {
                            otherPips = other.firstPips;
                            if (otherPips != other.secondPips) {
                                factor = 1;
                            } else {
                                factor = 2;
                            }
                        } else {
                            if ((endIndex == otherIndex || !other.isRightOpen()) && (endIndex != otherIndex || doubleMode != 2)) {
                                continue;
                            }
                            otherPips = other.secondPips;
                            if (other.firstPips != otherPips) {
                                factor = 1;
                            } else {
                                factor = 2;
                            }
                        }
                        sum += otherPips * factor;
                    }
                }
                // With show set, every matching end gets a badge and its sum is stored via
                // setEndValue. The best-end result is then left at {0, 0}.
                if (show) {
                    ValueBadge badge = new ValueBadge(end.B(), assets);
                    badge.setup(end.K(), sum);
                    end.setEndValue(sum);
                    // Badges sit this far off the stone, e.g. 8 units for a tileSize of 40.
                    float gap = tileSize * 0.2F;
                    int direction = end.getDirection();
                    ValueBadge badgeActor = badge;
                    // Until the swaps below, primary holds the x offset and secondary or shift the
                    // y offset. After them dx is x and primary is y, as used at the end.
                    float primary = 0.0F;
                    float secondary;
                    float dx;
                    if (direction != 1) {
                        // For ends not in direction 1, the direction is recomputed from the played
                        // stone before choosing the offset. The offset then depends on that
                        // direction, on the parent direction and on the rounded F() value.
                        end.setDirection(attachToChain(played, end, side, false, true, 0));
                        float shift;
                        if (end.getDirection() != 16 && end.getDirection() != 20) {
                            if (end.getDirection() == 8 || end.getDirection() == 10) {
                                if (end.getParentDirection() != 8 && end.getDirection() != 10) {
                                    int rotation = (int) end.F();
                                    float amount;
                                    if (rotation != -90) {
                                        if (rotation != 0) {
                                            if (rotation != 90) {
                                                secondary = 0.0F;
                                            } else {
                                                primary = -end.A();
                                                secondary = -end.K();
                                            }
                                        } else {
                                            amount = end.K();
                                            secondary = -amount;
                                        }
                                    } else {
                                        amount = end.A();
                                        secondary = -amount;
                                    }
                                    dx = primary;
                                    primary = secondary;
                                } else {
                                    int rotation = (int) end.F();
                                    if (rotation != -90) {
                                        if (rotation != 0) {
                                            if (rotation == 90) {
                                                primary = -end.A() - end.K();
                                            }
                                            shift = 0.0F;
                                        } else {
                                            primary = -end.K();
                                            shift = end.A() / 4.0F;
                                        }
                                    } else {
                                        primary = -end.K();
                                        shift = -end.K();
                                    }
                                    dx = primary;
                                    primary = shift;
                                }
                            } else if (end.getDirection() != 2) {
                                if (end.getDirection() == 4) {
                                    if (end.getParentDirection() == 4) {
                                        int rotation = (int) end.F();
                                        if (rotation != 0) {
                                            if (rotation != 90) {
                                                if (rotation != 180) {
                                                    shift = 0.0F;
                                                } else {
                                                    primary = -end.K();
                                                    shift = -end.K() * 3.0F;
                                                }
                                            } else {
                                                primary = -end.K() / 2.0F * 3.0F;
                                                shift = -end.K();
                                            }
                                        } else {
                                            shift = -end.K();
                                        }
                                        dx = primary;
                                        primary = shift;
                                    } else {
                                        int rotation = (int) end.F();
                                        if (rotation == 0) {
                                            dx = end.K();
                                        } else {
                                            if (rotation != 90 && rotation == 180) {
                                                primary = -end.A();
                                            }
                                            dx = 0.0F;
                                        }
                                    }
                                } else {
                                    dx = 0.0F;
                                }
                            } else if (end.getParentDirection() != 2) {
                                int rotation = (int) end.F();
                                if (rotation != 0) {
                                    if (rotation != 90) {
                                        if (rotation != 180) {
                                            shift = 0.0F;
                                        } else {
                                            primary = -end.A();
                                            shift = -end.K();
                                        }
                                    } else {
                                        primary = -end.A() - end.K();
                                        shift = 0.0F;
                                    }
                                } else {
                                    primary = -end.K();
                                    shift = end.K();
                                }
                                dx = primary;
                                primary = shift;
                            } else {
                                int rotation = (int) end.F();
                                if (rotation != 0) {
                                    if (rotation != 90) {
                                        if (rotation == 180) {
                                            primary = -end.K();
                                        }
                                        secondary = 0.0F;
                                    } else {
                                        primary = -end.K() / 2.0F * 3.0F;
                                        secondary = end.K();
                                    }
                                } else {
                                    secondary = end.A();
                                }
                                dx = primary;
                                primary = secondary;
                            }
                        } else if (end.getParentDirection() == 16 || end.getDirection() == 20) {
                            int rotation = (int) end.F();
                            if (rotation != -90) {
                                if (rotation != 0) {
                                    shift = 0.0F;
                                } else {
                                    primary = end.K();
                                    shift = end.A() / 4.0F;
                                }
                            } else {
                                primary = end.A();
                                shift = -end.K();
                            }
                            dx = primary;
                            primary = shift;
                        } else {
                            int rotation = (int) end.F();
                            if (rotation == -90) {
                                primary = end.K();
                                secondary = 0.0F;
                            } else if (rotation != 0) {
                                if (rotation != 90) {
                                    secondary = 0.0F;
                                } else {
                                    primary = -end.K();
                                    secondary = end.K();
                                }
                            } else {
                                secondary = end.A();
                            }
                            dx = primary;
                            primary = secondary;
                        }
                    } else {
                        int rotation = (int) end.F();
                        positioned: {
                            if (rotation == 0) {
                                // With side -1 the end's own direction is taken from whichever
                                // open side matches, checked left, right, bottom, top. A bottom or
                                // top match places its own extra badge. The continue at the end
                                // then skips the shared placement, so the badge made above is not
                                // added to badgeLayer.
                                if (side == -1) {
                                    if (end.isLeftOpen()) {
                                        int endPips = end.firstPips;
                                        if (endPips == played.firstPips || endPips == played.secondPips) {
                                            primary = -end.K() - gap;
                                            secondary = end.A() / 4.0F;
                                            end.setDirection(8);
                                            break positioned;
                                        }
                                    }
                                    if (end.isRightOpen()) {
                                        int endPips = end.secondPips;
                                        if (endPips == played.firstPips || endPips == played.secondPips) {
                                            primary = end.K() + gap;
                                            secondary = end.A() / 4.0F;
                                            end.setDirection(16);
                                            break positioned;
                                        }
                                    }
                                    if (end.isBottomOpen()) {
                                        int endPips = end.secondPips;
                                        if (endPips == played.firstPips || endPips == played.secondPips) {
                                            float shift = -end.K();
                                            end.setDirection(4);
                                            int prevDirection = end.getParentDirection();
                                            float amount;
                                            if (prevDirection != 2) {
                                                if (prevDirection != 4) {
                                                    if (prevDirection == 8 || prevDirection == 10) {
                                                        amount = 0.0F - gap;
                                                    } else if (prevDirection == 16 || prevDirection == 20) {
                                                        amount = gap + 0.0F;
                                                    } else {
                                                        amount = 0.0F;
                                                    }
                                                } else {
                                                    shift -= gap;
                                                    amount = 0.0F;
                                                }
                                            } else {
                                                shift += gap;
                                                amount = 0.0F;
                                            }
                                            ValueBadge extraBadge = new ValueBadge(end.B(), assets);
                                            extraBadge.setup(end.K(), sum);
                                            extraBadge.m0(end.L() + amount, end.N() + shift);
                                            badgeLayer.B0(extraBadge);
                                            animators.add(extraBadge);
                                        }
                                    }
                                    if (end.isTopOpen()) {
                                        int endPips = end.firstPips;
                                        if (endPips != played.firstPips && endPips != played.secondPips) {
                                            // A top that does not match ends this end's handling
                                            // here. Any bottom badge already added stays.
                                            continue;
                                        }
                                        float shift = end.A();
                                        end.setDirection(2);
                                        int prevDirection = end.getParentDirection();
                                        if (prevDirection != 2) {
                                            if (prevDirection != 4) {
                                                if (prevDirection != 8 && prevDirection != 10) {
                                                    if (prevDirection == 16 || prevDirection == 20) {
                                                        primary = gap + 0.0F;
                                                    }
                                                } else {
                                                    primary = 0.0F - gap;
                                                }
                                            } else {
                                                shift -= gap;
                                            }
                                        } else {
                                            shift += gap;
                                        }
                                        ValueBadge extraBadge = new ValueBadge(end.B(), assets);
                                        extraBadge.setup(end.K(), sum);
                                        extraBadge.m0(end.L() + primary, end.N() + shift);
                                        badgeLayer.B0(extraBadge);
                                        animators.add(extraBadge);
                                    }
                                    continue;
                                }
                                // With an explicit side, that side becomes the end's direction and
                                // picks the offset.
                                end.setDirection(side);
                                if (side != 2) {
                                    if (side != 4) {
                                        if (side != 8) {
                                            if (side != 16) {
                                                secondary = 0.0F;
                                            } else {
                                                primary = end.K() + gap;
                                                secondary = end.A() / 4.0F;
                                            }
                                        } else {
                                            primary = -end.K() - gap;
                                            secondary = end.A() / 4.0F;
                                        }
                                    } else {
                                        secondary = -end.K() - gap;
                                    }
                                } else {
                                    secondary = end.A() + gap;
                                }
                            } else if (rotation == 90) {
                                if (end.isLeftOpen()) {
                                    int endPips = end.firstPips;
                                    if (endPips == played.firstPips || endPips == played.secondPips) {
                                        primary = -end.A() - end.K();
                                        end.setDirection(8);
                                        secondary = 0.0F;
                                        break positioned;
                                    }
                                }
                                if (end.isRightOpen()) {
                                    int endPips = end.secondPips;
                                    if (endPips == played.firstPips || endPips == played.secondPips) {
                                        end.setDirection(16);
                                    }
                                }
                                secondary = 0.0F;
                            } else {
                                secondary = 0.0F;
                            }
                        }
                        dx = primary;
                        primary = secondary;
                    }
                    // Final nudge of one gap along the parent direction: 2 raises y, 4 lowers y, 8
                    // or 10 lowers x, 16 or 20 raises x.
                    int previous = end.getParentDirection();
                    if (previous != 2) {
                        if (previous != 4) {
                            if (previous != 8 && previous != 10) {
                                if (previous == 16 || previous == 20) {
                                    dx += gap;
                                }
                            } else {
                                dx -= gap;
                            }
                        } else {
                            primary -= gap;
                        }
                    } else {
                        primary += gap;
                    }
                    badgeActor.m0(end.L() + dx, end.N() + primary);
                    badgeLayer.B0(badgeActor);
                    animators.add(badgeActor);
                } else if (sum > 0 && sum % 5 == 0 && best[1] < sum) {
                    best[0] = endIndex;
                    best[1] = sum;
                }
            }
            return best;
        }
        return null;
    }

    final void onRoundWon(Pile winner) {
        // A winner that is neither pile changes no counter, but the result screen is still shown.
        if (winner == homePile) {
            homeWins++;
        } else if (winner == firstZone) {
            firstWins++;
        }
        TextUtil.setText(firstWinsLabel, String.valueOf(firstWins));
        TextUtil.setText(homeWinsLabel, String.valueOf(homeWins));
        int homePoints;
        int firstPoints;
        ResultScreen result;
        // Home counts as the winner only with strictly more points, so a tie pays lossReward and
        // no bonus. On a win the bonus is doubled, e.g. winBonus 25 gives 50.
        result = new ResultScreen(this, gameMode, homePile, firstZone, homeWins, firstWins, (homePoints = this.homePoints) > (firstPoints = this.firstPoints), homePoints > firstPoints ? winReward : lossReward, homePoints > firstPoints ? winBonus * 2 : 0);
        stage.Q(result);
        result.show();
    }

    private void endRound(boolean showBanner) {
        // The work is posted through i_2.a.z instead of running inline. Both turn labels are set
        // to the same disabled value, whichever pile was active.
        i_2.a.z(new Runnable() {
            @Override
            public void run() {
                BarChartPanel screen = BarChartPanel.this;
                k2.b_2 activeLabel = screen.activeBoard == screen.homePile ? screen.homeTurnLabel : screen.firstTurnLabel;
                s1.b_2 disabled = s1.b_2.e;
                activeLabel.g0(disabled);
                BarChartPanel current = BarChartPanel.this;
                (current.activeBoard == current.homePile ? current.firstTurnLabel : current.homeTurnLabel).g0(disabled);
                if (showBanner) {
                    // The banner is built once and reused for later rounds. Its first callback
                    // hides it and starts the next round.
                    if (BarChartPanel.this.pendingMove == null) {
                        BarChartPanel.this.pendingMove = new DominoBanner(BarChartPanel.this, new Runnable() {
                            @Override
                            public void run() {
                                BarChartPanel.this.pendingMove.hide();
                                BarChartPanel.this.startNextRound();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                // The 10-point popup goes to homePile when the home hand is empty,
                                // otherwise to firstZone, together with that side's score group
                                // and label.
                                BarChartPanel.this.showScorePopup(new l_2(i_2.b.getWidth() / 2.0F, i_2.b.getHeight() / 3.0F),
                                        BarChartPanel.this.firstSeries.size() == 0 ? BarChartPanel.this.homePile : BarChartPanel.this.firstZone, 10,
                                        BarChartPanel.this.firstSeries.size() == 0 ? BarChartPanel.this.homeScoreGroup : BarChartPanel.this.firstScoreGroup,
                                        BarChartPanel.this.firstSeries.size() == 0 ? BarChartPanel.this.homeScoreLabel : BarChartPanel.this.firstScoreLabel, 2, null, false);
                            }
                        });
                    }
                    BarChartPanel owner = BarChartPanel.this;
                    owner.stage.Q(owner.pendingMove);
                    BarChartPanel.this.pendingMove.show();
                } else {
                    BarChartPanel.this.startNextRound();
                }
            }
        });
    }

    private void pickStartingSide() {
        // Starting at -1 means any stone beats an empty hand. If both hands are empty, firstZone
        // starts unless forceHomeFirst is set.
        int homeHighest = -1;
        int firstHighest = -1;
        for (StoneActor stone : opponentTiles) {
            int second = stone.secondPips;
            int first = stone.firstPips;
            // Each hand is ranked by its heaviest stone's pip total, e.g. 6|5 gives 11.
            if (second + first > firstHighest) {
                firstHighest = second + first;
            }
        }
        for (StoneActor stone : firstSeries) {
            int second = stone.secondPips;
            int first = stone.firstPips;
            if (second + first > homeHighest) {
                homeHighest = second + first;
            }
        }
        // Boneyard stones are renumbered 0..size-1 before play starts.
        for (int index = 0; index < boneyard.size(); index++) {
            boneyard.get(index).setIndex(index);
        }
        // A tie goes to firstZone unless forceHomeFirst is set.
        activeBoard = homeHighest <= firstHighest && !forceHomeFirst ? firstZone : homePile;
        beginTurn();
        if (autoPlay) {
            // In auto play a random home stone is played after 3 seconds, with no target and side
            // -1. autoPlay is checked again when the timer fires, so turning it off in the
            // meantime cancels the move. The call runs on the Timer thread, not through i_2.a.z.
            // It expects a non-empty home hand, since Random.nextInt rejects a bound of zero.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (BarChartPanel.this.autoPlay) {
                        BarChartPanel screen = BarChartPanel.this;
                        List<StoneActor> hand = screen.firstSeries;
                        BarChartPanel owner = BarChartPanel.this;
                        screen.playStone(hand.get(owner.random.nextInt(owner.firstSeries.size())), null, -1, 0);
                    }
                }
            }, 3000L);
        }
    }

    private void playStone(StoneActor stone, StoneActor target, int side, int extra) {
        // Both piles are deactivated and the pass button disabled, so nothing else can be played
        // while this stone is placed.
        homePile.setActive(false);
        firstZone.setActive(false);
        if (!stone.isPlaced()) {
            stone.setPlaced(true);
        }
        // Setting the target's free side to 0 happens before attachToChain is called.
        if (target != null) {
            target.setFreeSide(0);
        }
        passButton.u0(false);
        Pile current = activeBoard;
        // The stone leaves the active side's hand and that hand is laid out again. A stone from
        // neither hand is still added to the chain.
        if (current == homePile) {
            firstSeries.remove(stone);
            layoutHomeHand(false, null);
        } else if (current == firstZone) {
            opponentTiles.remove(stone);
            layoutFirstHand(false, null);
        }
        // The stone joins chainTiles before attachToChain runs.
        chainTiles.add(stone);
        if (activeBoard == firstZone) {
            l_2 origin = new l_2();
            turnGroup.V(origin);
        }
        attachToChain(stone, target, side, false, false, extra);
    }

    final void showScorePopup(l_2 position, Pile scorer, int points, k2.e_2 targetGroup, g_2 targetLabel, int kind, Runnable onDone, boolean last) {
        ScorePopup popup = new ScorePopup(points, new PopupCallback(this, points, scorer, last, targetLabel, kind, onDone, targetGroup));
        // For kind 1 the win sound plays 300 ms later, posted through i_2.a.z from the timer
        // thread. The ternary always yields 300 here because kind is already 1.
        if (kind == 1) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    i_2.a.z(new Runnable() {
                        @Override
                        public void run() {
                            BarChartPanel screen = BarChartPanel.this;
                            screen.playSound("sound/win_2.mp3", screen.soundVolume);
                        }
                    });
                }
            }, kind == 1 ? 300L : 0L);
        }
        float size = tileSize;
        // The popup is sized to 1.5 tiles, e.g. 60 by 60 for a tileSize of 40.
        popup.r0(size * 1.5F, size * 1.5F);
        popup.k0(1);
        stage.Q(popup);
        // Offset by half the difference between tileSize and popup.K() and popup.A(). With
        // tileSize 40 and K() 60 the popup starts 10 units left of position.f.
        popup.m0(position.f + (tileSize - popup.K()) / 2.0F, position.g + (tileSize - popup.A()) / 2.0F);
        // Kind 1 passes 0.3 instead of 1.0 as the third argument to animate.
        popup.animate(targetGroup, 0.6F, kind == 1 ? 0.3F : 1.0F, kind, 1, last);
    }
}
