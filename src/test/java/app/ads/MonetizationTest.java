/*
 * Robolectric tests of purchases and ads on the started app activity: what billing setup leaves
 * behind in the test environment, what the VIP menu item does, and which purchase results turn VIP
 * on and ads off. Each test builds and starts a fresh activity before it runs, so every check
 * reads only the state and log lines of that start.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.ads.google.play.AdMobHelper;
import app.ads.google.play.PurchaseHelper;
import app.ui.menu.MenuDialog;
import app.util.ClientInfo;
import c.a.a.a.d_2;
import c.a.a.a.g_2;
import c.a.a.a.r;
import elmelio.zalnovio.tawla.R;
import elmelio.zalnovio.tawla.TWAppActivity;

@RunWith(RobolectricTestRunner.class)
public class MonetizationTest {
    private TWAppActivity activity;

    @Before
    public void startApp() {
        // The captured log is cleared first so that the first test's search for the billing setup
        // line sees only lines from this start.
        ShadowLog.clear();
        activity = Robolectric.buildActivity(TWAppActivity.class).setup().get();
        // Idling the main looper runs the work that start-up posted. Without it, the billing and
        // ad state checked below might not be set yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void billingSetupReportsUnavailableAndAdsStayOn() {
        d_2 client = (d_2) PurchaseHelper.getInstance().billingClient;
        assertFalse(client.a());
        assertEquals(0, client.a);
        // One matching PurchaseHelper line is enough. The loop ORs over every line, so neither the
        // order nor extra lines change the result.
        boolean unavailable = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PurchaseHelper")) {
            unavailable |= item.msg.startsWith("Billing setup finished: " + r.c.responseCode);
        }
        assertTrue(unavailable);
        assertFalse(ClientInfo.gameContext.isVip());
        assertTrue(AdMobHelper.Config.enabled);
        assertTrue(b.b.k.Helpers.adMobHelper().loadRequested); // the start's interstitial load went to AdMob
    }

    @Test
    public void vipMenuItemStartsPurchaseThatEndsUnpaid() {
        activity.showOptionsMenu();
        MenuDialog menu = (MenuDialog) ShadowDialog.getLatestDialog();
        Button vip = findButton(menu.getWindow().getDecorView(), activity.getString(R.string.term_menu_vip));
        // Clicking runs the purchase flow. Idling the looper lets the posted result show its toast
        // before the checks read it.
        vip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The purchase is not available now. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse(ClientInfo.gameContext.isVip());
        assertTrue(AdMobHelper.Config.enabled);
    }

    @Test
    public void onlyAnOkPurchaseOfTheProductMakesVip() {
        PurchaseHelper helper = PurchaseHelper.getInstance();
        // A result built from code 1 with the given message leaves VIP off, and so does the r.k
        // result for a product other than "ad_free". Only the third call, which passes the same
        // r.k result with "ad_free", turns VIP on and disables ads.
        helper.a(new g_2(1, "User canceled."), Arrays.asList("ad_free"));
        helper.a(r.k, Arrays.asList("other"));
        assertFalse(ClientInfo.gameContext.isVip());
        helper.a(r.k, Arrays.asList("ad_free"));
        assertTrue(ClientInfo.gameContext.isVip());
        assertFalse(AdMobHelper.Config.enabled);
    }

    /**
     * Searches the view tree depth-first and returns the first Button whose text equals the given
     * string. It returns null when nothing matches, so the caller's performClick would then throw.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
