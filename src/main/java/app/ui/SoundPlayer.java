package app.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import app.util.ClientInfo;

/**
 * Plays the game's sounds. Each raw sound is loaded once; nothing plays while sounds are off.
 */
public class SoundPlayer {

    public final Context context;
    public final ClientInfo settings;
    public final SoundPool pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    public final SparseIntArray loaded = new SparseIntArray();

    public SoundPlayer(Context context, ClientInfo settings) {
        this.context = context;
        this.settings = settings;
    }

    /**
     * Returns the pool's id of the raw sound, loading it on first use.
     */
    public int load(int rawResId) {
        int soundId = loaded.get(rawResId, 0);
        if (soundId == 0) {
            soundId = pool.load(context, rawResId, 1);
            loaded.put(rawResId, soundId);
        }
        return soundId;
    }

    /**
     * Callers pass volumes 1 to 3, so the volume is taken as a third of the full level.
     */
    public void play(int soundId, float volume) {
        if (!settings.getPlaySounds())
            return;
        float level = Math.min(1f, volume / 3f);
        pool.play(soundId, level, level, 1, 0, 1f);
    }

    public int winSound() {
        return load(R.raw.sound_win);
    }

    public int loseSound() {
        return load(R.raw.sound_lose);
    }

    public int diceSound() {
        return load(R.raw.sound_dice);
    }

    public int errorSound() {
        return load(R.raw.sound_error);
    }

    public int getDefaultSound() {
        return load(R.raw.sound_tick);
    }
}
