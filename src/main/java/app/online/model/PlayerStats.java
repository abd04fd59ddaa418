package app.online.model;

import android.net.Uri;

import java.io.Serializable;

/**
 * The player's profile and results. buildStats gives the text sent to the opponent and parse reads
 * it back.
 */
public class PlayerStats implements Serializable {
    public static int maxRating = 3107;
    public static int midRating = 2197;
    public static float ratingScale = 600f;

    public String name;
    public String id;
    public String photoUrl;
    public String userEmail;
    public int clientVersion;
    public boolean avatarUploaded;

    public float rating = 1287;
    public float ratingChange;
    public int coins;
    public int wins;
    public int losses;
    public int draws;
    public int gamesPlayed;
    /**
     * Running total of the score differences of rated games.
     */
    public long score;

    public boolean enabled;
    public int mode;
    public int level;

    public int getGamesPlayed() {
        return gamesPlayed;
    }

    public double getWinRatio() {
        return (double) wins / Math.max(1, losses);
    }

    public long getScore() {
        return score;
    }

    /**
     * Elo update.
     *
     * @param opponentRating The opponent's rating.
     * @param knownOpponent  Whether the opponent's profile is known; an unknown one counts half.
     * @param outcome        1 for a win, 0.5 for a draw, 0 for a loss.
     * @param scoreDiff      The score difference of the game.
     */
    public void updateRating(float opponentRating, boolean knownOpponent, float outcome, int scoreDiff) {
        double expected = 1 / (1 + Math.pow(10, (opponentRating - rating) / ratingScale));
        float k = (rating < midRating ? 32 : 16) * (knownOpponent ? 1f : 0.5f);
        ratingChange = (float) (k * (outcome - expected));
        rating = Math.max(0, Math.min(maxRating, rating + ratingChange));
        score += scoreDiff;
    }

    /**
     * The stats as "key=value" pairs joined by ';'. The id and photo go only with shareIdentity,
     * the avatar flag only with shareAvatar.
     */
    public String buildStats(boolean shareIdentity, boolean shareAvatar) {
        StringBuilder sb = new StringBuilder();
        append(sb, "n", name);
        append(sb, "r", String.valueOf(rating));
        append(sb, "w", String.valueOf(wins));
        append(sb, "l", String.valueOf(losses));
        append(sb, "d", String.valueOf(draws));
        append(sb, "c", String.valueOf(coins));
        append(sb, "g", String.valueOf(gamesPlayed));
        append(sb, "v", String.valueOf(clientVersion));
        if (shareIdentity) {
            append(sb, "i", id);
            append(sb, "p", photoUrl);
        }
        if (shareAvatar && avatarUploaded) {
            append(sb, "a", "1");
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (value == null) {
            return;
        }
        if (sb.length() > 0) {
            sb.append(';');
        }
        sb.append(key).append('=').append(Uri.encode(value));
    }

    public static PlayerStats parse(String text) {
        PlayerStats stats = new PlayerStats();
        for (String pair : text.split(";")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = Uri.decode(pair.substring(eq + 1));
            try {
                switch (key) {
                    case "n": stats.name = value; break;
                    case "r": stats.rating = Float.parseFloat(value); break;
                    case "w": stats.wins = Integer.parseInt(value); break;
                    case "l": stats.losses = Integer.parseInt(value); break;
                    case "d": stats.draws = Integer.parseInt(value); break;
                    case "c": stats.coins = Integer.parseInt(value); break;
                    case "g": stats.gamesPlayed = Integer.parseInt(value); break;
                    case "v": stats.clientVersion = Integer.parseInt(value); break;
                    case "i": stats.id = value; break;
                    case "p": stats.photoUrl = value; break;
                    case "a": stats.avatarUploaded = "1".equals(value); break;
                    default: break;
                }
            } catch (NumberFormatException e) {
                // A bad number keeps the default value.
            }
        }
        return stats;
    }
}
