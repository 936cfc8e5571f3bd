/*
 * Stand-in for the app's backend, which can't be had here: a small working replacement of the REST
 * service under /single-room-chat/rest/ (HTTPS on 127.0.0.1:443) and of the WebSocket relay under
 * /single-room-chat/chat/ (WSS on 127.0.0.2:443). It keeps what the app sends in a Store and answers
 * from it. The app's placeholder hosts reach it through the JVM hosts file and trust store that
 * tools/standin-net.sh makes (see README). Run by hand: see README "Stand-ins".
 */
package melsato.standin;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    /** One answer of an endpoint, built from the request's form fields. */
    public interface Endpoint {
        JsonElement answer(Map<String, String> form);
    }

    public static final String REST_PREFIX = "/single-room-chat/rest/";

    private static Backend running;

    public final Store store = new Store();
    public final Map<String, Endpoint> endpoints = new HashMap<>();
    public Relay relay;
    private HttpsServer server;

    /** Starts the stand-in once per JVM (tests call this) and returns it. */
    public static synchronized Backend start() throws Exception {
        if (running == null) {
            Backend backend = new Backend();
            backend.listen(System.getProperty("standin.keystore", System.getProperty("javax.net.ssl.trustStore")),
                    System.getProperty("javax.net.ssl.trustStorePassword", "standin"));
            running = backend;
        }
        return running;
    }

    public Backend() {
        AccountApi.register(this);
        MessageApi.register(this);
        StreamApi.register(this);
        PackageApi.register(this);
        ManageApi.register(this);
        LocationApi.register(this);
        TrendApi.register(this);
    }

    public void listen(String keyStore, String password) throws Exception {
        SSLContext ssl = sslContext(keyStore, password);
        server = HttpsServer.create(new InetSocketAddress(address("api.example", "127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext(REST_PREFIX, this::handle);
        server.start();
        relay = new Relay(new InetSocketAddress(address("monitor.example", "127.0.0.2"), 443), ssl, store);
        relay.start();
    }

    /** Where the hosts file points the app's hosts (tools/standin-net.sh), so that runs can sit side by side. */
    static InetAddress address(String host, String fallback) throws java.net.UnknownHostException {
        try {
            return InetAddress.getByName(host);
        } catch (java.net.UnknownHostException e) {
            return InetAddress.getByName(fallback);
        }
    }

    public static SSLContext sslContext(String keyStore, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath().substring(REST_PREFIX.length());
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            form.putAll(parseQuery(query));
        }
        Endpoint endpoint = endpoints.get(path);
        byte[] out;
        int code;
        if (endpoint == null) {
            code = 404;
            out = ("no endpoint " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            JsonElement answer;
            synchronized (store) {
                store.log.add(path + " " + form);
                answer = endpoint.answer(form);
            }
            code = 200;
            out = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    /**
     * The app's multipart bodies declare no boundary in their Content-Type: it is the body's first
     * line. A body that doesn't start with "--" is read as url-encoded.
     */
    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        if (!body.startsWith("--")) {
            return body.isEmpty() ? form : parseQuery(body);
        }
        String boundary = body.substring(0, body.indexOf("\r\n"));
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            form.put(key, value);
        }
        return form;
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> form = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return form;
    }

    public void stop() {
        server.stop(0);
        try {
            relay.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the stand-in as its own process: java melsato.standin.Backend <keystore.p12> [password]. */
    public static void main(String[] args) throws Exception {
        new Backend().listen(args[0], args.length > 1 ? args[1] : "standin");
        System.out.println("backend stand-in: https://127.0.0.1:443" + REST_PREFIX + " and wss://127.0.0.2:443/single-room-chat/chat/");
    }
}
