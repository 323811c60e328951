// Stand-in for the app's API server (api/..., not available here): a small working replacement on
// com.sun.net.httpserver. Data files come from the class path under /stubdata/ (stubs/server/data),
// or from stubs/server/data relative to the working directory when run from the command line.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    //与 app 的 Constants.NONCESTR 相同
    public static final String NONCESTR = "NONCESTR_PLACEHOLDER";
    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer server;
    private final ExecutorService pool;
    final Store store;

    private StubServer(int port) throws IOException {
        store = new Store();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(pool);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
    }

    /** port 0 = a free port. */
    public static StubServer start(int port) throws IOException {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        StubServer s = new StubServer(port);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/" */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        store.clear();
    }

    // ---- 测试用的进程内方法 ----

    /** The last code sent to this mobile (still returned after it has been used), or null. */
    public String lastCode(String mobile) {
        return store.lastCode(mobile);
    }

    /** Logs in as the app does (sms code, then mobilelogin) and returns the new token. */
    public String login(String mobile) {
        return store.login(mobile);
    }

    public void setFreeNum(String token, int n) {
        store.setFreeNum(token, n);
    }

    public int freeNum(String token) {
        return store.freeNum(token);
    }

    /** Latest app version answered by api/version/getVersion (default "1.0", 1). */
    public void setLatest(String name, int no) {
        store.setLatest(name, no);
    }

    /** The key the app sends for this second. */
    public static String key() {
        return key(System.currentTimeMillis() / 1000L);
    }

    public static String key(long seconds) {
        return md5(md5(seconds + NONCESTR));
    }

    /** The key of the current second or one of the five before. */
    static boolean keyOk(String k) {
        long now = System.currentTimeMillis() / 1000L;
        for (int i = 0; i <= 5; i++) {
            if (key(now - i).equals(k)) {
                return true;
            }
        }
        return false;
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        final StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                s.store.clear();
            }
        });
        System.out.println("LISTENING " + s.port());
        System.out.flush();
        new CountDownLatch(1).await();
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host) + "/";
            if (path.startsWith("api/")) {
                Req r = parse(ex, base);
                Map<String, Object> res;
                try {
                    res = store.call(path.substring(4), r);
                } catch (Fail f) {
                    res = Store.res(0, f.getMessage(), null);
                }
                int status = 200;
                if (res == null) {
                    status = 404;
                    res = Store.res(0, "接口不存在", null);
                }
                send(ex, status, "application/json;charset=utf-8", GSON.toJson(res).getBytes(UTF8));
            } else {
                readAll(ex.getRequestBody());
                byte[] b = store.file(path);
                if (b == null) {
                    send(ex, 404, "text/plain;charset=utf-8", "404 Not Found".getBytes(UTF8));
                } else {
                    send(ex, 200, type(path), b);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8", GSON.toJson(Store.res(0, "服务器错误", null)).getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".zip")) return "application/zip";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (p.endsWith(".html")) return "text/html;charset=utf-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(b);
            os.close();
        }
    }

    /** One request: form fields (and text parts), file parts, the token header and the base URL it came to. */
    static class Req {
        final Map<String, String> p = new HashMap<String, String>();
        final Map<String, Part> parts = new HashMap<String, Part>();
        String token;
        String base;
    }

    static class Part {
        String filename;
        byte[] bytes;
    }

    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    private static Req parse(HttpExchange ex, String base) throws IOException {
        Req r = new Req();
        r.base = base;
        String t = ex.getRequestHeaders().getFirst("token");
        r.token = t == null || t.isEmpty() ? null : t;
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            form(q, r.p);
        }
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = ct == null ? null : Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(ct);
        if (m != null && ct.toLowerCase().startsWith("multipart/") && m.find()) {
            multipart(body, m.group(1), r);
        } else if (body.length > 0) {
            form(new String(body, UTF8), r.p);
        }
        return r;
    }

    private static void form(String s, Map<String, String> out) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            out.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    //按 boundary 拆分 multipart
    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(UTF8);
        byte[] crlf2 = "\r\n\r\n".getBytes(UTF8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int hEnd = indexOf(body, crlf2, start);
            if (next < 0 || hEnd < 0 || hEnd > next) break;
            String headers = new String(body, start, hEnd - start, UTF8);
            Part part = new Part();
            part.bytes = Arrays.copyOfRange(body, hEnd + 4, Math.max(hEnd + 4, next - 2));
            String name = attr(headers, "name");
            part.filename = attr(headers, "filename");
            if (name != null) {
                if (!r.parts.containsKey(name)) r.parts.put(name, part);
                if (part.filename == null) r.p.put(name, new String(part.bytes, UTF8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String name) {
        Matcher m = Pattern.compile("(?i);\\s*" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            bo.write(buf, 0, n);
        }
        return bo.toByteArray();
    }

    /** A data file: /stubdata/<name> on the class path, else stubs/server/data/<name>; null when absent. */
    static byte[] data(String name) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stubdata/" + name);
        if (in == null) {
            File f = new File("stubs/server/data", name);
            if (!f.isFile()) return null;
            in = new FileInputStream(f);
        }
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }
}
