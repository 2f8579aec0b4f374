// Stand-in for the app maker's backend, which can't be had here: the server that answers the app's .example hosts.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app maker's backend, which can't be had here: the wallet portal
 * (portal-host.example), balances and payments (api/backend/payments.example), staff logins and
 * sales (operator-login, portal, sales-api.example), the market (market-host.example, plain http)
 * and the pages and image the app only loads. Endpoints and replies follow the app's callers.
 *
 * One instance per JVM, http on 127.0.0.1:80 and https on 127.0.0.1:443, answering by Host header
 * and path. State lives in memory, loaded from the seed file named by the system property
 * {@code standin.seed} (default stubs/seed.txt); https uses the PKCS12 keystore named by
 * {@code standin.keystore} (password {@code standin.keystorePassword}, default "standin").
 * Hosts resolve to 127.0.0.1 through -Djdk.net.hosts.file=stubs/hosts.
 */
public final class StandInServer {

    static final String DEFAULT_PASSWORD = "123456";
    static final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";

    private static StandInServer running;

    private final Map<String, Function<Req, Reply>> routes = new HashMap<>();
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;
    volatile Store store;

    /** Starts the stand-in once per JVM; later calls return the running instance. */
    public static synchronized StandInServer start() {
        if (running == null) {
            Class<?> home = home();
            if (home != StandInServer.class) {
                call(home, "start");
                running = new StandInServer(false);
            } else {
                StandInServer s = new StandInServer(true);
                s.store = Store.load(seedPath());
                s.open();
                running = s;
            }
        }
        return running;
    }

    /** Drops every change the app made and reloads the seed (starts the server if needed). */
    public static void reset() {
        Class<?> home = home();
        if (home != StandInServer.class) {
            call(home, "reset");
            return;
        }
        StandInServer s = start();
        Store fresh = Store.load(seedPath());
        synchronized (s) {
            s.store = fresh;
        }
    }

    public static synchronized void stop() {
        Class<?> home = home();
        if (home != StandInServer.class) {
            call(home, "stop");
        } else if (running != null) {
            if (running.http != null) running.http.stop(0);
            if (running.https != null) running.https.stop(0);
            running.pool.shutdownNow();
        }
        running = null;
    }

    /**
     * The copy of this class that owns the sockets: the one the JVM's application class loader
     * holds. Robolectric loads test classes again in each sandbox's class loader (and rewrites
     * their clock calls); those copies hand every call to the application loader's copy, so the
     * JVM has one server on real time whichever sandbox asks.
     */
    private static Class<?> home() {
        try {
            return Class.forName(StandInServer.class.getName(), true, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException e) {
            return StandInServer.class;
        }
    }

    private static void call(Class<?> home, String method) {
        try {
            home.getMethod(method).invoke(null);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new IllegalStateException("stand-in: " + method + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in server running on 127.0.0.1:80 and :443 (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    private static Path seedPath() {
        return Paths.get(System.getProperty("standin.seed", "stubs/seed.txt"));
    }

    /** live: the serving instance; otherwise a handle in a sandbox class loader. */
    private StandInServer(boolean live) {
        if (live) {
            new Wallet(this).register();
            new Market(this).register();
        }
    }

    /** Routes one path on each of the given hosts. */
    void route(String path, Function<Req, Reply> handler, String... hosts) {
        for (String h : hosts) routes.put(h + path, handler);
    }

    // ---------------------------------------------------------------- transport

    private void open() {
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        });
        try {
            // another loopback address (-Dstandin.address) lets parallel test runs each have their own server
            InetAddress lo = InetAddress.getByName(System.getProperty("standin.address", "127.0.0.1"));
            http = bind(() -> HttpServer.create(new InetSocketAddress(lo, 80), 50));
            http.createContext("/", this::exchange);
            http.setExecutor(pool);
            http.start();
            String ks = System.getProperty("standin.keystore");
            if (ks == null || !new java.io.File(ks).isFile()) {
                System.err.println("stand-in: no keystore (-Dstandin.keystore=" + ks + "), https is off");
                return;
            }
            char[] pw = System.getProperty("standin.keystorePassword", "standin").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ks)) {
                keys.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = (HttpsServer) bind(() -> HttpsServer.create(new InetSocketAddress(lo, 443), 50));
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this::exchange);
            https.setExecutor(pool);
            https.start();
        } catch (Exception e) {
            if (http != null) http.stop(0);
            pool.shutdownNow();
            throw new IllegalStateException("stand-in: cannot start: " + e, e);
        }
    }

    interface Binder { HttpServer create() throws IOException; }

    /** Another JVM (a parallel test run) may hold the port: wait a while for it, then give up. */
    private static HttpServer bind(Binder b) throws IOException, InterruptedException {
        long until = System.currentTimeMillis() + Long.getLong("standin.bindWaitSeconds", 60) * 1000;
        while (true) {
            try {
                return b.create();
            } catch (BindException e) {
                if (System.currentTimeMillis() > until) throw e;
                Thread.sleep(500);
            }
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = new Req(ex);
            Function<Req, Reply> h = routes.get(req.host + req.path);
            if (h == null) {
                reply = Reply.status(404, "no such page: " + req.host + req.path);
            } else {
                synchronized (this) {
                    reply = h.apply(req);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.status(500, "stand-in error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        ex.getResponseBody().write(reply.body);
        ex.close();
    }

    /** One request: host without port, path, and the query and form-body params. */
    static final class Req {
        final String host, path, method;
        final Map<String, String> params = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            String h = ex.getRequestHeaders().getFirst("Host");
            h = h == null ? "" : h.toLowerCase();
            int colon = h.indexOf(':');
            host = colon >= 0 ? h.substring(0, colon) : h;
            path = ex.getRequestURI().getRawPath();
            method = ex.getRequestMethod();
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8));
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        /** The param's value, or "" when it was not sent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        boolean has(String name) {
            return params.containsKey(name);
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply text(String s) {
            return new Reply(200, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(String s) {
            return new Reply(200, "application/json; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String s) {
            return new Reply(200, "text/html; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Reply status(int code, String s) {
            return new Reply(code, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }

        /** A small solid-colour JPEG made on the spot (the pictures the app loads are not ours). */
        static Reply jpeg(Color colour) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(colour);
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "jpeg", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return new Reply(200, "image/jpeg", out.toByteArray());
        }
    }

    // ---------------------------------------------------------------- small helpers

    /** JSON object from key, value, key, value...; every value goes out as a string. */
    static String obj(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) b.append(',');
            b.append(q(String.valueOf(kv[i]))).append(':').append(q(String.valueOf(kv[i + 1])));
        }
        return b.append('}').toString();
    }

    /** {"key":[rows...]} for rows already written by {@link #obj}. */
    static String list(String key, List<String> rows) {
        return "{" + q(key) + ":[" + String.join(",", rows) + "]}";
    }

    static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
            }
        }
        return b.append('"').toString();
    }

    /** Lower-case 32-hex md5, as the app's makehashMd5 methods make it. */
    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date());
    }

    /** A positive int written as plain digits, else -1. */
    static int positiveInt(String s) {
        if (s == null || !s.matches("\\d{1,9}")) return -1;
        int v = Integer.parseInt(s);
        return v > 0 ? v : -1;
    }

    static <T> List<T> reversed(List<T> in) {
        List<T> out = new ArrayList<>(in);
        java.util.Collections.reverse(out);
        return out;
    }
}
