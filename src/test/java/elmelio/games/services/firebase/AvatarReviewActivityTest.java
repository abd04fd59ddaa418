/*
 * Checks the avatar review screen. Two JPEGs are first written under the avatars folder, and the
 * activity loads their names into its static list when it starts. The > button steps through the
 * avatars and shows each image. The remove button and its confirm dialog delete the shown avatar
 * and leave the other one in place.
 */
package elmelio.games.services.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.online.game.R;

/**
 * The avatar review screen over avatars stored in the storage stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarReviewActivityTest {

    /**
     * Half a second of main-looper time lets posted work and load callbacks run.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        view.performClick();
        idle();
    }

    /**
     * Searches depth-first for the first TextView whose text equals the given string, and returns
     * null if there is none.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void listsShowsAndRemovesStoredAvatars() {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8 by 8 bitmap compressed to JPEG gives real image bytes to decode.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        c.b.d.r.d_2.b().a("avatars/alice.jpg").a(jpeg.toByteArray());
        c.b.d.r.d_2.b().a("avatars/bob.jpg").a(jpeg.toByteArray());
        // The list and index are static, so they are reset before the activity starts.
        AvatarReviewActivity.avatarList = null;
        AvatarReviewActivity.currentIndex = -1;

        AvatarReviewActivity activity = Robolectric.buildActivity(AvatarReviewActivity.class).setup().get();
        idle();
        TextView message = (TextView) activity.findViewById(R.id.txtMessage);
        // Names are listed without the folder or .jpg, in the order alice, bob.
        assertEquals(Arrays.asList("alice", "bob"), AvatarReviewActivity.avatarList);
        assertEquals("Loaded 2 avatars!", message.getText().toString());

        View root = activity.getWindow().getDecorView();
        click(root, ">");
        click(root, ">");
        // After two presses the second avatar, bob, is shown as 2/2.
        assertEquals("Loaded : 2/2", message.getText().toString());
        assertTrue(((ImageView) activity.findViewById(R.id.imgAvatar)).getDrawable() instanceof BitmapDrawable);

        click(root, activity.getString(R.string.term_button_remove));
        // Confirms the removal in the dialog that the remove button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        idle();
        // Reading bob's path now fails, while alice's still succeeds.
        assertTrue(c.b.d.r.d_2.b().a("avatars/bob.jpg").a(1000000L).getException() != null);
        assertTrue(c.b.d.r.d_2.b().a("avatars/alice.jpg").a(1000000L).isSuccessful());
    }
}
