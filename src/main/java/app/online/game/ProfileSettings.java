/*
 * Holds a single static flag, showFlags, false until set.
 */
package app.online.game;

public class ProfileSettings {
    public static boolean showFlags;
}
