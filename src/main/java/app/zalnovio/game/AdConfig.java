package app.zalnovio.game;

import app.util.ClientInfo;

/**
 * The Vungle ad settings TWAppActivity sets up and btnPlay_Click reads.
 */
public final class AdConfig {
    /** A placement with an ad loaded; null until one loads. */
    public static String loadedPlacementId;
    /** The configured placement. */
    public static String placementId;
    /** Whose VIP state and play time gate the ad. */
    public static ClientInfo clientInfo;

    private AdConfig() {
    }
}
