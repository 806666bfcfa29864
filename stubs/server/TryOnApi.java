/*
 * Stand-in for the try-on ("ditto") API under https://api.tryon.example/api/1.3/dittos/.
 * Start checks X-Ditto-Signature with the secret of src/main/res/values/strings_tryon.xml, uploads
 * are kept in memory, commit and status run a short "processing" time, and the frame strips are
 * drawn as one solid colour per frame. Errors answer {"status":"error","detail":...}.
 * Mounted by the server with: route("/api/1.3/dittos/", new TryOnApi());
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class TryOnApi implements HttpHandler {
    public static final String PREFIX = "/api/1.3/dittos/";
    /** How long a committed ditto stays "in-progress". */
    public static final long PROCESSING_MILLIS = 1500;
    /** Frames "extracted" from every video: 0..FRAME_COUNT-1, the frontal one in the middle. */
    public static final int FRAME_COUNT = 31;

    private static final class Ditto {
        final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
        volatile long committedAt;
    }

    private final byte[] secret;
    private final Map<String, Ditto> dittos = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    public TryOnApi() {
        String root = Paths.get(System.getProperty("stubs.dir", "stubs")).toAbsolutePath().getParent().toString();
        try {
            String xml = new String(Files.readAllBytes(Paths.get(root, "src/main/res/values/strings_tryon.xml")), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("name=\"tryon_secret\"[^>]*>([0-9a-fA-F]+)<").matcher(xml);
            if (!m.find()) {
                throw new IllegalStateException("tryon_secret missing");
            }
            secret = hex(m.group(1));
        } catch (IOException e) {
            throw new IllegalStateException("try-on settings not readable", e);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String[] path = ex.getRequestURI().getPath().substring(PREFIX.length()).split("/");
            String method = ex.getRequestMethod();
            if (path.length == 0 || path[0].isEmpty()) {
                if ("POST".equals(method)) {
                    start(ex);
                } else {
                    error(ex, 405, "method-not-allowed");
                }
                return;
            }
            Ditto ditto = dittos.get(path[0]);
            if (ditto == null) {
                error(ex, 404, "not-found");
                return;
            }
            String action = path.length == 1 ? "" : String.join("/", List.of(path).subList(1, path.length));
            if ("creation/form".equals(action) && "POST".equals(method)) {
                upload(ex, ditto);
            } else if ("creation/commit".equals(action) && "POST".equals(method)) {
                commit(ex, ditto);
            } else if ("creation/status".equals(action)) {
                status(ex, ditto);
            } else if ("".equals(action)) {
                frames(ex, path[0], ditto);
            } else if ("strip".equals(action)) {
                strip(ex, path[0], ditto);
            } else {
                error(ex, 404, "not-found");
            }
        } catch (RuntimeException e) {
            error(ex, 500, String.valueOf(e));
        }
    }

    private void start(HttpExchange ex) throws IOException {
        String signature = ex.getRequestHeaders().getFirst("X-Ditto-Signature");
        int dot = signature == null ? -1 : signature.lastIndexOf('.');
        if (dot < 0 || !MessageDigest.isEqual(
                Base64.getUrlDecoder().decode(signature.substring(dot + 1)), mac(signature.substring(0, dot)))) {
            error(ex, 403, "bad-signature");
            return;
        }
        String id = String.format("%08x", nextId.getAndIncrement() * 0x9E3779B1);
        dittos.put(id, new Ditto());
        String signed = id + "." + System.currentTimeMillis() / 1000;
        json(ex, 200, "{\"status\":\"success\",\"ditto_id\":\"" + id + "\",\"signature\":\""
                + signed + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(mac(signed)) + "\"}");
    }

    private void upload(HttpExchange ex, Ditto ditto) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!m.find()) {
            error(ex, 400, "not-multipart");
            return;
        }
        Map<String, byte[]> parts = multipart(readBody(ex), m.group(1));
        int kept = 0;
        for (String name : new String[]{"scale", "video"}) {
            byte[] data = parts.get(name);
            if (data != null) {
                if (data.length == 0) {
                    error(ex, 400, "empty-" + name);
                    return;
                }
                ditto.uploads.put(name, data);
                kept++;
            }
        }
        if (kept == 0) {
            error(ex, 400, "missing-file");
            return;
        }
        json(ex, 200, "{\"status\":\"success\"}");
    }

    private void commit(HttpExchange ex, Ditto ditto) throws IOException {
        synchronized (ditto) {
            if (ditto.committedAt != 0) {
                json(ex, 200, "{\"status\":\"already-committed\"}");
                return;
            }
            if (!ditto.uploads.containsKey("video")) {
                error(ex, 400, "missing-video");
                return;
            }
            ditto.committedAt = System.currentTimeMillis();
        }
        json(ex, 200, "{\"status\":\"success\"}");
    }

    private void status(HttpExchange ex, Ditto ditto) throws IOException {
        if (ditto.committedAt == 0) {
            error(ex, 400, "not-committed");
        } else {
            boolean done = System.currentTimeMillis() - ditto.committedAt >= PROCESSING_MILLIS;
            json(ex, 200, "{\"status\":\"" + (done ? "success" : "in-progress") + "\"}");
        }
    }

    private static boolean ready(Ditto ditto) {
        return ditto.committedAt != 0 && System.currentTimeMillis() - ditto.committedAt >= PROCESSING_MILLIS;
    }

    private void frames(HttpExchange ex, String id, Ditto ditto) throws IOException {
        if (!ready(ditto)) {
            error(ex, 409, "not-ready");
            return;
        }
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < FRAME_COUNT; i++) {
            list.append(i == 0 ? "" : ",").append(i);
        }
        CRC32 crc = new CRC32();
        crc.update(ditto.uploads.get("video"));
        json(ex, 200, "{\"ditto_id\":\"" + id + "\",\"frontal_frame\":" + FRAME_COUNT / 2
                + ",\"frames\":[" + list + "],\"checksum\":" + crc.getValue() + "}");
    }

    private void strip(HttpExchange ex, String id, Ditto ditto) throws IOException {
        if (!ready(ditto)) {
            error(ex, 409, "not-ready");
            return;
        }
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        List<Integer> frames = new ArrayList<>();
        int width = 100;
        int height = 100;
        try {
            for (String frame : query.getOrDefault("frames", "").split(",")) {
                int number = Integer.parseInt(frame.trim());
                if (number < 0 || number >= FRAME_COUNT) {
                    throw new NumberFormatException(frame);
                }
                frames.add(number);
            }
            if (query.containsKey("size")) {
                String[] size = query.get("size").split(",");
                width = Integer.parseInt(size[0].trim());
                height = Integer.parseInt(size[1].trim());
            }
        } catch (RuntimeException e) {
            error(ex, 400, "bad-frames-or-size");
            return;
        }
        if (width <= 0 || height <= 0 || width > 4000 || (long) height * frames.size() > 20000) {
            error(ex, 400, "bad-size");
            return;
        }
        String product = query.getOrDefault("product_id", "");
        BufferedImage image = new BufferedImage(width, height * frames.size(), BufferedImage.TYPE_INT_RGB);
        for (int f = 0; f < frames.size(); f++) {
            float hue = ((id + "/" + product).hashCode() & 0xff) / 256f + frames.get(f) * 0.618034f;
            int rgb = Color.HSBtoRGB(hue, 0.6f, 0.9f);
            for (int y = f * height; y < (f + 1) * height; y++) {
                for (int x = 0; x < width; x++) {
                    image.setRGB(x, y, rgb);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        reply(ex, 200, "image/png", png.toByteArray());
    }

    /** Parts of a multipart/form-data body by their form name. */
    static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new ConcurrentHashMap<>();
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int headersStart = at + mark.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("(?i)content-disposition:[^\r\n]*[; ]name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                byte[] data = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, data, 0, data.length);
                parts.put(name.group(1), data);
            }
            at = next + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private byte[] mac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(secret, "HmacSHA512"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new ConcurrentHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static void error(HttpExchange ex, int code, String detail) throws IOException {
        json(ex, code, "{\"status\":\"error\",\"detail\":\"" + detail.replace("\"", "'") + "\"}");
    }

    private static void json(HttpExchange ex, int code, String body) throws IOException {
        reply(ex, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
