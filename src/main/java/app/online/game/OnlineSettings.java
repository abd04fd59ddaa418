/*
 * Process-wide static switches for online features, each false until code sets it.
 */
package app.online.game;

public class OnlineSettings {
    public static boolean useTextChallenge;
    public static boolean allowInvites;
    public static boolean useNewGoogleSignIn;
    public static boolean forceHighQualityPhoto;
    public static boolean enablePresence;
}
