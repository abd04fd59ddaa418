package app.core.online;

import android.app.Activity;

/**
 * Holds the activity and the ids of the two avatar views: the player's on top, the opponent's at
 * the bottom.
 */
public class AvatarStore {
    public static AvatarStore instance;
    public static boolean showAvatars;
    public static boolean useFallbackAvatar;

    public Activity activity;
    public int topAvatarId;
    public int bottomAvatarId;

    public static boolean isEnabled() {
        return showAvatars && instance != null && instance.activity != null;
    }
}
