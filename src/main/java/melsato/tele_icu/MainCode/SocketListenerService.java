/*
 * Keeps one WebSocket connection to the server open in the background and carries traffic both
 * ways. Commands, advice text and trend requests that activities broadcast are framed and sent as
 * binary. Incoming binary frames are scanned for a start marker and routed by message type:
 * patient and parameter packets go into SocketScreen's static arrays and are announced by
 * broadcasts, advice text is rebroadcast as a string, and stream bytes go into the AppVars ring
 * buffers under AppVars.operationLock. A self-rescheduling 5-second Handler loop (runnableTimer)
 * sends the live tag while replies are missing and reopens the socket after a countdown.
 * onStartCommand must run first, since it creates the timer, handlers, client and receiver
 * registration that every other path uses.
 */
package melsato.tele_icu.MainCode;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.util.Log;
import android.widget.Toast;

import melsato.tele_icu.Interfaces.SocketConnectListener;
import melsato.tele_icu.R;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.enums.Opcode;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.FramedataImpl1;
import org.java_websocket.handshake.ServerHandshake;

public class SocketListenerService extends Service implements MediaPlayer.OnPreparedListener {
    
    /**
     * Chosen per frame in the binary onMessage: 1 for a frame with an unrecognised message type, 2
     * for type 4, 3 for type 5. It is not reset between frames, so a frame with no start marker
     * keeps the previous value.
     */
    public int dataMode;
    public int alarm_flags=0;
    public int statusFlags=0;
    public int alertFlags=0;
    public MediaPlayer beepPlayer;
    /**
     * Recomputed from the three flag fields and the wave error texts each time a type-5 parameter
     * packet is fully copied, and it decides whether the beep is started.
     */
    public boolean alarm_active;
    public byte message_type;
    /**
     * Static, so getPacketType and setPacketType are static too and all instances see the same
     * last-decoded value.
     */
    public static int packetType;
    public WebSocketClient webSocketClient;
    /**
     * Returned from onBind so a bound component can reach this instance through
     * MyBinder.getService.
     */
    public final IBinder binder = new MyBinder();
    public static final String className = SocketListenerService.class.getSimpleName();
    public Timer timer;
    public TimerTask pingTask;
    public boolean pingScheduled = false;
    /**
     * One byte whose value is set to 1 in onStartCommand.
     */
    public ByteBuffer pingBuffer = ByteBuffer.allocate(1);
    public int sendMessageTask=0;

    public Handler handler;
    /**
     * Holds at most 255 bytes of the current frame; onMessage stops copying at this length, so
     * longer frames are cut off.
     */
    public byte[] receive_buf = new byte[255];
    /**
     * Replaced by setAdviceBuffer with an array sized exactly for each outgoing advice frame.
     */
    public byte[] adviseBuf=new byte[256];
    /**
     * Sent on every open and by runnableTimer, so the server keeps hearing from the device.
     */
    public String liveTag="live";
    /**
     * Adds up trend bytes over several frames until the frame that ends the transfer; it is then
     * used and reset to zero.
     */
    public int trendDataCount;
    public Handler handlerSendMessage;
    public IntentFilter intentFilter;

    public static String getTag(){
    	return className;
    }

    public SocketListenerService() {
        new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // The cleanup below also undoes work that onStartCommand and onMessage started.
        super.onDestroy();

        if (webSocketClient.getConnection().isOpen()) {
            // A direct close with code 8 and this reason text, used only while the connection is
            // still open.
            webSocketClient.getConnection().closeConnection(8, " onDestroy ");
        }

        // Pairs with the registerReceiver in onStartCommand; the receiver cannot be unregistered
        // before it has been registered.
        unregisterReceiver(BCR_command_reqes);

        if(pingTask!=null)
            pingTask.cancel();

        if(handler!=null)
            handler.removeCallbacks(runnableTimer);
        // The next instance starts the ack timer again on its first message
        AppVars.EnAckTimerRunning=0;
        AppVars.EnAckTimer=0;

        // The player was created in onOpen, so it may still be null if the socket never opened.
        if(beepPlayer!=null) {
            beepPlayer.stop();                                         //stop the ring tone
            beepPlayer.release();
            beepPlayer = null;
        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {                          //to start the ring tone
        mp.start();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The default Service.onStartCommand calls onStart, so this check runs after the socket
        // and receiver are already set up.
        super.onStart(intent, startId);

        if(AppVars.EnAckTimerRun)
        {
            // The flag is cleared before the run, so each request starts the loop only once.
            AppVars.EnAckTimerRun=false;
            runnableTimer.run();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("onStartCommand", "Service started");
        // Each start command creates a new Timer, new handlers and a new client. The Handler is
        // bound to the Looper of the calling thread, which is the main thread for service
        // callbacks.
        timer = new Timer();
        handler=new Handler();
        handlerSendMessage=new Handler();
        pingBuffer.put(0, (byte) 1);
        connectWebSocket();

        intentFilter = new IntentFilter();
        intentFilter.addAction("reconnect_socket");
        intentFilter.addAction("close_socket");
        intentFilter.addAction("check_data_from_server");
        intentFilter.addAction("send_response");
        //To send captured advice
        intentFilter.addAction("bcr_advice");
        intentFilter.addAction("bcr_command");
        intentFilter.addAction("bcr_send_trend_data");

        registerReceiver(BCR_command_reqes, intentFilter);

        // The super result is the default restart mode of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    public void sendBinary(final byte[] data) { //Send command and data to the server
        Log.e(className, "SendBinary--> onSecketListiner-->");

        try {
            // The library throws WebsocketNotConnectedException when the socket is not open. The
            // data is not queued, so the caller has to send it again.
            webSocketClient.send(data);
        } catch (WebsocketNotConnectedException e) {
            // The toast is posted to the Looper of the calling thread; from the broadcast receiver
            // that is the main thread.
            new Handler(Looper.myLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "Device not connected to server, Try again", Toast.LENGTH_SHORT).show();
                }
            });


        }

    }

    public void sendMessage(String msg) {   //Send live tag

        try {

            // When the socket is closed the tag is dropped silently; the exception branch only
            // covers a socket that closes between the check and the send.
            if(webSocketClient.isOpen())
            {
                webSocketClient.send(msg);
            }

        } catch (WebsocketNotConnectedException e) {
            new Handler(Looper.myLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "Connectivity Error", Toast.LENGTH_SHORT).show();


                }
            });
        }
    }


    public void sendPing(final WebSocket F_conn, final Framedata frame) {
        // Each call replaces pingTask. Only the first call, guarded by pingScheduled, hands a task
        // to the timer: 5 s delay, then one ping frame every second.
        pingTask = new TimerTask() {
            @Override
            public void run() {
                F_conn.sendFrame(frame);
            }
        };

        if (!pingScheduled) {
            timer.schedule(pingTask, 5000, 1000);
            pingScheduled = true;

        }
    }

    /**
     * Runs every 5 s, driven by shared AppVars counters. While EnAckTimer is set, the first two
     * ticks with no reply send the live tag; the third sets an 11-tick close countdown. Example:
     * replies stop at 0 s, so live tags go out at 5 s and 10 s, and the countdown is set at 15 s.
     * It reaches 0 on the eleventh tick after that, about 55 s later, and the socket is closed;
     * the next tick sees the closed connection and reconnects. Any binary message resets
     * AckTimerCnt and sets EnAckTimer again.
     */
    public Runnable runnableTimer=new Runnable() {
        @Override
        public void run()
        {
            // Marks the loop as running, so onMessage does not start a second copy.
            AppVars.EnAckTimerRunning=1;
            // Nothing is checked while EnAckTimerProcess is zero, but the loop still reschedules
            // itself below.
            if(AppVars.EnAckTimerProcess>0)
            {
                if(AppVars.EnAckTimer>0)
                {
                    // A reply has arrived since the last timeout, so a pending close countdown is
                    // cancelled.
                    AppVars.WebSocketTimeOut=0;
                    if(AppVars.AckTimerCnt<2)
                    {
                        AppVars.AckTimerCnt++;
                        sendMessage(liveTag);
                    }
                    else
                    {
                        // EnAckTimer is cleared so that the following ticks take the countdown
                        // branch.
                        AppVars.EnAckTimer=0;
                        AppVars.AckTimerCnt=0;
                        AppVars.WebSocketTimeOut=11;

                        Intent intent=new Intent();
                        intent.setAction("check_data_from_server");
                        sendBroadcast(intent);
                        // The receiver is registered again with the same filter, now with
                        // check_data_from_server added again.
                        unregisterReceiver(BCR_command_reqes);
                        intentFilter.addAction("check_data_from_server");
                        registerReceiver(BCR_command_reqes, intentFilter);

                    }
                }
                else
                {
                    // The countdown only moves while it is positive, so the close happens once, on
                    // the tick where it reaches exactly zero.
                    if(AppVars.WebSocketTimeOut>0 ) {
                        AppVars.WebSocketTimeOut--;
                        if (AppVars.WebSocketTimeOut == 0) {
                            webSocketClient.close();
                        }
                    }

                    // The check also catches connections closed by the server or by onError, not
                    // only the countdown close.
                    if (webSocketClient.getConnection().isClosed()) {
                        connectWebSocket();
                    }
                }
            }
           // Rescheduling runs even when EnAckTimerProcess is zero. The only thing that stops the
           // loop is removeCallbacks in onDestroy.
           handler.postDelayed(runnableTimer,5000);
           Log.e(SocketListenerService.getTag(),"TimerStart inRunnable EnAckTimer-> "+AppVars.EnAckTimer+" AckTimeCnt-->"+AppVars.AckTimerCnt+ " EnAckTimerProcess-->"+AppVars.EnAckTimerProcess+" WebSocketTimeOut-->"+AppVars.WebSocketTimeOut);
        }

    };
    public BroadcastReceiver BCR_command_reqes = new BroadcastReceiver() {   // To receive broadcast from activity

        @Override
        public void onReceive(Context context, Intent intent) {
            // The actions reconnect_socket and close_socket only log. check_data_from_server and
            // send_response are registered but have no branch, so they are ignored.
            if (intent.getAction().equalsIgnoreCase("reconnect_socket")) {
                // reconnect requests are ignored
            } else if (intent.getAction().equalsIgnoreCase("close_socket")) {

                Log.e(getTag(), "TimerStart -->timerStop");

            } else if (intent.getAction().equalsIgnoreCase("bcr_command")) { // Listen command broadcast
                // The byte array is sent unchanged; the log reads index 3, so the array needs at
                // least four bytes.
                byte[] cmdBuf = intent.getByteArrayExtra("st_write_array");
                Log.e(getTag(), "SendBinary--> onSecketListiner--> cmdBuf-->");
                sendBinary(cmdBuf);
                Log.e(getTag(), "onWebsocket_Listener BCR_COMMAND COMMAND SENT- " + cmdBuf[3]);
            } else if (intent.getAction().equalsIgnoreCase("bcr_advice")) {  // Listen advice broadcast
                String command = intent.getStringExtra("advice_msg");
                String advDate = intent.getStringExtra("adv_msg_sent_time");
                String advSender = intent.getStringExtra("adv_msg_sender_name");

                // The advice fields are joined with the &-& separator in this order: id, sender,
                // sent time, focus_para, then the text.
                command = intent.getStringExtra("adv_msg_id") + "&-&" + advSender + "&-&" + advDate + "&-&"+intent.getStringExtra("focus_para")+"&-&" + command;

                // The monitor number defaults to 1 when the extra is missing.
                byte monitorSelected = intent.getByteExtra("monitor_num", (byte) 1);

                // getBytes uses the platform default charset, which is UTF-8 on Android. The
                // length therefore counts bytes, not characters, and is capped at 255 so it fits
                // in the one length byte.
                byte[] strByte = command.trim().getBytes();
                int strLen = Math.min(strByte.length, 255);
                Log.e(getTag(), "onWebsocket_Listener strLen " + strLen + "  --");
                Log.e(getTag(), "onWebsocket_Listener fullMsg " + command);
                // The frame has a six-byte header followed by the text. Example: 10 text bytes
                // give a 16-byte buffer with byte 4 set to the monitor number and byte 5 set to
                // 10. The header matches what the binary onMessage reads back for message type 3,
                // packet 3.
                setAdviceBuffer(new byte[6 + strLen]);
                getAdviceBuffer()[0] = 0x33;
                getAdviceBuffer()[1] = (byte) 0xCC;
                getAdviceBuffer()[2] = 3;
                getAdviceBuffer()[3] = 3;
                getAdviceBuffer()[4] = monitorSelected;
                getAdviceBuffer()[5] = (byte) strLen;

                for (int a = 6; a < 6 + strLen; a++) {
                    getAdviceBuffer()[a] = strByte[a - 6];
                }
                Log.e(getTag(), "SendBinary--> onSecketListiner--> adviseBuf ");
                sendBinary(getAdviceBuffer());
                Handler handler = new Handler(Looper.myLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The toast is shown after sendBinary returns, including when sendBinary
                        // has already reported a send failure.
                        Toast.makeText(getApplicationContext(), "Message sent.", Toast.LENGTH_SHORT).show();
                    }
                });

            }else if (intent.getAction().equalsIgnoreCase("bcr_send_trend_data")) {
                // The trend request bytes arrive prebuilt from the caller and are sent as they
                // are.
                byte[] commandBuff = intent.getByteArrayExtra("intent_trend_data_array");
                Log.e(getTag(), "SendBinary--> onSecketListiner--> commandBuff");
                        sendBinary(commandBuff);
            }
        }
    };

    public void connectWebSocket() {
        URI uri1;                       // get device's live tag address
        try {
            // The path holds the selected target id and the user id, so the client must be rebuilt
            // whenever either changes.
            uri1 = new URI("wss://monitor.example/single-room-chat/chat/" + AppVars.SELECTED_TARGET_ID+"/"+AppVars.USER_UID+"/D");
            Log.e(className,"DeviceUrlWeb-->"+"wss://monitor.example/single-room-chat/chat/" + AppVars.SELECTED_TARGET_ID+"/"+AppVars.USER_UID+"/D");
        } catch (URISyntaxException e) {
            Log.e(className + " URISyntaxException ", e.toString());
            // On a bad URI the old client, if any, stays in webSocketClient.
            return;
        }

        //Device
        webSocketClient = new WebSocketClient(uri1, new Draft_6455()) {

            public int value=0;
            // The fields i and bufferLength belong to this client object, so their values carry
            // over between onMessage calls; i is reused as the loop index.
            public int i=0,bufferLength=0;
            public int trendSum=0;
            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                //When the communication channel with the server is opened
                Log.e(getTag(), "onWebsocket_ Socket--> WebSocket_ Opened client");

                // Shared connection state for other screens, set before the live tag opens
                // communication.
                AppVars.isSocketConnected=true;
                sendMessage(liveTag);      //To start the communication channel with live tag transmission
                Intent intent=new Intent();
                intent.setAction("bcr_socket_connected");
                intent.putExtra("is_socket_connected",true);
                sendBroadcast(intent);

                // Releases any earlier player before creating a new one, so a reconnect leaves
                // only one player. MediaPlayer.create returns an already prepared player, which is
                // why the alarm code can call start without waiting for onPrepared.
                if (beepPlayer != null)
                    beepPlayer.release();
                beepPlayer = MediaPlayer.create(getApplicationContext(), R.raw.beep);
                beepPlayer.setLooping(false);

            }


            @Override
            public void onWebsocketCloseInitiated(WebSocket conn, int code, String reason) {
                super.onWebsocketCloseInitiated(conn, code, reason);
                Log.e(getTag(), "onWebsocket_Listener conn " + code + "  " + reason);
            }

            @Override
            public void onWebsocketPing(WebSocket conn, Framedata f) {
                super.onWebsocketPing(conn, f);
            }

            @Override
            public void onWebsocketPong(WebSocket conn, Framedata f) {
                Log.e(getTag(), " onWebsocket_Listener Pong");
                super.onWebsocketPong(conn, f);
            }

            @Override
            public void onMessage(String s) {           //When it receives String data on the websocket
                Log.e(getTag(), "onWebsocket_Listener Web Socket onMessage String");

            }

            // Runs on the client thread. It restarts the ack loop if needed, copies the frame into
            // receive_buf, scans for packet headers, then stores stream bytes by dataMode.
            @Override
            public void onMessage(ByteBuffer bb) {      //When it receives binary data on the websocket

                Log.e(getTag(),"onWebsocket_ TimerStart onMessage buffer EnAckTimer--> "+AppVars.EnAckTimer);
                // The first message after a timeout, or after onDestroy, turns the ack check back
                // on. If the loop is not already running, it is started here on the client thread;
                // its later runs go through handler.
                if(AppVars.EnAckTimer==0)
                {
                    AppVars.EnAckTimer=1;
                    if(AppVars.EnAckTimerRunning==0) {
                        runnableTimer.run();
                    }
                }
                Log.e(getTag(),"onWebsocket_ TimerStart onMessage EnAckTimer-->"+AppVars.EnAckTimer+" EnAckTimerRunning-->"+AppVars.EnAckTimerRunning);
                // A message counts as a reply, so the count of unanswered live tags starts over.
                AppVars.AckTimerCnt=0;

                AppVars.STREAM_FLAG=2;

                int count = 0;
                // Copies no more than the buffer length; anything past 255 bytes in the frame is
                // dropped.
                while (bb.remaining() > 0 && count < receive_buf.length) {
                    i = (bb.get() & 0xFF);
                    receive_buf[count] = (byte) i;  //Store integer to byte buffer
                    count++;
                }
                bufferLength = count;                          //Length of received buffer
                Log.e(getTag(), "onMessage buffer  len-->" + bufferLength);
                int trendLen = 0;

                for (i = 0; i < bufferLength; i++) {       //loop to check start of byte of frame

                    // The i + 6 guard keeps all header reads (i+1 through i+6) inside the buffer.
                    // The mask tests only the top two bits of the second byte, so 0xCC and any
                    // byte from 0xC0 up match.
                    if (i + 6 < receive_buf.length && receive_buf[i] == 0x33 && (receive_buf[i + 1] & 0xC0) == 0xC0) {           //0x33--> Message start marker, & part-->check command marker
                        message_type = receive_buf[i + 2];
                        // Header layout: byte i+2 is the message type, i+3 the packet type, i+4
                        // the monitor number (starting at 1), i+5 the length.
                        if (message_type == 4) {
                            dataMode = 2;
                            packetType = receive_buf[i + 3];
                            int length = receive_buf[i + 5];
                            int monitor = (int) receive_buf[i + 4];

                            if (getPacketType() == 4) {            //CMD_PA_INFO-->4
                                Log.e(getTag(), "PackateType CMD_PT_ONFO-->4");
                                // The monitor number is changed to a zero-based row index. An
                                // out-of-range row ends the whole scan, not only this packet.
                                monitor--;
                                if (monitor < 0 || monitor >= SocketScreen.textValArr.length) {
                                    break;
                                }

                                int n = 0;

                                // The copy starts at i, so the header is stored too and the
                                // packet's first payload byte lands in column 6.
                                for (int j = i; j < i + length && j < receive_buf.length && n < SocketScreen.textValArr[monitor].length; j++) {
                                    value = receive_buf[j] & 0xFF;
                                    SocketScreen.textValArr[monitor][n] = value;

                                    n++;
                                }
                                Intent intent = new Intent();                                 // to send pt data to socketsceen
                                intent.setAction("bcr_update_pt");
                                // Listeners receive the zero-based monitor index.
                                intent.putExtra("monitor", monitor);
                                sendBroadcast(intent);



                            } else if (getPacketType() == 5) {   // para data
                                monitor--;
                                if (monitor < 0 || monitor >= SocketScreen.paraValArr.length) {
                                    break;
                                }
                                AppVars.counterListenerPing++;
                                Log.e(getTag(), "CounterListener_increament--> "+AppVars.counterListenerPing);
                                Log.e(getTag(), "PackateType cmd_oara_val-->5");

                                int n = 0;

                                for (int j = i; j < i + length && j < receive_buf.length && n < SocketScreen.paraValArr[monitor].length; j++) {
                                    value = receive_buf[j] & 0xFF;
                                    SocketScreen.paraValArr[monitor][n] = value;



                                    n++;
                                }


                                Intent intent = new Intent();

                                intent.setAction("bcr_update_para");   // to send para data to socketscreen
                                intent.putExtra("monitor", monitor);
                                sendBroadcast(intent);

                                int[] ArrayPt = new int[80];
                                // Copies columns 6 to 61 of the parameter row, so ArrayPt[40],
                                // [41] and [42] are row columns 46, 47 and 48. The row must
                                // therefore hold at least 62 values.
                                for (int j = 0; j < 56; j++) {
                                    ArrayPt[j] = SocketScreen.paraValArr[monitor][j + 6];


                                    // Flag evaluation runs once, after the last of the 56 values
                                    // has been copied.
                                    if (j == 55) {
                                        alarm_flags = ArrayPt[40];
                                        setStatusFlags(ArrayPt[41]);
                                        setAlertFlags(ArrayPt[42]);
                                        alarm_active = false;
                                        // Any of the low seven alarm bits (0x01 to 0x40) sets the
                                        // alarm, but 0x80 alone does not. Example: 0x82 sets it
                                        // because of bit 0x02.
                                        if ((getAlarmFlags() & 1) > 0)
                                            alarm_active = true;
                                        if ((getAlarmFlags() & 2) > 0)
                                            alarm_active = true;
                                        if ((getAlarmFlags() & 4) > 0)
                                            alarm_active = true;

                                        if ((getAlarmFlags() & 0x20) > 0)
                                            alarm_active = true;

                                        if ((getAlarmFlags() & 0x40) > 0) {
                                            alarm_active = true;
                                        }
                                        if ((getAlarmFlags() & 8) > 0)
                                            alarm_active = true;
                                        if ((getAlarmFlags() & 0x10) > 0)
                                            alarm_active = true;
                                        // Any of the low six status bits (0x3F) sets the alarm.
                                        if ((getStatusFlags() & 1) > 0 ||
                                                (getStatusFlags() & 2) > 0 ||
                                                (getStatusFlags() & 4) > 0)
                                            alarm_active = true;
                                        if ((getStatusFlags() & 8) > 0 ||
                                                (getStatusFlags() & 0x10) > 0 ||
                                                (getStatusFlags() & 0x20) > 0)
                                            alarm_active = true;
                                        // Only alert bits 0x02, 0x04 and 0x08 count; 0x01 alone
                                        // leaves the alarm off.
                                        if ((getAlertFlags() & 2) > 0 ||
                                                (getAlertFlags() & 4) > 0 ||
                                                (getAlertFlags() & 8) > 0)
                                            alarm_active = true;
                                        if (NewMonitorUI.WaveError[11].equals("CO2 Apnea") ||
                                                NewMonitorUI.WaveError[11].equals("CO2 Occlusion Err") ||
                                                NewMonitorUI.WaveError[NewMonitorUI.ECGWaveIndex].equals("ECG ASYSTOLE"))
                                            alarm_active = true;

                                        // The beep needs the player created in onOpen. It is
                                        // started before the volume is set, so with ALARM_SOUND
                                        // off it still plays, just at zero volume.
                                        if (isAlarmActive())
                                            getBeepPlayer().start();

                                        if (AppVars.ALARM_SOUND == 1)
                                            getBeepPlayer().setVolume(1f, 1f);
                                        else
                                            getBeepPlayer().setVolume(0f, 0f);
                                    }
                                }

                            }
                            //When PA_LIST is received
                            else if (getPacketType() == 7) {

                                Intent intent = new Intent();

                                intent.setAction("bcr_clear_list");   // to clear all previous pt data
                                sendBroadcast(intent);
                                Log.e(getTag(), "onWebsocket_Listener CMD_CLEAR_LIST ");

                                // A packet-7 header stops the scan, so nothing later in the same
                                // frame is decoded.
                                break;
                            } else if (getPacketType() == 9) {

                                Intent intent = new Intent();

                                intent.setAction("bcr_cms_stopped");   // to notify that the CMS stopped
                                sendBroadcast(intent);
                                Log.e(getTag(), "onWebsocket_Listener BCR_CMS_STOPPED ");

                            }

                        } else if (message_type == 3) {
                            packetType = receive_buf[i + 3];
                            if (packetType == 3) {

                                AppVars.NEW_ADV_MSG = true;
                                // This packet reads the length at index 5 and the text from index
                                // 6 of the frame, not at offsets from i. The length is capped so
                                // the text stays inside receive_buf.
                                int strLen = Math.min(receive_buf[5] & 0xFF, receive_buf.length - 6);
                                byte[] txtBuf = new byte[strLen];
                                int n = 0;
                                for (int m = 6; m < 6 + strLen; m++) {

                                    txtBuf[n] = receive_buf[m];
                                    n++;
                                }
                                String advMsg = new String(txtBuf).trim();

                                Intent i = new Intent();
                                i.setAction("new_message_received");
                                i.putExtra("advice_msg", advMsg);
                                sendBroadcast(i);
                            }
                        } else if (message_type == 5) {
                            dataMode = 3;
                            // The trend byte count is read unsigned from header byte i+6.
                            trendLen = receive_buf[i + 6] & 0xFF;
                            trendSum+=trendLen;

                        } else {
                            // An unrecognised message type marks the whole frame as stream data
                            // and stops the scan.
                            dataMode = 1;
                            break;
                        }

                    }
                }

                // Stream bytes are kept only while IS_MONITORING is set; otherwise the frame is
                // logged and dropped.
                if (dataMode== 1 && AppVars.STREAM_FLAG == 2)        // to save realtime data in Fifo
                {
                    if (AppVars.IS_MONITORING) {
                        for (i = 0; i < bufferLength; i++) {
                            value = receive_buf[i] & 0xFF;
                            AppVars.Fifo[AppVars.FifoWrite] = value;
                            // The & 0x7FF mask wraps the write index in a 2048-slot ring. Example:
                            // 2047 + 1 gives 0.
                            AppVars.FifoWrite = ((AppVars.FifoWrite + 1) & 0x7FF);
                            AppVars.operationLock.lock();
                            try {
                                // FifoDue counts unread bytes and is changed only under
                                // operationLock. When it reaches 2048 the ring is full: the count
                                // is reset and the read index jumps to the write index, so the
                                // unread bytes are skipped.
                                AppVars.FifoDue++;
                                if (AppVars.FifoDue >= 2048) {
                                    AppVars.FifoDue = 0;
                                    AppVars.FifoRead = AppVars.FifoWrite;
                                }

                            } finally {
                                AppVars.operationLock.unlock();
                            }

                        }
                    } else Log.e(getTag(), "onWebsocket_Listener not moniotoring");
                }

                if (dataMode== 3) {
                    if (AppVars.STREAM_FLAG == 2)
                    {      // to save the trend data in TrendBuffer
                        Log.e(getTag(), "onWebsocket_Listener trendLen " + trendLen);
                        // Copies trendLen bytes from absolute indices 7 through 6 + trendLen.
                        // Example: trendLen 100 copies indices 7 to 106. The write index wraps to
                        // 0 at 101920.
                        for (i = 7; i < 6 + trendLen+1 && i < receive_buf.length; i++) {
                            value = receive_buf[i] & 0xFF;
                            if(AppVars.TrendFifoWrite>=101920)
                            AppVars.TrendFifoWrite=0;
                            AppVars.TrendBuffer[AppVars.TrendFifoWrite] = value;
                            AppVars.TrendFifoWrite = (AppVars.TrendFifoWrite + 1);

                        }
                        AppVars.operationLock.lock();
                        try {
                            // Due counters are updated under the same lock as the real-time ring.
                            // When TrendFifoDue reaches 12700800 the counter is cleared and the
                            // read index jumps to the write index.
                            AppVars.TrendFifoDue+=trendLen;
                            trendDataCount+=trendLen;
                            if (AppVars.TrendFifoDue >= 12700800) {
                                AppVars.TrendFifoDue = 0;
                                AppVars.TrendFifoRead = AppVars.TrendFifoWrite;
                            }
                        } finally {
                            AppVars.operationLock.unlock();
                        }

                        // A frame whose byte 3 is 19 ends the trend transfer.
                        if (receive_buf[3] == 19) {
                            AppVars.timerTimeout = false;
                            // Integer division by 566; for example 5660 bytes give a trendSize of
                            // 10.
                            PResolver.trendSize = trendDataCount / 566;
                            // MaxTrPageNum is set from the current pageNum only when the total
                            // stayed below the 101920-byte buffer size.
                            if(trendDataCount<101920)
                            {
                                AppVars.MaxTrPageNum = AppVars.pageNum;
                            }
                            Log.e(getTag(), "onWebsocket_Listener Trend Stopped "+AppVars.TrendFifoWrite+ " trendDataCount-> "+trendDataCount);
                            // The count is reset before loading, so the next transfer starts from
                            // zero.
                            trendDataCount=0;
                            new PResolver().loadTrend();


                        }

                    } else Log.e(getTag(), "onWebsocket_Listener not moniotoring");
                }

            }

            @Override
            public void onError(final Exception e) {

                Log.e(getTag(), "onWebsocket_Listener Web Socket Error " + e.toString());
                try {
                    // Closes with code 11 and the error text. Any failure while closing is caught,
                    // so the disconnect broadcast below always goes out.
                    webSocketClient.getConnection().closeConnection(11, "  Closed Reason " + e.toString());

                } catch (Exception e1) {
                    Log.e(getTag(), "onWebsocket_ onError exception" + e1.toString());
                }


                Intent intent=new Intent();                                 // to send socket closed reason to socketsceen
                intent.setAction("bcr_socket_disconnected");
                intent.putExtra("socket_error_msg","Error "+e.toString());
                sendBroadcast(intent);



            }

            @Override
            public void onClose(int i, String s, boolean b) {

                Log.e(getTag(), "onWebsocket_Listener Web Socket_Closed " + s);

                        try {
                    // The anonymous frame supplies an empty isValid. Failures while sending are
                    // only logged, and no reconnect starts here; runnableTimer reconnects on a
                    // later tick.
                    webSocketClient.getConnection().sendFrame(new FramedataImpl1(Opcode.CLOSING) {
                        @Override
                        public void isValid() {
                        }
                    });
                } catch (Exception e1) {
                    Log.e(getTag(), "onWebsocket_ onClose exception" + e1.toString());
                }

            }


        };

        webSocketClient.connect();
    }

    public void setSocketListener(SocketConnectListener socketConnectListener2)
    {
    }

    public class MyBinder extends Binder {
        /**
         * Bound components use the returned instance to call its public methods, such as
         * sendBinary and sendMessage, directly.
         */
        public SocketListenerService getService() {
            return SocketListenerService.this;
        }
    }
    /**
     * Logs the GSM signal strength and the EVDO dBm value each time the signal strength changes.
     */
    public class CustomPSListener extends PhoneStateListener
    {
        public final String TAG = CustomPSListener.class.getSimpleName();

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength)
        {
            super.onSignalStrengthsChanged(signalStrength);

            Log.e(TAG + " GsmSignal ", "" + signalStrength.getGsmSignalStrength());
            Log.e(TAG + " EvdoDbm ",""+signalStrength.getEvdoDbm());
        }
    }
    
    public int getStatusFlags() {
		return statusFlags;
	}

	public int getAlertFlags() {
		return alertFlags;
	}

	public boolean isAlarmActive() {
		return alarm_active;
	}

	public String getLiveTag() {
		return liveTag;
	}

	public int getAlarmFlags() {
		return alarm_flags;
	}

	public int getDataMode() {
		return dataMode;
	}

	public byte getMessageType() {
		return message_type;
	}

	/**
	 * Static because packetType is a static field shared by every instance.
	 */
	public static int getPacketType() {
		return packetType;
	}

	public byte[] getReceiveBuffer() {
		return receive_buf;
	}

	public MediaPlayer getBeepPlayer() {
		return beepPlayer;
	}

	public WebSocketClient getWebSocketClient() {
		return webSocketClient;
	}

	/**
	 * Each setter below stores its argument and returns that same value, so a call can be used
	 * inside an expression.
	 */
	public int setStatusFlags(int statusFlags) {
		this.statusFlags = statusFlags;
		return statusFlags;
	}

	public int setAlertFlags(int alertFlags) {
		this.alertFlags = alertFlags;
		return alertFlags;
	}

	public boolean setAlarmActive(boolean alarm_active) {
		this.alarm_active = alarm_active;
		return alarm_active;
	}

	public int setAlarmFlags(int alarm_flags) {
		this.alarm_flags = alarm_flags;
		return alarm_flags;
	}

	public int setDataMode(int dataMode) {
		this.dataMode = dataMode;
		return dataMode;
	}

	/**
	 * Writes the static field, so the new value is seen through every instance.
	 */
	public static int setPacketType(int packetType) {
		SocketListenerService.packetType = packetType;
		return packetType;
	}

	public byte setMessageType(byte message_type) {
		this.message_type = message_type;
		return message_type;
	}

	public MediaPlayer setBeepPlayer(MediaPlayer beepPlayer) {
		this.beepPlayer = beepPlayer;
		return beepPlayer;
	}

	/**
	 * Replaces the whole buffer; the advice branch calls this before filling the new array in
	 * place through getAdviceBuffer.
	 */
	public byte[] setAdviceBuffer(byte[] adviseBuf) {
		this.adviseBuf = adviseBuf;
		return adviseBuf;
	}

	public byte[] getAdviceBuffer() {
		return adviseBuf;
	}

}
