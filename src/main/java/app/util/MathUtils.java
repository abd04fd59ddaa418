package app.util;

public final class MathUtils {
    private MathUtils() {
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Integer division that gives 0 when the divisor is 0.
     */
    public static int safeDivide(int dividend, int divisor) {
        return divisor == 0 ? 0 : dividend / divisor;
    }
}
