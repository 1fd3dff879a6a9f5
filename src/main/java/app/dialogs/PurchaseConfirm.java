package app.dialogs;

import k2.Region;

import l2.Actions;

import z3.GameSettings;
import z3.Stats;

/**
 * Runs when the purchase dialog closes. Any choice other than YES changes nothing.
 */
class PurchaseConfirm implements ConfirmScreen.ChoiceListener {
    final TileClickListener listener;
    final Region r;
    final String[] n;
    PurchaseConfirm(TileClickListener l, Region r, String[] n){
        this.listener=l;this.r=r;this.n=n;
    }

    @Override
    public void onChoice(ConfirmScreen.Choice choice) {
        if (choice == ConfirmScreen.Choice.YES) {
            // Deducts the price by adding a negative amount.
            listener.screen.screen.app.addCoins(listener.tile.price * -1);
            Stats.setOwned(listener.tile.name());
            listener.screen.selectionFrame.remove();
            // If the click landed on the lock overlay, the frame moves to the tile pane and the
            // overlay is removed, so the tile shows as unlocked.
            if(r.getName().equals("lock")){
                r.getParent().addActor(listener.screen.selectionFrame);
                r.remove();
            }
            else r.addActor(listener.screen.selectionFrame);
            listener.screen.selectionFrame.addAction(Actions.fadeIn(0.2f));
            // n holds the one tile name resolved by TileClickListener.
            GameSettings.setTile(n[0]);
        }
    }
}
