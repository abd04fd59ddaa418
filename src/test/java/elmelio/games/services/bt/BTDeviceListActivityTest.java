/*
 * Drives the Bluetooth device picker. Bonded devices come from Robolectric's shadow adapter, and
 * the activity lists them with the last used address first. Choosing a device ends the activity
 * with RESULT_OK and the chosen address in the device_address extra. The first test clicks the
 * list directly and checks that the address is also saved in the preferences. The second sets
 * ClientInfo.gameContext to null, taps through real touch events, starts a scan, feeds the scan
 * its found and finished broadcasts, and picks from the new-devices list.
 */
package elmelio.games.services.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

import app.online.game.R;
import app.util.ClientInfo;
import elmelio.zalnovio.tawla.TWAppActivity;

@RunWith(RobolectricTestRunner.class)
public class BTDeviceListActivityTest {

    @Test
    public void listsBondedDevicesAndReturnsTheTappedAddress() {
        // The app activity is set up first, and its instance is the context of the intent that
        // opens the picker.
        TWAppActivity app = Robolectric.buildActivity(TWAppActivity.class).setup().get();
        BluetoothDevice board = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(board).setName("Board");
        BluetoothDevice phone = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
        shadowOf(phone).setName("Phone");
        // A HashSet has no fixed order, so the order checked below comes from the activity, not
        // from this set.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(board, phone)));
        // The last used device is listed first, in brackets.
        ClientInfo.gameContext.saveDeviceAddress("66:77:88:99:AA:BB");

        BTDeviceListActivity list = Robolectric.buildActivity(BTDeviceListActivity.class, new Intent(app, BTDeviceListActivity.class)).setup().get();
        ListView paired = (ListView) list.findViewById(R.id.paired_devices);
        // Each row is the name, a newline and the address, and brackets mark the saved device.
        assertEquals("[Phone]\n66:77:88:99:AA:BB", paired.getAdapter().getItem(0));
        assertEquals("Board\n00:11:22:33:44:55", paired.getAdapter().getItem(1));
        // Populating the items gives the list the child views that getChildAt on the next line
        // needs.
        shadowOf(paired).populateItems();
        // Position 1 is Board, the device that was not saved.
        paired.performItemClick(paired.getChildAt(1), 1, 1);

        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("00:11:22:33:44:55", shadowOf(list).getResultIntent().getStringExtra("device_address"));
        // The choice replaces the saved Phone address with Board's.
        assertEquals("00:11:22:33:44:55", ClientInfo.gameContext.prefs.getString("BtAddressKey", ""));
    }

    /** A finger tap on the list's item, which a disabled list ignores. */
    static void tap(ListView list, int position) {
        // The item views must exist before their bounds can be read.
        shadowOf(list).populateItems();
        View item = list.getChildAt(position);
        long now = SystemClock.uptimeMillis();
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        // A down and an up at the item's centre, 50 ms apart, go through the list's own touch
        // handling, so a disabled list or item gets no click, unlike with performItemClick.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The list posts its click, so the looper must run for the click to arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void scannedDeviceIsChosenEvenWithoutClientInfoButThePlaceholderIsNot() {
        // With no game context the picker must still return a scanned device.
        ClientInfo.gameContext = null;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.<BluetoothDevice>emptySet());
        BTDeviceListActivity list = Robolectric.buildActivity(BTDeviceListActivity.class).setup().get();
        ListView paired = (ListView) list.findViewById(R.id.paired_devices);
        // With no bonded devices the only row is a placeholder, and tapping it must not set a
        // result.
        tap(paired, 0);
        assertNull(shadowOf(list).getResultIntent());

        list.findViewById(R.id.button_scan).performClick();
        BluetoothDevice found = ShadowBluetoothDevice.newInstance("12:34:56:78:9A:BC");
        shadowOf(found).setName("Near");
        list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        list.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        // Lets the receiver handle both broadcasts before the new-devices list is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap((ListView) list.findViewById(R.id.new_devices), 0);

        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("12:34:56:78:9A:BC", shadowOf(list).getResultIntent().getStringExtra("device_address"));
    }
}
