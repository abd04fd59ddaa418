/*
 * Runs one online two-player match over a realtime database path. startChallenge cancels any
 * earlier matchmaking, shows a cancellable loading dialog and starts a MatchMaker on a background
 * thread. Its delegate callbacks (onMatched, onPlayerJoined, onGameReady) then close the dialog,
 * and the joining side picks colours and sends start, timeout and stats messages. onData parses
 * each incoming message and dispatches on its kind to the game screen, timers, dialogs and chat.
 * Both send paths end in sendDirect, and the room, its current matchmaker and the shared loading
 * dialog are the state all of these methods touch.
 */
package app.analytics;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.R;
import app.zalnovio.game.ZalnovioGameScreen;
import app.online.game.AppFlags;
import app.online.game.DelayedMoveTask;
import app.online.game.GameMessage;
import app.online.game.InterstitialListener;
import app.online.game.MessageFilter;
import app.online.game.MessageKind;
import app.online.game.MoveTimer;
import app.online.game.OnlineActivity;
import app.online.game.OnlineGame;
import app.online.game.PlayerRef;
import app.online.game.RematchCallback;
import app.online.game.TurnOffCallback;
import app.online.game.UserSession;
import app.model.Color;
import app.online.model.ColorPicker;
import app.online.model.PlayerStats;
import app.ui.MessageDialog;
import app.ui.SoundPlayer;
import app.board.GameContext;
import app.ui.game.dialogs.CancelClickListener;
import app.ui.game.dialogs.ConfirmDialog;
import app.ui.game.dialogs.DismissListener;
import app.ui.game.dialogs.LoadingDialog;
import app.util.AdManager;
import app.util.Callback;
import app.util.StringUtils;
import elmelio.games.services.firebase.Challenge;
import elmelio.ui.games.SavedGameInfo;

import java.io.ByteArrayOutputStream;

/**
 * Registered as the room's listener in the constructor, so room and matchmaker events arrive at
 * the overriding methods below.
 */
public class OnlineGameController extends OnlineGame implements MatchMaker.MatchDelegate {

    /**
     * Created once in the constructor and kept for the controller's life; startChallenge replaces
     * only its matchmaker.
     */
    public GameRoom room;
    /**
     * Set by resumeSavedGame and cleared by startOpponentMatch, each just before it starts a
     * challenge.
     */
    public boolean waitingForOpponent = false;
    public PlayerRef localPlayer;
    /**
     * Set when a non-local id joins and cleared by reset; chat messages are accepted only while it
     * is set.
     */
    public PlayerRef remotePlayer;
    /**
     * Holds the same object as remotePlayer after a join, but reset leaves it in place, so a
     * complaint can still name the last opponent.
     */
    public PlayerRef pendingPlayer;

    public final android.text.SpannableStringBuilder debugLog = new android.text.SpannableStringBuilder();

    public OnlineGameController(OnlineActivity activity, GameContext context, int turnExpirationTime, String basePath) {
        super();

        this.activity = activity;
        this.gameContext = context;
        this.moveTimer = new MoveTimer(activity, this, turnExpirationTime);
        // Interstitial ads are prepared only when the flag is on, and a load is started only if
        // nothing is loaded yet.
        if (AppFlags.adsEnabled) {
            this.interstitialAd = new AdManager(activity);

            this.interstitialAd.setDelay(4000L);
            AdManager ad = this.interstitialAd;
            ad.eventListener = new InterstitialListener(this);

            if (!ad.loaded) {
                ad.load();
            }
        }

        if (room == null) {
            room = new GameRoom(activity, basePath);
        }

        room.listener = this;
    }

    /**
     * When the last game ended because the opponent left, the appendix "x" moves the search to a
     * separate path: base path "games" becomes "games-x", or "pr/games-x" with prefixed paths.
     * Otherwise the plain base path is used. The challenge carries the player's rating.
     */
    public void startOpponentMatch() {
        waitingForOpponent = false;

        GameContext context = this.gameContext;
        startChallenge(context.gameEnded && context.opponentLeft ? "x" : "", true);
    }

    /**
     * Withdraws a published challenge, leaves the room and finishes the game.
     */
    public void stop(boolean isEscape) {
        // Matchmaking is cancelled before the room is cleaned up and the game is finished.
        if (room.matchMaker != null) room.matchMaker.watchCancel();
        room.cleanup();
        finishGame(isEscape);
    }

    /**
     * Requires a connection; without one it only shows a message and leaves the room, timer and
     * dialog untouched. Otherwise it clears the room, stops the move timer, swaps in a new loading
     * dialog, builds a challenge from the player stats and starts a fresh matchmaker at the chosen
     * path on a new thread.
     */
    public final void startChallenge(final String appendix, boolean rematch) {
        if (!gameContext.isConnected()) {
            MessageDialog.showMessage(activity, R.string.term_message_header_game_over, R.string.term_message_connection_failed, R.string.term_button_ok);

            return;
        }

        room.cleanup();
        moveTimer.stop();

        Challenge challenge;
        PlayerStats stats;
        String postfix;

        // Cancellable loading dialog that replaces the one shown before.
        OnlineActivity host = activity;
        // Reads room.matchMaker when it runs, not when it is built, so a cancel or dismiss reaches
        // whichever matchmaker the room holds at that moment.
        Callback cancelCallback = new Callback() {

            @Override
            public void onResult(Object sender) {
                MatchMaker maker = OnlineGameController.this.room.matchMaker;
                if (maker != null) {
                    maker.watchCancel();
                }
            }
        };
        LoadingDialog loading = new LoadingDialog(host);
        Button cancelButton = loading.findViewById(R.id.dialogBtnCancel);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new CancelClickListener(cancelCallback, loading));
        loading.setOnDismissListener(new DismissListener(cancelCallback, loading));
        MessageDialog.showSafely(host, loading);
        LoadingDialog.prepare(loading);
        // The new dialog is shown before the previous one is dismissed. It then becomes the shared
        // current dialog that dismissCurrent closes later.
        Dialog previous = LoadingDialog.current;
        if (previous != null) {
            previous.dismiss();
        }
        LoadingDialog.current = loading;
        matchDialog = loading;

        stats = gameContext.getPlayerStats();
        challenge = new Challenge(stats.id, stats.name);

        // Only rematch challenges carry the rating, cast to int.
        if (rematch) {
            challenge.el = (int) stats.rating;
        }

        // A non-empty appendix gets a dash prefix, so "ab12" becomes "-ab12"; an empty appendix
        // leaves the postfix empty.
        if (StringUtils.isEmpty(appendix)) {
            postfix = appendix;
        } else {
            postfix = "-" + appendix;
        }

        GameRoom gameRoom = room;
        // The old matchmaker is cancelled before it is replaced, so only the new one keeps
        // watching.
        MatchMaker previousMaker = gameRoom.matchMaker;
        if (previousMaker != null) {
            previousMaker.watchCancel();
        }
        String path = gameRoom.basePath;
        // With no postfix the base path is used as is and the prefix flag has no effect. For
        // example, base "games" with postfix "-ab12" gives "games-ab12", or "pr/games-ab12" with
        // prefixed paths.
        if (!StringUtils.isEmpty(postfix)) {
            path = (AppFlags.prefixedPaths ? "pr/" : "") + gameRoom.basePath + postfix;
        }
        ChallengeDelegate challengeListener = new ChallengeDelegate(gameRoom, challenge);
        c.b.d.k.i database = c.b.d.k.i.c();
        // path can be null only when basePath is null and the postfix is empty.
        if (path == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in FirebaseDatabase.getReference()");
        }
        c.b.d.k.f_2 reference = database.b().a(path);
        // The matchmaker and its challenge are stored on the room before the thread starts, so the
        // cancel callback can reach them while matching runs.
        gameRoom.matchMaker = new MatchMaker(reference, challengeListener);
        MatchMaker maker = gameRoom.matchMaker;
        maker.challenge = challenge;
        MatchStarter task = new MatchStarter(maker, challenge);
        new Thread(task).start();
    }

    @Override
    public void onTextReceived(String text) {
        // A complaint is saved only when both a user session and a pending opponent exist;
        // otherwise the text is dropped.
        UserSession user = activity.getUserSession();
        PlayerRef opponent = pendingPlayer;

        if (user != null && opponent != null) {
            room.saveComplaint(user.id, opponent.name, text);
        }
    }

    @Override
    public void onGameReady() {
        if (room.matchMaker != null) {
            room.matchMaker.watchCancel();
        }

        LoadingDialog.dismissCurrent();
    }

    @Override
    public void setAvatar(final Bitmap image) {
        gameContext.setAvatar(image);
        final PlayerStats stats = gameContext.getPlayerStats();
        AvatarStorage storage = new AvatarStorage();
        String id = stats.id;

        Callback callback = new Callback() {

            @Override
            public void onResult(Object sender) {
                // After a successful upload, the uploaded flag is stored per player id, while the
                // censored flag is a single key reset to 0; commit writes synchronously.
                gameContext.prefs.edit().putBoolean("IsAvatarUploadKey" + stats.id, true).commit();
                gameContext.prefs.edit().putInt("IsAvatarCensoredKey", 0).commit();
                stats.avatarUploaded = true;
            }
        };

        if (!StringUtils.isEmpty(id)) {
            String path = "avatars/" + id + ".jpg";
            c.b.d.r.l avatarRef = storage.db.a(path);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            avatarRef.a(stream.toByteArray()).addOnSuccessListener(new UploadSuccessListener(storage, callback));
        }
    }

    @Override
    public void reset() {
        remotePlayer = null;

        if (isPlaying()) {
            currentMatch = null;
            eventQueue.clear();
            gameContext.gameEnded = true;
            gameContext.opponentLeft = true;

            if (((ZalnovioGameScreen) game).hasHistoryAt(OnlineGame.gameOverLimit)) {
                MessageDialog.showMessageWithButton(activity, gameContext.getString(R.string.term_notification_header), gameContext.getString(R.string.term_message_left_game_you_win), gameContext.getString(R.string.term_button_ok));
            } else if (((ZalnovioGameScreen) game).isGameStarted()) {
                MessageDialog.showMessageWithButton(activity, gameContext.getString(R.string.term_notification_header), gameContext.getString(R.string.term_message_left_game), gameContext.getString(R.string.term_button_ok));
            }
        }

        // Independently of isPlaying, a result with code 2 and the current score difference is
        // recorded once history reaches warningLimit. The view is cleared in every case.
        if (((ZalnovioGameScreen) game).hasHistoryAt(OnlineGame.warningLimit)) {
            endGameWithResult(false, true, 0L, 2, ((ZalnovioGameScreen) game).getScoreDifference());
        }

        clearGameView();
    }

    @Override
    public void onMatched(MatchMaker maker) {
        String gamePath = room.gamePath;
        // An empty game path falls back to "ID", so currentMatch is never left null here.
        currentMatch = StringUtils.isEmpty(gamePath) ? "ID" : gamePath;
        LoadingDialog.dismissCurrent();
    }

    @Override
    public void onData(String decodedText, byte[] data) {
        if (data == null) {
            return;
        }

        if (eventQueue.accept(data)) {
            return;
        }

        final GameMessage message = new GameMessage(data);

        // A start message carries the colour the other side picked for itself. This side takes the
        // opposite colour, replies with StartTimeout and its stats, and stores its colour in
        // ColorPicker.
        if (message.kind == MessageKind.StartType) {
            if (checkBlocked()) {
                return;
            }

            // Queued events survive a start only while a rematch is proposed.
            if (!rematchProposed) {
                eventQueue.clear();
            }

            // A payload equal to "WHITE" makes this side black; any other payload leaves it white.
            Color local = Color.WHITE;

            // Starts timer after confirmation on both sides..
            if (message.payload.equals("WHITE")) {
                local = Color.BLACK;
            }

            clearPendingMessages();
            setPlayerColor(local);
            byte[] timeoutMessage = (MessageKind.StartTimeout + "").getBytes();
            // Both branches reach sendDirect in this class.
            if (OnlineGame.sendViaHost) {
                sendRelayed(timeoutMessage);
            } else {
                sendDirect(timeoutMessage);
            }
            sendStats();
            ColorPicker.current = local;
        } else if (message.kind == MessageKind.StartTimeout) {
            // Past the warning limit it is the opponent's timeout, else the start of a game.
            if (((ZalnovioGameScreen) game).hasHistoryAt(OnlineGame.warningLimit)) {
                handleTimeout(true);
            } else {
                moveTimer.start();
            }
        } else if (message.kind == MessageKind.Move) {
            // A move that arrives before a move handler exists is not dropped. A DelayedMoveTask
            // retries it after 2000 ms on the current thread's looper.
            if (moveHandler != null) {
                onMoveReceived(message);
            } else {
                Toast.makeText(activity, "Received move is not handled. We try to wait..", Toast.LENGTH_LONG).show();

                final Handler handler = new Handler();
                handler.postDelayed(new DelayedMoveTask(this, message), 2000L);
            }
        } else if (message.kind == MessageKind.Undo) {
            // Without a remote listener, the undo is refused and undo is disabled for this player.
            if (remoteListener != null) {
                remoteListener.onRemoteUndo(message);
            } else {
                gameContext.setUndoAllowed(false);
                Toast.makeText(activity, "Received undo move is not handled", Toast.LENGTH_LONG).show();
            }
        } else if (message.kind == MessageKind.Dice) {
            // Dice are the first two characters, each '1' to '6'. So "35" sets 3 and 5, while "3",
            // "70" or a null payload changes nothing.
            if (game != null) {
                char[] dices;
                int d1;
                int d2;

                dices = message.payload == null ? new char[0] : message.payload.toCharArray();
                if (dices.length >= 2 && isDieFace(dices[0]) && isDieFace(dices[1])) {
                    d1 = Integer.parseInt("" + dices[0]);
                    d2 = Integer.parseInt("" + dices[1]);

                    ((ZalnovioGameScreen) game).setDice(d1, d2);
                }
            }
        } else if (message.kind == MessageKind.Surrender) {
            // A surrender records result code 1 only past warningLimit, but the view is cleared
            // and the notice shown either way.
            if (((ZalnovioGameScreen) game).hasHistoryAt(OnlineGame.warningLimit)) {
                endGameWithResult(false, true, 0L, 1, ((ZalnovioGameScreen) game).getScoreDifference());
            }

            clearGameView();
            MessageDialog.showMessage(activity, R.string.term_message_header_game_over, R.string.term_message_opponent_surrendered, R.string.term_button_ok);
        } else if (message.kind == MessageKind.ProposeDraw) {
            showOpponentDrawOffer();
        } else if (message.kind == MessageKind.AcceptDraw) {
            // The draw result is recorded only when hasHistoryAt(5) holds; the view is cleared and
            // the notice shown either way.
            if (((ZalnovioGameScreen) game).hasHistoryAt(5)) {
                endGameWithResult(true, false, 0L, 0, 0);
            }

            clearGameView();
            MessageDialog.showMessage(activity, R.string.term_message_header_game_over, R.string.term_message_opponent_accepted_draw, R.string.term_button_ok);
        } else if (message.kind == MessageKind.ProposeTurnOffTimer) {
            // The flag keeps repeated proposals from opening more than one dialog; it is not
            // cleared here.
            if (!isOpponentAway) {
                isOpponentAway = true;
                ConfirmDialog.show(activity, R.string.term_notification_header, R.string.term_message_request_turn_off_timer, R.string.term_button_accept, R.string.term_button_reject, new TurnOffCallback(this), null);
            }
        } else if (message.kind == MessageKind.AcceptTurnOffTimer) {
            timerDisabled = true;
            this.moveTimer.stop();
            MessageDialog.showMessage(activity, R.string.term_menu_turn_off_timer, R.string.term_message_opponent_accepted_proposal, R.string.term_button_ok);
        } else if (message.kind == MessageKind.ProposeRematch) {
            // As with the timer proposal, only the first rematch proposal opens a dialog.
            if (!rematchRequested) {
                rematchRequested = true;
                ConfirmDialog.show(activity, R.string.term_newgame_header, R.string.term_message_opponent_rematch, R.string.term_button_accept, R.string.term_button_reject, new RematchCallback(this), null);
            }
        } else if (message.kind == MessageKind.AcceptRematch) {
            // An accepted rematch needs no handling here.
        } else if (message.kind == MessageKind.Stats) {
            // The opponent's stats fill the saved-game info with name and rating; then a sound
            // plays and the avatar is set up.
            opponentProfile = PlayerStats.parse(message.payload);
            savedGameInfo = new SavedGameInfo();

            savedGameInfo.PlayerName = opponentProfile.name;
            savedGameInfo.PlayerELO = opponentProfile.rating;
            SoundPlayer sound = game.soundPlayer;
            sound.play(sound.getDefaultSound(), 1.0F);
            setupAvatar();
        } else if (message.kind == MessageKind.Chat) {
            String text = message.payload;
            PlayerRef author = remotePlayer;

            // A chat line is shown only if the author is known, chat is enabled, the author is not
            // blocked and the text passes both filters. Otherwise it is dropped silently.
            if (author != null && gameContext.isChatEnabled() && !gameContext.isBlocked(author.id) && MessageFilter.isAllowed(text) && MessageFilter.isWithinLimit(text)) {
                chatLog.add(author.id, text);
                Toast.makeText(activity, author.id + ": " + text, Toast.LENGTH_LONG).show();
                SoundPlayer sound = game.soundPlayer;
                sound.play(sound.getDefaultSound(), 1.0F);
            }
        } else if (message.kind == MessageKind.Complaint) {
            this.handleServerMessage(message);
        } else {
            Toast toast;

            // Rejected gets a short notice; any other kind not matched above gets a long one
            // naming the kind.
            if (message.kind == MessageKind.Rejected) {
                toast = Toast.makeText(activity, "The game was rejected, try to looking for other player..", Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(activity, "Received unhandled message. Please UPDATE the game!!! [" + message.kind + "]", Toast.LENGTH_LONG);
            }

            toast.show();
        }
    }

    @Override
    public void onPlayerJoined(String firstId, String firstName, String key) {
        Color color;
        PlayerRef first;
        PlayerRef second;
        // firstId is a player id, so it is compared with the local player's id.
        boolean found = firstId.equals(getLocalPlayer().id);

        if (!found) {
            pendingPlayer = new PlayerRef(firstId, firstName, null);
            remotePlayer = pendingPlayer;
        }

        if (room.ready && !found || !room.ready && found) {
            if (remotePlayer == null) {
                Toast.makeText(activity, "The opponent ID is not found or you use THE SAME user name in different devices. If the problem persist contact game Game publisher.", Toast.LENGTH_LONG).show();
            }

            LoadingDialog.dismissCurrent();

            if (checkBlocked()) {
                return;
            }

            first = room.ready ? getLocalPlayer() : remotePlayer;
            second = getLocalPlayer();

            // A missing player on either side ends the game as a non-escape finish.
            if (first == null || second == null) {
                finishGame(false);

                return;
            }

            if (!first.name.equals(second.name)) {
                return;
            }

            color = pickColor();

            clearPendingMessages();
            // Picking white sends StartType followed by "WHITE", so the other side's onData sets
            // itself black.
            byte[] startMessage = (MessageKind.StartType + (color == Color.WHITE ? "WHITE" : "BLACK")).getBytes();
            if (OnlineGame.sendViaHost) {
                sendRelayed(startMessage);
            } else {
                sendDirect(startMessage);
            }
            byte[] timeoutMessage = (MessageKind.StartTimeout + "").getBytes();
            if (OnlineGame.sendViaHost) {
                sendRelayed(timeoutMessage);
            } else {
                sendDirect(timeoutMessage);
            }
            sendStats();
            setPlayerColor(color);
        }
    }

    /**
     * Guards the dice parse: only '1' to '6' pass, so parseInt cannot fail on them.
     */
    private static boolean isDieFace(char c) {
        return c >= '1' && c <= '6';
    }

    public void onBackgrounded() {

    }

    public void onForegrounded() {

    }

    @Override
    public void sendDirect(byte[] data) {
        c.b.d.k.f_2 databaseRef;

        if (room.opponentPath != null) {
            databaseRef = c.b.d.k.i.c().b();
            String encoded = Base64.encodeToString(data, Base64.DEFAULT);
            // Every message is stored under its own numbered child of the opponent's path.
            databaseRef.a(room.opponentPath + (room.ready ? "" : "") + "/" + "ms/m" + Integer.toHexString(room.messageIndex++)).a((Object) encoded);
        }
    }

    @Override
    public void sendRelayed(byte[] message) {
        sendDirect(message);
    }

    @Override
    public int compare(Challenge lhs, Challenge rhs) {
        return 0;
    }

    @Override
    public PlayerRef getLocalPlayer() {
        PlayerStats stats;
        if (localPlayer == null) {
            stats = gameContext.getPlayerStats();
            localPlayer = new PlayerRef(stats.id, stats.name, null);
        }

        return localPlayer;
    }

    @Override
    public void resumeSavedGame() {
        waitingForOpponent = true;
        String signature = gameContext.getSessionId();

        if (signature != null) {
            signature = signature.replaceAll("-", "");
        }

        startChallenge(signature, false);
    }
}
