/*
 * Handles taps on a tile-theme button built by HomeScreen. It resolves the tile name from the
 * tapped actor's parent group. An owned theme is selected at once; otherwise it shows a low-level
 * or low-coin message, or opens a ConfirmScreen whose PurchaseConfirm listener completes the
 * purchase. Selecting moves HomeScreen's shared selectionFrame and stores the name through
 * GamePrefs.setTile.
 */
package app.dialogs;

import app.game2.LocaleManager;
import app.game2.TextLookup.TextKey;
import app.input.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import config.Settings;
import shop.Items.Piece;
import storage.GamePrefs;

class TileClickListener extends ClickListener {
        final HomeScreen screen;
        final Piece tile;
        TileClickListener(HomeScreen screen,Piece tile){
            this.screen=screen; this.tile=tile;
        }
        @Override
        protected void clicked(InputEvent event) {
            super.clicked(event);
            Actor target=event.getTarget();
            if(target==null)return;
            Group parent=target.getParent();
            if(parent==null || parent.getName()==null)return;
            // A one-element array so the resolved name can be passed to PurchaseConfirm, which
            // saves element 0 after a YES.
            final String[] name = {null};
            // Taps on lock overlay parts have the lock group as their parent, so the name comes
            // from the tile pane above it.
            if(parent.getName().equals("lock")){
                name[0] =parent.getParent().getName();
            }
            else name[0] =parent.getName();
            // Ownership is checked for this listener's piece, while the saved name comes from the
            // tapped pane.
            boolean owned=false;
            for (String s : Settings.ownedTiles) {
                if (s.equals(tile.name())) {
                    owned = true;
                    break;
                }
            }
            if (owned == true) {
                screen.selectionFrame.remove();
                parent.addActor(screen.selectionFrame);
                screen.selectionFrame.addAction(Actions.fadeIn(0.2f));
                GamePrefs.setTile(name[0]);
                return;
            }
            // Level is checked before coins, so a piece that fails both shows the low-level
            // message.
            if (tile.price > Settings.player.getCoins()
                    || tile.level > Settings.player.getLevel()) {
                app.game.BaseScreen appScreen = null;
                TextKey message = null;
                if (tile.level > Settings.player.getLevel()) {
                    appScreen = screen.navigator;
                    message = TextKey.get_tile_low_level;
                }
                else {
                    if(tile.price>Settings.player.getCoins()){
                        appScreen = screen.navigator;
                        message = TextKey.get_tile_low_coin;
                    }else return;
                }
                appScreen.showMessage(LocaleManager.getText(message), null);
                return;
            }
            // Coins and ownership change only in PurchaseConfirm when YES is chosen. This step
            // just shows the dialog on the navigator's stage.
            ConfirmScreen confirmScreen = new ConfirmScreen(screen.navigator,
                    LocaleManager.getText(TextKey.tile_purchase),
                    LocaleManager.getText(TextKey.tile_purcjase_question),
                    LocaleManager.getText(TextKey.get),
                    LocaleManager.getText(TextKey.cancel),
                    new PurchaseConfirm(this,parent,name));
            screen.navigator.stage.addActor(confirmScreen);
            confirmScreen.show();
        }
    }
