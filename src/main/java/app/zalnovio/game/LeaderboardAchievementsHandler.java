/*
 * Online game controller that layers the game's own rules onto OnlineGameController: a
 * connection-loss handler that ends a running online game as a loss, achievement and leaderboard
 * thresholds, opponent matching by rating distance, and a sign-in log step. The constructor writes
 * static limits on OnlineGame, so they hold for every OnlineGame user in the process.
 * checkConnection and onConnectionLost both lead into handleConnectionLost, which locks on this
 * controller so two loss reports are handled one after the other.
 */
package app.zalnovio.game;

import app.online.game.AccountUtils;
import app.online.game.OnlineGame;
import app.analytics.OnlineGameController;
import app.online.game.OnlineActivity;
import app.analytics.AvatarStorage;
import app.analytics.DeviceLogSender;
import app.online.model.PlayerStats;
import app.ui.MessageDialog;
import app.board.GameContext;
import app.util.ConnectionInfo;
import app.util.MathUtils;
import app.util.StringUtils;

import elmelio.zalnovio.tawla.R;
import elmelio.games.services.firebase.Challenge;

public class LeaderboardAchievementsHandler extends OnlineGameController {
    public LeaderboardAchievementsHandler(OnlineActivity host, GameContext gameContext)
    {
        // 40000 and RoomBasePath go to the superclass as given; the static limits are set after
        // super returns, and gameOverLimit is read again in handleConnectionLost.
        super(host, gameContext, 40000, LeaderboardAchievementsHandler.RoomBasePath);

        OnlineGame.warningLimit  = 10;
        OnlineGame.gameOverLimit = 2;
    }

    @Override
    public void checkConnection() {
        // An elapsed value above 10 makes the check return without action; a null timer, or one at
        // 10 or less, is treated as a lost connection.
        if (moveTimer != null && moveTimer.getElapsed() > 10) {
            return;
        }

        handleConnectionLost();
    }

    @Override
    public void onConnectionLost()
    {
        handleConnectionLost();
    }

    public final void handleConnectionLost() {

        synchronized (this)
        {
            ZalnovioGameScreen bg = (ZalnovioGameScreen) game;

            // The game ends only when the screen has history at gameOverLimit (2 after
            // construction), the context is online and the game has not already ended; otherwise
            // the report does nothing. After ending, the match, queued events, view and session
            // are cleared before the message appears.
            if (bg.hasHistoryAt(OnlineGame.gameOverLimit) && gameContext.isOnline() && !gameContext.gameEnded) {
                game.soundPlayer.play(game.soundPlayer.loseSound(), 1.0f);
                endGameWithResult(false, false, 0L, -2, bg.getScoreDifference());

                currentMatch = null;
                eventQueue.clear();
                clearGameView();
                resetSession();

                MessageDialog.showMessage(activity, R.string.term_message_connection_failed, R.string.term_message_you_lost, R.string.term_button_ok);
            }
        }
    }

    @Override
    public void checkAchievements()
    {
        // Each threshold is tested on its own, so one call can unlock several achievements, and a
        // threshold that is met asks for its unlock again on every call. Example: 60 games, 25
        // wins and a win ratio of 2.5 unlock beginner, advanced, experienced and strong, but not
        // the professional one, which needs over 200 games and a ratio of at least 3.0.
        if (gameContext.getPlayerStats().getGamesPlayed() > 10) activity.unlockAchievement(activity.getString(R.string.achievement_beginner));

        if (gameContext.getPlayerStats().wins > 20) activity.unlockAchievement(activity.getString(R.string.achievement_advanced_player));

        if (gameContext.getPlayerStats().getGamesPlayed() > 50) activity.unlockAchievement(activity.getString(R.string.achievement_experienced_player));

        if (gameContext.getPlayerStats().getGamesPlayed() > 50 && gameContext.getPlayerStats().getWinRatio() >= 2.0) {
            activity.unlockAchievement(activity.getString(R.string.achievement_strong_player));
        }

        if (gameContext.getPlayerStats().getGamesPlayed() > 200 && gameContext.getPlayerStats().getWinRatio() >= 3.0) {
            activity.unlockAchievement(activity.getString(R.string.achievement_profesional_player));
        }
    }

    static final String RoomBasePath = "tawla-v3";

    // distance between the players' clamped ratings, or -1 when they do not match
    @Override
    public int compare(Challenge other, Challenge mine)
    {
        // -1 signals rejection, so any accepted result is between 0 and 600. A blocked opponent,
        // or a challenge carrying the same pn as ours, is rejected before ratings are read.
        if (other.pn != null && gameContext.isBlocked(other.pn))
        {
            return -1;
        }

        if (other.pn != null && mine.pn != null && other.pn.equals(mine.pn))
        {
            return -1;
        }

        final int defaultELO = 1287;

        Integer rx = other.el;
        Integer ry = mine.el;

        // A null or 0 rating falls back to defaultELO, and clamping then lifts it to 1487, so
        // unrated players compare as 1487. Example: an unrated opponent against my 2000 gives
        // |1487 - 2000| = 513, a match; against my 2200 it gives 713, over 600, so -1.
        if (rx == null || rx == 0) rx = defaultELO;
        if (ry == null || ry == 0) ry = defaultELO;

        int adjx = MathUtils.clamp(rx, 1487, 3000);
        int ady = MathUtils.clamp(ry, 1487, 3000);

        int diff = Math.abs(adjx - ady);

        if (diff > 600)
        {
            return -1;
        }

        return diff;
    }

    @Override
    public void updateLeaderboards()
    {
        PlayerStats stats = gameContext.getPlayerStats();

        // Each leaderboard is submitted only for a positive value. The rating board also needs
        // more than 10 wins, and the rating is truncated to int for both the test and the submit,
        // so a rating of 0.9 is skipped.
        if ((int)stats.rating > 0 && stats.wins > 10) activity.submitScore(activity.getString(R.string.leaderboard_elo_rating), (int) stats.rating);
        if (stats.coins > 0) activity.submitScore(activity.getString(R.string.leaderboard_coins), stats.coins);
        if (stats.getScore() > 0L) activity.submitScore(activity.getString(R.string.leaderboard_score), stats.getScore());
        if (gameContext.getSponsorCount() > 0) activity.submitScore(activity.getString(R.string.leaderboard_sponsors), gameContext.getSponsorCount());

        if (stats.wins > 0) activity.submitScore(activity.getString(R.string.leaderboard_wins), stats.wins);
        if (stats.getGamesPlayed() > 0) activity.submitScore(activity.getString(R.string.leaderboard_games), stats.getGamesPlayed());
    }

    @Override
    public void uploadSignInLog()
    {
        // The superclass step runs first, even when the rest is skipped or throws.
        super.uploadSignInLog();

        GameContext gameContext = this.gameContext;

        try {
            PlayerStats stats = gameContext.getPlayerStats();

            if (!AccountUtils.isIgnored(stats.userEmail)) {

                AvatarStorage store = new AvatarStorage();

                String fileName = "sign-in-v3";

                ConnectionInfo connectionInfo = ConnectionInfo.getInstance();

                // The log request runs only while the KeySignInEmailLogged preference is false and
                // the player has a non-empty email; this method does not set that flag itself.
                if (!gameContext.prefs.getBoolean("KeySignInEmailLogged", false) && !StringUtils.isEmpty(stats.userEmail)) {
                    // one log file per quarter of the year
                    String logFile;

                    // Months 10 to 12 and 7 to 9 pick their own file names; any other month value
                    // falls to the last branch.
                    if (connectionInfo.getMonth() == 12 ||
                            connectionInfo.getMonth() == 11 ||
                            connectionInfo.getMonth() == 10) {
                        logFile = fileName + "-24Q4.txt";
                    } else if (connectionInfo.getMonth() == 9 ||
                            connectionInfo.getMonth() == 8 ||
                            connectionInfo.getMonth() == 7) {
                        logFile = fileName + "-24Q3.txt";
                    } else {
                        logFile = fileName + "-24Q2.txt";
                    }

                    // The downloaded text goes to a DeviceLogSender holding the stats, store, file
                    // name and context. Any exception in this block is swallowed, so a failed log
                    // never reaches the caller.
                    store.downloadText("logs", logFile, new DeviceLogSender(stats, store, logFile, gameContext));
                }
            }

        } catch (Exception e) {
        }
    }
}
