package app.online.game;

import app.util.StringUtils;

/**
 * Checks chat text before it is sent or shown.
 */
public class MessageFilter {
    public static final int MAX_LENGTH = 200;

    public static boolean isAllowed(String text) {
        return !StringUtils.isBlank(text);
    }

    public static boolean isWithinLimit(String text) {
        return text.length() <= MAX_LENGTH;
    }
}
