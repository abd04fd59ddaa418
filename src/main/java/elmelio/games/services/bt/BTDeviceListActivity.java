/*
 * Shows a Bluetooth device picker: paired devices from the default adapter are listed at once, and
 * devices found by a scan are added to a second list by discoveryReceiver. Picking an item from
 * either list cancels discovery, returns the item's address under "device_address" with RESULT_OK,
 * and finishes. If no item is picked, the result stays RESULT_CANCELED. The receiver is registered
 * in onCreate and unregistered in onDestroy. A paired device whose address equals the one stored
 * under "BtAddressKey" in ClientInfo.gameContext's prefs is shown first, in brackets.
 */
package elmelio.games.services.bt;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import common.support.util.helpers.MessageCodec;

import app.online.game.R;
import app.util.ClientInfo;

import java.util.Set;

public class BTDeviceListActivity extends Activity {

	/**
	 * Reads host.bluetoothAdapter, so it can only be called after onCreate has set that field. A
	 * running discovery is cancelled before a new one starts. The header keeps the scanning text
	 * until discoveryReceiver sees ACTION_DISCOVERY_FINISHED.
	 */
	public static void startScan(BTDeviceListActivity host) {
		host.setHeaderText(R.string.term_message_scanning);
		host.findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
		
		// If we're already discovering, stop it
		if (host.bluetoothAdapter.isDiscovering())
			host.bluetoothAdapter.cancelDiscovery();

		// Request discover from BluetoothAdapter
		host.bluetoothAdapter.startDiscovery();
	}
	
	/**
	 * Has to run before content is set, because requestWindowFeature has no effect once the
	 * content view exists; onCreate calls it first.
	 */
	public void setupWindow() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	/**
	 * Set in onCreate from getDefaultAdapter, then used by startScan, deviceClickListener and
	 * onDestroy.
	 */
	public BluetoothAdapter bluetoothAdapter;
	
	/**
	 * Backs the new_devices list and is filled only by discoveryReceiver.
	 */
	public ArrayAdapter<String> newDevicesAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setupWindow();

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.bt_device_list_own);

		// Leaving by back press, or any other exit without a choice, reports a cancel; only
		// deviceClickListener replaces this result.
		setResult(Activity.RESULT_CANCELED);

		Button scanButton = findViewById(R.id.button_scan);
		scanButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				BTDeviceListActivity.startScan(BTDeviceListActivity.this);
				// Hides the scan button after its first press, so this button can start only one
				// scan.
				v.setVisibility(View.GONE);
			}
		});

		ArrayAdapter<String> pairedDevicesAdapter = new ArrayAdapter<String>(this, R.layout.bt_device_name_own);
		newDevicesAdapter = new ArrayAdapter<String>(this, R.layout.bt_device_name_own);

		ListView pairedListView = findViewById(R.id.paired_devices);
		pairedListView.setAdapter(pairedDevicesAdapter);
		// Both lists share one listener, which reads the address from the item text, so every item
		// must end with the address.
		pairedListView.setOnItemClickListener(deviceClickListener);

		ListView newDevicesListView = findViewById(R.id.new_devices);
		newDevicesListView.setAdapter(newDevicesAdapter);
		newDevicesListView.setOnItemClickListener(deviceClickListener);

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// One receiver serves both actions and branches on the intent's action.
		this.registerReceiver(discoveryReceiver, filter);

		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		this.registerReceiver(discoveryReceiver, filter); 

		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

		if (pairedDevices.size() > 0) {
			findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
			
			for (BluetoothDevice d : pairedDevices) {
				String deviceAddress = d.getAddress();
				ClientInfo clientInfo = ClientInfo.gameContext;
				// True only when a game context exists and its stored address equals this device's
				// address; otherwise the device is added in normal order.
				boolean isAddressMatch = clientInfo != null
						&& clientInfo.prefs.getString("BtAddressKey", "").equals(deviceAddress);
				if (isAddressMatch) {
					// The last used device is shown first, in brackets
					pairedDevicesAdapter.insert(MessageCodec.of("[").append(d.getName()).append("]\n").append(d.getAddress()).toString(), 0);
				}
				else {
					// Each item is the name, a newline, then the address, which the click listener
					// relies on staying last.
					pairedDevicesAdapter.add(d.getName() + "\n" + d.getAddress());
				}
			}
		} else {
			String noDevices = getResources().getText(R.string.term_message_no_devices).toString();
			pairedDevicesAdapter.add(noDevices);
			// The placeholder is no device, so it cannot be chosen.
			pairedListView.setEnabled(false);
		}
	}

	public static void setHeaderTextOf(BTDeviceListActivity activity, int stringId) {
		TextView headerText = activity.findViewById(R.id.title_header);
		headerText.setText(activity.getResources().getText(stringId));
	}

	public final void setHeaderText(int stringId) {
		BTDeviceListActivity.setHeaderTextOf(this, stringId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (bluetoothAdapter != null) 
			bluetoothAdapter.cancelDiscovery();

		this.unregisterReceiver(discoveryReceiver);
	}

	public OnItemClickListener deviceClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			bluetoothAdapter.cancelDiscovery();

			// The MAC address is the last 17 characters of the item text
			String info = ((TextView) v).getText().toString(); 
			// For example, "[Pad]\n" plus a 17-character address has length 23, and substring(6)
			// yields just the address. Math.max stops a shorter text from giving a negative index;
			// the whole text is then returned.
			String address = info.substring(Math.max(0, info.length() - 17));

			Intent intent = new Intent();
			intent.putExtra("device_address", address);
			
			// ClientInfo may not be set yet; the address is then only returned, not stored.
			if (ClientInfo.gameContext != null)
				ClientInfo.gameContext.saveDeviceAddress(address);

			setResult(Activity.RESULT_OK, intent);

			finish();
		}
	};

	public final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Bonded devices are skipped here because they already appear in the paired list.
				if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
					newDevicesAdapter.add(device.getName() + "\n"
							+ device.getAddress());
				}

			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {
				// Replaces the scanning header once discovery ends, whether or not anything was
				// found.
				setHeaderTextOf(BTDeviceListActivity.this, R.string.term_message_select_device);
				// A placeholder is shown when the scan found nothing to add; it cannot be chosen.
				if (newDevicesAdapter.getCount() == 0) {
					String noDevices = getResources().getText(R.string.term_message_no_devices).toString();
					newDevicesAdapter.add(noDevices);

					ListView newDevicesListView = findViewById(R.id.new_devices);
					newDevicesListView.setEnabled(false);
				}
			}
		}
	};
}
