package app.online.game;

import java.util.Arrays;
import java.util.List;

import app.util.StringUtils;

public class AccountUtils {
    /**
     * Developer and test accounts whose sign-ins are not logged.
     */
    public static final List<String> ignoredEmails = Arrays.asList();

    public static boolean isIgnored(String email) {
        return StringUtils.isBlank(email) || ignoredEmails.contains(email);
    }
}
