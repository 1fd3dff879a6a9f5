package app.dialogs;

import app.game.BarChartPanel;
import app.game2.LocaleManager;
import app.game2.TextLookup;
import engine.Assets;
import game.drawables.GameDrawables;
import game.stone.StoneActor;
import game.ui.drawable.Drawable;
import math.Point;
import actions.Actions;
import scene.ActorState;
import scene.Region;
import ui.Table;

import java.util.List;

/**
 * Shows the undrawn stones in a grid. Tapping one hands it to the BarChartPanel, and taking the
 * last stone closes the dialog.
 */
public class BoneyardScreen extends BaseScreen {
    private BarChartPanel boneyardState;
    private List<StoneActor> remaining;

    public BoneyardScreen(app.game.BaseScreen navigator, List<StoneActor> remainingStones) {
        super(false, Assets.graphics.getWidth(), Assets.graphics.getHeight(), navigator);
        // The navigator must be a BarChartPanel, or this cast throws.
        this.boneyardState = (BarChartPanel) navigator;
        this.remaining = remainingStones;
        createContent();
        float width = Assets.graphics.getWidth() * 0.8f;
        // Proportions follow a 1163 by 838 layout. A width of 1000 gives a height of about 720.6
        // and a title bar about 123.8 tall.
        float height = width * 838f / 1163f;
        setContentSize(width, height);
        addPicture(GameDrawables.boneyard);
        float titleBarHeight = (content.getHeight() * 144f / 838f);
        float titleMarginTop = (content.getHeight() * 18f / 838f);
        float titleMarginLeft = (content.getWidth() * 39f / 1163f);
        float titleMarginRight = (content.getWidth() * 37f / 1163f);
        float bodyMarginTop = (content.getHeight() * 52f / 838f);
        float titleBarWidth = content.getWidth() - titleMarginLeft - titleMarginRight;
        float titleBarX = titleMarginLeft;
        float titleBarY = content.getHeight() - titleBarHeight - titleMarginTop;
        createTitleBar(titleBarX, titleBarY, titleBarWidth, titleBarHeight);
        setTitle(LocaleManager.getText(TextLookup.TextKey.boneyard) + " " + remainingStones.size());

        float bodyWidth = content.getWidth() - titleMarginLeft - titleMarginRight;
        float bodyX = titleMarginLeft;
        float bodyHeight = content.getHeight() - titleBar.getHeight() - titleMarginTop - bodyMarginTop;
        float bodyY = bodyMarginTop;
        createBody(bodyX, bodyY, bodyWidth, bodyHeight);
        Table table = new Table();
        table.setBounds(0, 0, body.getWidth(), body.getHeight());
        table.setAlign(1);
        body.addActor(table);
        float pad = table.getHeight() / 20;
        table.getLayout().setSpacing(pad);
        // Sizes assume 7 cells across and 2 down. For a 700 by 400 table, pad is 20, a cell is
        // about 77.1 by 170, and a stone about 77.1 by 154.3.
        float cellWidth = (table.getWidth() - (pad * 8)) / 7;
        float cellHeight = (table.getHeight() - (pad * 3)) / 2;
        float stoneHeight = cellWidth * 2;
        float stoneWidth = cellWidth;
        // Stones keep a 1:2 width-to-height ratio and shrink to fit the cell height when needed.
        if (stoneHeight > cellHeight) {
            stoneWidth = cellHeight / 2;
            stoneHeight = cellHeight;
        }
        for (int i = 0; i < 14; i++) {
            Region container = new Region();
            container.setSize(cellWidth, cellHeight);
            for (int v = 0; v < remainingStones.size(); v++) {
                // A stone goes into the cell matching its frame. Only frames 0 to 13 appear, and
                // stones sharing a frame overlap in one cell.
                if (remainingStones.get(v).getFrame() == i) {
                    if (!remainingStones.get(v).isFlashing()) {
                        remainingStones.get(v).setFlashing(false);
                    }
                    remainingStones.get(v).setSize(stoneWidth, stoneHeight);
                    remainingStones.get(v).setPosition((cellWidth - stoneWidth) / 2, (cellHeight - stoneHeight) / 2);
                    container.addActor(remainingStones.get(v));
                    // Stones are enabled for homePile, disabled for firstZone, and left unchanged
                    // for any other board.
                    if (boneyardState.activeBoard == boneyardState.homePile) {
                        remainingStones.get(v).setState(ActorState.enabled);
                    } else if (boneyardState.activeBoard == boneyardState.firstZone) {
                        remainingStones.get(v).setState(ActorState.disabled);
                    }
                    remainingStones.get(v).getShadow().setPressListener(new Drawable() {
                        @Override
                        public boolean onPressed(final StoneActor stone, boolean isPressed, float x, float y) {
                            // A press disables every remaining stone first, so only one stone can
                            // be taken per placement.
                            if (isPressed) {
                                for (int k = 0; k < remainingStones.size(); k++) {
                                    remainingStones.get(k).setState(ActorState.disabled);
                                }
                                placeTileOnBoard(stone);
                            }
                            return false;
                        }
                    });
                }
            }
            table.add(container);
            if (i == 6) table.pack();
        }
    }

    @Override
    public void dismiss() {
        for (int v = 0; v < remaining.size(); v++) {
            // Stones are undimmed only when firstZone is active.
            if (boneyardState.activeBoard == boneyardState.firstZone) {
                remaining.get(v).applyDimState(false);
            }
        }
        super.dismiss();
    }

    @Override
    protected void onReturn() {
        super.onReturn();
        getStage().getRootActor().setState(ActorState.enabled);
        refreshLayout();
    }

    @Override
    protected void runOnShow() {
        super.runOnShow();
        navigator.overlay.getRootActor().setState(ActorState.enabled);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    public void placeTileOnBoard(final StoneActor stone) {
        Runnable transferTile = new Runnable() {
            @Override
            public void run() {
                boneyardState.activeBoard.setInteractive(false);
                remaining.remove(stone);
                // The stage position is read before the stone is reparented to this dialog, so the
                // stone can be held where it appeared.
                Point pos = stone.localToStage(new Point());
                stone.refreshLayout();
                addActor(stone);
                setTitle(LocaleManager.getText(TextLookup.TextKey.boneyard) + " " + remaining.size());
                // Each coordinate is formatted with scoreFormat and parsed back before use.
                stone.runAction(Actions.setPosition(Float.parseFloat(boneyardState.scoreFormat.format(pos.x)), Float.parseFloat(boneyardState.scoreFormat.format(pos.y))));
                if (boneyardState.activeBoard == boneyardState.homePile) {
                    boneyardState.addPlayerStone(stone);
                } else if (boneyardState.activeBoard == boneyardState.firstZone) {
                    boneyardState.drawTile(stone);
                }
                // Taking the last stone plays the end sound and closes the dialog.
                if (remaining.size() == 0) {
                    navigator.playSound("sound/end_tile.mp3", 0.3f);
                    dismiss();
                }
            }
        };
        // With nothing left, the message is shown and transferTile runs from it. Otherwise the
        // transfer runs on the next posted frame.
        if (remaining.size() == 0) {
            navigator.showMessage("-- Bahçede taş kalmadı --", transferTile);
        } else {
            Assets.app.postRunnable(transferTile);
        }
    }
}
