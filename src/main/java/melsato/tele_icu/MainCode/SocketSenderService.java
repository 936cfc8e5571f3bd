/*
 * Runs as an Android service that uploads a bedside monitor's live frames and queued trend pages
 * over one WebSocket, and turns viewers' messages into broadcasts. Broadcast intents drive it:
 * connect and disconnect requests open or close the socket, and each monitor frame goes to the
 * socket and, while local upload is on, out again as a "SEND_UDP" broadcast. A 10 ms timer drains
 * the 16-slot trend ring in chunks, and viewers fill that ring through the binary commands that
 * trendCommand handles. State is shared through AppVars and AppCons flags, and a closed socket
 * reconnects after 5 s unless closeWebSocket cleared AppVars.CAN_RECONNECT first.
 */
package melsato.tele_icu.MainCode;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Bedside uploader, the sender-side sibling of SocketListenerService. It joins the relay as the
 * device's uploader ("bcr_connect_socket" / "bcr_disconnect_socket" / "livestopesocket"), sends
 * every frame that arrives by "bcr_send_bt_data_to_socket" and the trend pages queued in
 * AppVars.TrendUploadBuffer, and hands the viewers' advice frames to "new_message_received".
 * While AppVars.IS_UPLOAD_LOCAL the same frames go to the chosen local CMS over UDP
 * ("udp_connect_socket" / "udp_disconnect_socket").
 */
public class SocketSenderService extends Service {

    public static final String className = SocketSenderService.class.getSimpleName();

    /** Trend upload ring of 16 slots: PResolver.getRecobroTrend(page, true) fills slot TrendTxWr. */
    public static int TrendTxWr = 0;
    /**
     * Read slot of the ring: the oldest page still being sent; it advances modulo 16 when that
     * page's last chunk goes out.
     */
    public static int TrendTxRd = 0;
    /**
     * Count of pages queued and not fully sent; zero makes sendTrendChunks do nothing, and a
     * viewer's stop command resets it.
     */
    public static int TrendTxDue = 0;
    /**
     * Per slot, the end offset of the page in AppVars.TrendUploadBuffer[slot]; a chunk is last
     * once the pointer reaches it.
     */
    public static int[] TrendTxInd = new int[16];
    /**
     * Per slot, how many bytes of the page have gone out; each chunk advances it by its own
     * length.
     */
    public static int[] TrendTxPtr = new int[16];
    /**
     * Per slot, the 16-bit request number that is copied into bytes 4 and 5 of each chunk of that
     * page.
     */
    public static int[] TrendTxRand = new int[16];
    /** Data bytes per trend chunk: the viewer keeps at most 255 bytes of a message, 7 are header. */
    public static final int TREND_CHUNK = 248;

    /**
     * Null until the first connectWebSocket; each connect or reconnect builds a new client rather
     * than reopening a closed one.
     */
    public WebSocketClient webSocketClient;
    public final IBinder binder = new MyBinder();
    /**
     * Created in onCreate on the service's main thread, so delayed reconnects run there.
     */
    public Handler handler;
    public Timer timer;
    public TimerTask trendTask;
    public IntentFilter intentFilter;
    public String liveTag = "live";
    /**
     * Reused for every binary message: only the first count bytes of the latest one are valid, and
     * longer messages are cut at 255 bytes.
     */
    public byte[] receive_buf = new byte[255];
    /**
     * Request number of the last trend request served; -1 matches no 16-bit number, so the first
     * request is always served.
     */
    public int lastTrendRand = -1;

    public static String getTag() {
        return className;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        timer = new Timer();

        intentFilter = new IntentFilter();
        intentFilter.addAction("bcr_connect_socket");
        intentFilter.addAction("bcr_disconnect_socket");
        intentFilter.addAction("livestopesocket");
        intentFilter.addAction("bcr_send_bt_data_to_socket");
        intentFilter.addAction("udp_connect_socket");
        intentFilter.addAction("udp_disconnect_socket");
        registerReceiver(BCR_sender_reqes, intentFilter);

        trendTask = new TimerTask() {
            @Override
            public void run() {
                sendTrendChunks();
            }
        };
        // Runs sendTrendChunks on the Timer's own thread every 10 ms, so with up to four chunks a
        // tick, about 400 chunks a second while pages are due.
        timer.schedule(trendTask, 10, 10);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("onStartCommand", "SocketSenderService started");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(BCR_sender_reqes);
        // Cancelling stops the trend task, and removing handler callbacks drops a pending 5 s
        // reconnect.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        closeWebSocket();
    }

    public BroadcastReceiver BCR_sender_reqes = new BroadcastReceiver() {   // To receive broadcast from activity

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Forwarding turns on at connect time, before any viewer has sent its live tag.
            if (action.equalsIgnoreCase("bcr_connect_socket")) {
                AppCons.SEND_TO_TGT_FLAG = AppCons.SEND_TO_TGT_ON;
                connectWebSocket();
            } else if (action.equalsIgnoreCase("bcr_disconnect_socket")) {
                closeWebSocket();
            } else if (action.equalsIgnoreCase("livestopesocket")) {
                // Tells the viewers the stream stopped (their "bcr_cms_stopped"), then closes
                Log.e(getTag(), "onWebsocket_ SEND_BINARY_METHOD_RUN live stop");
                sendBinary(new byte[]{0x33, (byte) 0xCC, 4, 9, 1, 0});
                closeWebSocket();
            } else if (action.equalsIgnoreCase("bcr_send_bt_data_to_socket")) {
                byte[] frame = intent.getByteArrayExtra("bt_write_array");
                if (frame == null) {
                    return;
                }
                // Works on a private copy, shared by the UDP broadcast and the socket send.
                frame = frame.clone();
                // Local and relay uploads are independent: a frame can go to both, either or
                // neither.
                if (AppVars.IS_UPLOAD_LOCAL) {
                    Intent udpIntent = new Intent("SEND_UDP");
                    // Limited to this app's package, so only receivers in this app get the frame.
                    udpIntent.setPackage(getPackageName());
                    udpIntent.putExtra("bluetooth_byte_array", frame);
                    sendBroadcast(udpIntent);
                }
                // The flag is cleared when a viewer reports it stopped (type 3, sub 6) and set
                // again by a connect request or a viewer's live tag; frames sent while it is clear
                // are dropped.
                if (AppCons.SEND_TO_TGT_FLAG == AppCons.SEND_TO_TGT_ON) {
                    sendBinary(frame);
                }
            } else if (action.equalsIgnoreCase("udp_connect_socket")) {
                SharedPreferences prefs = getSharedPreferences("clarity_preferences", MODE_PRIVATE);
                // Empty strings when the preferences were never saved; this branch only records
                // the target and does not turn IS_UPLOAD_LOCAL on.
                AppVars.SELECTED_IP_ADDRESS = prefs.getString("pref_receiver_ip", "");
                AppVars.SELECTED_PORT = prefs.getString("pref_port", "");
                AppVars.isChannelConnected = true;
                Log.e(getTag(), "Local CMS " + AppVars.SELECTED_IP_ADDRESS + ":" + AppVars.SELECTED_PORT);
            } else if (action.equalsIgnoreCase("udp_disconnect_socket")) {
                // Clearing IS_UPLOAD_LOCAL stops the "SEND_UDP" forwarding in the frame branch
                // above.
                AppVars.IS_UPLOAD_LOCAL = false;
                AppVars.isChannelConnected = false;
                Log.e(getTag(), "Local CMS stopped");
            }
        }
    };

    /**
     * Drops the frame silently when no socket is open; a close that races the isOpen check is
     * caught and only logged.
     */
    public void sendBinary(final byte[] data) { //Send frames to the server
        try {
            if (webSocketClient != null && webSocketClient.isOpen()) {
                webSocketClient.send(data);
            }
        } catch (WebsocketNotConnectedException e) {
            Log.e(getTag(), "SendBinary--> not connected " + e.toString());
        }
    }

    public void sendMessage(String msg) {   //Send live tag
        try {
            if (webSocketClient != null && webSocketClient.isOpen()) {
                webSocketClient.send(msg);
            }
        } catch (WebsocketNotConnectedException e) {
            Log.e(getTag(), "sendMessage--> not connected " + e.toString());
        }
    }

    /**
     * Clears CAN_RECONNECT before closing, so the onClose that follows schedules no reconnect.
     */
    public void closeWebSocket() {
        AppVars.CAN_RECONNECT = false;
        if (webSocketClient != null) {
            webSocketClient.close();
        }
    }

    /** Sends up to four chunks of the oldest queued trend page per tick; the last one is 05 13. */
    public synchronized void sendTrendChunks() {
        // Stops early when nothing is due or the socket is not open; queued pages then wait for a
        // later tick with their pointers kept.
        for (int n = 0; n < 4 && TrendTxDue > 0 && webSocketClient != null && webSocketClient.isOpen(); n++) {
            int slot = TrendTxRd;
            // Example: a 600-byte page goes out as 248, 248 and 104 bytes, TrendTxPtr going 0,
            // 248, 496, 600; only the third chunk is marked last.
            int len = Math.min(TREND_CHUNK, TrendTxInd[slot] - TrendTxPtr[slot]);
            // Negative only if the pointer passed the end; such a slot goes out as one empty last
            // chunk.
            if (len < 0) {
                len = 0;
            }
            boolean last = TrendTxPtr[slot] + len >= TrendTxInd[slot];
            byte[] chunk = new byte[7 + len];
            chunk[0] = 0x33;
            chunk[1] = (byte) 0xCC;
            chunk[2] = 5;
            chunk[3] = (byte) (last ? 0x13 : 0x12);
            // High byte then low byte of the request number: 0x1234 becomes 0x12, 0x34.
            chunk[4] = (byte) (TrendTxRand[slot] >> 8);
            chunk[5] = (byte) (TrendTxRand[slot] & 0xff);
            // Fits one unsigned byte, since len is at most 248.
            chunk[6] = (byte) len;
            System.arraycopy(AppVars.TrendUploadBuffer[slot], TrendTxPtr[slot], chunk, 7, len);
            sendBinary(chunk);
            TrendTxPtr[slot] += len;
            if (last) {
                // Masking with 15 wraps slot 15 back to 0.
                TrendTxRd = (TrendTxRd + 1) & 15;
                TrendTxDue--;
                Log.e(getTag(), "VIEW_CMD trend page sent " + TrendTxInd[slot]);
            }
        }
    }

    /** A viewer's trend request 33 CC 05 10 randHi randLo 00 page, or its stop 33 CC 05 11. */
    public synchronized void trendCommand(byte[] buf, int len) {
        if (buf[3] == 0x10 && len >= 8) {
            // Rebuilds the 16-bit number from bytes 4 and 5, masking each against sign extension:
            // 0x12 and 0xB4 give 0x12B4.
            int rand = ((buf[4] & 0xFF) << 8) | (buf[5] & 0xFF);
            if (rand == lastTrendRand) {
                return;                  // the same request again
            }
            lastTrendRand = rand;
            Trends.RANDOM_NUM = rand;
            // A queued page is detected only by TrendTxDue growing across the getRecobroTrend
            // call.
            int due = TrendTxDue;
            // The page number is byte 7 read unsigned, so 0 to 255.
            new PResolver().getRecobroTrend(buf[7] & 0xFF, true);
            if (TrendTxDue == due) {     // nothing stored for this page: end the transfer empty
                sendBinary(new byte[]{0x33, (byte) 0xCC, 5, 0x13, buf[4], buf[5], 0});
            }
        } else if (buf[3] == 0x11) {
            // Drops every queued page, including a half-sent one, by making the read slot equal
            // the write slot.
            TrendTxDue = 0;
            TrendTxRd = TrendTxWr;
        }
    }

    public String getDeviceSerial() {
        String serial = getSharedPreferences("clarity_preferences", MODE_PRIVATE).getString("pref_device_serial", "");
        // A saved serial wins; an empty one falls back to AppVars.DEVICE_SERIAL.
        return serial.isEmpty() ? AppVars.DEVICE_SERIAL : serial;
    }

    public void connectWebSocket() {
        // isClosed is false while connecting or open, so repeated connect requests do not start a
        // second client.
        if (webSocketClient != null && !webSocketClient.isClosed()) {
            return;                     // already open or still connecting
        }
        // Set before connecting, so the onClose of a failed first attempt retries as well.
        AppVars.CAN_RECONNECT = true;
        URI uri1;                       // the device's uploader address; viewers join {serial}/{uid}/D
        try {
            uri1 = new URI("wss://monitor.example/single-room-chat/chat/" + getDeviceSerial() + "/" + AppVars.USER_UID + "/S");
            Log.e(className, "DeviceUrlWeb-->" + uri1);
        } catch (URISyntaxException e) {
            Log.e(className + " URISyntaxException ", e.toString());
            return;
        }

        webSocketClient = new WebSocketClient(uri1, new Draft_6455()) {

            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                Log.e(getTag(), "onWebsocket_ Sender--> WebSocket_ Opened");
                AppVars.isSocketConnected = true;
                // Announces the device with the live tag; a viewer answering with the same tag
                // triggers the resend in onMessage(String).
                sendMessage(liveTag);
                Intent intent = new Intent();
                intent.setAction("bcr_socket_connected");
                intent.putExtra("is_socket_connected", true);
                sendBroadcast(intent);
            }

            @Override
            public void onMessage(String s) {           // a viewer's live tag: it is watching
                Log.e(getTag(), "onWebsocket_Sender onMessage String " + s);
                if (liveTag.equals(s)) {
                    AppCons.SEND_TO_TGT_FLAG = AppCons.SEND_TO_TGT_ON;
                    // Resends AppVars.PT_INFO and PARA_INFO so a viewer that joins after the
                    // socket opened receives them, after turning forwarding back on.
                    sendBinary(AppVars.PT_INFO);
                    sendBinary(AppVars.PARA_INFO);
                }
            }

            @Override
            public void onMessage(ByteBuffer bb) {      // viewers' commands, advice and trend requests
                int count = 0;
                // Copies at most 255 bytes; anything past that in a longer message is ignored.
                while (bb.remaining() > 0 && count < receive_buf.length) {
                    receive_buf[count++] = bb.get();
                }
                // Needs byte 0 equal to 0x33 and the top two bits of byte 1 set: 0xCC & 0xC0 gives
                // 0xC0 and passes, 0x4C fails. Messages under four bytes are dropped.
                if (count < 4 || receive_buf[0] != 0x33 || (receive_buf[1] & 0xC0) != 0xC0) {
                    return;
                }
                byte type = receive_buf[2];
                byte sub = receive_buf[3];
                if (type == 3 && sub == 3 && count > 6) {           // advice
                    AppVars.NEW_ADV_MSG = true;
                    // Byte 5 gives the text length, capped by the bytes after the six-byte header:
                    // a length of 50 in a 40-byte message yields 34 bytes of text.
                    int strLen = Math.min(receive_buf[5] & 0xFF, count - 6);
                    // Decoded with the platform default charset, then trimmed.
                    String advMsg = new String(receive_buf, 6, strLen).trim();
                    Intent i = new Intent();
                    i.setAction("new_message_received");
                    i.putExtra("advice_msg", advMsg);
                    sendBroadcast(i);
                } else if (type == 3 && sub == 6) {                 // a viewer stopped viewing
                    AppCons.SEND_TO_TGT_FLAG = 0;
                    Log.e(getTag(), "onWebsocket_Sender viewer stopped");
                } else if (type == 5) {
                    // Passed with the copied byte count, so trendCommand can check that a request
                    // includes its page byte.
                    trendCommand(receive_buf, count);
                }
            }

            @Override
            public void onError(final Exception e) {
                Log.e(getTag(), "onWebsocket_Sender Web Socket Error " + e.toString());
                Intent intent = new Intent();
                // An error is broadcast as a disconnect carrying the message; the connected flag
                // is left for onClose to clear.
                intent.setAction("bcr_socket_disconnected");
                intent.putExtra("socket_error_msg", "Error " + e.toString());
                sendBroadcast(intent);
            }

            @Override
            public void onClose(int i, String s, boolean b) {
                // Reports the socket as down, then retries after 5 s only while CAN_RECONNECT is
                // set; the flag is checked again when the delay ends, so a closeWebSocket during
                // the wait cancels the retry.
                Log.e(getTag(), "onWebsocket_Sender Web Socket_Closed " + s);
                AppVars.isSocketConnected = false;
                Intent intent = new Intent();
                intent.setAction("bcr_socket_connected");
                intent.putExtra("is_socket_connected", false);
                sendBroadcast(intent);
                if (AppVars.CAN_RECONNECT) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (AppVars.CAN_RECONNECT) {
                                connectWebSocket();
                            }
                        }
                    }, 5000);
                }
            }
        };

        // Returns at once; the handshake runs on the client's own thread, and the callbacks above
        // run there too.
        webSocketClient.connect();
    }

    /**
     * Lets a bound client call this service's methods directly.
     */
    public class MyBinder extends Binder {
        public SocketSenderService getService() {
            return SocketSenderService.this;
        }
    }
}
