package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.board.GameStarter;
import app.model.Color;
import elmelio.zalnovio.tawla.R;
import elmelio.zalnovio.tawla.TWAppActivity;

/**
 * The toolbar's New Game button opens the new-game dialog; its colour buttons start a game in that colour.
 */
@RunWith(RobolectricTestRunner.class)
public class NewGameDialogTest {

    @Test
    public void colourButtonsStartAGameInThatColour() {
        TWAppActivity activity = Robolectric.buildActivity(TWAppActivity.class).setup().get();
        activity.findViewById(R.id.btnNewGame).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GameStarter);
        assertTrue(dialog.isShowing());
        CheckBox single = (CheckBox) dialog.findViewById(R.id.singlePlayerBox);
        single.setChecked(true);
        dialog.findViewById(R.id.dialogButtonSkinB).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertNotNull(activity.gameController.game);
        assertEquals(Color.BLACK, activity.gameController.primaryPlayer.color);

        activity.findViewById(R.id.btnNewGame).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonSkinA).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Color.WHITE, activity.gameController.primaryPlayer.color);
    }
}
