/*
 * Stand-in for the bedside app's uploader (MainCode.SocketSenderService) on the relay, for tests
 * of the viewer side: it joins wss://monitor.example/single-room-chat/chat/{serial}/{uid}/S,
 * answers a viewer's "live" with PT_INFO and PARA_INFO (33 CC 04 04 01 50 + 80 text bytes and
 * 33 CC 04 05 01 38 + 56 parameter bytes, as PResolver.fillListPacket builds them) and streams one
 * bed's 40-byte NCMS frames 33 C1 02 <step> (CmsServer.frame; C1 as the bedside marks frames for
 * the relay), four to a message every 60 ms. As the bedside app (PResolver) it keeps trend records
 * of what it streams: at steps 33 and 66 a 56-byte sample of the parameter record (record bytes
 * 80..135, zeros past its end), ten samples a record, stamped HH mm ss dd MM yy. A viewer's trend request
 * 33 CC 05 10 randHi randLo 00 page (answered once per rand, as SocketSenderService.trendCommand)
 * gets the page's records (page 0 the newest 180, page n the 180 before, oldest first) in chunks
 * 33 CC 05 12 randHi randLo len data, the last one 05 13 (an empty page: an empty 05 13), four
 * every 10 ms; a stop 33 CC 05 11 drops what is left. The binary frames viewers send it are recorded.
 * Start: new BedsideUploader(serial, uid, bed).start(); stop: stop().
 */
package melsato.standin;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BedsideUploader extends WebSocketClient {

    /** Data bytes per trend chunk (SocketSenderService.TREND_CHUNK). */
    static final int CHUNK = 248;

    public final CmsServer.Bed bed;
    /** The trend records kept so far, oldest first: 6 time bytes and ten 56-byte samples each. */
    public final List<byte[]> trend = Collections.synchronizedList(new ArrayList<byte[]>());
    /** Binary frames the viewers sent (commands, advice, trend requests), in order. */
    public final List<byte[]> received = Collections.synchronizedList(new ArrayList<byte[]>());
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "bedside-uploader");
        t.setDaemon(true);
        return t;
    });
    private final ByteArrayOutputStream samples = new ByteArrayOutputStream();
    private final Queue<byte[]> chunks = new ConcurrentLinkedQueue<>();
    private int step;
    private int lastRand = -1;

    public BedsideUploader(String serial, String uid, CmsServer.Bed bed) throws URISyntaxException {
        super(new URI("wss://monitor.example" + Relay.PREFIX + serial + "/" + uid + "/S"));
        this.bed = bed;
    }

    /** Connects (waiting for the relay to accept) and starts streaming. */
    public BedsideUploader start() throws InterruptedException {
        if (!connectBlocking(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("relay refused the uploader");
        }
        timer.scheduleAtFixedRate(this::stream, 0, CmsServer.DATAGRAM_MS, TimeUnit.MILLISECONDS);
        timer.scheduleAtFixedRate(() -> {
            for (int n = 0; n < 4 && isOpen() && !chunks.isEmpty(); n++) {
                send(chunks.poll());
            }
        }, 10, 10, TimeUnit.MILLISECONDS);
        return this;
    }

    public void stop() {
        timer.shutdownNow();
        close();
    }

    private void stream() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < CmsServer.FRAMES_PER_DATAGRAM; i++) {
            byte[] f = CmsServer.frame(bed, step);
            f[1] = (byte) 0xC1;
            out.write(f, 0, f.length);
            if (step == 33 || step == 66) {
                sample();
            }
            step = step == 66 ? 0 : step + 1;
        }
        if (isOpen()) {
            send(out.toByteArray());
        }
    }

    private void sample() {
        int[] record = bed.record();
        for (int i = 80; i < 136; i++) {
            samples.write(i < record.length ? record[i] : 0);
        }
        if (samples.size() == 560) {
            LocalDateTime t = LocalDateTime.now();
            int[] time = {t.getHour(), t.getMinute(), t.getSecond(), t.getDayOfMonth(), t.getMonthValue(), t.getYear() % 100};
            byte[] r = new byte[566];
            for (int i = 0; i < 6; i++) {
                r[i] = (byte) time[i];
            }
            System.arraycopy(samples.toByteArray(), 0, r, 6, 560);
            samples.reset();
            trend.add(r);
        }
    }

    /** Queues the chunks of trend page n for request number randHi randLo. */
    private void queuePage(int page, byte randHi, byte randLo) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        synchronized (trend) {
            int end = trend.size() - 180 * page;
            for (int i = Math.max(0, end - 180); i < end; i++) {
                data.write(trend.get(i), 0, 566);
            }
        }
        byte[] d = data.toByteArray();
        int at = 0;
        do {
            int len = Math.min(CHUNK, d.length - at);
            byte[] c = new byte[7 + len];
            c[0] = 0x33;
            c[1] = (byte) 0xCC;
            c[2] = 5;
            c[3] = (byte) (at + len >= d.length ? 0x13 : 0x12);
            c[4] = randHi;
            c[5] = randLo;
            c[6] = (byte) len;
            System.arraycopy(d, at, c, 7, len);
            chunks.add(c);
            at += len;
        } while (at < d.length);
    }

    /** The bed's list packets: sub 4 patient text, sub 5 parameter record. */
    public byte[] ptInfo() {
        return listPacket(4, 80, 0);
    }

    public byte[] paraInfo() {
        return listPacket(5, 56, 80);
    }

    private byte[] listPacket(int sub, int len, int from) {
        int[] record = bed.record();
        byte[] p = new byte[6 + len];
        p[0] = 0x33;
        p[1] = (byte) 0xCC;
        p[2] = 4;
        p[3] = (byte) sub;
        p[4] = 1;
        p[5] = (byte) len;
        for (int i = 0; i < len && from + i < record.length; i++) {
            p[6 + i] = (byte) record[from + i];
        }
        return p;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        send("live");
    }

    @Override
    public void onMessage(String message) {
        if ("live".equals(message)) {
            send(ptInfo());
            send(paraInfo());
        }
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        byte[] b = new byte[bytes.remaining()];
        bytes.get(b);
        received.add(b);
        if (b.length >= 4 && b[0] == 0x33 && b[2] == 5 && b[3] == 0x11) {
            chunks.clear();
        } else if (b.length >= 8 && b[0] == 0x33 && b[2] == 5 && b[3] == 0x10) {
            int rand = ((b[4] & 0xFF) << 8) | (b[5] & 0xFF);
            if (rand != lastRand) {
                lastRand = rand;
                queuePage(b[7] & 0xFF, b[4], b[5]);
            }
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        timer.shutdownNow();
    }

    @Override
    public void onError(Exception ex) {
        ex.printStackTrace();
    }
}
