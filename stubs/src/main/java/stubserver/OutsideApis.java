package stubserver;

import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the outside services the app calls: Strava's OAuth and upload API
 * ({@code www.strava.com}) and Pushwoosh's remote API ({@code api.pushwoosh.com/json/1.3/}).
 * Codes, tokens, uploads and messages are issued and kept in memory; consent on the authorize
 * page is given at once by redirecting with a fresh code, and an upload is processed when its
 * status is first asked for.
 */
final class OutsideApis {
    private static final String PROCESSING = "Your activity is still being processed.";
    private static final String READY = "Your activity is ready.";

    private long nextId = 1;
    /** Authorization codes not yet exchanged, with their scope. */
    private final Map<String, String> codes = new LinkedHashMap<>();
    /** Live access tokens and refresh tokens, each to its athlete id. */
    private final Map<String, Long> accessTokens = new LinkedHashMap<>();
    private final Map<String, Long> refreshTokens = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> uploads = new LinkedHashMap<>();
    private final Map<Long, Long> uploadAthletes = new LinkedHashMap<>();
    private final List<Map<String, Object>> pushMessages = new ArrayList<>();

    Reply handle(Call call) {
        if (call.host.equals("api.pushwoosh.com")) {
            return pushwoosh(call);
        }
        Map<String, String> params = params(call);
        String route = call.method + " " + call.path;
        if (route.matches("GET oauth/(mobile/)?authorize")) {
            String redirect = params.get("redirect_uri");
            if (redirect == null || !"code".equals(params.get("response_type"))) {
                return stravaError(400, "Application", "redirect_uri or response_type", "invalid");
            }
            String code = UUID.randomUUID().toString().replace("-", "");
            codes.put(code, params.getOrDefault("scope", "read"));
            Reply reply = new Reply(302, null, new byte[0]);
            reply.headers.put("Location", redirect + (redirect.contains("?") ? "&" : "?") + "state="
                    + params.getOrDefault("state", "") + "&code=" + code + "&scope=" + codes.get(code));
            return reply;
        }
        if (route.equals("POST oauth/token")) {
            Long athlete;
            String grant = params.getOrDefault("grant_type", "");
            // Any code issued here opens a new athlete id, and no client_id or client_secret is
            // checked, so authorizing twice gives two athletes; Strava checks the app's client
            // credentials and ties the code to the signed-in athlete.
            if (grant.equals("authorization_code") && codes.remove(params.getOrDefault("code", "")) != null) {
                athlete = nextId++;
            } else if (grant.equals("refresh_token") && refreshTokens.containsKey(params.getOrDefault("refresh_token", ""))) {
                athlete = refreshTokens.get(params.get("refresh_token"));
                accessTokens.values().removeIf(athlete::equals);
            } else {
                return stravaError(400, grant.equals("refresh_token") ? "RefreshToken" : "AuthorizationCode", grant.equals("refresh_token") ? "refresh_token" : "code", "invalid");
            }
            String access = UUID.randomUUID().toString().replace("-", "");
            accessTokens.put(access, athlete);
            String refresh = refreshTokens.entrySet().stream().filter(e -> e.getValue().equals(athlete)).map(Map.Entry::getKey)
                    .findFirst().orElseGet(() -> UUID.randomUUID().toString().replace("-", ""));
            refreshTokens.put(refresh, athlete);
            Map<String, Object> token = new LinkedHashMap<>();
            token.put("token_type", "Bearer");
            // These expiry fields are only reported: a token here stays valid until it is
            // refreshed or deauthorized, while Strava refuses an access token once it has expired.
            token.put("expires_at", Instant.now().getEpochSecond() + 21600);
            token.put("expires_in", 21600L);
            token.put("refresh_token", refresh);
            token.put("access_token", access);
            if (grant.equals("authorization_code")) {
                // Only the id is sent here, where Strava sends a summary of the athlete's profile.
                token.put("athlete", Map.of("id", athlete));
            }
            return Reply.json(200, token);
        }
        String bearer = call.bearer() != null ? call.bearer() : params.get("access_token");
        Long athlete = accessTokens.get(bearer);
        if (athlete == null) {
            return stravaError(401, "Athlete", "access_token", "invalid");
        }
        if (route.equals("POST oauth/deauthorize")) {
            accessTokens.values().removeIf(athlete::equals);
            refreshTokens.values().removeIf(athlete::equals);
            return Reply.json(200, Map.of("access_token", bearer));
        }
        if (route.equals("POST api/v3/uploads")) {
            if (params.getOrDefault("file", "").isEmpty()) {
                return stravaError(400, "Upload", "file", "empty");
            }
            long id = nextId++;
            Map<String, Object> upload = new LinkedHashMap<>();
            upload.put("id", id);
            upload.put("id_str", String.valueOf(id));
            upload.put("external_id", params.getOrDefault("external_id", "upload_" + id + "." + params.getOrDefault("data_type", "")));
            upload.put("error", null);
            upload.put("status", PROCESSING);
            upload.put("activity_id", null);
            uploads.put(id, upload);
            uploadAthletes.put(id, athlete);
            return Reply.json(201, upload);
        }
        if (route.matches("GET api/v3/uploads/\\d+")) {
            long id = Long.parseLong(call.path.substring("api/v3/uploads/".length()));
            Map<String, Object> upload = uploads.get(id);
            if (upload == null || !athlete.equals(uploadAthletes.get(id))) {
                return stravaError(404, "Upload", "id", "not found");
            }
            // The file's content is never read, so any non-empty file becomes ready with a fresh
            // activity id; Strava parses the file and can report an error or a duplicate instead.
            if (PROCESSING.equals(upload.get("status"))) {
                upload.put("status", READY);
                upload.put("activity_id", nextId++);
            }
            return Reply.json(200, upload);
        }
        return stravaError(404, "Resource", "path", "not found");
    }

    /** Pushwoosh's createMessage: each notification is kept and given a message code. */
    private Reply pushwoosh(Call call) {
        Object parsed = Json.parse(call.bodyText());
        Object request = parsed instanceof Map ? ((Map<?, ?>) parsed).get("request") : null;
        Map<String, Object> reply = new LinkedHashMap<>();
        if (!call.method.equals("POST") || !call.path.equals("json/1.3/createMessage")) {
            reply.put("status_code", 210);
            reply.put("status_message", "Unknown method " + call.path);
            return Reply.json(404, reply);
        }
        Map<?, ?> fields = request instanceof Map ? (Map<?, ?>) request : Map.of();
        Object notifications = fields.get("notifications");
        // Any application and auth value passes here, and no notification is sent; each one is
        // only kept in pushMessages. Pushwoosh checks the API token and delivers the pushes.
        if (fields.get("application") == null || fields.get("auth") == null || !(notifications instanceof List)
                || ((List<?>) notifications).isEmpty()) {
            reply.put("status_code", 210);
            reply.put("status_message", "Argument error: application, auth and notifications are required");
            return Reply.json(400, reply);
        }
        List<Object> messageCodes = new ArrayList<>();
        for (Object notification : (List<?>) notifications) {
            String code = Long.toHexString(nextId++).toUpperCase() + "-" + UUID.randomUUID().toString().substring(0, 8).toUpperCase();
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("code", code);
            message.put("application", fields.get("application"));
            message.put("notification", notification);
            pushMessages.add(message);
            messageCodes.add(code);
        }
        reply.put("status_code", 200);
        reply.put("status_message", "OK");
        reply.put("response", Map.of("Messages", messageCodes));
        return Reply.json(200, reply);
    }

    private static Reply stravaError(int status, String resource, String field, String code) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("resource", resource);
        error.put("field", field);
        error.put("code", code);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("message", status == 401 ? "Authorization Error" : status == 404 ? "Record Not Found" : "Bad Request");
        reply.put("errors", List.of(error));
        return Reply.json(status, reply);
    }

    /** Query parameters plus the fields of a form, multipart or JSON body. */
    private static Map<String, String> params(Call call) {
        Map<String, String> params = new LinkedHashMap<>(call.query);
        String type = String.valueOf(call.header("Content-Type")).toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            StubServer.parseForm(call.bodyText(), params);
        } else if (type.startsWith("application/json") && Json.parse(call.bodyText()) instanceof Map) {
            ((Map<?, ?>) Json.parse(call.bodyText())).forEach((k, v) -> params.put(k.toString(), String.valueOf(v)));
        } else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            String boundary = "--" + call.header("Content-Type").replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            String body = new String(call.body, StandardCharsets.ISO_8859_1);
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                String headers = split < 0 ? "" : part.substring(0, split);
                String name = headers.replaceFirst("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
                if (split < 0 || name.equals(headers)) {
                    continue;
                }
                String value = part.substring(split + 4).replaceFirst("\r\n$", "");
                params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
