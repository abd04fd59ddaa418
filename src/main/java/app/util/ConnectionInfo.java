package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A time stamp: when a connection event happened, or now.
 */
public class ConnectionInfo {
    public Date time;

    public ConnectionInfo(long ms) {
        time = new Date(ms);
    }

    public static ConnectionInfo getInstance() {
        return new ConnectionInfo(System.currentTimeMillis());
    }

    public long getTime() {
        return time.getTime();
    }

    /**
     * The month, 1 to 12.
     */
    public int getMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * A time stamp has no state of its own to lose; the connection check relies on the network.
     */
    public boolean isActive() {
        return true;
    }

    @Override
    public String toString() {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(time);
    }
}
