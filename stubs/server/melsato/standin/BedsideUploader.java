/*
 * Stand-in for the bedside app's uploader (MainCode.SocketSenderService) on the relay, for tests
 * of the viewer side: it joins wss://monitor.example/single-room-chat/chat/{serial}/{uid}/S,
 * answers a viewer's "live" with PT_INFO and PARA_INFO (33 CC 04 04 01 50 + 80 text bytes and
 * 33 CC 04 05 01 38 + 56 parameter bytes, as PResolver.fillListPacket builds them) and streams one
 * bed's 40-byte NCMS frames 33 C1 02 <step> (CmsServer.frame; C1 as the bedside marks frames for
 * the relay), four to a message every 60 ms. The binary frames viewers send it are recorded.
 * Start: new BedsideUploader(serial, uid, bed).start(); stop: stop().
 */
package melsato.standin;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BedsideUploader extends WebSocketClient {

    public final CmsServer.Bed bed;
    /** Binary frames the viewers sent (commands, advice, trend requests), in order. */
    public final List<byte[]> received = Collections.synchronizedList(new ArrayList<byte[]>());
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "bedside-uploader");
        t.setDaemon(true);
        return t;
    });
    private int step;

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
            step = step == 66 ? 0 : step + 1;
        }
        if (isOpen()) {
            send(out.toByteArray());
        }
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
