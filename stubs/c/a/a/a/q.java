// Stand-in for the Google Play Billing library's billing service connection, under the
// name that TWAppActivity creates. Project-written; the library is not served here.
package c.a.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class q implements ServiceConnection {
    private final d_2 client;
    private BillingClientStateListener listener;

    public q(d_2 client, BillingClientStateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    /** Marks the connection dead: no result is reported any more. */
    public void b() {
        listener = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // No billing service can be spoken to from here, so the setup ends unavailable.
        client.a = 0;
        if (listener != null) {
            listener.a(r.c);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.g = null;
        client.a = 0;
    }
}
