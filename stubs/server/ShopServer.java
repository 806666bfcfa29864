/*
 * Stand-in for the shop's servers (cms.shop.example, api.shop.example, backend.example,
 * cdn.shop.example, api.tryon.example). One HTTPS server on 127.0.0.1:443 with the key in
 * stubs/server.p12; the names reach it through stubs/hosts (see stubs/README-server.md).
 * Handlers are chosen by path prefix; a handler may look at the Host header where it needs to.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ShopServer {
    /** Folder of the catalogue, hosts file and key store; override with -Dstubs.dir=... */
    public static final String DIR = System.getProperty("stubs.dir", "stubs");
    public static final String PASSWORD = "shopstub";
    private static final String STARTED = "stubs.server.started";
    private static HttpsServer server;

    private ShopServer() {
    }

    /**
     * Starts the server once per JVM. Robolectric may load this class again in another class
     * loader, so the "started" mark is a system property, and a taken port counts as started.
     */
    public static synchronized void start() {
        if (server != null || System.getProperty(STARTED) != null) {
            return;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(Paths.get(DIR, "server.p12").toFile())) {
                keyStore.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);

            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "shop-server");
                t.setDaemon(true);
                return t;
            }));

            String catalogue = new String(Files.readAllBytes(Paths.get(DIR, "catalogue.json")), StandardCharsets.UTF_8);
            route("/shopify/api/", new ShopApi(catalogue));   // cms.shop.example, api.shop.example, backend.example
            route("/img/", ShopServer::image);                // cdn.shop.example
            route(TryOnApi.PREFIX, new TryOnApi());                // api.tryon.example

            // The dispatcher thread takes the daemon flag of the thread that starts it, so the
            // server never keeps a JVM alive on its own.
            Thread starter = new Thread(server::start, "shop-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.setProperty(STARTED, "true");
        } catch (BindException e) {
            server = null;
            System.setProperty(STARTED, "elsewhere");
        } catch (Exception e) {
            server = null;
            throw new IllegalStateException("shop stand-in server did not start", e);
        }
    }

    /** Hands every request whose path starts with prefix to handler. */
    public static synchronized void route(String prefix, HttpHandler handler) {
        // Every reply closes its connection: the JDK's HTTPS server can leave a request that comes
        // at once on a kept-alive connection unread, and the client then waits for ever.
        server.createContext(prefix, ex -> {
            ex.getResponseHeaders().set("Connection", "close");
            handler.handle(ex);
        });
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("shop stand-in server on https://127.0.0.1:443");
        Thread.currentThread().join();
    }

    // ---- helpers shared by the handlers ----

    public static void reply(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void replyJson(HttpExchange ex, int status, Object json) throws IOException {
        reply(ex, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** Query or form string to a map; the values are URL-decoded. */
    public static Map<String, String> params(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** GET /img/<name>.png?w=..[&h=..]: a solid PNG whose colour comes from the name. */
    private static void image(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.[A-Za-z]+$", "");
        Map<String, String> query = params(ex.getRequestURI().getRawQuery());
        int w = size(query.get("w"), 200);
        int h = size(query.get("h"), w);
        reply(ex, 200, "image/png", png(w, h, colourOf(name)));
    }

    private static int size(String value, int fallback) {
        try {
            return Math.max(1, Math.min(2000, Integer.parseInt(value)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A mid-bright RGB colour taken from the name's hash. */
    public static int colourOf(String name) {
        int hash = name.hashCode() * 0x9E3779B1;
        return (0x40 + ((hash >>> 16) & 0x7F)) << 16 | (0x40 + ((hash >>> 8) & 0x7F)) << 8 | (0x40 + (hash & 0x7F));
    }

    /** Encodes a w x h image of one RGB colour as PNG (8-bit RGB, no filter). */
    public static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + 3 * w];
            for (int x = 0; x < w; x++) {
                row[1 + 3 * x] = (byte) (rgb >> 16);
                row[2 + 3 * x] = (byte) (rgb >> 8);
                row[3 + 3 * x] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put(new byte[3]).array());
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
