/*
 * Stand-in for a CMS PC that a viewer reaches over LAN/VPN, which can't be had here: a
 * UDP server on loopback that answers Services.UDPListenerService's 8-byte commands
 * "55 AA 00 00 00 00 <cmd> <monitor>":
 *   0x02  the monitor list: "55 AA <len lo> <len hi> 00 00 02" and the ASCII payload
 *         "monitorNo;ptId;name;hospital;" per bed;
 *   0x01  stop streaming to that client;
 *   other (the viewer's SocketScreen sends 0x03) an echo of the command (its 55 AA header switches
 *         the app to stream mode), then 40-byte NCMS frames of that monitor, four to a datagram
 *         every 60 ms (about 67 frames a second): 33 CC 02 <step 0..66> <ECG status, bit 1 = beat>
 *         <4 bytes of the 132-byte record at step*4> <ECG, resp and pleth samples>, the frame that
 *         NewMonitorUI's drawing loop parses from AppVars.Fifo. The record is the 80-byte patient
 *         text (id 0-4, age 5-8, sex 9, name 10-29, hospital 30-62) and the 52-byte parameter
 *         record (SpO2 pulse 20, SpO2 21, resp 18, T1 x10 at 24-25, CO2 28-29 255 = none, HR 33).
 * Every datagram received is recorded. Start: new CmsServer(port, beds...).start(); stop: close().
 * By hand: java melsato.standin.CmsServer [port] (two beds).
 */
package melsato.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CmsServer implements Runnable {

    /** One bed of the CMS. The values may be changed while it streams. */
    public static class Bed {
        public final int monitorNo;
        public String ptId, name, hospital, age = "45", sex = "M";
        public volatile int hr = 72, spo2 = 97, pulse = 72, resp = 16, temp10 = 368;

        public Bed(int monitorNo, String ptId, String name, String hospital) {
            this.monitorNo = monitorNo;
            this.ptId = ptId;
            this.name = name;
            this.hospital = hospital;
        }

        /** The 132-byte record the frames carry four bytes at a time. */
        public int[] record() {
            int[] r = new int[132];
            Arrays.fill(r, 0, 80, ' ');
            text(r, 0, 5, ptId);
            text(r, 5, 4, age);
            text(r, 9, 1, sex);
            text(r, 10, 20, name);
            text(r, 30, 33, hospital);
            int p = 80;
            r[p + 18] = resp;
            r[p + 20] = pulse;
            r[p + 21] = spo2;
            r[p + 24] = temp10 >> 8;
            r[p + 25] = temp10 & 0xFF;
            r[p + 28] = 255;
            r[p + 29] = 255;
            r[p + 33] = hr;
            return r;
        }

        static void text(int[] r, int from, int len, String s) {
            byte[] b = s.getBytes(StandardCharsets.US_ASCII);
            for (int i = 0; i < len && i < b.length; i++) {
                r[from + i] = b[i];
            }
        }
    }

    public static final int FRAMES_PER_DATAGRAM = 4;
    public static final long DATAGRAM_MS = 60;

    public final int port;
    public final List<Bed> beds = new CopyOnWriteArrayList<>();
    /** Every datagram received, in order. */
    public final List<byte[]> received = Collections.synchronizedList(new ArrayList<byte[]>());
    /** The monitor each client is being streamed, by client address. */
    public final Map<SocketAddress, Integer> streaming = Collections.synchronizedMap(new HashMap<SocketAddress, Integer>());
    private final Map<SocketAddress, ScheduledFuture<?>> streams = new HashMap<>();
    private final DatagramSocket socket;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "cms-server-stream");
        t.setDaemon(true);
        return t;
    });
    private Thread thread;

    public CmsServer(int port, Bed... beds) throws IOException {
        this.port = port;
        this.beds.addAll(Arrays.asList(beds));
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress("127.0.0.1", port));
    }

    public CmsServer start() {
        thread = new Thread(this, "cms-server-" + port);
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
                byte[] cmd = Arrays.copyOfRange(in.getData(), in.getOffset(), in.getOffset() + in.getLength());
                received.add(cmd);
                if (cmd.length >= 8 && (cmd[0] & 0xFF) == 0x55 && (cmd[1] & 0xFF) == 0xAA) {
                    handle(cmd[6] & 0xFF, cmd[7] & 0xFF, in.getSocketAddress());
                }
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    void handle(int cmd, int monitor, SocketAddress client) throws IOException {
        if (cmd == 0x02) {
            send(listReply(), client);
        } else if (cmd == 0x01) {
            stopStream(client);
        } else {
            stopStream(client);
            send(new byte[]{0x55, (byte) 0xAA, 0, 0, 0, 0, (byte) cmd, (byte) monitor}, client);
            Bed bed = bed(monitor);
            if (bed != null) {
                startStream(bed, client);
            }
        }
    }

    public Bed bed(int monitorNo) {
        for (Bed b : beds) {
            if (b.monitorNo == monitorNo) {
                return b;
            }
        }
        return null;
    }

    byte[] listReply() {
        StringBuilder list = new StringBuilder();
        for (Bed b : beds) {
            list.append(b.monitorNo).append(';').append(b.ptId).append(';').append(b.name).append(';')
                    .append(b.hospital).append(';');
        }
        byte[] payload = list.toString().getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x55);
        out.write(0xAA);
        out.write(payload.length & 0xFF);
        out.write(payload.length >> 8);
        out.write(0);
        out.write(0);
        out.write(0x02);
        out.write(payload, 0, payload.length);
        return out.toByteArray();
    }

    void startStream(final Bed bed, final SocketAddress client) {
        final int[] step = {0};
        Runnable task = () -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < FRAMES_PER_DATAGRAM; i++) {
                byte[] f = frame(bed, step[0]);
                out.write(f, 0, f.length);
                step[0] = step[0] == 66 ? 0 : step[0] + 1;
            }
            try {
                send(out.toByteArray(), client);
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        };
        synchronized (streams) {
            streams.put(client, timer.scheduleAtFixedRate(task, 0, DATAGRAM_MS, TimeUnit.MILLISECONDS));
        }
        streaming.put(client, bed.monitorNo);
    }

    void stopStream(SocketAddress client) {
        synchronized (streams) {
            ScheduledFuture<?> f = streams.remove(client);
            if (f != null) {
                f.cancel(false);
            }
        }
        streaming.remove(client);
    }

    /**
     * One 40-byte NCMS frame. Samples stay within 100..156, so no 0x55 0xAA pair (the app's
     * command header) appears inside a frame.
     */
    public static byte[] frame(Bed bed, int step) {
        int[] record = bed.record();
        byte[] f = new byte[40];
        f[0] = 0x33;
        f[1] = (byte) 0xCC;
        f[2] = 0x02;
        f[3] = (byte) step;
        // about one beat a second: the heart-beat sound and the HR blink follow bit 1
        f[4] = (byte) (step % 67 < 4 ? 0x02 : 0);
        // the record is sent twice a cycle: the slot wraps at 34, as in the app's own sender
        for (int k = 0; k < 4; k++) {
            int at = (step % 34) * 4 + k;
            f[5 + k] = (byte) (at < record.length ? record[at] : 0);
        }
        double phase = 2 * Math.PI * step / 67.0;
        int ecg = 128 + (int) Math.round((step % 67 < 3 ? 28 : 4) * Math.sin(phase * 8));
        // three ECG leads, three samples each, for both halves: 9-14 and 24-35 (PResolver.getECG5L)
        for (int k = 0; k < 6; k++) {
            f[9 + k] = (byte) ecg;
        }
        for (int k = 24; k < 36; k++) {
            f[k] = (byte) ecg;
        }
        int resp = 128 + (int) Math.round(20 * Math.sin(phase));
        f[15] = (byte) resp;
        f[16] = (byte) resp;
        int pleth = 128 + (int) Math.round(25 * Math.sin(phase + 1));
        f[17] = (byte) pleth;
        f[18] = (byte) pleth;
        return f;
    }

    void send(byte[] data, SocketAddress to) throws IOException {
        socket.send(new DatagramPacket(data, data.length, to));
    }

    /** The received datagrams whose command byte (6) is cmd. */
    public List<byte[]> commands(int cmd) {
        List<byte[]> out = new ArrayList<>();
        synchronized (received) {
            for (byte[] d : received) {
                if (d.length >= 8 && (d[6] & 0xFF) == cmd) {
                    out.add(d);
                }
            }
        }
        return out;
    }

    public void close() {
        timer.shutdownNow();
        socket.close();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 60001;
        new CmsServer(port, new Bed(1, "P1001", "Asha Rao", "City Hospital"),
                new Bed(2, "P1002", "Ravi Kumar", "City Hospital")).start();
        System.out.println("CMS stand-in: udp://127.0.0.1:" + port);
        Thread.currentThread().join();
    }
}
