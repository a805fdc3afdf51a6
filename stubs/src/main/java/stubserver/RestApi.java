/*
 * Keeps users, resort days, groups, memberships, locations, invites and wait times in memory maps
 * that every handler shares, so all state lasts only while the process runs. Each call is routed
 * by matching method and path regexes in a fixed order. The handlers read the current request from
 * the call and match fields that handle and is set, so requests must be handled one at a time.
 */
package stubserver;

import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST API ({@code api.skiapp.example/api/v1/}): tokens, users, resort
 * days and the leaderboard computed from them, user groups and their memberships, shared
 * locations and lift wait times. Everything lives in memory and every reply is built from what
 * was posted; error texts are the ones the app matches (LeaderboardManager.errorTypes).
 * Also the ticket service's GraphQL endpoint ({@code <host>/api/v1/graphql}), which looks the
 * tickets up by code in the file {@code <folder>/<host>/tickets.json}.
 */
final class RestApi {
    private static final String NOT_YOURS = "You are trying to mutate a resource that does not belong to you";

    /** A private leaderboard group. */
    private static final class Group {
        long id;
        String resort;
        String name;
    }

    /** A user's place in a group. */
    private static final class Membership {
        long id;
        long groupId;
        String user;
        boolean owner;
        String status;
        boolean sharing;
    }

    private long nextId = 1;
    /** Token to the external id it was issued for; "" for an app token. */
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<Long, Group> groups = new LinkedHashMap<>();
    private final Map<Long, Membership> memberships = new LinkedHashMap<>();
    /** Resort days by "user|resort|yyyy-MM-dd". */
    private final Map<String, Map<String, Object>> days = new LinkedHashMap<>();
    /** Last posted location of each user. */
    private final Map<String, Map<String, Object>> locations = new LinkedHashMap<>();
    /** Invitations to e-mail addresses with no user yet: address to group ids. */
    private final Map<String, Set<Long>> invites = new LinkedHashMap<>();
    private final List<Map<String, Object>> waitTimes = new ArrayList<>();

    private Call call;
    private Matcher match;
    /** The feed folder, which holds the ticket service's tickets. */
    private final Path folder;

    RestApi(Path folder) {
        this.folder = folder;
    }

    Reply handle(Call call, String route) {
        this.call = call;
        if (is("POST", "auth")) {
            return auth();
        }
        if (is("POST", "graphql")) {
            return ticketQuery(body());
        }
        String caller = tokens.get(call.bearer());
        if (caller == null) {
            return Reply.error(401, "Invalid or missing token");
        }
        if (is("POST", "users")) {
            return saveUser(object(body(), "user"));
        }
        if (is("GET", "users/check_display_name")) {
            String name = call.query.getOrDefault("display_name", "");
            boolean exists = users.values().stream().anyMatch(u -> name.equalsIgnoreCase(str(u.get("display_name"))));
            return Reply.json(200, Map.of("display_name_exists", exists ? 1 : 0));
        }
        if (is("GET", "users/([^/]+)/profile_image")) {
            Map<String, Object> user = users.get(match.group(1));
            String image = user == null ? "" : str(user.get("profile_image"));
            return image.isEmpty() ? Reply.error(404, "No profile image") : new Reply(200, "image/png", Base64.getDecoder().decode(image));
        }
        if (is("GET", "users/([^/]+)/user_group_memberships")) {
            List<Object> list = new ArrayList<>();
            for (Membership m : memberships.values()) {
                if (m.user.equals(match.group(1))) {
                    list.add(view(m));
                }
            }
            return Reply.json(200, Map.of("user_group_memberships", list));
        }
        if (is("PATCH|DELETE|POST", "users/([^/]+)(/.*)?") && !match.group(1).equals(caller)) {
            return Reply.error(403, NOT_YOURS);
        }
        if (is("POST", "users/([^/]+)/resort_days")) {
            return resortDay(match.group(1), body());
        }
        if (is("POST", "users/([^/]+)/urr_locations")) {
            Map<String, Object> location = new LinkedHashMap<>(object(body(), "urr_location"));
            location.put("updated_at", Instant.now().toString());
            locations.put(match.group(1), location);
            return Reply.json(201, Map.of("urr_location", location));
        }
        if (is("(GET|PATCH|DELETE)", "users/([^/]+)")) {
            String id = match.group(1);
            if (!users.containsKey(id)) {
                return Reply.error(404, "No user found with that id");
            }
            if (call.method.equals("PATCH")) {
                Map<String, Object> fields = new LinkedHashMap<>(object(body(), "user"));
                fields.put("external_id", id);
                return saveUser(fields);
            }
            Map<String, Object> user = userView(id);
            if (call.method.equals("DELETE")) {
                users.remove(id);
                memberships.values().stream().filter(m -> m.user.equals(id) && m.owner).forEach(m -> groups.remove(m.groupId));
                memberships.values().removeIf(m -> m.user.equals(id) || !groups.containsKey(m.groupId));
                days.keySet().removeIf(key -> key.startsWith(id + "|"));
                locations.remove(id);
            }
            return Reply.json(200, Map.of("user", user));
        }
        if (is("GET", "leaderboard")) {
            return leaderboard();
        }
        if (is("POST", "wait_times")) {
            Map<String, Object> wait = new LinkedHashMap<>(object(body(), "wait_time"));
            wait.put("id", nextId++);
            waitTimes.add(wait);
            return Reply.json(201, Map.of("wait_time", wait));
        }
        if (is("POST", "resorts/([^/]+)/user_groups")) {
            return createGroup(caller, match.group(1), str(object(body(), "user_group").get("name")).trim());
        }
        if (is(".*", "resorts/[^/]+/user_groups/(\\d+)(/.*)?")) {
            Group group = groups.get(Long.parseLong(match.group(1)));
            Membership own = group == null ? null : membershipOf(group.id, caller);
            if (own == null) {
                return Reply.error(404, "No user group found with that id");
            }
            return groupCall(group, own, match.group(2) == null ? "" : match.group(2));
        }
        return Reply.error(404, "No route " + call.method + " " + route);
    }

    /** Whether the request's method and route match these patterns; the match is kept. */
    private boolean is(String method, String route) {
        String path = call.path.substring("api/v1/".length());
        if (!call.method.matches(method)) {
            return false;
        }
        match = Pattern.compile(route).matcher(path);
        return match.matches();
    }

    private Reply auth() {
        String app = call.query.get("app_id");
        if (app == null || app.isEmpty() || call.query.get("auth_id") == null) {
            return Reply.error(400, "app_id and auth_id are required");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, call.query.getOrDefault("user_external_id", ""));
        return Reply.json(200, Map.of("token", token));
    }

    /**
     * Answers a ticket query: root field {@code ticket(ticketCode: $var)} or
     * {@code tickets(ticketCodes: $var)}, the argument given as a variable. Codes match without
     * regard to case; a code with no ticket gives a GraphQL error beside the data.
     */
    private Reply ticketQuery(Map<String, Object> body) {
        String query = str(body.get("query"));
        Map<String, Object> variables = body.get("variables") instanceof Map ? castMap(body.get("variables")) : Map.of();
        // Unlike a GraphQL server, which parses the whole document, this stub finds only the first
        // root field whose argument is a variable. An argument written inline, such as a quoted
        // code, gives the 400 syntax error here, although GraphQL accepts inline literals.
        Matcher root = Pattern.compile("\\{\\s*(\\w+)\\s*\\(\\s*(\\w+)\\s*:\\s*\\$(\\w+)").matcher(query);
        Map<String, Object> reply = new LinkedHashMap<>();
        if (!root.find()) {
            reply.put("errors", List.of(Map.of("message", "Syntax error: expected a root field with a variable argument")));
            return Reply.json(400, reply);
        }
        Map<String, Object> byCode = new LinkedHashMap<>();
        Object stored;
        Path file = folder.resolve(call.host).resolve("tickets.json");
        try {
            stored = Files.isRegularFile(file) ? Json.parse(Files.readString(file)) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Object ticket : list(stored)) {
            byCode.put(str(castMap(ticket).get("ticketCode")).toLowerCase(), ticket);
        }
        String field = root.group(1);
        Object argument = variables.get(root.group(3));
        List<Object> errors = new ArrayList<>();
        Map<String, Object> data = new LinkedHashMap<>();
        if (field.equals("ticket") && root.group(2).equals("ticketCode")) {
            Object ticket = byCode.get(str(argument).toLowerCase());
            // The whole stored ticket object goes into data whatever fields the query selects,
            // whereas a GraphQL server returns only the selected fields.
            data.put(field, ticket);
            if (ticket == null) {
                errors.add(Map.of("message", "No ticket found with code " + str(argument), "path", List.of(field)));
            }
        } else if (field.equals("tickets") && root.group(2).equals("ticketCodes")) {
            List<Object> found = new ArrayList<>();
            for (Object code : list(argument)) {
                if (byCode.containsKey(str(code).toLowerCase())) {
                    found.add(byCode.get(str(code).toLowerCase()));
                }
            }
            data.put(field, found);
        } else {
            errors.add(Map.of("message", "Cannot query field \"" + field + "\" with argument \"" + root.group(2) + "\" on type \"Query\""));
            // For an unknown field, which GraphQL treats as a validation error, the spec leaves
            // the data entry out of the result. Here data is still written, as null.
            data = null;
        }
        if (!errors.isEmpty()) {
            reply.put("errors", errors);
        }
        reply.put("data", data);
        return Reply.json(200, reply);
    }

    /** Creates or updates the user with the fields' external_id. */
    private Reply saveUser(Map<String, Object> fields) {
        String id = str(fields.get("external_id"));
        if (id.isEmpty()) {
            return Reply.error(422, "External id can't be blank");
        }
        String email = str(fields.get("email_address"));
        for (Map.Entry<String, Map<String, Object>> other : users.entrySet()) {
            if (!other.getKey().equals(id) && !email.isEmpty() && email.equalsIgnoreCase(str(other.getValue().get("email_address")))) {
                return Reply.error(422, "Email address has already been taken");
            }
        }
        boolean created = !users.containsKey(id);
        users.computeIfAbsent(id, k -> new LinkedHashMap<>()).putAll(fields);
        for (long groupId : invites.getOrDefault(email.toLowerCase(), Set.of())) {
            if (groups.containsKey(groupId) && membershipOf(groupId, id) == null) {
                addMembership(groupId, id, false, "PENDING_USER_ACCEPTANCE");
            }
        }
        invites.remove(email.toLowerCase());
        return Reply.json(created ? 201 : 200, Map.of("user", userView(id)));
    }

    private Map<String, Object> userView(String id) {
        Map<String, Object> user = new LinkedHashMap<>(users.get(id));
        user.put("profile_image", !str(user.get("profile_image")).isEmpty());
        return user;
    }

    /** Stores a day; a day already posted for the date gets the new tracks unless replaced. */
    private Reply resortDay(String user, Map<String, Object> body) {
        Map<String, Object> day = new LinkedHashMap<>(object(body, "resort_day"));
        String date = str(day.get("log_date"));
        if (date.length() < 10) {
            return Reply.error(422, "Log date can't be blank");
        }
        String key = user + "|" + str(day.get("resort_identifier")) + "|" + date.substring(0, 10);
        Map<String, Object> old = days.get(key);
        List<Object> tracks = new ArrayList<>(list(day.get("tracks")));
        if (old != null && !bool(body.get("force_replace_data"))) {
            Set<String> starts = new HashSet<>();
            tracks.forEach(t -> starts.add(str(((Map<?, ?>) t).get("start_time"))));
            for (Object t : list(old.get("tracks"))) {
                if (!starts.contains(str(((Map<?, ?>) t).get("start_time")))) {
                    tracks.add(t);
                }
            }
        }
        day.put("tracks", tracks);
        day.put("id", old != null ? old.get("id") : nextId++);
        days.put(key, day);
        return Reply.json(old != null ? 200 : 201, Map.of("resort_day", day));
    }

    /** Ranks the users with days in the resort, date span and group by the order_by statistic. */
    private Reply leaderboard() {
        Map<String, String> q = call.query;
        String order = q.getOrDefault("order_by", "total_distance_vertical");
        String start = q.getOrDefault("start_date", "");
        String end = q.getOrDefault("end_date", "");
        String groupId = q.get("user_group_id");
        Map<String, Map<String, Object>> stats = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Object>> entry : days.entrySet()) {
            String[] key = entry.getKey().split("\\|", 3);
            String date = key[2];
            if (!users.containsKey(key[0]) || q.containsKey("resort_identifier") && !q.get("resort_identifier").equals(key[1])
                    || start.length() >= 10 && date.compareTo(start.substring(0, 10)) < 0
                    || end.length() >= 10 && date.compareTo(end.substring(0, 10)) > 0) {
                continue;
            }
            if (groupId != null) {
                Membership m = membershipOf(Long.parseLong(groupId), key[0]);
                if (m == null || !m.status.equals("ACTIVE")) {
                    continue;
                }
            }
            Map<String, Object> row = stats.computeIfAbsent(key[0], u -> newRow(u));
            row.put("total_days_skied", (Long) row.get("total_days_skied") + 1);
            for (Object t : list(entry.getValue().get("tracks"))) {
                Map<?, ?> track = (Map<?, ?>) t;
                row.put("total_tracks", (Long) row.get("total_tracks") + 1);
                add(row, "total_distance_vertical", num(track.get("distance_vertical")));
                add(row, "total_distance_surface", num(track.get("distance_surface")));
                add(row, "duration", num(track.get("duration")));
                row.put("speed_max", Math.max(num(row.get("speed_max")), num(track.get("speed_max"))));
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>(stats.values());
        for (Map<String, Object> row : rows) {
            double duration = num(row.remove("duration"));
            row.put("speed_average", duration > 0 ? num(row.get("total_distance_surface")) / duration : 0.0);
            if (!row.containsKey(order)) {
                return Reply.error(400, "Unknown order_by " + order);
            }
            row.put("total", row.get(order));
        }
        rows.sort((a, b) -> Double.compare(num(b.get("total")), num(a.get("total"))));
        for (int i = 0; i < rows.size(); i++) {
            boolean tie = i > 0 && num(rows.get(i).get("total")) == num(rows.get(i - 1).get("total"));
            rows.get(i).put("rank", tie ? rows.get(i - 1).get("rank") : (Object) (long) (i + 1));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        int limit = Integer.parseInt(q.getOrDefault("limit", "50"));
        reply.put("leaderboard", rows.subList(0, Math.min(limit, rows.size())));
        if (stats.containsKey(q.getOrDefault("user_external_id", ""))) {
            reply.put("user", stats.get(q.get("user_external_id")));
        }
        return Reply.json(200, reply);
    }

    private Map<String, Object> newRow(String id) {
        Map<String, Object> user = users.get(id);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("external_id", id);
        row.put("display_name", user.get("display_name"));
        row.put("is_private", bool(user.get("is_private")));
        row.put("force_hide_display_name", bool(user.get("force_hide_display_name")));
        boolean hasImage = !str(user.get("profile_image")).isEmpty();
        row.put("profile_image", bool(call.query.get("exclude_profile_image")) ? (Object) hasImage : user.get("profile_image"));
        row.put("total_days_skied", 0L);
        row.put("total_tracks", 0L);
        row.put("total_distance_vertical", 0.0);
        row.put("total_distance_surface", 0.0);
        row.put("speed_max", 0.0);
        row.put("duration", 0.0);
        return row;
    }

    private Reply createGroup(String caller, String resort, String name) {
        if (caller.isEmpty()) {
            return Reply.error(403, NOT_YOURS);
        }
        if (name.isEmpty()) {
            return Reply.error(422, "Name can't be blank");
        }
        for (Group other : groups.values()) {
            if (other.resort.equals(resort) && other.name.equalsIgnoreCase(name)) {
                return Reply.error(422, "Name has already been taken");
            }
        }
        Group group = new Group();
        group.id = nextId++;
        group.resort = resort;
        group.name = name;
        groups.put(group.id, group);
        Membership own = addMembership(group.id, caller, true, "ACTIVE");
        Map<String, Object> reply = groupView(group);
        reply.put("user_group_membership", view(own));
        return Reply.json(201, Map.of("user_group", reply));
    }

    /** A call under resorts/R/user_groups/G by a member of G; rest is what follows G. */
    private Reply groupCall(Group group, Membership own, String rest) {
        if (rest.isEmpty() && call.method.equals("GET")) {
            return Reply.json(200, Map.of("user_group", groupView(group)));
        }
        if (rest.isEmpty() && call.method.equals("DELETE")) {
            if (!own.owner) {
                return Reply.error(403, NOT_YOURS);
            }
            Map<String, Object> view = groupView(group);
            groups.remove(group.id);
            memberships.values().removeIf(m -> m.groupId == group.id);
            return Reply.json(200, Map.of("user_group", view));
        }
        if (rest.equals("/locations") && call.method.equals("GET")) {
            List<Object> list = new ArrayList<>();
            for (Membership m : memberships.values()) {
                Map<String, Object> location = locations.get(m.user);
                if (m.groupId == group.id && m.sharing && m.status.equals("ACTIVE") && location != null) {
                    Map<String, Object> item = view(m);
                    item.putAll(location);
                    list.add(item);
                }
            }
            return Reply.json(200, Map.of("user_group_memberships", list));
        }
        if (rest.equals("/user_group_memberships/bulk_add") && call.method.equals("POST")) {
            List<Object> added = new ArrayList<>();
            List<Object> newInvites = new ArrayList<>();
            for (Object item : list(body().get("member_emails"))) {
                String email = str(item).trim().toLowerCase();
                String user = users.entrySet().stream().filter(u -> email.equalsIgnoreCase(str(u.getValue().get("email_address"))))
                        .map(Map.Entry::getKey).findFirst().orElse(null);
                if (user == null) {
                    invites.computeIfAbsent(email, e -> new HashSet<>()).add(group.id);
                    newInvites.add(email);
                } else if (membershipOf(group.id, user) == null) {
                    added.add(view(addMembership(group.id, user, false, "PENDING_USER_ACCEPTANCE")));
                }
            }
            return Reply.json(200, Map.of("user_group_memberships", added, "new_invites", newInvites));
        }
        Matcher id = Pattern.compile("/user_group_memberships/(\\d+)").matcher(rest);
        Membership target = id.matches() ? memberships.get(Long.parseLong(id.group(1))) : null;
        if (id.matches() && (target == null || target.groupId != group.id)) {
            return Reply.error(404, "Could not find user group membership");
        }
        if (target != null && call.method.equals("PATCH")) {
            if (target != own) {
                return Reply.error(403, NOT_YOURS);
            }
            Map<String, Object> fields = object(body(), "user_group_membership");
            if (fields.containsKey("status")) {
                target.status = str(fields.get("status"));
            }
            if (fields.containsKey("is_sharing_location")) {
                target.sharing = bool(fields.get("is_sharing_location"));
            }
            return Reply.json(200, Map.of("user_group_membership", view(target)));
        }
        if (target != null && call.method.equals("DELETE")) {
            if (target != own && !own.owner) {
                return Reply.error(403, NOT_YOURS);
            }
            memberships.remove(target.id);
            return Reply.json(200, Map.of("user_group_membership", view(target)));
        }
        return Reply.error(404, "No route " + call.method + " " + call.path);
    }

    private Membership addMembership(long groupId, String user, boolean owner, String status) {
        Membership m = new Membership();
        m.id = nextId++;
        m.groupId = groupId;
        m.user = user;
        m.owner = owner;
        m.status = status;
        memberships.put(m.id, m);
        return m;
    }

    private Membership membershipOf(long groupId, String user) {
        return memberships.values().stream().filter(m -> m.groupId == groupId && m.user.equals(user)).findFirst().orElse(null);
    }

    private Map<String, Object> groupView(Group group) {
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("id", group.id);
        view.put("name", group.name);
        view.put("resort_identifier", group.resort);
        List<Object> members = new ArrayList<>();
        memberships.values().stream().filter(m -> m.groupId == group.id).forEach(m -> members.add(view(m)));
        view.put("user_group_memberships", members);
        return view;
    }

    private Map<String, Object> view(Membership m) {
        Map<String, Object> user = users.getOrDefault(m.user, Map.of());
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("id", m.id);
        view.put("group_id", m.groupId);
        view.put("group_name", groups.get(m.groupId).name);
        view.put("user_external_id", m.user);
        view.put("display_name", user.get("display_name"));
        view.put("email_address", user.get("email_address"));
        view.put("pushwoosh_user_id", user.get("pushwoosh_user_id"));
        view.put("is_owner", m.owner);
        view.put("status", m.status);
        view.put("is_sharing_location", m.sharing);
        return view;
    }

    private Map<String, Object> body() {
        Object parsed = Json.parse(call.bodyText());
        if (parsed != null && !(parsed instanceof Map)) {
            throw new IllegalArgumentException("a JSON object is expected");
        }
        return parsed == null ? Map.of() : castMap(parsed);
    }

    private static Map<String, Object> object(Map<String, Object> parent, String key) {
        Object value = parent.get(key);
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("param is missing or the value is empty: " + key);
        }
        return castMap(value);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object value) {
        return (Map<String, Object>) value;
    }

    private static List<?> list(Object value) {
        return value instanceof List ? (List<?>) value : List.of();
    }

    private static String str(Object value) {
        return value == null ? "" : value.toString();
    }

    private static double num(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : value == null ? 0 : Double.parseDouble(value.toString());
    }

    static boolean bool(Object value) {
        return value instanceof Boolean ? (Boolean) value : value instanceof Number ? ((Number) value).doubleValue() != 0
                : "true".equalsIgnoreCase(str(value)) || "1".equals(str(value));
    }

    private static void add(Map<String, Object> row, String key, double value) {
        row.put(key, num(row.get(key)) + value);
    }
}
