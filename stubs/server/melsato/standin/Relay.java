/*
 * Backend stand-in (see Backend): the WebSocket relay under /single-room-chat/chat/{target}/{uid}/{role}.
 * A bedside uploader joins with role "S" and target = its device serial; viewers join with role "D"
 * and the target they picked. What an uploader sends goes to every viewer of its target; what a
 * viewer sends (commands, advice, trend requests, keep-alives) goes to the target's uploaders.
 * Both directions are recorded per target.
 */
package melsato.standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class Relay extends WebSocketServer {

    public static final String PREFIX = "/single-room-chat/chat/";

    /** One side of a relayed connection, taken from its path. */
    public static class Peer {
        public final String target, uid, role;

        Peer(String path) {
            String[] p = path.substring(PREFIX.length()).split("/");
            target = p[0];
            uid = p.length > 1 ? p[1] : "";
            role = p.length > 2 ? p[2] : "D";
        }

        boolean uploader() {
            return "S".equals(role);
        }
    }

    /** Frames each target's uploaders sent (upstream) and its viewers sent (downstream). */
    public final Map<String, List<byte[]>> upstream = Collections.synchronizedMap(new LinkedHashMap<String, List<byte[]>>());
    public final Map<String, List<Object>> downstream = Collections.synchronizedMap(new LinkedHashMap<String, List<Object>>());
    final Store store;

    public Relay(InetSocketAddress address, SSLContext ssl, Store store) {
        super(address);
        this.store = store;
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl));
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.setAttachment(new Peer(handshake.getResourceDescriptor()));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Peer from = conn.getAttachment();
        record(from, message);
        for (WebSocket to : peers(from.target, !from.uploader())) {
            to.send(message);
        }
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        Peer from = conn.getAttachment();
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        record(from, bytes);
        for (WebSocket to : peers(from.target, !from.uploader())) {
            to.send(bytes);
        }
    }

    private void record(Peer from, Object message) {
        if (from.uploader()) {
            if (message instanceof byte[]) {
                frames(upstream, from.target).add((byte[]) message);
            }
        } else {
            frames(downstream, from.target).add(message);
        }
    }

    static <T> List<T> frames(Map<String, List<T>> map, String target) {
        synchronized (map) {
            List<T> list = map.get(target);
            if (list == null) {
                list = Collections.synchronizedList(new ArrayList<T>());
                map.put(target, list);
            }
            return list;
        }
    }

    /** Open connections of a target: its uploaders or its viewers. */
    public List<WebSocket> peers(String target, boolean uploaders) {
        List<WebSocket> out = new ArrayList<>();
        for (WebSocket c : getConnections()) {
            Peer p = c.getAttachment();
            if (p != null && p.target.equals(target) && p.uploader() == uploaders && c.isOpen()) {
                out.add(c);
            }
        }
        return out;
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
    }
}
