package melsato.tele_icu.Services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import melsato.tele_icu.MainCode.AppVars;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Classic Bluetooth (SPP over RFCOMM) link to the bedside monitor, started and bound by BTScreen.
 * Every byte the monitor sends goes into the ring AppVars.BTFifo (read by PResolver.resolveBtPacket)
 * and, while a monitor screen is showing, into AppVars.Fifo (read by NewMonitorUI's drawing loop).
 * Frames broadcast as "bcr_write_bt" (extra "bt_write_array") are written to the monitor,
 * "broadcast_connected" is sent once per link, with the first bytes read while a monitor screen
 * shows (NewMonitorUI then sends its saved settings), and "custom-event-name" relinks the last device.
 * Link states and the first bytes of a link are reported to the bound screen's handler.
 */
public class BluetoothConnectionService extends Service {
    public static final String TAG = BluetoothConnectionService.class.getSimpleName();
    /** Serial Port Profile. */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /** Handler message: link state changed, state in arg1. */
    public static final int MESSAGE_STATE_CHANGE = 1;
    /** Handler message: the first bytes of a link arrived, count in arg1. */
    public static final int MESSAGE_READ = 2;

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_SOCKET_CONNECTED = 4;

    public final IBinder binder = new MyBinder();
    public Handler handler;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothDevice device;
    public BluetoothSocket socket;
    public OutputStream outputStream;
    public volatile int state = STATE_NONE;

    public class MyBinder extends Binder {
        public BluetoothConnectionService getService() {
            return BluetoothConnectionService.this;
        }
    }

    public final BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("bcr_write_bt".equals(intent.getAction())) {
                write(intent.getByteArrayExtra("bt_write_array"));
            } else if ("custom-event-name".equals(intent.getAction())) {
                Log.e(TAG, "reconnect requested, state " + state);
                reconnect();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        IntentFilter filter = new IntentFilter();
        filter.addAction("bcr_write_bt");
        filter.addAction("custom-event-name");
        registerReceiver(commandReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppVars.mBoundBT = true;
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppVars.mBoundBT = false;
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(commandReceiver);
        closeSocket();
        setState(STATE_NONE);
    }

    /** Links the monitor with this address, dropping any link there is. */
    public synchronized void connect(String address) {
        if (bluetoothAdapter == null || TextUtils.isEmpty(address)) {
            return;
        }
        if (state == STATE_CONNECTING && device != null && address.equals(device.getAddress())) {
            return;
        }
        device = bluetoothAdapter.getRemoteDevice(address);
        closeSocket();
        AppVars.reconnectingBlueTooth = true;
        setState(STATE_CONNECTING);
        new ConnectThread(device).start();
    }

    /**
     * Links the last device again ("custom-event-name"); ignored while a link is being made or is
     * up (NewMonitorUI asks on every frame drawn without data, also in the moment between a new
     * link and its first packet).
     */
    public void reconnect() {
        if (state == STATE_CONNECTING || state == STATE_SOCKET_CONNECTED) {
            return;
        }
        if (device != null) {
            connect(device.getAddress());
        } else if (!TextUtils.isEmpty(AppVars.SELECTED_PAIRED_DEVICE_MAC)) {
            connect(AppVars.SELECTED_PAIRED_DEVICE_MAC);
        }
    }

    /** Writes one command frame to the monitor. */
    public synchronized void write(byte[] frame) {
        if (outputStream == null || frame == null) {
            return;
        }
        try {
            outputStream.write(frame);
            outputStream.flush();
        } catch (IOException e) {
            Log.e(TAG, "write failed " + e.toString());
        }
    }

    public synchronized void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed " + e.toString());
            }
        }
        socket = null;
        outputStream = null;
    }

    public void setState(int newState) {
        state = newState;
        if (handler != null) {
            handler.obtainMessage(MESSAGE_STATE_CHANGE, newState, -1).sendToTarget();
        }
    }

    /** Puts the bytes read into both rings (indices wrap at 2048 with the 0x7ff mask). */
    public void putInFifo(byte[] buffer, int count) {
        AppVars.BtOperationLock.lock();
        try {
            for (int i = 0; i < count; i++) {
                AppVars.BTFifo[AppVars.BTFifoWrite] = buffer[i] & 0xFF;
                AppVars.BTFifoWrite = (AppVars.BTFifoWrite + 1) & 0x7ff;
                AppVars.BTFifoDue++;
            }
        } finally {
            AppVars.BtOperationLock.unlock();
        }
        if (AppVars.IS_MONITORING) {
            AppVars.operationLock.lock();
            try {
                for (int i = 0; i < count; i++) {
                    AppVars.Fifo[AppVars.FifoWrite] = buffer[i] & 0xFF;
                    AppVars.FifoWrite = (AppVars.FifoWrite + 1) & 0x7ff;
                    AppVars.FifoDue++;
                }
            } finally {
                AppVars.operationLock.unlock();
            }
        }
    }

    /** Opens the RFCOMM socket, then reads the monitor's bytes until the link ends. */
    public class ConnectThread extends Thread {
        public final BluetoothDevice target;

        public ConnectThread(BluetoothDevice target) {
            this.target = target;
        }

        @Override
        public void run() {
            AppVars.CONNECTION_STATUS = AppVars.CONNECTING;
            BluetoothSocket linkSocket = null;
            InputStream inputStream;
            try {
                if (bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                }
                linkSocket = target.createRfcommSocketToServiceRecord(SPP_UUID);
                linkSocket.connect();
                inputStream = linkSocket.getInputStream();
                synchronized (BluetoothConnectionService.this) {
                    socket = linkSocket;
                    outputStream = linkSocket.getOutputStream();
                }
            } catch (IOException e) {
                Log.e(TAG, "connect failed " + e.toString());
                if (linkSocket != null) {
                    try {
                        linkSocket.close();
                    } catch (IOException closeError) {
                        Log.e(TAG, "close failed " + closeError.toString());
                    }
                }
                AppVars.CONNECTION_STATUS = "Unable to connect";
                AppVars.UnableToConnectBluetoothDev = true;
                AppVars.blErrorNewMon = true;
                setState(STATE_FAILED);
                // NewMonitorUI asks again while no data comes; one attempt a second at most
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
                synchronized (BluetoothConnectionService.this) {
                    // An attempt started by connect() in the meantime (a tap, a pick) keeps its flag
                    if (device == target) {
                        AppVars.reconnectingBlueTooth = false;
                    }
                }
                return;
            }

            AppVars.CONNECTED_DEVICE_MAC = target.getAddress();
            AppVars.CONNECTED_DEVICE_NAME = target.getName();
            AppVars.RECENTLY_CONNECTED_DEVICE = target.getName();
            // "<PRODUCT_TYPE> <SERIAL>": the serial heads the monitor screen ("Device:- <serial>")
            String[] nameParts = String.valueOf(target.getName()).trim().split(" ");
            AppVars.CONNECTED_DEV_SERIAL = nameParts[nameParts.length - 1];
            AppVars.CONNECTION_STATUS = "Connected";
            AppVars.UnableToConnectBluetoothDev = false;
            AppVars.blErrorNewMon = false;
            AppVars.reconnectingBlueTooth = false;
            // A new link starts from an empty ring
            AppVars.BtOperationLock.lock();
            try {
                AppVars.BTFifoRead = AppVars.BTFifoWrite;
                AppVars.BTFifoDue = 0;
            } finally {
                AppVars.BtOperationLock.unlock();
            }
            setState(STATE_SOCKET_CONNECTED);

            byte[] buffer = new byte[1024];
            boolean firstBytes = true;
            boolean connectedSent = false;
            while (true) {
                int count;
                try {
                    count = inputStream.read(buffer);
                } catch (IOException e) {
                    count = -1;
                }
                if (count < 0) {
                    break;
                }
                putInFifo(buffer, count);
                if (!connectedSent && AppVars.IS_MONITORING) {
                    connectedSent = true;
                    // Sent from the main thread, after NewMonitorUI.onStart has registered for it
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendBroadcast(new Intent("broadcast_connected"));
                        }
                    });
                }
                if (firstBytes && count > 0) {
                    firstBytes = false;
                    if (handler != null) {
                        handler.obtainMessage(MESSAGE_READ, count, -1).sendToTarget();
                    }
                }
            }

            boolean lost;
            synchronized (BluetoothConnectionService.this) {
                // A link replaced by connect() ends quietly
                lost = socket == linkSocket;
                if (lost) {
                    closeSocket();
                }
            }
            if (lost) {
                Log.e(TAG, "link lost");
                AppVars.CONNECTION_STATUS = "Connection lost";
                AppVars.blErrorNewMon = true;
                setState(STATE_FAILED);
            }
        }
    }
}
