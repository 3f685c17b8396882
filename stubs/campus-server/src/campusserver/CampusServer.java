/*
 * Stands in for the school's web service, which cannot be had. The app keeps its URLs
 * (https://campus-portal.example/webresources/<path>?<query> for GETs and
 * https://campus-portal.example/<servlet> for form POSTs). Requests are routed by path only,
 * whatever the host name. The answers are computed from the in-memory School.
 * With -Dcampus.tls.keystore=<PKCS12 file> (password -Dcampus.tls.password) it answers over HTTPS
 * on 127.0.0.1:<campus.tls.port, default 443>, which the JVM reaches through -Djdk.net.hosts.file
 * and -Djavax.net.ssl.trustStore; the web service's routes then answer there alone, and plain
 * HTTP on the given port serves the file links (through the JVM proxy setting
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>). Without the keystore every path answers
 * over plain HTTP.
 */
package campusserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CampusServer {

    /** A route: request parameters (query string and form body) in, reply body (JSON or plain text) out. */
    @FunctionalInterface
    public interface Route {
        String handle(Map<String, String> p) throws Exception;
    }

    /** A raw route: path (without the leading slash) and request body in, bytes out; null answers 404. */
    @FunctionalInterface
    public interface RawRoute {
        byte[] handle(String path, byte[] body) throws Exception;
    }

    private static final String WEBRESOURCES = "webresources/";

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, RawRoute> rawRoutes = new ConcurrentHashMap<>();
    private final School school;
    private HttpServer server;
    private HttpsServer httpsServer;
    private ExecutorService executor;

    private CampusServer(School school) {
        this.school = school;
        // Each module registers its routes here, one line per module.
        Users.register(this, school);
        Exams.register(this, school);
        Analytics.register(this, school);
        Remarks.register(this, school);
        Evaluation.register(this, school);
        Issues.register(this, school);
        Syllabus.register(this, school);
        Timeline.register(this, school);
        Classes.register(this, school);
        Homework.register(this, school);
        Messages.register(this, school);
        Events.register(this, school);
        Tasks.register(this, school);
        Leave.register(this, school);
        Attendance.register(this, school);
        Lectures.register(this, school);
        TeachingLog.register(this, school);
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port) with a freshly seeded school. */
    public static CampusServer start(int port) throws IOException {
        CampusServer s = new CampusServer(School.load());
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::serve);
        s.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "campus-server");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.start();
        String keystore = System.getProperty("campus.tls.keystore");
        if (keystore != null) {
            s.httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("campus.tls.port", 443)), 0);
            s.httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore, System.getProperty("campus.tls.password", ""))));
            s.httpsServer.createContext("/", s::serve);
            s.httpsServer.setExecutor(s.executor);
            s.httpsServer.start();
        }
        return s;
    }

    /** A TLS context that presents the key in the given PKCS12 keystore. */
    private static SSLContext sslContext(String keystore, String password) throws IOException {
        try (InputStream in = new FileInputStream(keystore)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        if (httpsServer != null) {
            httpsServer.stop(0);
        }
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public School school() {
        return school;
    }

    /** Registers a GET route, e.g. get("users/authenticateUserV1", ...) for /webresources/users/authenticateUserV1. */
    public void get(String path, Route route) {
        routes.put("GET " + path, route);
    }

    /** Registers a POST route, e.g. post("taskServlet", ...) for /taskServlet. */
    public void post(String path, Route route) {
        routes.put("POST " + path, route);
    }

    /** Serves bytes for every path (without the leading slash) that starts with pathPrefix, any method. */
    public void raw(String pathPrefix, RawRoute route) {
        rawRoutes.put(pathPrefix, route);
    }

    /** [{"status":status}] */
    public static String statusReply(String status) {
        JsonArray reply = new JsonArray();
        JsonObject st = new JsonObject();
        st.addProperty("status", status);
        reply.add(st);
        return reply.toString();
    }

    /** {"status":status} */
    public static String statusObject(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply.toString();
    }

    /** [{"status":"SUCCESS"},{"data":data}] */
    public static String dataReply(JsonElement data) {
        return dataReply("SUCCESS", data);
    }

    /** [{"status":status},{"data":data}] */
    public static String dataReply(String status, JsonElement data) {
        JsonArray reply = new JsonArray();
        JsonObject st = new JsonObject();
        st.addProperty("status", status);
        reply.add(st);
        JsonObject d = new JsonObject();
        d.add("data", data);
        reply.add(d);
        return reply.toString();
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = "";
        try {
            URI uri = ex.getRequestURI();
            path = uri.getPath() == null ? "" : uri.getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            byte[] body = ex.getRequestBody().readAllBytes();

            for (Map.Entry<String, RawRoute> e : rawRoutes.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    byte[] out;
                    synchronized (school) {
                        out = e.getValue().handle(path, body);
                    }
                    if (out == null) {
                        notFound(ex, method, path);
                    } else {
                        String type = URLConnection.guessContentTypeFromName(path);
                        send(ex, 200, type == null ? "application/octet-stream" : type, out);
                    }
                    return;
                }
            }

            String key = path.startsWith(WEBRESOURCES) ? path.substring(WEBRESOURCES.length()) : path;
            Route route = httpsServer != null && !(ex instanceof HttpsExchange) ? null : routes.get(method + " " + key);
            if (route == null) {
                notFound(ex, method, key + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
                return;
            }
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.contains("urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            String reply;
            synchronized (school) {
                reply = route.handle(p);
            }
            String trimmed = reply.trim();
            boolean json = trimmed.startsWith("[") || trimmed.startsWith("{");
            send(ex, 200, (json ? "application/json" : "text/plain") + "; charset=utf-8",
                    reply.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.err.println("campus-server: error in " + method + " " + path);
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", ("error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void notFound(HttpExchange ex, String method, String what) throws IOException {
        System.err.println("campus-server: no route for " + method + " " + what);
        send(ex, 404, "text/plain; charset=utf-8", ("no route for " + method + " " + what).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
    }

    /** Parses a=1&b=x+y (UTF-8, '+' as space) into p; later values of a name win. */
    static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        CampusServer s = start(port);
        System.out.println("campus-server listening on 127.0.0.1:" + s.port());
    }
}
