package app.online.game;

import app.util.StringUtils;

public class AccountUtils {
    /**
     * Sign-ins without an address are not logged.
     */
    public static boolean isIgnored(String email) {
        return StringUtils.isBlank(email);
    }
}
