package app.dialogs;

import app.stats.GameStats;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import storage.GamePrefs;

/**
 * Runs when the purchase dialog closes. Any choice other than YES changes nothing.
 */
class PurchaseConfirm implements ConfirmScreen.ChoiceListener {
    final TileClickListener listener;
    final Group pane;
    final String[] tileName;
    PurchaseConfirm(TileClickListener listener, Group pane, String[] tileName){
        this.listener=listener;this.pane=pane;this.tileName=tileName;
    }

    @Override
    public void onChoice(ConfirmScreen.Choice choice) {
        if (choice == ConfirmScreen.Choice.YES) {
            // Deducts the price by adding a negative amount.
            listener.screen.navigator.app.addCoins(listener.tile.price * -1);
            GameStats.addOwned(listener.tile.name());
            listener.screen.selectionFrame.remove();
            // If the click landed on the lock overlay, the frame moves to the tile pane and the
            // overlay is emptied, so the tile shows as unlocked and a later tap still finds the pane.
            if(pane.getName().equals("lock")){
                pane.getParent().addActor(listener.screen.selectionFrame);
                pane.clearChildren();
            }
            else pane.addActor(listener.screen.selectionFrame);
            listener.screen.selectionFrame.addAction(Actions.fadeIn(0.2f));
            // tileName holds the one tile name resolved by TileClickListener.
            GamePrefs.setTile(tileName[0]);
        }
    }
}
