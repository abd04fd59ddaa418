/*
 * Runs one online match from this player's side: it chooses colors, sends moves, dice, chat, draw,
 * rematch, surrender and complaint messages, reacts to the opponent's moves and timeouts, and
 * records each finished game's result in the local statistics. Almost every outgoing message is a
 * MessageKind header followed by a text payload, sent through sendRelayed or sendDirect depending
 * on the static sendViaHost flag. The class casts itself to OnlineGameController and its board to
 * ZalnovioGameScreen, so it only works as part of such a controller with such a screen attached.
 * The history thresholds warningLimit and gameOverLimit decide whether a timeout, escape or
 * surrender counts as a finished game. A finished match ends with clearGameView, which calls
 * resetMatchState so the draw, rematch and timer state starts fresh for the next game.
 */
package app.online.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.zalnovio.game.ZalnovioGameScreen;
import app.analytics.OnlineGameController;
import app.analytics.GoogleSignInHelper.SignInMethod;
import app.ui.input.NumericInputFilter;
import app.online.game.dialog.TextInputDialog;
import app.model.Color;
import app.online.model.ColorPicker;
import app.online.model.GameStatus;
import app.online.model.PlayerStats;
import app.online.model.RatingEntry;
import app.online.model.RatingTable;
import app.ui.MessageDialog;
import app.ui.SoundPlayer;
import app.board.LocalGame;
import app.board.GameContext;
import app.board.ResultCallback;
import app.board.GameStarter;
import app.ui.game.dialogs.ConfirmDialog;
import app.ui.game.dialogs.LoadingDialog;
import app.ui.menu.MenuListener;
import app.ui.menu.MenuDialog;
import app.util.AdManager;
import app.util.Callback;
import app.util.ConnectionInfo;
import app.util.DelayedRunner;
import app.util.StringUtils;
import app.util.TimeSpan;
import app.core.online.AvatarStore;
import app.online.game.network.NetworkGame;
import elmelio.ui.games.SavedGameInfo;

/**
 * Multi player online game related code.
 */
public abstract class OnlineGame extends NetworkGame implements GameEvents {
    /**
     * Counts calls to setupAvatar across all instances; it is static and is never reset here.
     */
    public static int refreshCount;
    /**
     * Chooses the transport for most outgoing messages: true sends through sendRelayed, false
     * through sendDirect. sendStats always uses sendRelayed whatever this flag says.
     */
    public static boolean sendViaHost;
    /**
     * History length passed to hasHistoryAt in handleTimeout; from this point a timeout reported
     * on the opponent's turn can be recorded as a win.
     */
    public static int warningLimit = 5;
    /**
     * History length from which an escape, surrender, timeout or lost connection is recorded as a
     * finished game, and from which sendMove raises the escape flag.
     */
    public static int gameOverLimit = 5;

    /**
     * The board for the current match; many methods cast it to ZalnovioGameScreen and call it
     * without a null check, so it must be set before a match starts.
     */
    public LocalGame game = null;
    public EventQueue eventQueue = new EventQueue();
    public PlayerStats opponentProfile = null;
    // Game info for statistics and history
    public SavedGameInfo savedGameInfo = null;
    /**
     * The match flags below are all cleared together by resetMatchState.
     */
    public boolean isResignSent = false;
    /**
     * Set when this player proposes a draw, and cleared when the opponent's own draw offer
     * arrives.
     */
    public boolean drawProposed = false;
    public boolean rematchProposed = false;
    public boolean isOpponentAway = false;
    /**
     * Set while the opponent's draw offer is showing, so a second offer does not open another
     * dialog.
     */
    public boolean opponentDrawOffered = false;
    /**
     * When set, proposeRematch starts the next game at once instead of sending its own proposal.
     */
    public boolean rematchRequested = false;
    public ChatLog chatLog = new ChatLog();
    /**
     * Restarted after moves and stopped on reset; several methods call it without a null check, so
     * it must exist once moves flow. checkConnection is the one method that guards against null.
     */
    public MoveTimer moveTimer = null;
    public AdManager interstitialAd = null;
    /**
     * Runs onConnectionCheck when fired; sendMove reschedules it, so at most one check is pending
     * at a time.
     */
    public DelayedRunner handlerTask = new DelayedRunner(new Runnable() {
        @Override
        public void run() {
            onConnectionCheck();
        }
    });
    public ConnectionInfo connectionState = null;
    /**
     * Guarded by its own monitor in clearPendingMessages.
     */
    public List<byte[]> pendingMessages = new ArrayList<byte[]>();
    public List<String> pendingChats = new ArrayList<String>();

    /**
     * Resets game view for restart
     */
    public void clearGameView() {
        ((ZalnovioGameScreen) game).resetGame();
        ((ZalnovioGameScreen) game).resetGame();
        // The avatar views are only touched when AvatarStore is enabled; each is hidden, emptied
        // and loses its click listener so no listener from the last match stays active.
        if (AvatarStore.isEnabled()) {
            AvatarStore views = AvatarStore.instance;
            ImageView playerView = views.activity.findViewById(views.topAvatarId);
            playerView.setVisibility(View.GONE);
            playerView.setImageDrawable(null);
            playerView.setOnClickListener(null);
            ImageView opponentView = views.activity.findViewById(views.bottomAvatarId);
            opponentView.setVisibility(View.GONE);
            opponentView.setImageDrawable(null);
            opponentView.setOnClickListener(null);
        }
        // Runs last, so the match flags and timer are cleared after the board views are reset.
        resetMatchState();
    }

    /**
     * Sends user stats to opponent user.
     */
    public void sendStats() {
        // Anonymous players send stats without the parts the two boolean arguments of buildStats
        // control. The avatar part is also sent only when a local avatar exists.
        SignInMethod state = activity.getSignInMethod();
        boolean isAnonymous = state == SignInMethod.Anonymous;
        String stats = gameContext.getPlayerStats().buildStats(!isAnonymous, !isAnonymous && gameContext.hasAvatar());
        sendRelayed((MessageKind.Stats.header() + stats).getBytes());
    }

    /**
     * Finishes current game and clears UI views.
     *
     * @param isEscape Whether exiting the game.
     */
    public void finishGame(boolean isEscape) {
        // Without a signed-in connection the only work left is to close a pending loading dialog.
        boolean hasConnection = isSignedIn();
        if (hasConnection) {
            OnlineGameController controller = (OnlineGameController) this;
            // Empties the controller's debug log at the end of every signed-in match.
            controller.debugLog.clear();
            // Leaving a game with at least gameOverLimit history entries counts as a loss costing
            // 2 coins. Shorter games end without any recorded result.
            if (isEscape && ((ZalnovioGameScreen) game).hasHistoryAt(gameOverLimit)) {
                int pointsDiff = ((ZalnovioGameScreen) game).getScoreDifference();
                endGameWithResult(false, false, 0, -2, pointsDiff);
            }
            clearGameView();
            // The match, queued events and session id are dropped before the context is saved, so
            // the saved state holds no session.
            currentMatch = null;
            eventQueue.clear();
            gameContext.setSessionId("");
            gameContext.saveState();
        } else {
            LoadingDialog.dismissCurrent();
        }
    }

    /**
     * Processes opponent's move.
     *
     * @param moveMessage The message for the move.
     */
    public void onMoveReceived(GameMessage moveMessage) {
        // Notes whose turn it was before the move is applied, so a change of side can be detected
        // afterwards.
        boolean isWhiteSide = ((ZalnovioGameScreen) game).isWhiteTurn();
        if (remoteListener != null) {
            remoteListener.onRemoteMove(moveMessage);
        } else {
            // With no remote listener the move is dropped. The escape flag is cleared, the move is
            // written to the debug log and the player sees a toast.
            gameContext.setEscapeGame(false);
            String message = "Not handled move: " + moveMessage.payload;
            ((OnlineGameController) this).debugLog.append(message);
            Toast.makeText(activity, "Received move is not handled. It may be related with problems on the server.", Toast.LENGTH_LONG).show();
            Log.e("ONLINE", "Received move is not handled. It may be related with problems on the server.");
        }

        // Online, the move timer restarts after every received move. In a local game it restarts
        // only when the move changed whose turn it is.
        if (!GameFlags.isLocal || isWhiteSide != ((ZalnovioGameScreen) game).isWhiteTurn())
            moveTimer.restart();
    }

    /**
     * Sends chat message to opponent.
     *
     * @param sendText The chat text.
     */
    public void sendChat(String sendText) {
        // Only text that MessageFilter allows is sent. The text is added to the local chat log in
        // either case, under an empty name.
        if (MessageFilter.isAllowed(sendText)) {
            byte[] messageData = (MessageKind.Chat.header() + sendText).getBytes();
            if (sendViaHost) {
                sendRelayed(messageData);
            } else {
                sendDirect(messageData);
            }
        }
        chatLog.add("", sendText);
    }

    /**
     * Accepts draw when offered by opponent.
     */
    public void acceptDraw() {
        // The draw is recorded only once the game has 5 history entries. This uses the literal 5,
        // not gameOverLimit. A draw pays 0 coins and has a 0 score difference.
        if (((ZalnovioGameScreen) game).hasHistoryAt(5)) {
            endGameWithResult(true, false, 0, 0, 0);
        }

        clearGameView();
        // The empty string appended to the header gives a payload-free message; the other
        // header-only messages in this class are built the same way.
        byte[] messageData = (MessageKind.AcceptDraw.header() + "").getBytes();
        if (sendViaHost) {
            sendRelayed(messageData);
        } else {
            sendDirect(messageData);
        }
    }

    /**
     * Generates player color and sends to opponent
     */
    public void startGame() {
        // Nothing happens unless signed in, so no color or start message goes out offline.
        boolean hasConnection = isSignedIn();

        if (hasConnection) {
            // The color is applied locally before anything is sent, and stale pending messages are
            // dropped. The opponent then receives StartType with "WHITE" or "BLACK", then
            // StartTimeout, then this player's stats.
            Color color = pickColor();
            setPlayerColor(color);
            clearPendingMessages();
            String colorName = color == Color.WHITE ? "WHITE" : "BLACK";
            byte[] messageData = (MessageKind.StartType.header() + colorName).getBytes();
            if (sendViaHost) {
                sendRelayed(messageData);
            } else {
                sendDirect(messageData);
            }
            messageData = (MessageKind.StartTimeout.header() + "").getBytes();
            if (sendViaHost) {
                sendRelayed(messageData);
            } else {
                sendDirect(messageData);
            }
            sendStats();
        }
    }

    /**
     * Stops the move timer and notifies the opponent.
     */
    public void acceptTurnOffTimer() {
        // Stops the timer for the rest of the match; resetMatchState clears timerDisabled again.
        timerDisabled = true;
        moveTimer.stop();
        byte[] messageData = (MessageKind.AcceptTurnOffTimer.header() + "").getBytes();
        if (sendViaHost) {
            sendRelayed(messageData);
        } else {
            sendDirect(messageData);
        }
    }

    /**
     * Check whether opponent is in the blocked list.
     *
     * @return true if was blocked.
     */
    public boolean checkBlocked() {
        boolean hasConnection = isSignedIn();

        if (hasConnection) {
            OnlineGameController controller = (OnlineGameController) this;
            // Requires remotePlayer to be set; an unknown opponent is never treated as blocked.
            if (controller.remotePlayer != null && gameContext.isBlocked(controller.remotePlayer.id)) {
                // A blocked opponent is reported with the Block reason before the match is torn
                // down without any recorded result.
                sendComplaint(ReportReason.Block);
                LoadingDialog.dismissCurrent();
                finishGame(false);
                Toast.makeText(activity, "The player was eliminated by BLACK list.", Toast.LENGTH_SHORT).show();
                // Afterwards a new public match starts, unless the controller is waiting for an
                // opponent; then the private room menu opens.
                if (!controller.waitingForOpponent) {
                    controller.startOpponentMatch();
                } else {
                    controller.showPrivateRoomMenu();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Resets game screen, clears UI and restores initial state.
     */
    public void resetSession() {
        // Marks the context offline and closes the activity's dialog first. finishGame(true) then
        // handles the escape rule, and a locked activity is unlocked last.
        gameContext.setOnline(false);
        activity.onDismiss();
        finishGame(true);
        if (activity.isLocked()) {
            activity.unlock();
        }
    }

    /**
     * Checks connection status and ends game if timed out.
     */
    public void checkConnection() {
        // No timer means no match is running, so there is nothing to check.
        if (moveTimer == null)
            return;

        connectionState = ConnectionInfo.getInstance();
        // A missing ConnectionInfo counts as not active.
        boolean notActive = connectionState != null ? !connectionState.isActive() : true;
        // When the connection is not active and the timer shows more than 10 elapsed, the check
        // stops here and nothing ends.
        if (notActive && moveTimer.getElapsed() > 10) {
            return;
        }
        // The game is ended for a lost connection only when it has at least gameOverLimit history
        // entries, the context is online and it reports no connection.
        if (((ZalnovioGameScreen) game).hasHistoryAt(gameOverLimit) && gameContext.isOnline() && !gameContext.isConnected()) {
            SoundPlayer sounds = game.soundPlayer;
            // Plays the losing sound at full volume before the game is torn down.
            sounds.play(sounds.loseSound(), 1.0f);

            currentMatch = null;
            eventQueue.clear();
            clearGameView();
            // resetSession calls finishGame(true), which can record the escape loss of 2 coins
            // described there before the game-over dialog appears.
            resetSession();
            MessageDialog.showMessage(activity, R.string.term_message_header_game_over, R.string.term_message_connection_failed, R.string.term_button_ok);
        }
    }


    /**
     * Picks the player color, alternating it between games.
     *
     * @return The color of the player.
     */
    public Color pickColor() {
        // The first call in a process picks at random and then flips. If the random pick is WHITE,
        // the first result is BLACK and the next is WHITE. ColorPicker.current is static, so
        // colors keep alternating across matches.
        if (ColorPicker.current == null) {
            ColorPicker.current = new Random().nextBoolean() ? Color.WHITE : Color.BLACK;
        }
        ColorPicker.current = ColorPicker.current.opposite();
        return ColorPicker.current;
    }

    /**
     * Shows private room dialog with options.
     */
    public void showPrivateRoomMenu() {
        final MenuDialog menu = new MenuDialog(activity);
        View.OnClickListener helpAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help text is HTML, so it is converted to a Spanned before being shown.
                Spanned message = Html.fromHtml(gameContext.getString(R.string.term_private_room_help));
                MessageDialog.showMessageWithButton(activity, null, message, gameContext.getString(R.string.term_button_ok));
            }
        };
        ImageButton help = menu.findViewById(R.id.btnMenuHelp);
        help.setOnClickListener(helpAction);
        help.setVisibility(View.VISIBLE);
        ((TextView) menu.findViewById(R.id.title)).setText(R.string.term_button_private_room);
        // The subtitle shows the current private room id and is refreshed whenever a new room is
        // created.
        menu.setSubtitle(gameContext.getPrivateRoomId());
        menu.addItem(R.string.term_menu_new_private_room);
        menu.addItem(R.string.term_button_online_invite_friend);
        menu.addItem(R.string.term_menu_enter_private_room);
        menu.addItem(R.string.term_button_online_match_opponent);

        menu.setListener(new MenuListener() {
            @Override
            public boolean onItemSelected(int groupId, int itemId) {
                // Creating a room, entering a room and inviting a friend return false. Matching an
                // opponent and any unlisted item return true.
                if (itemId == R.string.term_menu_new_private_room) {
                    gameContext.createPrivateRoom();
                    menu.setSubtitle(gameContext.getPrivateRoomId());
                    Toast.makeText(activity, R.string.term_message_private_room_created, Toast.LENGTH_LONG).show();
                    return false;
                } else if (itemId == R.string.term_menu_enter_private_room) {
                    // The Add button hands the typed id to RoomEntryCallback together with this
                    // menu.
                    RoomEntryCallback callback = new RoomEntryCallback(OnlineGame.this, menu);
                    TextInputDialog dialog = new TextInputDialog(activity);
                    ((TextView) dialog.findViewById(R.id.header)).setText(R.string.term_message_enter_private_room_id);
                    dialog.setButton(R.id.dialogButtonA, R.string.term_button_cancel, null);
                    dialog.setButton(R.id.dialogButtonB, R.string.term_button_add, callback);
                    ((EditText) dialog.findViewById(R.id.message))
                            .setFilters(new InputFilter[]{new NumericInputFilter(), new InputFilter.LengthFilter(12)});
                    dialog.show();
                    return false;
                } else if (itemId == R.string.term_button_online_invite_friend) {
                    inviteFriend();
                    return false;
                } else if (itemId == R.string.term_button_online_match_opponent) {
                    startOpponentMatch();
                    return true;
                }
                return true;
            }
        });
        menu.show();
    }

    // region Avatars

    /**
     * Sets up avatars for player and opponent.
     */
    public void setupAvatar() {
        // Nothing is drawn until the opponent's profile has arrived; refreshCount is still
        // incremented.
        if (opponentProfile != null) {
            GameAvatarSetup.showOpponent(this, gameContext, opponentProfile, ((OnlineGameController) this).remotePlayer);
            if (AvatarStore.isEnabled()) {
                AvatarStore views = AvatarStore.instance;
                ImageView playerView = views.activity.findViewById(views.topAvatarId);
                if (game != null) {
                    // The player's own picture is chosen in this order: the mask when the avatar
                    // is censored, otherwise the stored avatar, otherwise the default user image.
                    // The picture is only set while a board exists.
                    if (b.b.k.Helpers.isAvatarCensored(this)) {
                        playerView.setImageResource(R.drawable.avatar_mask);
                    } else if (gameContext.hasAvatar()) {
                        b.b.k.Helpers.setAvatar(this, playerView, gameContext.getAvatar());
                    } else {
                        playerView.setImageResource(R.drawable.avatar_user);
                    }
                }
                views.activity.findViewById(views.topAvatarId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GameAvatarSetup.showPlayer(OnlineGame.this, gameContext);
                    }
                });
                // The opponent listener checks opponentProfile again on each click, because
                // clearGameView can reset the profile after this listener is attached.
                AvatarStore.instance.activity.findViewById(AvatarStore.instance.bottomAvatarId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (opponentProfile != null) {
                            GameAvatarSetup.showOpponent(OnlineGame.this, gameContext, opponentProfile, ((OnlineGameController) OnlineGame.this).remotePlayer);
                        }
                    }
                });
            }
        }
        refreshCount += 1;
    }

    /**
     * Fills the signed-in player's own profile from the account and continues the game setup.
     */
    public void loadOpponentInfo() {
        // Fills the signed-in player's own stats, not the opponent's; the profileLoaded flag is
        // cleared at the start.
        profileLoaded = false;
        OnlineGameController controller = (OnlineGameController) this;
        UserSession account = controller.activity.getUserSession();

        PlayerStats playerStats = controller.gameContext.getPlayerStats();

        playerStats.clientVersion = controller.gameContext.getClientVersion();
        // Starts a snapshot sync with the coin check off; it only does anything for Google Play
        // Games sign-in.
        controller.syncSnapshot(controller.gameContext, false);
        playerStats.name = account.name;
        playerStats.id = account.id;
        // An empty photo URL leaves any earlier photoUrl in place.
        if (!StringUtils.isEmpty(account.photoUrl)) {
            playerStats.photoUrl = account.photoUrl;
        }

        // The avatar counts as uploaded only when three things hold: the per-player preference
        // key, whose name ends with the player id, is true, a local avatar exists, and it is not
        // censored.
        playerStats.avatarUploaded = controller.gameContext.prefs.getBoolean("IsAvatarUploadKey" + playerStats.id, false)
                && controller.gameContext.hasAvatar() && !controller.gameContext.isAvatarCensored();
        controller.localPlayer = new PlayerRef(playerStats.id, playerStats.name, null);

        // The private room menu is not shown while the activity is finishing.
        if (!activity.isFinishing()) {
            showPrivateRoomMenu();
        }
    }
    // endregion

    /**
     * Sends surrender message and records the loss.
     */
    public void surrender() {
        // The surrender message goes out before the result is recorded.
        byte[] messageData = (MessageKind.Surrender.header() + "").getBytes();
        if (sendViaHost) {
            sendRelayed(messageData);
        } else {
            sendDirect(messageData);
        }
        // A surrender after at least gameOverLimit history entries is recorded as a loss costing 1
        // coin, one less than a timeout or escape.
        if (((ZalnovioGameScreen) game).hasHistoryAt(gameOverLimit)) {
            int pointsDiff = ((ZalnovioGameScreen) game).getScoreDifference();
            endGameWithResult(false, false, 0, -1, pointsDiff);
        }
        clearGameView();
    }

    /**
     * Proposes rematch to opponent.
     */
    @Override
    public void proposeRematch() {
        // A second call while a proposal is pending does nothing.
        if (!rematchProposed) {
            // If the opponent already asked for a rematch, calling this accepts it by starting the
            // game directly.
            if (rematchRequested) {
                startGame();
            } else {
                boolean hasConnection = isSignedIn();
                if (hasConnection) {
                    rematchProposed = true;
                    byte[] messageData = (MessageKind.ProposeRematch.header() + "").getBytes();
                    if (sendViaHost) {
                        sendRelayed(messageData);
                    } else {
                        sendDirect(messageData);
                    }
                }
            }
        }
    }

    /**
     * Handles server's messages.
     *
     * @param message The message from server.
     */
    public void handleServerMessage(GameMessage message) {
        // The payload is a report code; when it matches a ReportReason code, one counter or list
        // entry is updated.
        String recordId = message.payload;
        GameContext context = gameContext;

        if (!StringUtils.isEmpty(recordId)) {
            if (recordId.equals(ReportReason.Avatar.code)) {
                int censorCount = context.prefs.getInt("IsAvatarCensoredKey", 0);
                censorCount++;
                // commit writes the incremented count synchronously, so the value is stored before
                // the code continues.
                context.prefs.edit().putInt("IsAvatarCensoredKey", censorCount).commit();
                context.isAvatarCensored();
            }

            if (recordId.equals(ReportReason.Chat.code)) {
                int censorCount = context.prefs.getInt("IsChatCensoredKey", 0);
                censorCount++;
                context.prefs.edit().putInt("IsChatCensoredKey", censorCount).commit();
            }

            if (recordId.equals(ReportReason.Block.code)) {
                // Requires remotePlayer to be non-null when a Block code arrives.
                context.addBlocked(((OnlineGameController) this).remotePlayer.id);
            }
        }
    }

    /**
     * Sends undo message for last move.
     *
     * @param moveNotation The notation of the last move.
     */
    public void sendUndo(String moveNotation) {
        // The move notation is sent as the payload after the Undo header.
        byte[] messageData = (MessageKind.Undo.header() + moveNotation).getBytes();
        if (sendViaHost) {
            sendRelayed(messageData);
        } else {
            sendDirect(messageData);
        }
    }

    /**
     * Sends prepared message
     *
     * @param message The message to send.
     */
    public void sendMessage(GameMessage message) {
        boolean isRelayed = sendViaHost;
        // The message serializes itself, unlike the other senders that build the header and
        // payload here.
        byte[] messageData = message.toBytes();
        if (isRelayed) {
            sendRelayed(messageData);
        } else {
            sendDirect(messageData);
        }
    }

    /**
     * Handles opponent's timeout.
     *
     * @param sentByOpponent Whether was finished by opponent.
     * @return 4000 when the game is not finished yet, otherwise 0.
     */
    public int handleTimeout(boolean sentByOpponent) {
        // Returns 4000 only when the game is still running, this player is not to move, the
        // warning limit is reached and the timeout is not the opponent's. In that case the view is
        // left untouched and no dialog is shown.
        int messageId = R.string.term_message_timeout;
        // Gets the game's status and current side from the ZalnovioGameScreen's game object; with
        // no game object, both needEndGame and isOwnTurn are false.
        ZalnovioGameScreen bg = (ZalnovioGameScreen) game;

        boolean isGameOn = bg.game != null && bg.game.status == GameStatus.Started;
        boolean isOwnTurn = bg.game != null && bg.game.currentSide == bg.getCurrentPlayer();
        boolean needEndGame = isGameOn && isOwnTurn;

        // Timing out on this player's own turn costs this player the game: a loss with -2 coins,
        // recorded only if the game-over history limit is reached.
        if (needEndGame) {
            if (((ZalnovioGameScreen) game).hasHistoryAt(gameOverLimit)) {
                // The waiting side, which keeps checking from the warning limit on, is told.
                if (bg.hasHistoryAt(warningLimit))
                    sendMessage(new GameMessage(MessageKind.StartTimeout, ""));
                game.soundPlayer.play(game.soundPlayer.loseSound(), 1.0f);
                int pointsDiff = ((ZalnovioGameScreen) game).getScoreDifference();
                endGameWithResult(false, false, 0, -2, pointsDiff);
                messageId = R.string.term_message_timeout_you_lost;
            }
        } else {
            // Below warningLimit history entries neither branch applies; only the plain timeout
            // message is shown and nothing is recorded.
            if (((ZalnovioGameScreen) game).hasHistoryAt(warningLimit)) {
                if (!sentByOpponent) {
                    return 4000;
                }
                // A timeout reported by the opponent on the opponent's turn is recorded as a win
                // with 1 coin.
                game.soundPlayer.play(game.soundPlayer.winSound(), 1.0f);
                int pointsDiff = ((ZalnovioGameScreen) game).getScoreDifference();
                endGameWithResult(false, true, 0, 1, pointsDiff);
                messageId = R.string.term_message_timeout_you_won;
            }
        }

        // Every path except the 4000 return resets the board and shows the game-over dialog with
        // the chosen message.
        clearGameView();
        MessageDialog.showMessage(activity, R.string.term_message_header_game_over, messageId, R.string.term_button_ok);
        return 0;
    }

    /**
     * Processes avatar saving action from camera or gallery activity
     *
     * @param requestCode The code passed to start the activity.
     * @param resultCode  The code returned by the activity.
     * @param data        The data returned by the activity.
     */
    public void handleAvatarResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 10003 is handled; other results are ignored.
        if (requestCode == 10003 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            Uri photoUri = data.getData();

            if (bundle != null) {
                // When the result carries extras, the parcelable "data" extra is taken as the new
                // avatar bitmap.
                setAvatar((Bitmap) bundle.getParcelable("data"));
                GameAvatarSetup.showPlayer(this, gameContext);
                String message = "Your avatar is changed.";
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            } else {
                if (photoUri != null) {
                    InputStream in = null;
                    try {
                        in = activity.getContentResolver().openInputStream(photoUri);

                        // Decode image size
                        BitmapFactory.Options o = new BitmapFactory.Options();
                        // The first pass reads only the image bounds, so no pixels are allocated.
                        o.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(in, null, o);

                        // Keeps halving while both halves stay at least 256. For a 1000x800 image:
                        // 500 and 400 pass, so scale becomes 2. At 250 and 200 the loop stops, so
                        // the image is decoded at about 500x400.
                        int scale = 1;
                        int width = 256;
                        int height = 256;
                        int imageWidth = o.outWidth;
                        int imageHeight = o.outHeight;
                        // Find the correct scale value. It should be the power of 2.
                        while (true) {
                            if (imageWidth / 2 < width || imageHeight / 2 < height) {
                                break;
                            }
                            imageWidth /= 2;
                            imageHeight /= 2;
                            scale *= 2;
                        }

                        // The bounds pass uses up the stream, so a fresh stream is opened for the
                        // real decode.
                        in.close();

                        in = activity.getContentResolver().openInputStream(photoUri);

                        BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                        // Decodes at 1/scale of the original size in each dimension.
                        sampleOptions.inSampleSize = scale;
                        Rect destination = new Rect(0, 0, 256, 256);

                        Bitmap croppedImage = BitmapFactory.decodeStream(in, destination, sampleOptions);
                        // The decoded image is passed to Helpers.scaleBitmap with 256 and 256. The
                        // intermediate bitmap is then recycled.
                        Bitmap thumbnailImage = b.b.k.Helpers.scaleBitmap(croppedImage, 256, 256);
                        croppedImage.recycle();

                        setAvatar(thumbnailImage);
                        GameAvatarSetup.showPlayer(this, gameContext);
                        String message = "Your image was cropped and avatar is changed.";
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed decode or scale skips the close above, so the stream is closed
                        // here.
                        try {
                            if (in != null) in.close();
                        } catch (Exception closeError) {
                            closeError.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends complaint message
     *
     * @param reportReason Reason for sending complaint.
     */
    public void sendComplaint(ReportReason reportReason) {
        // The complaint payload is the reason's code, the same code handleServerMessage matches
        // against.
        byte[] messageData = (MessageKind.Complaint.header() + reportReason.code).getBytes();
        if (sendViaHost) {
            sendRelayed(messageData);
        } else {
            sendDirect(messageData);
        }
    }

    /**
     * Sends move data to opponent.
     *
     * @param moveData Move data string.
     */
    public void sendMove(String moveData) {
        // After sending, the move also reschedules the connection check, restarts the timer and
        // may raise the escape flag.
        byte[] messageData = (MessageKind.Move.header() + moveData).getBytes();
        if (sendViaHost) {
            sendRelayed(messageData);
        } else {
            sendDirect(messageData);
        }

        if (GameFlags.timerEnabled && GameFlags.timerEnabled && !gameContext.isConnected()) {
            // With the timer enabled and no connection, any pending check is removed and a new one
            // is posted 4000 ms later. Repeated moves therefore keep pushing the check back.
            handlerTask.handler.removeCallbacks(handlerTask.runnable);
            handlerTask.handler.postDelayed(handlerTask.runnable, 4000L);
        }

        // In a local game the timer is left alone here; checkTurnTimer handles that case.
        if (!GameFlags.isLocal) {
            moveTimer.restart();
        }

        // Once the game has at least gameOverLimit history entries, the escape flag is set, unless
        // the stored EscapeGameKey preference is already true.
        if (!gameContext.prefs.getBoolean("EscapeGameKey", false) && ((ZalnovioGameScreen) game).hasHistoryAt(gameOverLimit)) {
            gameContext.setEscapeGame(true);
        }
    }

    /**
     * Sends dice values
     *
     * @param d1 The first die value.
     * @param d2 The second die value.
     */
    public void sendDice(int d1, int d2) {
        // The two values are joined as text: 3 and 5 become the payload "35".
        String data = "" + d1 + d2;
        byte[] messageData = (MessageKind.Dice.header() + data).getBytes();
        if (sendViaHost) {
            sendRelayed(messageData);
        } else {
            sendDirect(messageData);
        }
    }

    /**
     * Calculates and ends game with specified statistics.
     *
     * @param isDraw        Whether draw.
     * @param isWin         Whether won.
     * @param timeSpentMs   Time spent in ms.
     * @param coinsAwarded  Coins awarded for the game.
     * @param scoreDiff     The score difference of the game.
     */
    public void endGameWithResult(boolean isDraw, boolean isWin, long timeSpentMs, int coinsAwarded, int scoreDiff) {
        try {
            // Offline games only update the rating table for the current difficulty and the coin
            // total, then return.
            if (!gameContext.isOnline()) {
                // A coin award above 1 is passed to addResult as a single game.
                boolean singleGame = coinsAwarded > 1;
                RatingTable ratingTable = gameContext.getRatingTable();
                // When the difficulty equals minDifficulty this gives index 1. A null entry means no result
                // has yet been stored for that level.
                int ratingIndex = gameContext.getDifficulty() - gameContext.minDifficulty + 1;
                // For example, difficulty 3 with minDifficulty 1 gives index 3.
                RatingEntry ratingEntry = ratingTable.entries.get(ratingIndex);
                // First time play.
                if (ratingEntry == null) {
                    ratingEntry = new RatingEntry(ratingIndex);
                }
                // The entry is put back even when it already existed, so a new entry is stored.
                ratingTable.entries.put(ratingIndex, ratingEntry);

                PlayerStats ps = gameContext.getPlayerStats();
                ps.ratingChange = 0;

                ps.coins += coinsAwarded;

                RatingEntry.RatingOutcome outcome;
                TimeSpan span;
                if (isDraw) {
                    outcome = RatingEntry.RatingOutcome.Draw;
                    // Only wins keep the elapsed time; draws and losses are recorded with a zero
                    // time span.
                    span = new TimeSpan(0);
                } else if (isWin) {
                    outcome = RatingEntry.RatingOutcome.Win;
                    span = new TimeSpan(timeSpentMs);
                } else {
                    outcome = RatingEntry.RatingOutcome.Lost;
                    span = new TimeSpan(0);
                }
                ratingEntry.addResult(outcome, span, singleGame);
                return;
            } else {
                // Compares the current time with the last ad click time, which defaults to 0. A
                // difference of 10000 or less skips all statistics and only runs the end and start
                // hooks.
                long timeLatest = gameContext.prefs.getLong("AdClickTimeKey", 0);
                long timeDiff = ConnectionInfo.getInstance().getTime() - timeLatest;
                // Skip the statistics update right after an ad click.
                if (timeDiff <= 10000) {
                    onGameEnded();
                    onGameStarted();
                    return;
                }
                Boolean.valueOf(isWin);
                if (((OnlineGameController) this).remotePlayer != null && ((OnlineGameController) this).remotePlayer.name != null) {
                    String opponentName = ((OnlineGameController) this).remotePlayer.name;
                }
            }

            PlayerStats ps = gameContext.getPlayerStats();
            // The opponent rating starts at 1287 and is replaced by the saved game's PlayerELO
            // when there is a saved game. The opponent profile's rating is used when there is a
            // profile, and only that case counts as a known opponent.
            float ratingScore = 1287;
            if (savedGameInfo != null) {
                ratingScore = savedGameInfo.PlayerELO;
            }
            boolean knownOpponent = false;

            if (opponentProfile != null) {
                ratingScore = opponentProfile.rating;
                knownOpponent = true;
            }

            if (isDraw) {
                // updateRating gets the score for this player: 1 for a win, 0.5 for a draw, 0 for
                // a loss.
                ps.updateRating(ratingScore, knownOpponent, 1 * 0.5f, scoreDiff);
            } else if (isWin) {
                ps.updateRating(ratingScore, knownOpponent, 1, scoreDiff);
            } else {
                ps.updateRating(ratingScore, knownOpponent, 0, scoreDiff);
            }

            if (savedGameInfo != null) {
                savedGameInfo.addedCoins = coinsAwarded;
                // Takes the rating change that updateRating has just set, so it has to run after
                // the calls above.
                savedGameInfo.addedELO = ps.ratingChange;
                savedGameInfo.EndTime = ConnectionInfo.getInstance().getTime();
                ZalnovioGameScreen bg = (ZalnovioGameScreen) game;
                Color color = bg.getCurrentPlayer().color;
                // addedScores is the opponent's pip count minus this player's. For example, 40
                // against 25 gives 15.
                int pips = b.b.k.Helpers.pipCount(color == Color.WHITE ? bg.board.white : bg.board.black);
                int pipsOpp = b.b.k.Helpers.pipCount(color == Color.WHITE ? bg.board.black : bg.board.white);
                savedGameInfo.addedScores = pipsOpp - pips;
                if (isDraw) {
                    savedGameInfo.addedWinPoints = 0;
                } else if (isWin) {
                    savedGameInfo.addedWinPoints = 1;
                } else {
                    savedGameInfo.addedWinPoints = -1;
                }

                ((ZalnovioGameScreen) game).closeGame();
                savedGameInfo.savedGame = null;
                gameContext.getGameHistory().add(savedGameInfo);
                savedGameInfo = null;
            }

            if (isDraw) {
                ps.draws += 1;
            } else if (isWin) {
                ps.wins += 1;
            } else {
                ps.losses += 1;
            }
            // Coins are added here only on the online path; the offline path adds them earlier and
            // returns before reaching this.
            ps.coins += coinsAwarded;
            ps.gamesPlayed++;
            gameContext.savePlayerStats();
            gameContext.saveRatings();
            // Saves stats and ratings locally first, then starts a cloud snapshot sync without the
            // coin check.
            syncSnapshot(gameContext, false);

            onGameEnded();
            onGameStarted();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void syncSnapshot(GameContext snapshotData, boolean coinCheckNeeded) {
        // Only Google Play Games sign-in syncs. The snapshot named "Snapshot-MyInfo" is opened
        // with creation enabled while a loading dialog shows. The failure, continuation and
        // completion listeners all share the same SnapshotSync.
        if (activity.getSignInMethod() == SignInMethod.GoogleGames) {
            SnapshotSync sync = new SnapshotSync(activity);
            LoadingDialog.show(sync.activity);
            Activity snapshotActivity = sync.activity;
            Games.getSnapshotsClient(snapshotActivity, GoogleSignIn.getLastSignedInAccount(snapshotActivity)).open("Snapshot-MyInfo", true, 3)
                    .addOnFailureListener(new SnapshotFailureListener(sync))
                    .continueWith(new SnapshotContinuation(sync, snapshotData, coinCheckNeeded))
                    .addOnCompleteListener(new SnapshotCompleteListener(sync));
        }
    }

    public void onGameStarted() {
        // Stub
    }

    /**
     * Each recorded game checks achievements and updates leaderboards through this hook.
     */
    public void onGameEnded() {
        checkAchievements();
        updateLeaderboards();
        // Stub
    }

    /**
     * Sends draw proposal message.
     */
    public void showDrawDialog() {
        // No dialog appears while this player's own proposal is pending.
        if (!drawProposed) {
            ConfirmDialog.show(activity, R.string.term_menu_propose_draw, R.string.term_message_are_you_sure, R.string.term_button_yes, R.string.term_button_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Handle opponent draw
                    if (opponentDrawOffered) {
                        opponentDrawOffered = false;
                    }
                    drawProposed = true;
                    byte[] messageData = (MessageKind.ProposeDraw.header() + "").getBytes();
                    if (sendViaHost) {
                        sendRelayed(messageData);
                    } else {
                        sendDirect(messageData);
                    }
                }
            }, null);
        }
    }

    /**
     * Resets variables related with the match.
     */
    public void resetMatchState() {
        // Clears every per-match flag so the next match starts without stale proposals, a disabled
        // timer or the escape flag.
        timerDisabled = false;
        if (moveTimer != null) {
            moveTimer.stop();
        }
        gameContext.setEscapeGame(false);
        opponentProfile = null;
        drawProposed = false;
        isResignSent = false;
        rematchProposed = false;
        opponentDrawOffered = false;
        isOpponentAway = false;
        rematchRequested = false;
    }

    /**
     * Clears all pending messages.
     */
    public void clearPendingMessages() {
        // Synchronizes on the list itself, so other code that locks the same list cannot see it
        // half-cleared.
        synchronized (pendingMessages) {
            pendingMessages.clear();
        }
    }

    /**
     * Confirms surrender to opponent
     */
    public void confirmSurrender() {
        // The confirmation's Yes button sends the surrender; Cancel does nothing.
        ConfirmDialog.show(activity, R.string.term_menu_surrender, R.string.term_message_are_you_sure, R.string.term_button_yes, R.string.term_button_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                surrender();
            }
        }, null);
    }

    public void setAvatar(Bitmap avatar) {
        gameContext.setAvatar(avatar);
    }

    public void setPlayerColor(Color color) {
        try {
            // Closes the waiting dialog before the board starts with the chosen side. Failures are
            // printed and leave the game unstarted.
            LoadingDialog.dismissCurrent();

            gameContext.setWhiteSide(color == Color.WHITE);

            gameContext.setGameStarted(true);
            ((ZalnovioGameScreen) game).startNewGame(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void sendDirect(byte[] data);

    public abstract void sendRelayed(byte[] b);

    /**
     * Restarts the move timer when the turn has changed.
     *
     * @param wasWhiteTurn The turn side before the move.
     */
    public void checkTurnTimer(boolean wasWhiteTurn) {
        // Same rule as in onMoveReceived: always restart online, and restart locally only when the
        // side to move has changed.
        if (!GameFlags.isLocal || wasWhiteTurn != ((ZalnovioGameScreen) game).isWhiteTurn()) {
            moveTimer.restart();
        }
    }

    public abstract void onTextReceived(String text);

    public boolean isPlayerBlocked() {
        // Blocked here means the activity is locked.
        return activity.isLocked();
    }

    public abstract void onGameReady();

    public void onOpponentMatchCanceled() {
        // Stub
    }

    /**
     * Fired by handlerTask after sendMove schedules it.
     */
    public void onConnectionCheck() {
        checkConnection();
    }

    public void onResumeGame() {
        // Stub
    }

    /**
     * Starts online game, tries to match opponent.
     */
    public void startOnlineMatch() {
        // Ends any current session before the start dialog opens.
        resetSession();
        activity.prepareStart();
        // GameStarter receives three callbacks. The first starts a board with the returned color.
        // The second sets up online play. The third reports a cancelled match.
        GameStarter.show(activity, gameContext, true, new ResultCallback() {
            @Override
            public void onResult(Color resultColor) {
                gameContext.setWhiteSide(resultColor == Color.WHITE);
                try {
                    ((ZalnovioGameScreen) game).startNewGame(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Callback() {
            @Override
            public void onResult(Object sender) {
                // Online play needs the activity's auth to be ready; otherwise only a toast is
                // shown.
                if (!activity.isAuthReady()) {
                    b.b.k.Helpers.showLongToast(activity, "Online is not setup properly.");
                } else {
                    gameContext.setOnline(true);
                    activity.onDismiss();
                    // With a connection the sign-in options open; without one an error dialog asks
                    // the user to check the connection.
                    if (gameContext.isConnected()) {
                        activity.showSignInOptions();
                    } else {
                        MessageDialog dialog = new MessageDialog(activity, R.layout.single_button_dialog, MessageDialog.defaultBackground);
                        dialog.setTitleAndMessageIds(R.string.term_error_header, R.string.term_message_check_connection);
                        dialog.setOkButton(R.string.term_button_ok, null);
                        MessageDialog.showSafely(activity, dialog);
                    }
                }
            }
        }, new Callback() {
            @Override
            public void onResult(Object param) {
                onOpponentMatchCanceled();
            }
        });
    }

    public void showOpponentDrawOffer() {
        // Ignores an offer while one is already showing. Rejecting passes no listener, so the flag
        // stays set until resetMatchState or this player's own proposal.
        if (opponentDrawOffered) {
            return;
        }

        // An incoming offer cancels this player's own pending proposal.
        if (drawProposed) {
            drawProposed = false;
        }

        opponentDrawOffered = true;
        ConfirmDialog.show(activity, R.string.term_notification_header, R.string.term_message_opponent_proposes_draw, R.string.term_button_accept, R.string.term_button_reject, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                acceptDraw();
            }
        }, null);
    }

    public abstract void startOpponentMatch();

    public void inviteFriend() {
        try {
            // Builds four numbered instruction lines: the store page for this package, where to
            // tap, the current private room id, and matching in the room.
            String roomId = gameContext.getPrivateRoomId();
            StringBuilder builder = new StringBuilder();
            builder.append("1. Open the app: ");
            String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
            builder.append(url);
            builder.append("\n");
            String line2 = "2. Go Online and tap on Private Room";
            builder.append(line2);
            builder.append("\n");
            String line3 = "3. Input the following private room ID: " + roomId;
            builder.append(line3);
            builder.append("\n");
            String line4 = "4. Match opponent in private room.";
            builder.append(line4);
            String text = builder.toString();

            // Shares the text as plain text through the system chooser, titled with the invite
            // button's string.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Online private rooom ID");
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            String intentTitle = gameContext.getString(R.string.term_button_online_invite_friend);
            activity.startActivity(Intent.createChooser(sendIntent, intentTitle));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLeaderboards() {
        // Leaderboards open only for Google Play Games sign-in, with request code 10000. Other
        // sign-ins get a message asking to sign in with Play Games.
        if (activity.getSignInMethod() == SignInMethod.GoogleGames) {
            Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
                    .getAllLeaderboardsIntent()
                    .addOnSuccessListener(new OnSuccessListener() {
                        @Override
                        public void onSuccess(Object result) {
                            activity.startActivityForResult((Intent) result, 10000);
                        }
                    });
        } else {
            MessageDialog.showMessageWithButton(activity, gameContext.getString(R.string.term_notification_header), gameContext.getString(R.string.term_message_signin_with_play_games), gameContext.getString(R.string.term_button_ok));
        }
    }
}
