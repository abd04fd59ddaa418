package elmelio.games.services.bt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;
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
        TWAppActivity app = Robolectric.buildActivity(TWAppActivity.class).setup().get();
        BluetoothDevice board = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(board).setName("Board");
        BluetoothDevice phone = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
        shadowOf(phone).setName("Phone");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(board, phone)));
        // The last used device is listed first, in brackets.
        ClientInfo.gameContext.saveDeviceAddress("66:77:88:99:AA:BB");

        BTDeviceListActivity list = Robolectric.buildActivity(BTDeviceListActivity.class, new Intent(app, BTDeviceListActivity.class)).setup().get();
        ListView paired = (ListView) list.findViewById(R.id.paired_devices);
        assertEquals("[Phone]\n66:77:88:99:AA:BB", paired.getAdapter().getItem(0));
        assertEquals("Board\n00:11:22:33:44:55", paired.getAdapter().getItem(1));
        shadowOf(paired).populateItems();
        paired.performItemClick(paired.getChildAt(1), 1, 1);

        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("00:11:22:33:44:55", shadowOf(list).getResultIntent().getStringExtra("device_address"));
        assertEquals("00:11:22:33:44:55", ClientInfo.gameContext.prefs.getString("BtAddressKey", ""));
    }
}
