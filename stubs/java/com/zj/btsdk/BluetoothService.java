/*
 * Stand-in for the BluetoothService class of the Bluetooth receipt-printer library (com.zj.btsdk),
 * which no package registry here serves. It holds only the members BankPrepaidHistoryActivity
 * calls and opens no printer: connect() succeeds for a device paired with this phone and reports,
 * through the Handler (posted, as the library does), state 2 (connecting) and 3 (connected) as
 * message 1, or message 6 when it cannot connect. What sendMessage() and write() send while
 * connected is appended to the file printer_output.bin in the app's files directory, so the
 * receipt can be read back. stop() ends the connection.
 */
package com.zj.btsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BluetoothService {

    public static final String OUTPUT_FILE = "printer_output.bin";

    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_UNABLE_CONNECT = 6;
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private final Context context;
    private final Handler handler;
    private final BluetoothAdapter adapter;
    private int state = STATE_NONE;

    public BluetoothService(Context context, Handler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isAvailable() {
        return adapter != null;
    }

    public boolean isBTopen() {
        return adapter != null && adapter.isEnabled();
    }

    public BluetoothDevice getDevByMac(String mac) {
        return adapter.getRemoteDevice(mac);
    }

    public synchronized void connect(BluetoothDevice device) {
        state = STATE_CONNECTING;
        handler.obtainMessage(MESSAGE_STATE_CHANGE, STATE_CONNECTING, -1).sendToTarget();
        if (device != null && isBTopen() && adapter.getBondedDevices().contains(device)) {
            state = STATE_CONNECTED;
            handler.obtainMessage(MESSAGE_STATE_CHANGE, STATE_CONNECTED, -1).sendToTarget();
        } else {
            state = STATE_NONE;
            handler.obtainMessage(MESSAGE_UNABLE_CONNECT).sendToTarget();
        }
    }

    public void sendMessage(String message, String charset) {
        try {
            write(message.getBytes(charset));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized void write(byte[] out) {
        if (state != STATE_CONNECTED) {
            return;
        }
        try (FileOutputStream file = new FileOutputStream(new File(context.getFilesDir(), OUTPUT_FILE), true)) {
            file.write(out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void stop() {
        state = STATE_NONE;
    }
}
