/*
 * Takes every request on one context and splits the original host off the path. It then tries a
 * file under the folder, then the REST API, then the Strava and Pushwoosh handlers, and finally
 * the in-memory store of posted JSON. No executor is set, so the JDK server runs each handler on
 * the thread start() created, one request at a time.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for every server the app talks to (resort config, feeds, the app's REST API, Strava
 * and Pushwoosh), on 127.0.0.1 with the JDK's HTTP server.
 *
 * <p>URL scheme: the app rewrites {@code scheme://HOST/PATH?QUERY} to
 * {@code http://127.0.0.1:PORT/HOST/PATH?QUERY}, so the first path segment is the original host.
 * <ul>
 * <li>GET/HEAD: a file at {@code <folder>/HOST/PATH} is served, with ETag and Last-Modified,
 * and 304 on a matching If-None-Match or (without it) If-Modified-Since. With a query string
 * the values of its parameters, in order, are appended with '_' and the longest name that exists
 * wins: {@code getResortConfig?resortId=X} serves {@code getResortConfig_X}, else
 * {@code getResortConfig}; {@code httpEndpoint?r=X&strip=1} tries {@code httpEndpoint_X_1},
 * {@code httpEndpoint_X}, {@code httpEndpoint}. Characters other than letters, digits, '.', '-'
 * and '_' in a value become '_'. Content-Type comes from the extension, else from the first
 * bytes (JSON, XML, HTML, iCalendar).</li>
 * <li>Any other request whose PATH starts with {@code api/v1/} goes to {@link RestApi}; host
 * {@code www.strava.com} and {@code api.pushwoosh.com} go to {@link OutsideApis}. Their replies
 * are computed from what was posted and kept in memory.</li>
 * <li>A JSON POST to any other path of a host that has a folder (the resort's own servers, e.g. a
 * mailing list) is kept and echoed (201); a GET of that path lists what was posted there.</li>
 * </ul>
 * Requests are handled one at a time on the server's own thread.
 */
public final class StubServer {
    private static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.RFC_1123_DATE_TIME;

    private static final Map<String, String> EXTENSION_TYPES = Map.ofEntries(
            Map.entry("json", "application/json; charset=utf-8"), Map.entry("xml", "text/xml; charset=utf-8"),
            Map.entry("plist", "text/xml; charset=utf-8"), Map.entry("rss", "text/xml; charset=utf-8"),
            Map.entry("html", "text/html; charset=utf-8"), Map.entry("ics", "text/calendar; charset=utf-8"),
            Map.entry("txt", "text/plain; charset=utf-8"), Map.entry("css", "text/css; charset=utf-8"),
            Map.entry("png", "image/png"), Map.entry("jpg", "image/jpeg"), Map.entry("jpeg", "image/jpeg"),
            Map.entry("gif", "image/gif"), Map.entry("m3u8", "application/vnd.apple.mpegurl"));

    private final Path folder;
    private final RestApi restApi;
    private final OutsideApis outsideApis = new OutsideApis();
    /** JSON bodies POSTed to the feed hosts' own paths (such as a mailing list), by host/path. */
    private final Map<String, List<Object>> received = new LinkedHashMap<>();

    private StubServer(Path folder) {
        this.folder = folder.toAbsolutePath().normalize();
        this.restApi = new RestApi(this.folder);
    }

    /** Usage: {@code java stubserver.StubServer <folder> <port>}; port 0 picks a free one. */
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubserver.StubServer <feed folder> <port>");
            System.exit(2);
        }
        HttpServer server = start(Path.of(args[0]), Integer.parseInt(args[1]));
        System.out.println("stub server on http://127.0.0.1:" + server.getAddress().getPort() + "/ serving " + args[0]);
    }

    /** Starts a server on 127.0.0.1:port for the folder and returns it (stop it with stop(0)). */
    public static HttpServer start(Path folder, int port) throws IOException {
        StubServer stub = new StubServer(folder);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    /** One request, with the original host split off the path. */
    static final class Call {
        String method;
        String host;
        String path;
        final Map<String, String> query = new LinkedHashMap<>();
        HttpExchange exchange;
        byte[] body;

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The bearer token of the Authorization header, or null. */
        String bearer() {
            String value = header("Authorization");
            // The scheme is matched case-sensitively, so a header starting "bearer " gives null
            // here, whereas HTTP treats authentication scheme names as case-insensitive.
            return value != null && value.startsWith("Bearer ") ? value.substring(7).trim() : null;
        }
    }

    /** A reply: status, content type and body bytes, plus extra headers. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        static Reply error(int status, String message) {
            return json(status, Map.of("error", message));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        Call call = new Call();
        try {
            call.exchange = exchange;
            call.method = exchange.getRequestMethod().toUpperCase();
            String rawPath = exchange.getRequestURI().getRawPath().substring(1);
            int slash = rawPath.indexOf('/');
            call.host = decodePath(slash < 0 ? rawPath : rawPath.substring(0, slash)).toLowerCase();
            call.path = slash < 0 ? "" : decodePath(rawPath.substring(slash + 1));
            parseForm(exchange.getRequestURI().getRawQuery(), call.query);
            call.body = exchange.getRequestBody().readAllBytes();
            reply = route(call);
        } catch (IllegalArgumentException e) {
            reply = Reply.error(400, String.valueOf(e.getMessage()));
        } catch (RuntimeException e) {
            reply = Reply.error(500, e.toString());
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        if (reply.contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        }
        boolean noBody = reply.status == 304 || "HEAD".equals(call.method) || reply.body.length == 0;
        exchange.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private Reply route(Call call) throws IOException {
        if (call.method.equals("GET") || call.method.equals("HEAD")) {
            Path file = findFile(call);
            if (file != null) {
                return serveFile(call, file);
            }
        }
        if (call.path.startsWith("api/v1/")) {
            return restApi.handle(call, call.path.substring("api/v1/".length()));
        }
        if (call.host.equals("www.strava.com") || call.host.equals("api.pushwoosh.com")) {
            return outsideApis.handle(call);
        }
        String key = call.host + "/" + call.path;
        if (call.method.equals("POST") && !call.path.isEmpty() && Files.isDirectory(folder.resolve(call.host))) {
            Object body = Json.parse(call.bodyText());
            received.computeIfAbsent(key, k -> new ArrayList<>()).add(body);
            return Reply.json(201, body);
        }
        if (call.method.equals("GET") && received.containsKey(key)) {
            return Reply.json(200, received.get(key));
        }
        return Reply.error(404, "Nothing at " + call.host + "/" + call.path);
    }

    /** The file for the request, trying the longest query-suffixed name first; null if none. */
    private Path findFile(Call call) {
        if (!call.host.matches("[a-z0-9-][a-z0-9.:-]*") || call.path.isEmpty()) {
            return null;
        }
        List<String> names = new ArrayList<>();
        StringBuilder name = new StringBuilder(call.path);
        names.add(name.toString());
        for (String value : call.query.values()) {
            name.append('_').append(value.replaceAll("[^A-Za-z0-9._-]", "_"));
            names.add(0, name.toString());
        }
        for (String candidate : names) {
            Path file = folder.resolve(call.host).resolve(candidate).normalize();
            if (file.startsWith(folder.resolve(call.host)) && Files.isRegularFile(file)) {
                return file;
            }
        }
        return null;
    }

    private static Reply serveFile(Call call, Path file) throws IOException {
        byte[] bytes = Files.readAllBytes(file);
        Instant modified = Files.getLastModifiedTime(file).toInstant().truncatedTo(java.time.temporal.ChronoUnit.SECONDS);
        String etag;
        try {
            etag = '"' + HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(bytes)) + '"';
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        String ifNoneMatch = call.header("If-None-Match");
        String ifModifiedSince = call.header("If-Modified-Since");
        boolean notModified;
        if (ifNoneMatch != null) {
            notModified = ifNoneMatch.trim().equals("*") || List.of(ifNoneMatch.split("\\s*,\\s*")).stream()
                    .anyMatch(tag -> tag.replaceFirst("^W/", "").equals(etag));
        } else if (ifModifiedSince != null) {
            try {
                // Only the RFC 1123 date form is parsed. An If-Modified-Since in the RFC 850 or
                // asctime forms, which HTTP recipients must accept, fails to parse and is treated
                // as modified, giving 200.
                notModified = !modified.isAfter(ZonedDateTime.parse(ifModifiedSince.trim(), HTTP_DATE).toInstant());
            } catch (java.time.format.DateTimeParseException e) {
                notModified = false;
            }
        } else {
            notModified = false;
        }
        Reply reply = new Reply(notModified ? 304 : 200, notModified ? null : contentType(file, bytes), notModified ? new byte[0] : bytes);
        reply.headers.put("ETag", etag);
        reply.headers.put("Last-Modified", HTTP_DATE.format(modified.atZone(ZoneOffset.UTC)));
        return reply;
    }

    private static String contentType(Path file, byte[] bytes) {
        String name = file.getFileName().toString().toLowerCase();
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        String known = EXTENSION_TYPES.get(extension);
        if (known != null) {
            return known;
        }
        String start = new String(bytes, 0, Math.min(bytes.length, 64), StandardCharsets.UTF_8).stripLeading().toLowerCase();
        if (start.startsWith("{") || start.startsWith("[")) {
            return "application/json; charset=utf-8";
        } else if (start.startsWith("<!doctype html") || start.startsWith("<html")) {
            return "text/html; charset=utf-8";
        } else if (start.startsWith("<")) {
            return "text/xml; charset=utf-8";
        } else if (start.startsWith("begin:vcalendar")) {
            return "text/calendar; charset=utf-8";
        }
        return "application/octet-stream";
    }

    /** Adds the decoded name=value pairs of a query string or form body to the map. */
    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Decodes %XX escapes of a path; unlike a form, '+' stays '+'. */
    private static String decodePath(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }
}
