package app.dialogs;

import app.game.AppScreen;

import k2.Element;
import k2.InputEvent;
import k2.Region;

import l2.Actions;

import s3.ClickListener;

import t3.Items.Piece;
import t3.Session;

import app.game2.LocaleManager;
import app.game2.Texts.TRANSLATION;

import z3.GameSettings;

/**
 * Decides what a tap on a tile does: select it, refuse it with a message, or offer to buy it.
 */
class TileClickListener extends ClickListener {
        final HomeScreen screen;
        final Piece tile;
        TileClickListener(HomeScreen s,Piece t){
            screen=s; tile=t;
        }
        @Override
        protected void clicked(InputEvent event) {
            super.clicked(event);
            Element target=event.getTarget();
            if(target==null)return;
            Region parent=target.getParent();
            if(parent==null || parent.getName()==null)return;
            // A one-element array, so the final reference can be passed to PurchaseConfirm.
            final String[] name = {null};
            // A tap inside the lock overlay resolves to the tile pane that holds the overlay.
            if(parent.getName().equals("lock")){
                name[0] =parent.getParent().getName();
            }
            else name[0] =parent.getName();
            boolean owned=false;
            for (String s : Session.ownedTiles) {
                if (s.equals(tile.name())) {
                    owned = true;
                    break;
                }
            }
            // An owned tile is selected at once, with no cost and no dialog.
            if (owned == true) {
                screen.selectionFrame.remove();
                parent.addActor(screen.selectionFrame);
                screen.selectionFrame.addAction(Actions.fadeIn(0.2f));
                GameSettings.setTile(name[0]);
                return;
            }
            // Level is checked before coins, so a tile that fails both shows the level message.
            if (tile.price > Session.player.getCoins()
                    || tile.level > Session.player.getLevel()) {
                AppScreen appScreen = null;
                TRANSLATION message = null;
                if (tile.level > Session.player.getLevel()) {
                    appScreen = screen.screen;
                    message = TRANSLATION.get_tile_low_level;
                }
                else {
                    if(tile.price>Session.player.getCoins()){
                        appScreen = screen.screen;
                        message = TRANSLATION.get_tile_low_coin;
                    }else return;
                }
                appScreen.showMessage(LocaleManager.getText(message), null);
                return;
            }
            // Every unowned tile that passes both checks, free ones included, goes through this
            // confirmation.
            ConfirmScreen confirmScreen = new ConfirmScreen(screen.screen,
                    LocaleManager.getText(TRANSLATION.tile_purchase),
                    LocaleManager.getText(TRANSLATION.tile_purcjase_question),
                    LocaleManager.getText(TRANSLATION.get),
                    LocaleManager.getText(TRANSLATION.cancel),
                    new PurchaseConfirm(this,parent,name));
            screen.screen.stage.addActor(confirmScreen);
            confirmScreen.show();
        }
    }
