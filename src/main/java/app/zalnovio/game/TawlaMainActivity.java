/*
 * Game context that fixes the app's settings in its constructor: a rating ceiling that grows with
 * the days elapsed since a fixed start, difficulty and session limits, display defaults, fifteen
 * board skins, and static flags on online, avatar and tracking classes. Static fields changed here
 * hold for the whole process, not only this instance. createBoardController hands out one lazily
 * built TawlaBoardController bound to this context.
 */
package app.zalnovio.game;

import android.app.Activity;

import app.online.game.LobbySettings;
import app.online.game.OnlineGame;
import app.online.game.OnlineSettings;
import app.online.game.ProfileSettings;
import app.analytics.SignInActivity;
import app.online.model.PlayerStats;
import app.ui.games.ActivityGameContext;
import app.ui.game.GameOptions;
import app.core.online.AvatarStore;
import app.board.GameEditor;
import app.util.ClientInfo;
import app.util.ConnectionInfo;
import app.utils.Tracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import elmelio.zalnovio.tawla.R;

public class TawlaMainActivity extends ActivityGameContext {
    public TawlaMainActivity(Activity activity)
    {
        super(activity);

        int dx = 3107;

        int deltaDays = 0;
        try {
            ConnectionInfo releaseDate;
            try {
                // If the pattern with a time part fails, the inner catch retries with the
                // date-only pattern; a ParseException from that retry reaches the outer catch and
                // leaves deltaDays at 0.
                Date d = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").parse("2019.07.03");
                releaseDate = new ConnectionInfo(d.getTime());
            }
            catch (Exception e)
            {
                Date d = new SimpleDateFormat("yyyy.MM.dd").parse("2019.07.03");
                releaseDate = new ConnectionInfo(d.getTime());
            }

            // Milliseconds become whole days through division by 86400000, truncated toward zero;
            // a clock earlier than the start gives a negative offset.
            deltaDays = (int) ((ConnectionInfo.getInstance().getTime() - releaseDate.getTime()) / 86400000l);
        }
        catch (ParseException e)
        {
            // no offset when the date cannot be parsed
        }

        int dx2 = deltaDays/2; // each 2 days Elo is increasing by 1

        // Example: at 0 days maxRating is 3107 and midRating is (3107 + 1287) / 2 = 2197; at 1000
        // days dx2 is 500, maxRating 3607 and midRating 2447.
        PlayerStats.maxRating = dx + dx2;
        PlayerStats.midRating = (PlayerStats.maxRating + 1287) / 2;
        PlayerStats.ratingScale = 600f;

        AvatarStore.showAvatars = true;

        defaultLevel = 1;
        maxDifficulty = 4;
        freeInternetGamesLimitPerSession = 6;

        showHints = false;
        showPipCount = false;
        autoRollDice = true;
        highlightMoves = true;
        soundEnabled = true;

        // Each skin is an anonymous BoardSkins subclass whose initializer sets only its drawable;
        // list order follows the order of adding here.
        BoardSkins mermaid = new BoardSkins() {
            {
                this.drawableId = R.drawable.skin_mermaid;
            }
        };

        skinsUpdated = true;

        boardSkins.add(mermaid);

        BoardSkins wood = new BoardSkins() {
            {
                this.drawableId = R.drawable.skin_wood;
            }
        };

        skinsUpdated = true;

        boardSkins.add(wood);

        BoardSkins lwood = new BoardSkins() {
            {
                this.drawableId = R.drawable.skin_lwood;
            }
        };

        skinsUpdated = true;

        boardSkins.add(lwood);

        BoardSkins lwood2 = new BoardSkins() {
            {
                this.drawableId = R.drawable.skin_lwood_2;
            }
        };

        skinsUpdated = true;

        boardSkins.add(lwood2);

        BoardSkins helloween = new BoardSkins() {
            {
                this.drawableId = R.drawable.skin_helloween;
            }
        };

        skinsUpdated = true;

        boardSkins.add(helloween);

        BoardSkins red = new BoardSkins() {
            {
                this.drawableId = R.drawable.skin_red;
            }
        };

        skinsUpdated = true;

        boardSkins.add(red);

        BoardSkins blue = new BoardSkins() {
            {
                this.drawableId = R.drawable.skin_blue;
            }
        };

        skinsUpdated = true;

        boardSkins.add(blue);

        BoardSkins green = new BoardSkins() {
            {
                this.drawableId = R.drawable.skin_green;
            }
        };

        skinsUpdated = true;

        boardSkins.add(green);

        BoardSkins gray = new BoardSkins() {
            {
                this.drawableId = R.drawable.skin_gray_2;
            }
        };

        skinsUpdated = true;

        boardSkins.add(gray);

        BoardSkins lwoodFull = new BoardSkins() {
            {
                this.drawableId = R.drawable.skin_lwood_full;
            }
        };

        skinsUpdated = true;

        boardSkins.add(lwoodFull);

        BoardSkins brownWoodFull = new BoardSkins() {
            {
                this.drawableId = R.drawable.skin_brown_wood_full;
            }
        };

        skinsUpdated = true;

        boardSkins.add(brownWoodFull);

        BoardSkins skin_board_4 = new BoardSkins() {
            {
                this.drawableId = R.drawable.skin_board_4;
            }
        };

        skinsUpdated = true;

        boardSkins.add(skin_board_4);

        BoardSkins skin_board_5 = new BoardSkins() {
            {
                this.drawableId = R.drawable.skin_board_5;
            }
        };

        skinsUpdated = true;

        boardSkins.add(skin_board_5);

        BoardSkins dwoodFull = new BoardSkins() {
            {
                this.drawableId = R.drawable.skin_dwood_full;
            }
        };

        skinsUpdated = true;

        boardSkins.add(dwoodFull);

        BoardSkins bahamas = new BoardSkins() {
            {
                this.drawableId = R.drawable.skin_bahamas;
            }
        };

        skinsUpdated = true;

        boardSkins.add(bahamas);

        // Index 3 points to the fourth entry of boardSkins; if the list was empty before this
        // constructor, that entry is skin_lwood_2.
        defaultSkinIndex = 3;

        enableLeaderboards    = false;
        GameOptions.enableHomeBarSounds = false;
        showHomeBarSearch     = false;
        showBoardOutlineModes = false;

        enableRatings = true;
        enableAchievements = true;
        enableRematch = true;

        // Class-qualified assignments like these change static state read by every user of those
        // classes, not only this context.
        AvatarStore.useFallbackAvatar = true;
        OnlineSettings.useTextChallenge = true;

        isTawlaApp = true;

        OnlineGame.sendViaHost = false;
        LobbySettings.autoJoin = false;
        OnlineSettings.allowInvites = true;

        // Guest sign-in is turned off once a non-VIP player has played more than 350 games;
        // nothing here turns it back on.
        if (!isVip() && getPlayerStats().getGamesPlayed() > 350)
        {
            SignInActivity.setGuestAllowed(false);
        }

        ClientInfo.enabled = true;

        Tracker.active = true;

        OnlineSettings.useNewGoogleSignIn = true;
        OnlineSettings.forceHighQualityPhoto = true;

        ProfileSettings.showFlags = true;
        OnlineSettings.enablePresence = true;
    }

    @Override
    public GameEditor createBoardController()
    {
        // Later calls return the same controller, so its board and view persist between calls.
        if (boardController == null)
        {
            boardController = new TawlaBoardController(this);
        }

        return boardController;
    }
}
