/*
 * Lays the stones left in the boneyard out in two rows of seven cells and lets the player take
 * one. Each listed stone is turned face down and placed in the cell for its slot. A press disables
 * every stone and calls placeTileOnBoard. That method moves the stone out of the grid and hands it
 * to panel.addPlayerStone or panel.drawTile, depending on whether panel.activeBoard is homePile or
 * firstZone. The title shows the count left, and the dialog dismisses itself once the last stone
 * is taken.
 */
package app.dialogs;

import app.events.GameListener;
import app.game.BarChartPanel;
import app.game2.LocaleManager;
import app.game2.TextLookup;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import game.drawables.GameDrawables;
import game.stone.StoneActor;

import java.util.List;

public class BoneyardScreen extends BaseScreen {
    /**
     * The navigator cast to BarChartPanel; passing any other screen makes the constructor throw
     * ClassCastException.
     */
    private BarChartPanel panel;
    /**
     * The caller's own list object; placeTileOnBoard removes stones from it, so the caller sees it
     * shrink.
     */
    private List<StoneActor> remaining;

    public BoneyardScreen(app.game.BaseScreen navigator, List<StoneActor> remainingStones) {
        super(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), navigator);
        this.panel = (BarChartPanel) navigator;
        this.remaining = remainingStones;
        createContent();
        // Content is 80% of the screen width, with height in the ratio 838:1163. On a 1000 px wide
        // screen it is 800 × about 576.4, with a title bar about 99 high and a body about 747.8 ×
        // 429.2.
        float width = Gdx.graphics.getWidth() * 0.8f;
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
        table.setOrigin(1);
        body.addActor(table);
        // Gaps are a twentieth of the table height. Seven cells and eight gaps share the width;
        // two cells and three gaps share the height. For that body: pad 21.5, cells 82.3 × 182.4.
        float pad = table.getHeight() / 20;
        table.defaults().space(pad);
        float cellWidth = (table.getWidth() - (pad * 8)) / 7;
        float cellHeight = (table.getHeight() - (pad * 3)) / 2;
        // Stones are twice as tall as wide. If a cell-wide stone is too tall, its size comes from
        // the cell height instead. In the example, 164.6 fits under 182.4, so stones are 82.3 ×
        // 164.6.
        float stoneHeight = cellWidth * 2;
        float stoneWidth = cellWidth;
        if (stoneHeight > cellHeight) {
            stoneWidth = cellHeight / 2;
            stoneHeight = cellHeight;
        }
        for (int i = 0; i < 14; i++) {
            Group container = new Group();
            container.setSize(cellWidth, cellHeight);
            for (int v = 0; v < remainingStones.size(); v++) {
                // A stone goes into the cell matching its slot. Only slots 0 to 13 appear, and
                // stones sharing a slot overlap in one cell.
                if (remainingStones.get(v).getSlot() == i) {
                    if (remainingStones.get(v).isFaceUp()) {
                        remainingStones.get(v).setFaceUp(false);
                    }
                    remainingStones.get(v).setSize(stoneWidth, stoneHeight);
                    remainingStones.get(v).setPosition((cellWidth - stoneWidth) / 2, (cellHeight - stoneHeight) / 2);
                    container.addActor(remainingStones.get(v));
                    // Stones can be touched only while homePile is active and are disabled under
                    // firstZone. Any other board leaves their touch state unchanged.
                    if (panel.activeBoard == panel.homePile) {
                        remainingStones.get(v).setTouchable(Touchable.enabled);
                    } else if (panel.activeBoard == panel.firstZone) {
                        remainingStones.get(v).setTouchable(Touchable.disabled);
                    }
                    // On press, every remaining stone is disabled before the chosen one is placed,
                    // so no other stone can be pressed while it moves.
                    remainingStones.get(v).getTileListener().setPressListener(new GameListener() {
                        @Override
                        public boolean onStoneTouch(final StoneActor stone, boolean isPressed, float x, float y) {
                            if (isPressed) {
                                for (int k = 0; k < remainingStones.size(); k++) {
                                    remainingStones.get(k).setTouchable(Touchable.disabled);
                                }
                                placeTileOnBoard(stone);
                            }
                            return false;
                        }
                    });
                }
            }
            table.add(container);
            // Break after the seventh cell, giving two rows of seven.
            if (i == 6) table.row();
        }
    }

    @Override
    public void dismiss() {
        // Under firstZone, each remaining stone gets applyDimState(false) before the exit slide
        // starts.
        for (int v = 0; v < remaining.size(); v++) {
            if (panel.activeBoard == panel.firstZone) {
                remaining.get(v).applyDimState(false);
            }
        }
        super.dismiss();
    }

    @Override
    protected void onReturn() {
        super.onReturn();
        getStage().getRoot().setTouchable(Touchable.enabled);
        // Takes the dialog off its parent after the base cleanup has hidden it.
        remove();
    }

    @Override
    protected void runOnShow() {
        super.runOnShow();
        // Stage input comes back only once the slide-in has finished.
        navigator.stage.getRoot().setTouchable(Touchable.enabled);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * If remaining is already empty, transferTile goes to navigator.showMessage along with a fixed
     * notice. Otherwise it is posted to run on the render thread before a later frame.
     */
    public void placeTileOnBoard(final StoneActor stone) {
        Runnable transferTile = new Runnable() {
            @Override
            public void run() {
                panel.activeBoard.setActive(false);
                remaining.remove(stone);
                // The stage position is read before the stone leaves the grid, then the stone is
                // re-parented to this dialog.
                Vector2 pos = stone.localToStageCoordinates(new Vector2());
                stone.remove();
                addActor(stone);
                setTitle(LocaleManager.getText(TextLookup.TextKey.boneyard) + " " + remaining.size());
                // Moves instantly, with no duration, to the captured coordinates after each is
                // formatted with panel.scoreFormat and parsed back to a float.
                stone.addAction(Actions.moveTo(Float.parseFloat(panel.scoreFormat.format(pos.x)), Float.parseFloat(panel.scoreFormat.format(pos.y))));
                if (panel.activeBoard == panel.homePile) {
                    panel.addPlayerStone(stone);
                } else if (panel.activeBoard == panel.firstZone) {
                    panel.drawTile(stone);
                }
                // Taking the last stone plays the end sound and closes the dialog.
                if (remaining.size() == 0) {
                    navigator.playSound("sound/end_tile.mp3", 0.3f);
                    dismiss();
                }
            }
        };
        if (remaining.size() == 0) {
            navigator.showMessage("-- Bahçede taş kalmadı --", transferTile);
        } else {
            Gdx.app.postRunnable(transferTile);
        }
    }
}
