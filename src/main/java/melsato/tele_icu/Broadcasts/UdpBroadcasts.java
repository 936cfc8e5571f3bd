package melsato.tele_icu.Broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import melsato.tele_icu.MainCode.AppVars;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Sends the byte array from each received broadcast as one UDP datagram to the address and port
 * held in AppVars.
 */
public class UdpBroadcasts extends BroadcastReceiver {
    public static byte[] payload;
    public Integer counter = 0;
public static DatagramSocket socket;
    public static InetAddress address;
    public BlockingQueue<Runnable> queue = new ArrayBlockingQueue<>(50);
public UdpBroadcasts() {}

    @Override
    public void onReceive(Context context, Intent intent) {
            // Each task is handed its own payload (the static field only holds the latest).
            payload = intent.getByteArrayExtra("bluetooth_byte_array");
        // Up to 20 threads run tasks directly. Once those are busy, tasks wait in the queue of 50,
        // and extra threads up to 50 start only when that queue is full. The pool is shut down once
        // its task is queued, so its threads end when their send is done.
        ExecutorService executor = new ThreadPoolExecutor(
                    20,
                    50,
                    5L,
                    TimeUnit.MILLISECONDS,
                    queue);
            counter += 1;
executor.execute(new UdpThread(payload));
        executor.shutdown();
    }

public static final class UdpThread extends Thread {
        public final byte[] data;

        public UdpThread(byte[] data) {
            this.data = data;
        }

        @Override
    public void run() {
            try (DatagramSocket socket = new DatagramSocket()) {
                InetAddress address = InetAddress.getByName(AppVars.SELECTED_IP_ADDRESS);
                // SELECTED_PORT must parse as an integer. Otherwise parseInt throws
                // NumberFormatException, which the catch below does not cover.
                DatagramPacket packet = new DatagramPacket(data, data.length, address, Integer.parseInt(AppVars.SELECTED_PORT));
                socket.send(packet);

                // The reply reuses the payload buffer and length, so a longer reply is cut to that
                // length. receive waits at most a second for it.
                packet = new DatagramPacket(data, data.length);
                socket.setSoTimeout(1000);
                socket.receive(packet);
                String reply = new String(packet.getData(), 0, packet.getLength());
                socket.close();
            } catch (IOException | UnsupportedOperationException e) {
                Log.e("UdpBroadcasts", "UDP send/receive failed", e);
            }
        }
    }
}
