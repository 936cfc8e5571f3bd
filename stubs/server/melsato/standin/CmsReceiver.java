/*
 * Stand-in for a local CMS PC on the LAN, which can't be had here: a UDP receiver on loopback that
 * takes the bedside app's datagrams (the 40-byte 33 CC frames, PT_INFO, PARA_INFO that
 * UdpBroadcasts / UdpIntentService send), records each one, and answers each with a datagram of
 * the same length (the frame echoed back), since the sender waits in receive() for a reply.
 * Start: new CmsReceiver(port).start(); stop: close().
 */
package melsato.standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CmsReceiver implements Runnable {

    public final int port;
    /** Every datagram received, in order. */
    public final List<byte[]> received = Collections.synchronizedList(new ArrayList<byte[]>());
    private final DatagramSocket socket;
    private Thread thread;

    public CmsReceiver(int port) throws IOException {
        this.port = port;
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress("127.0.0.1", port));
    }

    public CmsReceiver start() {
        thread = new Thread(this, "cms-standin-" + port);
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    @Override
    public void run() {
        byte[] buf = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket in = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(in);
                byte[] frame = Arrays.copyOfRange(in.getData(), in.getOffset(), in.getOffset() + in.getLength());
                received.add(frame);
                socket.send(new DatagramPacket(frame, frame.length, in.getSocketAddress()));
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** The received datagrams that start with the given bytes (e.g. 0x33, 0xCC, 2 for live frames). */
    public List<byte[]> startingWith(int... head) {
        List<byte[]> out = new ArrayList<>();
        synchronized (received) {
            for (byte[] f : received) {
                boolean match = f.length >= head.length;
                for (int i = 0; match && i < head.length; i++) {
                    match = (f[i] & 0xFF) == head[i];
                }
                if (match) {
                    out.add(f);
                }
            }
        }
        return out;
    }

    /** Waits until at least n datagrams came or the time is up; returns how many came. */
    public int await(int n, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (received.size() < n && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return received.size();
    }

    public void close() {
        socket.close();
    }
}
