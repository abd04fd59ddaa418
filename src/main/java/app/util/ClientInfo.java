package app.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import common.support.util.helpers.MessageCodec;

/**
 * Root of the context chain: the activity, its preferences and the app-level state. The newest
 * context is the live one, reachable from everywhere as gameContext.
 */
public abstract class ClientInfo {
    public static ClientInfo gameContext;
    /**
     * Gate of the new-game dialog; the app's configuration opens it.
     */
    public static boolean enabled = false;
    public static boolean immersiveModeAvailable = Build.VERSION.SDK_INT >= 19;

    public Activity context;
    public SharedPreferences prefs;
    public boolean soundEnabled = true;
    public boolean gameEnded = false;
    public boolean opponentLeft = false;
    public boolean online = false;
    /**
     * Start of the play time: construction, or the last completed ad.
     */
    public long playStart;

    public ClientInfo(Activity activity) {
        context = activity;
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        playStart = System.currentTimeMillis();
        gameContext = this;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public boolean isVip() {
        return prefs.getBoolean("IsVipKey", false);
    }

    public void setVip(boolean vip) {
        MessageCodec.putBoolean(prefs, "IsVipKey", vip);
    }

    public long getPlayTime() {
        return System.currentTimeMillis() - playStart;
    }

    /**
     * An ad was watched to the end: the play time counts again from now.
     */
    public void onCompleted() {
        playStart = System.currentTimeMillis();
    }

    public void saveDeviceAddress(String address) {
        MessageCodec.putString(prefs, "BtAddressKey", address);
    }

    public boolean getPlaySounds() {
        return prefs.getBoolean("PlaySoundsKey", soundEnabled);
    }

    public void setPlaySounds(boolean value) {
        MessageCodec.putBoolean(prefs, "PlaySoundsKey", value);
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean value) {
        online = value;
    }

    public boolean isLocalNetwork() {
        return false;
    }

    public boolean isConnected() {
        return NetworkUtils.hasConnection(context);
    }

    /**
     * A match that starts has neither ended nor lost its opponent yet.
     */
    public void setGameStarted(boolean started) {
        if (started) {
            gameEnded = false;
            opponentLeft = false;
        }
    }

    public void onToolbarButtonHidden() {
        MessageCodec.putBoolean(prefs, "ToolbarButtonHiddenKey", true);
    }
}
