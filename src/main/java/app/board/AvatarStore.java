/*
 * Keeps the player's profile in the preferences store inherited from GameSettings, with writes
 * going through MessageCodec. Stats and ratings are read once into fields and reach the store
 * again only through their save methods, so a caller that changes them must save or the change
 * stays in memory. The avatar, block list, chat switch, session and private room id are read from
 * and written to the store on every call. The avatar is kept as Base64 text of a PNG.
 */
package app.board;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import app.online.model.PlayerStats;
import app.online.model.RatingTable;
import app.ui.board.GameSettings;
import app.util.RandomUtil;
import app.util.StringUtils;
import common.support.util.helpers.MessageCodec;

/**
 * Link 3 of the context chain: the player's profile. Stats and ratings are cached after their
 * first read and written back by their save methods.
 */
public abstract class AvatarStore extends GameSettings {

    public AvatarStore(Activity activity) {
        super(activity);
    }

    /**
     * Null until the first getPlayerStats call; savePlayerStats writes what this holds, so a save
     * before any get stores nothing.
     */
    public PlayerStats playerStats = null;
    public RatingTable ratingTable = null;
    /**
     * True only while a saved-game snapshot is being synchronised.
     */
    public boolean snapshotLoaded = false;

    /**
     * A missing or unreadable stored value gives a fresh PlayerStats, which lives only in memory
     * until savePlayerStats runs.
     */
    public PlayerStats getPlayerStats() {
        if (null == playerStats) {
            playerStats = (PlayerStats) read("PlayerStatsKey");
            if (null == playerStats) {
                playerStats = new PlayerStats();
            }
        }
        return playerStats;
    }

    public void savePlayerStats() {
        write("PlayerStatsKey", playerStats);
    }

    public RatingTable getRatingTable() {
        if (null == ratingTable) {
            ratingTable = (RatingTable) read("RatingTableKey");
            if (null == ratingTable) {
                ratingTable = new RatingTable();
            }
        }
        return ratingTable;
    }

    public void saveRatings() {
        write("RatingTableKey", ratingTable);
    }

    /**
     * A missing or unreadable value gives null; failures are only printed.
     */
    public Object read(String key) {
        // An absent key reads as the empty string, so absence and a stored empty value both return
        // null.
        String serialized = prefs.getString(key, "");
        if (StringUtils.isEmpty(serialized)) {
            return null;
        }
        try {
            return b.b.k.Helpers.deserialize(serialized);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Writes nothing for a value that was never loaded.
     */
    public void write(String key, java.io.Serializable value) {
        if (null != value) {
            try {
                MessageCodec.putString(prefs, key, b.b.k.Helpers.serialize(value));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public boolean hasAvatar() {
        return !StringUtils.isEmpty(prefs.getString("AvatarKey", ""));
    }

    public Bitmap getAvatar() {
        if (!hasAvatar()) {
            return null;
        }
        // hasAvatar being true does not promise a bitmap, because decodeByteArray returns null for
        // bytes that are not a decodable image.
        byte[] data = Base64.decode(prefs.getString("AvatarKey", ""), Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Stored as a PNG; null removes the avatar.
     */
    public void setAvatar(Bitmap avatar) {
        String value = "";
        if (null != avatar) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality of 100 has no effect on the output.
            avatar.compress(Bitmap.CompressFormat.PNG, 100, out);
            value = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
        // With a null avatar the empty string is stored, which hasAvatar reads as no avatar.
        MessageCodec.putString(prefs, "AvatarKey", value);
    }

    public boolean isAvatarCensored() {
        return prefs.getInt("IsAvatarCensoredKey", 0) > 0;
    }

    public boolean isBlocked(String playerId) {
        // Membership is an exact match against the comma-split list, so an id that itself holds a
        // comma can never match.
        return null != playerId && Arrays.asList(prefs.getString("BlockedPlayersKey", "").split(",")).contains(playerId);
    }

    public void addBlocked(String playerId) {
        if (null != playerId && !isBlocked(playerId)) {
            String blocked = prefs.getString("BlockedPlayersKey", "");
            // The first id is stored bare so the list never starts with a comma; for example, an
            // empty list plus "a" gives "a", then adding "b" gives "a,b".
            MessageCodec.putString(prefs, "BlockedPlayersKey", StringUtils.isEmpty(blocked) ? playerId : blocked + "," + playerId);
        }
    }

    public boolean isChatEnabled() {
        return prefs.getBoolean("ChatEnabledKey", true);
    }

    public void enableChat() {
        MessageCodec.putBoolean(prefs, "ChatEnabledKey", true);
    }

    public void disableChat() {
        MessageCodec.putBoolean(prefs, "ChatEnabledKey", false);
    }

    public void setSessionId(String id) {
        MessageCodec.putString(prefs, "SessionIdKey", id);
    }

    public String getSessionId() {
        return prefs.getString("SessionIdKey", "");
    }

    public String getPrivateRoomId() {
        return prefs.getString("PrivateRoomIdKey", "");
    }

    /**
     * A new room id of 8 random digits.
     */
    public void createPrivateRoom() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // Digits are appended as text, so leading zeros are kept, and an id such as "01234567"
            // stays eight characters long.
            id.append(RandomUtil.nextInt(10));
        }
        MessageCodec.putString(prefs, "PrivateRoomIdKey", id.toString());
    }

    public int getClientVersion() {
        try {
            // versionCode comes from this app's own package info; any exception is reported as
            // version 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception ex) {
            return 0;
        }
    }

    public int getSponsorCount() {
        return prefs.getInt("SponsorCountKey", 0);
    }

    public String getPlayerName() {
        return prefs.getString("PlayerNameKey", "");
    }

    public boolean isSnapshotLoaded() {
        return snapshotLoaded;
    }
}
