package app.ui.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.zalnovio.game.TawlaMainActivity;
import elmelio.zalnovio.tawla.R;

/**
 * The selected board skin: the configured default, a stored choice kept inside the list, and a
 * board configuration built again only when the choice changes.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSettingsTest {

    @Test
    public void skinChoiceSelectsTheBoardConfiguration() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        GameSettings settings = new TawlaMainActivity(activity);
        assertEquals(R.drawable.skin_lwood_2, settings.getSkins().drawableId);

        BoardConfig config = settings.boardConfig();
        assertSame(config, settings.boardConfig());
        assertSame(settings.getSkins().getSkin(), config.skin);

        settings.setBoardSkinIndex(4);
        assertEquals(R.drawable.skin_helloween, settings.getSkins().drawableId);
        assertNotSame(config, settings.boardConfig());

        settings.setBoardSkinIndex(99);
        assertEquals(R.drawable.skin_bahamas, new TawlaMainActivity(activity).getSkins().drawableId);
    }
}
