/*
 * Runs a loopback HTTP server on a cached pool of daemon threads; handle records each request,
 * serves images, audio, the four legal pages and the preloaded config files directly, and passes
 * anything else with a blank or JSON body to api. api turns method and path into a route key,
 * writing a numeric second segment as #, and every handler returns a {status, JSON} pair that json
 * writes out. Users, tokens and devices sit in maps reached under the server's lock by api, user
 * and reset, and reset clears them before load rebuilds catalogue and configs.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import static stubs.server.Catalogue.byId;
import static stubs.server.Catalogue.num;
import static stubs.server.Catalogue.str;

/**
 * Stand-in for the app's backend API, remote config host and media hosts, which can't be had
 * here: a small HTTP server on http://localhost:18089/ that answers every path the app calls
 * (ApiManager, ReportingManager, the /startup config files) from an in-memory {@link Catalogue}
 * and user store, serves solid-colour PNGs for art and PCM WAV audio (endless with ICY titles for
 * streams, short files for episodes), and records every request so tests can read it back.
 * Start it in-process with {@link #start()}, or standalone with {@link #main}.
 */
public final class ApiServer {

    public static final int PORT = 18089;

    /** One request as received: method, path (no leading slash), query, JSON body, bearer token. */
    public record Received(String method, String path, Map<String, String> query, JsonElement body, String token) {
    }

    private static ApiServer instance;

    private static final Set<String> LIST_PARAMS = Set.of("search", "search_types", "sort", "size", "page", "station_app");
    /** Remote config paths → the raw resource the app ships with the same content. */
    private static final Map<String, String> CONFIGS = Map.of(
            "startup/dalmetix/shuffle/newstalk/android_config_7_1.xml", "android_config_7_1",
            "startup/global_config_release.xml", "shuffle_global_config_7_1_7_release",
            "start/network/stations/network_stations.xml", "dalmetix_stations_v7_0");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final File rawDir;
    private final Map<String, byte[]> configs = new ConcurrentHashMap<>();
    private volatile Catalogue catalogue;
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();   // token → uid
    private final Map<String, String> devices = new LinkedHashMap<>();      // push token → uid or ""

    /** A user as the API keeps one. */
    private static final class Account {
        final JsonObject profile = new JsonObject();
        final Map<String, Set<Integer>> favourites = new LinkedHashMap<>();
        final Map<String, JsonObject> notifications = new LinkedHashMap<>();
        final JsonArray queue = new JsonArray();
        JsonObject nowListening, transientInfo;

        JsonObject toJson() {
            JsonObject o = profile.deepCopy();
            JsonObject favs = new JsonObject();
            for (String type : List.of("stream", "station", "series", "show", "podcast", "category")) {
                JsonArray ids = new JsonArray();
                for (int id : favourites.getOrDefault(type, Set.of())) {
                    JsonObject idObject = new JsonObject();
                    idObject.addProperty("id", id);
                    ids.add(idObject);
                }
                favs.add(type, ids);
            }
            o.add("favourites", favs);
            return o;
        }
    }

    private ApiServer(File repo) throws IOException {
        rawDir = new File(repo, "src/main/res/raw");
        load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 50);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server once per JVM (later calls return the running one). */
    public static synchronized ApiServer start() {
        if (instance == null) {
            try {
                instance = new ApiServer(new File(System.getProperty("newstalk.repo", System.getProperty("user.dir"))));
            } catch (IOException e) {
                throw new IllegalStateException("cannot serve on port " + PORT, e);
            }
        }
        return instance;
    }

    public static void main(String[] args) {
        start();
        System.out.println("API, config and media on " + Catalogue.BASE + " (Ctrl-C stops)");
    }

    public static synchronized void stop() {
        if (instance != null) instance.http.stop(0);
        instance = null;
    }

    // ---- for tests --------------------------------------------------------------------------

    /** Every request received for a path (no leading slash, no query), oldest first. */
    public List<Received> received(String path) {
        return received.stream().filter(r -> r.path().equals(path)).collect(Collectors.toList());
    }

    /**
     * A stored user as users/me gives it (profile and favourites), plus what was stored for it:
     * "notifications", "now_listening", "transient", "queue" and "devices"; null if unknown.
     */
    public synchronized JsonObject user(String uid) {
        Account a = accounts.get(uid);
        if (a == null) return null;
        JsonObject o = a.toJson();
        o.add("notifications", gson.toJsonTree(a.notifications.values()));
        o.add("now_listening", a.nowListening);
        o.add("transient", a.transientInfo);
        o.add("queue", a.queue.deepCopy());
        o.add("devices", gson.toJsonTree(devices.entrySet().stream().filter(d -> d.getValue().equals(uid))
                .map(Map.Entry::getKey).collect(Collectors.toList())));
        return o;
    }

    /** Forgets users, tokens, devices and received requests, and reloads configs and catalogue. */
    public synchronized void reset() {
        received.clear();
        accounts.clear();
        tokens.clear();
        devices.clear();
        load();
    }

    private synchronized void load() {
        catalogue = new Catalogue(rawDir);
        configs.clear();
        File[] files = rawDir.listFiles();
        for (Map.Entry<String, String> c : CONFIGS.entrySet()) {
            for (File f : files == null ? new File[0] : files) {
                if (f.getName().startsWith(c.getValue() + ".")) {
                    try {
                        configs.put(c.getKey(), Files.readAllBytes(f.toPath()));
                    } catch (IOException e) {
                        System.err.println("ApiServer: cannot read " + f + ": " + e);
                    }
                }
            }
        }
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement body;
            try {
                body = text.isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(text);
            } catch (JsonParseException e) {
                body = null;
            }
            String method = ex.getRequestMethod();
            received.add(new Received(method, path, query, body, token));
            if (path.startsWith("images/")) {
                send(ex, 200, "image/png", Media.png(Media.colourFor(path)));
            } else if (path.startsWith("audio/")) {
                audio(ex, path);
            } else if (path.matches("pages/(terms|privacy|cookies|gdpr)")) {
                String title = path.substring(6).toUpperCase(java.util.Locale.ROOT);
                send(ex, 200, "text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h1>" + title
                        + "</h1><p>The " + path.substring(6) + " page of the app.</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (configs.containsKey(path)) {
                send(ex, 200, path.endsWith(".xml") ? "text/xml" : "application/json", configs.get(path));
            } else if (body == null) {
                json(ex, 400, error("body is not JSON"));
            } else {
                Object[] answer;
                synchronized (this) {
                    answer = api(method, path.split("/"), query, body, token);
                }
                json(ex, (Integer) answer[0], (JsonElement) answer[1]);
            }
        } catch (IOException e) {
            // the client went away (an endless stream stopped)
        } catch (NumberFormatException e) {
            json(ex, 400, error("not a number: " + e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, error(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    /** Answers an API call: {status, JSON}. */
    private Object[] api(String method, String[] p, Map<String, String> q, JsonElement body, String token) {
        Catalogue c = catalogue;
        String route = method + " " + p[0] + (p.length > 1 ? "/" + (p[1].matches("\\d+") ? "#" : p[1]) : "")
                + (p.length > 2 ? "/" + p[2] : "");
        switch (route) {
            case "GET stations": return list(c.stations, q, null, false);
            case "GET streams": return list(c.streams.stream().map(c::streamNow).collect(Collectors.toList()), q, null, false);
            case "GET categories": return list(c.categories, q, null, false);
            case "GET moods": return list(c.moods, q, null, false);
            case "GET publishers": return list(c.publishers, q, null, false);
            case "GET banners": return list(c.banners, q, null, false);
            case "GET recommendations": return list(c.recommendations, q, null, false);
            case "GET series": return list(c.series, q, null, true);
            case "GET shows": return list(c.shows, q, null, false);
            case "GET schedules": return list(new ArrayList<>(c.schedules.values()), q, null, false);
            case "GET podcasts": return podcasts(q, token);
            case "GET streams/#": {
                JsonObject stream = byId(c.streams, Integer.parseInt(p[1]));
                return item(stream == null ? null : c.streamNow(stream));
            }
            case "GET podcasts/#": return item(byId(c.podcasts, Integer.parseInt(p[1])));
            case "GET series/#": return item(byId(c.series, Integer.parseInt(p[1])));
            case "GET shows/#": return item(byId(c.shows, Integer.parseInt(p[1])));
            case "GET search": return search(q);
            case "GET album-art": return albumArt(q);
            case "POST users/token": return userToken(body);
            case "POST users": return register(body, false);
            case "POST users/store-anonymous": return register(body, true);
            case "GET users/me": return withUser(token, a -> ok(data(a.toJson())));
            case "PATCH users/me": return withUser(token, a -> patchUser(a, body));
            case "POST users/devices": return device(body, token);
            case "POST analytics/screens":
            case "POST analytics/events": return body.isJsonObject() ? status(201, data(body)) : status(400, error("expected an object"));
            default: break;
        }
        if (p[0].equals("users") && p.length >= 2) return users(method, p, body, token);
        return status(404, error("no such path: " + String.join("/", p)));
    }

    /** users/me/..., users/{uid}, users/{uid}/queue. */
    private Object[] users(String method, String[] p, JsonElement body, String token) {
        if (p[1].equals("me")) {
            String what = p.length > 2 ? p[2] : "";
            return withUser(token, a -> {
                switch (method + " " + what) {
                    case "DELETE favourites": {
                        Set<Integer> ids = p.length == 5 ? a.favourites.get(p[3]) : null;
                        if (ids == null || !ids.remove(Integer.parseInt(p[4]))) return status(404, error("not a favourite"));
                        return ok(data(a.toJson().get("favourites")));
                    }
                    case "GET notifications":
                        return ok(gson.toJsonTree(a.notifications.values()));
                    case "PATCH notifications": {
                        JsonObject n = object(body);
                        if (n == null || str(n, "content_type").isEmpty() || !n.has("enabled")) return status(400, error("content_type, content_id, enabled"));
                        a.notifications.put(str(n, "content_type") + "/" + num(n, "content_id"), n);
                        return ok(gson.toJsonTree(a.notifications.values()));
                    }
                    case "PATCH now_listening":
                        if ((a.nowListening = object(body)) == null) return status(400, error("expected an object"));
                        return ok(data(a.nowListening));
                    case "POST transient":
                        if ((a.transientInfo = object(body)) == null) return status(400, error("expected an object"));
                        return ok(data(a.transientInfo));
                    default:
                        return status(404, error("no such path"));
                }
            });
        }
        Account a = accounts.get(p[1]);
        if (a == null) return status(404, error("no such user"));
        if (!p[1].equals(tokens.get(String.valueOf(token)))) return status(403, error("token is not this user's"));
        if (p.length == 2 && method.equals("GET")) return ok(data(a.toJson()));
        if (p.length == 2 && method.equals("PATCH")) return patchUser(a, body);
        if (p.length == 3 && p[2].equals("queue")) {
            JsonObject item = object(body);
            switch (method) {
                case "GET": return ok(data(a.queue));
                case "POST":
                    if (item == null) return status(400, error("expected an object"));
                    a.queue.add(item);
                    return status(201, data(a.queue));
                case "DELETE":
                    if (item == null || !a.queue.asList().removeIf(e -> num(e.getAsJsonObject(), "content_id") == num(item, "content_id")
                            && str(e.getAsJsonObject(), "content_type").equals(str(item, "content_type")))) {
                        return status(404, error("not queued"));
                    }
                    return ok(data(a.queue));
                default: break;
            }
        }
        return status(404, error("no such path"));
    }

    private Object[] podcasts(Map<String, String> q, String token) {
        Catalogue c = catalogue;
        List<JsonObject> items = filtered(c.podcasts, q);
        if (q.containsKey("search")) items = Catalogue.search(items, q.get("search"));
        if ("user_latest".equals(q.get("sort"))) {
            Account a = accounts.get(String.valueOf(tokens.get(String.valueOf(token))));
            Set<Integer> mine = a == null ? Set.of() : a.favourites.getOrDefault("series", Set.of());
            items = items.stream().filter(i -> mine.contains(num(i, "series_id"))).collect(Collectors.toList());
        }
        JsonObject out = page(c.sort(items, q.getOrDefault("sort", "latest"), false), q);
        if (q.containsKey("search")) {
            // searching within a show also gives the matching shows of its station
            JsonObject show = byId(c.shows, Integer.parseInt(q.getOrDefault("show_id", "0")));
            List<JsonObject> shows = show == null ? c.shows
                    : c.shows.stream().filter(s -> num(s, "station_id") == num(show, "station_id")).collect(Collectors.toList());
            out.add("shows", gson.toJsonTree(Catalogue.search(shows, q.get("search"))));
        }
        return ok(out);
    }

    private Object[] search(Map<String, String> q) {
        Catalogue c = catalogue;
        String text = q.getOrDefault("search", "");
        if (text.isBlank()) return status(400, error("search is empty"));
        JsonObject kinds = new JsonObject();
        for (String kind : q.getOrDefault("search_types", "podcast,series,show,station,stream").split(",")) {
            List<JsonObject> items;
            switch (kind) {
                case "podcast": items = c.podcasts; break;
                case "series": items = c.series; break;
                case "show": items = c.shows; break;
                case "station": items = c.stations; break;
                case "stream": items = c.streams.stream().map(c::streamNow).collect(Collectors.toList()); break;
                default: continue;
            }
            // type=podcast narrows episodes to podcasts (no listen back)
            if (kind.equals("podcast") && q.containsKey("type")) items = Catalogue.filter(items, Map.of("type", q.get("type")), Set.of());
            items = Catalogue.search(items, text);
            kinds.add(kind, gson.toJsonTree(kind.equals("podcast") ? c.sort(items, "latest", false) : items));
        }
        return ok(data(kinds));
    }

    private Object[] albumArt(Map<String, String> q) {
        String artist = q.getOrDefault("artist", ""), title = q.getOrDefault("title", "");
        if (artist.isBlank() || title.isBlank()) return status(404, error("artist and title needed"));
        JsonObject image = new JsonObject();
        image.addProperty("image", Catalogue.albumArt(artist + " - " + title));
        return ok(data(image));
    }

    private Object[] userToken(JsonElement body) {
        JsonObject b = object(body);
        String uid = b == null ? "" : str(b, "id");
        if (uid.isBlank()) return status(400, error("id needed"));
        if (!accounts.containsKey(uid)) return status(404, error("no such user"));
        String token = UUID.randomUUID().toString();
        tokens.put(token, uid);
        JsonObject t = new JsonObject();
        t.addProperty("token", token);
        t.addProperty("expires_at", ZonedDateTime.now(ZoneOffset.UTC).plusDays(1)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")) + "+00:00");
        return ok(data(t));
    }

    /** POST users (a full user) or users/store-anonymous ({"id"}): new → 201, known → merged, 200. */
    private Object[] register(JsonElement body, boolean anonymous) {
        JsonObject b = object(body);
        String uid = b == null ? "" : !str(b, "id").isEmpty() ? str(b, "id") : str(b, "uid");
        if (uid.isBlank()) return status(400, error("id needed"));
        boolean created = !accounts.containsKey(uid);
        Account a = accounts.computeIfAbsent(uid, k -> new Account());
        a.profile.addProperty("id", uid);
        if (anonymous) a.profile.addProperty("anonymous", true);
        Object[] answer = patchUser(a, b);
        if (!created || (Integer) answer[0] != 200) {
            if (created) accounts.remove(uid);
            return answer;
        }
        return status(201, (JsonElement) answer[1]);
    }

    /**
     * Merges a user's fields into its profile. "favourites" as an array [{content_type, content_id}]
     * adds favourites; as an object {type: [{id}]} (a whole user) it sets the lists it names.
     */
    private Object[] patchUser(Account a, JsonElement body) {
        JsonObject b = object(body);
        if (b == null) return status(400, error("expected an object"));
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (e.getKey().equals("favourites") && e.getValue().isJsonArray()) {
                for (JsonElement f : e.getValue().getAsJsonArray()) {
                    JsonObject fav = object(f);
                    if (fav == null || str(fav, "content_type").isEmpty()) return status(400, error("content_type needed"));
                    a.favourites.computeIfAbsent(str(fav, "content_type"), k -> new LinkedHashSet<>()).add(num(fav, "content_id"));
                }
            } else if (e.getKey().equals("favourites") && e.getValue().isJsonObject()) {
                for (Map.Entry<String, JsonElement> list : e.getValue().getAsJsonObject().entrySet()) {
                    if (!list.getValue().isJsonArray()) continue;
                    Set<Integer> ids = new LinkedHashSet<>();
                    list.getValue().getAsJsonArray().forEach(id -> ids.add(num(object(id), "id")));
                    a.favourites.put(list.getKey(), ids);
                }
            } else if (!e.getKey().equals("id")) {
                a.profile.add(e.getKey(), e.getValue());
            }
        }
        return ok(data(a.toJson()));
    }

    private Object[] device(JsonElement body, String token) {
        JsonObject b = object(body);
        if (b == null || str(b, "token").isBlank()) return status(400, error("token needed"));
        devices.put(str(b, "token"), tokens.getOrDefault(String.valueOf(token), ""));
        return status(201, data(b));
    }

    private Object[] withUser(String token, java.util.function.Function<Account, Object[]> f) {
        String uid = token == null ? null : tokens.get(token);
        if (uid == null) return status(401, error("no user token"));
        Account a = accounts.get(uid);
        return a == null ? status(404, error("no such user")) : f.apply(a);
    }

    // ---- audio ------------------------------------------------------------------------------

    private void audio(HttpExchange ex, String path) throws IOException {
        String[] p = path.split("/");
        String id = p.length == 3 ? p[2].replaceAll("\\.wav$", "") : "";
        if (p.length == 3 && p[1].equals("live") && id.matches("\\d+") && byId(catalogue.streams, Integer.parseInt(id)) != null) {
            JsonObject stream = byId(catalogue.streams, Integer.parseInt(id));
            int sid = num(stream, "id");
            boolean icy = "1".equals(ex.getRequestHeaders().getFirst("Icy-MetaData"))
                    && stream.has("metadata_in_stream") && stream.get("metadata_in_stream").getAsBoolean();
            ex.getResponseHeaders().set("Content-Type", "audio/wav");
            ex.getResponseHeaders().set("icy-name", str(stream, "title"));
            if (icy) ex.getResponseHeaders().set("icy-metaint", String.valueOf(Media.ICY_METAINT));
            ex.sendResponseHeaders(200, 0);   // chunked, endless
            Media.liveWav(ex.getResponseBody(), t -> Catalogue.tone(sid, t), icy, t -> Catalogue.track(sid, t));
        } else if (p.length == 3 && p[1].equals("episodes") && id.matches("\\d+") && byId(catalogue.podcasts, Integer.parseInt(id)) != null) {
            JsonObject ep = byId(catalogue.podcasts, Integer.parseInt(id));
            byte[] wav = Media.wav(220 + 10 * (num(ep, "id") % 30), num(ep, "duration_seconds"));
            String range = ex.getRequestHeaders().getFirst("Range");
            long from = 0;
            if (range != null && range.matches("bytes=\\d+-\\d*")) from = Long.parseLong(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            if (from == 0) catalogue.plays.get(num(ep, "id")).incrementAndGet();
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            if (from >= wav.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + wav.length);
                send(ex, 416, "audio/wav", new byte[0]);
            } else if (range != null && from > 0) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (wav.length - 1) + "/" + wav.length);
                send(ex, 206, "audio/wav", java.util.Arrays.copyOfRange(wav, (int) from, wav.length));
            } else {
                send(ex, 200, "audio/wav", wav);
            }
        } else {
            json(ex, 404, error("no such audio: " + path));
        }
    }

    // ---- helpers ----------------------------------------------------------------------------

    private List<JsonObject> filtered(List<JsonObject> items, Map<String, String> q) {
        return Catalogue.filter(items, q, LIST_PARAMS);
    }

    /** A filtered, searched, sorted and paged list as {"data":[...]}. */
    private Object[] list(List<JsonObject> items, Map<String, String> q, String defaultSort, boolean ofSeries) {
        List<JsonObject> out = filtered(items, q);
        if (q.containsKey("search")) out = Catalogue.search(out, q.get("search"));
        return ok(page(catalogue.sort(out, q.getOrDefault("sort", defaultSort), ofSeries), q));
    }

    /** size (default all) and page (from 1). */
    private JsonObject page(List<JsonObject> items, Map<String, String> q) {
        int size = q.containsKey("size") ? Math.max(0, Integer.parseInt(q.get("size"))) : items.size();
        int page = q.containsKey("page") ? Math.max(1, Integer.parseInt(q.get("page"))) : 1;
        int from = (int) Math.min(items.size(), (long) (page - 1) * size);
        return data(gson.toJsonTree(items.subList(from, Math.min(items.size(), from + size))));
    }

    private Object[] item(JsonObject item) {
        return item == null ? status(404, error("not found")) : ok(data(item));
    }

    private static JsonObject object(JsonElement body) {
        return body != null && body.isJsonObject() ? body.getAsJsonObject() : null;
    }

    private static JsonObject data(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static Object[] ok(JsonElement json) {
        return status(200, json);
    }

    private static Object[] status(int code, JsonElement json) {
        return new Object[]{code, json};
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return Collections.unmodifiableMap(q);
    }

    private void json(HttpExchange ex, int code, JsonElement json) throws IOException {
        send(ex, code, "application/json", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
