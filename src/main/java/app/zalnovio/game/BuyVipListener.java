package app.zalnovio.game;

import android.view.View;

import app.ads.google.play.PurchaseHelper;
import elmelio.zalnovio.tawla.TWAppActivity;

/**
 * The VIP button of the undo offer: starts the VIP purchase, as the menu's VIP item does.
 */
public class BuyVipListener implements View.OnClickListener {
    private final TWAppActivity activity;

    public BuyVipListener(TWAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PurchaseHelper.getInstance().purchaseAdFree();
        activity.onDismiss();
    }
}
