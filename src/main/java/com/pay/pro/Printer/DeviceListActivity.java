/*
 * Builds two parallel lists from the bonded Bluetooth devices. names holds "name\naddress" labels
 * for the ListView, and addresses holds the bare addresses at the same indices. A tap uses its
 * position to pick the address, returns it with RESULT_OK and finishes.
 */
package com.pay.pro.Printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pay.pro.R;

import java.util.ArrayList;

/**
 * Lists the printers paired with this phone. The picked one's address goes back to the caller
 * under EXTRA_DEVICE_ADDRESS with RESULT_OK; back gives RESULT_CANCELED.
 */
public class DeviceListActivity extends Activity {

    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    ListView lv_paired_devices;
    TextView tv_no_devices;
    /**
     * Kept in step with the list rows, so addresses.get(position) is the device shown at that row.
     */
    ArrayList<String> addresses = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        // Set before anything else so that any exit without a tap reports a cancel.
        setResult(Activity.RESULT_CANCELED);
        lv_paired_devices = findViewById(R.id.lv_paired_devices);
        tv_no_devices = findViewById(R.id.tv_no_devices);

        ArrayList<String> names = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on a device without Bluetooth, and with Bluetooth off the
        // bonded set is empty. Either way both lists stay empty.
        if (adapter != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                names.add(device.getName() + "\n" + device.getAddress());
                addresses.add(device.getAddress());
            }
        }
        // With no devices, the message is shown instead of the list. The adapter is still set
        // below, so the hidden list is simply empty.
        if (names.size() == 0) {
            tv_no_devices.setVisibility(View.VISIBLE);
            lv_paired_devices.setVisibility(View.GONE);
        }
        lv_paired_devices.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lv_paired_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_DEVICE_ADDRESS, addresses.get(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
