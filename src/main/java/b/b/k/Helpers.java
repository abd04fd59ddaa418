/*
 * Static helpers used across the app. The board helpers read a PlayerState whose counts array has
 * 26 slots: points 0 to 23, 24 for borne-off checkers and 25 for the bar, with forward telling
 * which way the side moves; every pip figure is built from dist. The rest wrap Java serialization
 * in Base64, build table rows and a results callback, handle bitmaps, format billing log lines and
 * lazily create the shared AdMob helper.
 */
package b.b.k;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

import app.ads.google.play.AdMobHelper;
import app.board.GameContext;
import app.board.ResultsDialog;
import app.board.StatsTable;
import app.online.game.OnlineGame;
import app.search.Board;
import app.search.PlayerState;
import app.util.Callback;
import app.util.StringUtils;
import elmelio.ui.games.SavedBoardGame;

/**
 * The project's shared static helpers: pip arithmetic of the engine, serialization, dialogs, bitmaps and billing log lines.
 */
public final class Helpers {
    private static AdMobHelper adMobHelper;

    private Helpers() {
    }

    /** Pips that a checker on point i still travels to bear off; 0 when borne off, 25 on the bar. */
    private static int dist(PlayerState p, int i) {
        if (i == 24) {
            return 0;
        }
        if (i == 25) {
            return 25;
        }
        // A forward side bears off past 23 and a backward one past 0: a checker on point 18 is 6
        // pips away moving forward and 19 moving backward.
        return p.forward ? 24 - i : i + 1;
    }

    /** Pip count. */
    public static int pipCount(PlayerState p) {
        int sum = 0;
        for (int i = 0; i < 26; i++) {
            // Example: a forward side with 2 checkers on point 20 and 1 on the bar counts 2*4 + 25
            // = 33.
            sum += p.counts[i] * dist(p, i);
        }
        return sum;
    }

    /** All fifteen checkers home or borne off. */
    public static boolean allHome(PlayerState p) {
        int[] home = homeRange(p);
        // Borne-off checkers count as home, so the test fails while any of the 15 checkers is
        // outside the home range or on the bar.
        int n = p.counts[24];
        for (int i = home[0]; i <= home[1]; i++) {
            n += p.counts[i];
        }
        return n == 15;
    }

    /** Pip lead of the side to move. */
    public static int pipLead(Board b) {
        // Positive when the side to move needs fewer pips than its opponent: 100 against 120 gives
        // 20.
        return pipCount(b.opponent()) - pipCount(b.current());
    }

    /** Pips that the checkers on point i have come from the bar. */
    public static float progress(PlayerState p, int i) {
        // Each checker contributes 25 minus its distance: 0 on the bar, 25 when borne off.
        return p.counts[i] * (25 - dist(p, i));
    }

    /** Pips that all the checkers have come from the bar: 375 less the pip count. */
    public static int progress(PlayerState p) {
        int sum = 0;
        for (int i = 0; i < 26; i++) {
            // All fifteen borne off gives 15 * 25 = 375; all on the bar gives 0.
            sum += (int) progress(p, i);
        }
        return sum;
    }

    /** Contact: a checker on the bar, or the sides' rearmost checkers have not passed each other. */
    public static boolean hasContact(Board b) {
        PlayerState current = b.current();
        PlayerState opponent = b.opponent();
        if (current.counts[25] > 0 || opponent.counts[25] > 0) {
            return true;
        }
        // Without a bar checker, a forward side is in contact while its rearmost index is below
        // the opponent's (for example 3 against 10), and a backward side while its index is above
        // the opponent's.
        return current.forward ? rearmostPoint(current) < rearmostPoint(opponent) : rearmostPoint(current) > rearmostPoint(opponent);
    }

    /** 25 with a checker on the bar, else the rearmost point (24 / -1 when none is left). */
    public static int rearmostPoint(PlayerState p) {
        if (p.counts[25] > 0) {
            return 25;
        }
        if (p.forward) {
            for (int i = 0; i < 24; i++) {
                if (p.counts[i] > 0) {
                    return i;
                }
            }
            // Returning 24 here and -1 for a backward side puts an empty side past every point, so
            // hasContact finds no contact for it.
            return 24;
        }
        for (int i = 23; i >= 0; i--) {
            if (p.counts[i] > 0) {
                return i;
            }
        }
        return -1;
    }

    /** Home range. */
    public static int[] homeRange(PlayerState p) {
        // Both ends are inclusive, as the loop in allHome reads them.
        return p.forward ? new int[] {18, 23} : new int[] {0, 5};
    }

    /** Home points, far to near. */
    public static int[] homePoints(PlayerState p) {
        // Point 18 comes first for a forward side and point 5 for a backward one.
        return p.forward ? new int[] {18, 19, 20, 21, 22, 23} : new int[] {5, 4, 3, 2, 1, 0};
    }

    /** The stretch still to travel; null when nothing is left on the board. */
    public static int[] remainingStretch(PlayerState p) {
        int rear = rearmostPoint(p);
        if (rear == 25) {
            // A checker on the bar may still need the whole board.
            return new int[] {0, 23};
        }
        if (rear == 24 || rear == -1) {
            return null;
        }
        // Example: a forward side whose rearmost checker is on 5 gets {5, 23}; a backward side
        // with rear 5 gets {0, 5}.
        return p.forward ? new int[] {rear, 23} : new int[] {0, rear};
    }

    public static float dpToPx(float dp, Context context) {
        // Scales by the display density: 8 dp at density 2.0 gives 16 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static String serialize(Serializable object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the object stream before toByteArray flushes its buffered data, so the bytes are
        // complete.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        // NO_WRAP keeps the result on one line; deserialize decodes with the same flag.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static Object deserialize(String serialized) throws IOException, ClassNotFoundException {
        byte[] data = Base64.decode(serialized, Base64.NO_WRAP);
        // The class of the stored object must be loadable, else readObject throws
        // ClassNotFoundException.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        }
    }

    public static boolean hasTitle(SavedBoardGame game) {
        return game != null && !StringUtils.isBlank(game.Title);
    }

    public static String titleKey(String title) {
        // Keys ignore leading and trailing spaces; a null title throws NullPointerException.
        return title.trim();
    }

    /** Re-applies the window attributes, so that the slide animation is used. */
    public static void reapplyWindowAttributes(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setAttributes(attributes);
        }
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static Runnable resultsRunnable(Context context, final OnlineGame host, GameContext gameContext, int messageId, Callback onOk) {
        // The rematch callback is built only for an online game with a host; otherwise null is
        // handed to the results dialog.
        Callback revenge = null;
        if (host != null && gameContext.isOnline()) {
            revenge = new Callback() {
                @Override
                public void onResult(Object result) {
                    host.proposeRematch();
                }
            };
        }
        return ResultsDialog.createResultsRunnable(context, gameContext, messageId, revenge, onOk);
    }

    public static void fillTable(TableLayout table, StatsTable stats) {
        // Old rows are removed first, so refilling does not stack tables, and the header row
        // always comes first.
        table.removeAllViews();
        table.addView(row(table.getContext(), stats.header));
        for (List<String> cells : stats.rows) {
            table.addView(row(table.getContext(), cells));
        }
    }

    private static TableRow row(Context context, List<String> cells) {
        TableRow row = new TableRow(context);
        for (String cell : cells) {
            TextView text = new TextView(context);
            text.setText(cell);
            // Padding is in raw pixels, not scaled by density.
            text.setPadding(8, 2, 8, 2);
            row.addView(text);
        }
        return row;
    }

    public static boolean isAvatarCensored(OnlineGame game) {
        return game.gameContext.isAvatarCensored();
    }

    public static void setAvatar(OnlineGame game, ImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap decodeBitmap(byte[] data) {
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static String billingSuccessLog(int api) {
        return "Billing call " + api + " succeeded.";
    }

    public static String billingFailureLog(int reason, int api, c.a.a.a.g_2 result) {
        return "Billing call " + api + " failed (reason " + reason + ", response " + result.responseCode + ").";
    }

    public static AdMobHelper adMobHelper() {
        if (adMobHelper == null) {
            adMobHelper = new AdMobHelper();
            // The new instance is flagged initialized before it is first returned.
            adMobHelper.initialized = true;
        }
        return adMobHelper;
    }
}
