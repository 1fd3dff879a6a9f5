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
    final Group r;
    final String[] n;
    PurchaseConfirm(TileClickListener l, Group r, String[] n){
        this.listener=l;this.r=r;this.n=n;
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
            if(r.getName().equals("lock")){
                r.getParent().addActor(listener.screen.selectionFrame);
                r.clearChildren();
            }
            else r.addActor(listener.screen.selectionFrame);
            listener.screen.selectionFrame.addAction(Actions.fadeIn(0.2f));
            // n holds the one tile name resolved by TileClickListener.
            GamePrefs.setTile(n[0]);
        }
    }
}
