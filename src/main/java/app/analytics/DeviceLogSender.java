/*
 * Builds one semicolon-separated log line from the player's stats and appends it to the text
 * passed into onResult. It then uploads the combined text under "logs" with the stored file name.
 * When the upload callback fires, it sets a preference flag in the game context.
 */
package app.analytics;

import java.text.SimpleDateFormat;

import app.online.model.PlayerStats;
import app.board.GameContext;
import app.util.Callback;
import app.util.ConnectionInfo;
import common.support.util.helpers.MessageCodec;

public final class DeviceLogSender implements Callback {
    public final PlayerStats stats;
    public final AvatarStorage storage;
    public final String fileName;
    public final GameContext gameContext;

    public DeviceLogSender(PlayerStats stats, AvatarStorage storage, String fileName, GameContext gameContext) {
        this.stats = stats;
        this.storage = storage;
        this.fileName = fileName;
        this.gameContext = gameContext;
    }

    // Appends a line with the current date and the player's stats, then uploads the log
    @Override
    public void onResult(Object result) {
        // The incoming result must be a String holding the existing log; a non-String result
        // throws ClassCastException here.
        StringBuilder lines = new StringBuilder((String) result);
        StringBuilder entry = MessageCodec.of("\n");
        ConnectionInfo info = ConnectionInfo.getInstance();
        // The year is reduced modulo 100 and prefixed to the month, day and time, which are
        // formatted in the default locale and time zone.
        String date = info.time.getYear() % 100 + "." + (new SimpleDateFormat("MM.dd HH:mm")).format(info.time);
        // The field order is fixed (enabled as 1/0, mode, rating truncated to int, level, wins,
        // losses, draws, games, email), and the email's mail domain suffix is shortened to "@@".
        lines.append(entry.append(date).append(";").append((stats.enabled ? 1 : 0) + ";" + stats.mode + ";" + (int) stats.rating + ";" + stats.level + ";" + stats.wins + ";" + stats.losses + ";" + stats.draws + ";" + stats.gamesPlayed + ";" + stats.userEmail.replace("@gmail.com", "@@")).toString());
        this.storage.uploadData("logs", this.fileName, lines.toString(), new Callback() {
            @Override
            public void onResult(Object result) {
                // This only runs from the upload callback, so the flag stays unset if that
                // callback never fires.
                MessageCodec.putBoolean(DeviceLogSender.this.gameContext.prefs, "KeySignInEmailLogged", true);
            }
        });
    }
}
