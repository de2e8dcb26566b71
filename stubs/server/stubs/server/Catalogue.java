package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * The replacement server's in-memory catalogue (a stand-in for the app's content API). Stations,
 * streams and categories are the app's own raw JSON (src/main/res/raw), so ids and names agree;
 * moods, publishers, shows with contacts, seven-day schedules, series, episodes (podcast and
 * listen_back), banners and recommendations are made here from them. Items are kept as the JSON
 * objects the app parses; lists are filtered, sorted, searched and paged on request.
 */
final class Catalogue {

    static final String BASE = "http://localhost:" + ApiServer.PORT + "/";
    static final ZoneId LONDON = ZoneId.of("Europe/London");
    /** How long each music-stream track lasts, in ms. */
    static final long TRACK_MS = 20_000;

    private static final String[] SHOW_NAMES = {"Through the Night", "Breakfast", "Mornings", "Afternoons",
            "Drive", "Evenings", "Weekend Breakfast", "Weekend Afternoons"};
    /** Schedule slots {start, end, show index}: weekdays, then weekends. */
    private static final String[][] WEEKDAY = {{"00:00", "06:00", "0"}, {"06:00", "09:00", "1"},
            {"09:00", "12:00", "2"}, {"12:00", "16:00", "3"}, {"16:00", "19:00", "4"}, {"19:00", "24:00", "5"}};
    private static final String[][] WEEKEND = {{"00:00", "08:00", "0"}, {"08:00", "12:00", "6"},
            {"12:00", "18:00", "7"}, {"18:00", "24:00", "5"}};
    private static final String[] PRESENTERS = {"Aoife Byrne", "Tom Keane", "Niamh Walsh", "Cian Doyle",
            "Orla Quinn", "Rory Nolan", "Sinead Burke", "Eoin Hayes"};
    /** Series titles; the i-th takes the (i mod n)-th category of raw/categories.json. */
    private static final String[] SERIES = {"Morning Briefing", "Match Report", "Laugh Track", "Money Matters",
            "Case Files", "Mind and Body", "Tech Weekly", "Kitchen Table", "The Long Read", "Extra Time"};
    private static final String[] TRACKS = {"The Harbour Lights - Northern Sky", "Mara Vance - Paper Boats",
            "Low Tide Club - Neon Coast", "Ida Brennan - Slow Rivers", "The Copper Kites - Fieldwork",
            "Jonah Reyes - Summer Static"};
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    final List<JsonObject> stations, streams, categories;
    final List<JsonObject> moods = new ArrayList<>(), publishers = new ArrayList<>(), shows = new ArrayList<>(),
            series = new ArrayList<>(), podcasts = new ArrayList<>(), banners = new ArrayList<>(),
            recommendations = new ArrayList<>();
    /** Station id → {"station":{...},"schedule":[7 days, Monday first, of slots]}. */
    final Map<Integer, JsonObject> schedules = new LinkedHashMap<>();
    /** Episode id → times its audio was fetched from the start. */
    final Map<Integer, AtomicInteger> plays = new ConcurrentHashMap<>();

    Catalogue(File rawDir) {
        stations = readData(rawDir, "stations");
        streams = readData(rawDir, "streams");
        categories = readData(rawDir, "categories");
        String[] moodNames = {"Chill", "Workout", "Focus", "Party"};
        for (int i = 0; i < moodNames.length; i++) {
            moods.add(named(i + 1, moodNames[i]));
            moods.get(i).addProperty("image_url", image("moods", i + 1));
        }
        String[][] publisherNames = {{"1", "Dalmetix Radio"}, {"2", "Bellavex Audio"}, {"3", "Northside Media"}, {"7", "Originals Studio"}};
        for (String[] p : publisherNames) {
            JsonObject publisher = named(Integer.parseInt(p[0]), p[1]);
            publisher.addProperty("logo_url", image("publishers", Integer.parseInt(p[0])));
            publishers.add(publisher);
        }
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        for (JsonObject station : stations) addShowsAndSchedule(station, today);
        addSeries(today);
        addBannersAndRecommendations();
    }

    /** The "data" array of raw/NAME.json, or nothing when the file is absent. */
    private static List<JsonObject> readData(File rawDir, String name) {
        List<JsonObject> items = new ArrayList<>();
        File file = new File(rawDir, name + ".json");
        if (!file.isFile()) return items;
        try {
            JsonElement root = JsonParser.parseString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
            for (JsonElement e : root.getAsJsonObject().getAsJsonArray("data")) items.add(e.getAsJsonObject());
        } catch (IOException | RuntimeException e) {
            System.err.println("ApiServer: cannot read " + file + ": " + e);
        }
        return items;
    }

    private void addShowsAndSchedule(JsonObject station, LocalDate today) {
        int sid = num(station, "id");
        String stationTitle = str(station, "title");
        List<JsonObject> own = new ArrayList<>();
        for (int k = 0; k < SHOW_NAMES.length; k++) {
            int id = sid * 100 + k + 1;
            String presenter = PRESENTERS[(sid + k) % PRESENTERS.length];
            JsonObject show = named(id, stationTitle + " " + SHOW_NAMES[k]);
            show.addProperty("description", SHOW_NAMES[k] + " on " + stationTitle + " with " + presenter + ".");
            show.addProperty("station_id", sid);
            show.addProperty("publisher_id", num(station, "publisher_id"));
            show.addProperty("category_id", categories.isEmpty() ? 0 : num(categories.get(k % categories.size()), "id"));
            show.addProperty("logo_url", image("shows", id));
            show.addProperty("logo_thumbnail_url", image("shows", id) + "?size=thumb");
            show.addProperty("share_url", BASE + "share/shows/" + id);
            JsonArray presenters = new JsonArray();
            presenters.add(presenter);
            show.add("presenters", presenters);
            JsonObject contacts = new JsonObject();
            contacts.addProperty("text", "5" + id);
            contacts.addProperty("email", "show" + id + "@listeners.example");
            contacts.addProperty("telephone", "+353 1 555 " + id);
            contacts.addProperty("twitter", "@show" + id);
            if (k == 1) contacts.addProperty("whatsapp", "+353 85 555 " + id);
            show.add("contacts", contacts);
            shows.add(show);
            own.add(show);
        }
        JsonArray days = new JsonArray();
        for (int d = 0; d < 7; d++) {
            JsonArray slots = new JsonArray();
            for (String[] slot : d < 5 ? WEEKDAY : WEEKEND) {
                JsonObject item = new JsonObject();
                item.addProperty("start_time", slot[0]);
                item.addProperty("end_time", slot[1]);
                item.addProperty("show_id", num(own.get(Integer.parseInt(slot[2])), "id"));
                slots.add(item);
            }
            days.add(slots);
        }
        JsonObject schedule = new JsonObject();
        schedule.add("station", station);
        schedule.add("schedule", days);
        schedules.put(sid, schedule);
        // Listen back: the last three weekday Breakfast and Drive shows
        for (int k : new int[]{1, 4}) {
            JsonObject show = own.get(k);
            int hour = k == 1 ? 6 : 16;
            LocalDate day = today;
            for (int e = 0; e < 3; e++) {
                do {
                    day = day.minusDays(1);
                } while (day.getDayOfWeek().getValue() > 5);
                JsonObject ep = episode(10 * num(show, "id") + e, str(show, "title") + " - "
                        + day.format(DateTimeFormatter.ofPattern("EEE d MMM", Locale.UK)), show, day.atTime(hour, 0));
                ep.addProperty("type", "listen_back");
                ep.addProperty("station_id", sid);
                ep.addProperty("show_id", num(show, "id"));
                podcasts.add(ep);
            }
        }
    }

    private void addSeries(LocalDate today) {
        List<JsonObject> primary = stations.stream().filter(s -> "primary".equals(str(s, "type"))).collect(Collectors.toList());
        if (primary.isEmpty()) primary = stations;
        int[] publisherIds = {1, 2, 7};
        for (int i = 0; i < SERIES.length; i++) {
            int id = i + 1;
            JsonObject s = named(id, SERIES[i]);
            s.addProperty("description", "A podcast: " + SERIES[i].toLowerCase(Locale.UK) + ", every week.");
            s.addProperty("publisher_id", publisherIds[i % publisherIds.length]);
            JsonObject station = primary.isEmpty() ? null : primary.get(i % primary.size());
            int sid = station == null ? 0 : num(station, "id");
            s.addProperty("station_id", sid);
            // The first three series are the podcasts of a station's Breakfast, Drive and Evenings show
            s.addProperty("show_id", station != null && i < 3 ? sid * 100 + new int[]{2, 5, 6}[i] : 0);
            s.addProperty("category_id", categories.isEmpty() ? 0 : num(categories.get(i % categories.size()), "id"));
            s.addProperty("logo_url", image("series", id));
            s.addProperty("logo_thumbnail_url", image("series", id) + "?size=thumb");
            s.addProperty("share_url", BASE + "share/series/" + id);
            if (i == 4) s.addProperty("sponsor_logo_url", image("sponsors", id));
            series.add(s);
            for (int e = 0; e < 4; e++) {
                JsonObject ep = episode(100 + id * 10 + e, SERIES[i] + ": Episode " + (4 - e), s,
                        today.minusDays(i + 7L * e).atTime(6, 0));
                ep.addProperty("type", "podcast");
                ep.addProperty("series_id", id);
                ep.addProperty("station_id", sid);
                ep.addProperty("show_id", num(s, "show_id"));
                ep.addProperty("category_id", num(s, "category_id"));
                ep.addProperty("publisher_id", num(s, "publisher_id"));
                ep.addProperty("is_explicit", i == 4);
                podcasts.add(ep);
            }
        }
    }

    private JsonObject episode(int id, String title, JsonObject parent, java.time.LocalDateTime published) {
        JsonObject ep = named(id, title);
        ep.addProperty("description", title + ". " + str(parent, "description"));
        ep.addProperty("summary", "From " + str(parent, "title") + ".");
        ep.addProperty("image_url", str(parent, "logo_url"));
        ep.addProperty("audio_url", BASE + "audio/episodes/" + id + ".wav");
        ep.addProperty("published_at", published.format(ISO) + "+00:00");
        ep.addProperty("share_url", BASE + "share/podcasts/" + id);
        ep.addProperty("duration_seconds", 4 + id % 5);
        ep.addProperty("publisher_id", num(parent, "publisher_id"));
        JsonArray presenters = parent.has("presenters") ? parent.getAsJsonArray("presenters").deepCopy() : new JsonArray();
        ep.add("presenters", presenters);
        JsonArray tags = new JsonArray();
        tags.add(str(parent, "title").toLowerCase(Locale.UK));
        ep.add("tags", tags);
        plays.put(id, new AtomicInteger(id * 37 % 50));
        return ep;
    }

    private void addBannersAndRecommendations() {
        int firstStation = stations.isEmpty() ? 0 : num(stations.get(0), "id");
        int firstShow = shows.isEmpty() ? 0 : num(shows.get(1), "id");
        banner(1, "discover", "podcast", 1);
        banner(2, "discover", "show", firstShow);
        banner(3, "discover", "stations", firstStation);
        banner(4, "podcast", "podcast", 4);
        banner(5, "podcast", "podcast", 7);
        recommend(byId(series, 2), "series");
        if (!shows.isEmpty()) recommend(shows.get(1), "show");
        streams.stream().filter(s -> "music".equals(str(s, "stream_type"))).findFirst()
                .or(() -> streams.stream().findFirst()).ifPresent(s -> recommend(s, "stream"));
        recommend(byId(series, 5), "series");
        recommend(byId(series, 9), "series");
        if (shows.size() > 4) recommend(shows.get(4), "show");
    }

    private void banner(int id, String section, String host, int targetId) {
        JsonObject b = new JsonObject();
        b.addProperty("id", id);
        b.addProperty("image_url", image("banners", id));
        b.addProperty("clickthrough_url", "shuffle://" + host + "/" + targetId + "/");
        b.addProperty("target_id", String.valueOf(targetId));
        b.addProperty("target_section", section);
        banners.add(b);
    }

    private void recommend(JsonObject item, String type) {
        if (item == null) return;
        JsonObject r = item.deepCopy();
        r.addProperty("type", type);
        r.addProperty("image_url", str(item, "logo_url"));
        String updated = latestEpisode(type + "_id", num(item, "id"));
        if (!updated.isEmpty()) r.addProperty("updated_at", updated);
        recommendations.add(r);
    }

    // ---- live state -------------------------------------------------------------------------

    /** The show on a station's schedule at a time, or null. */
    JsonObject showOnAir(int stationId, ZonedDateTime when) {
        JsonObject schedule = schedules.get(stationId);
        if (schedule == null) return null;
        ZonedDateTime t = when.withZoneSameInstant(LONDON);
        int now = t.getHour() * 100 + t.getMinute();
        JsonArray day = schedule.getAsJsonArray("schedule").get(t.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue()).getAsJsonArray();
        for (JsonElement e : day) {
            JsonObject slot = e.getAsJsonObject();
            if (now >= hhmm(str(slot, "start_time")) && now < hhmm(str(slot, "end_time"))) {
                return byId(shows, num(slot, "show_id"));
            }
        }
        return null;
    }

    /** "Artist - Title" playing on a stream at a time (epoch ms). */
    static String track(int streamId, long when) {
        return TRACKS[(int) Math.floorMod(when / TRACK_MS + streamId, (long) TRACKS.length)];
    }

    /** The tone of a stream at a time: each stream, and each track of it, its own pitch. */
    static double tone(int streamId, long when) {
        return 180 + 30 * (streamId % 10) + 20 * Math.floorMod(when / TRACK_MS + streamId, (long) TRACKS.length);
    }

    /** A stream with now_playing and schedule_info filled in for now. */
    JsonObject streamNow(JsonObject stream) {
        JsonObject s = stream.deepCopy();
        long nowMs = System.currentTimeMillis();
        JsonObject show = showOnAir(num(stream, "station_id"), ZonedDateTime.now(LONDON));
        if (show != null) s.add("schedule_info", label(str(show, "title"), str(show, "logo_url")));
        if (stream.has("metadata_in_stream") && stream.get("metadata_in_stream").getAsBoolean()) {
            String track = track(num(stream, "id"), nowMs);
            s.add("now_playing", label(track, albumArt(track)));
        } else if (show != null) {
            s.add("now_playing", label(str(show, "title"), str(show, "logo_url")));
        } else {
            s.add("now_playing", label(str(stream, "title"), str(stream, "logo_url")));
        }
        return s;
    }

    /** The image URL the album-art endpoint gives for "Artist - Title". */
    static String albumArt(String artistTitle) {
        return BASE + "images/art/" + Integer.toHexString(artistTitle.toLowerCase(Locale.ROOT).hashCode()) + ".png";
    }

    // ---- queries ----------------------------------------------------------------------------

    /** Items whose fields equal the given query values (comma-separated alternatives). */
    static List<JsonObject> filter(Collection<JsonObject> items, Map<String, String> query, Set<String> ignored) {
        List<JsonObject> out = new ArrayList<>();
        next:
        for (JsonObject item : items) {
            for (Map.Entry<String, String> q : query.entrySet()) {
                if (ignored.contains(q.getKey())) continue;
                JsonElement v = item.get(q.getKey());
                if (v == null || !v.isJsonPrimitive() || !List.of(q.getValue().split(",")).contains(v.getAsString())) continue next;
            }
            out.add(item);
        }
        return out;
    }

    /** Items whose title, description or presenters contain the text (any case), title hits first. */
    static List<JsonObject> search(Collection<JsonObject> items, String text) {
        String q = text.trim().toLowerCase(Locale.ROOT);
        return items.stream()
                .filter(i -> (str(i, "title") + "\n" + str(i, "description") + "\n" + i.get("presenters"))
                        .toLowerCase(Locale.ROOT).contains(q))
                .sorted(Comparator.comparing(i -> str(i, "title").toLowerCase(Locale.ROOT).contains(q) ? 0 : 1))
                .collect(Collectors.toList());
    }

    /** Sorts episodes or series: latest, oldest, popular, title; anything else keeps the order. */
    List<JsonObject> sort(List<JsonObject> items, String sort, boolean ofSeries) {
        Comparator<JsonObject> by;
        switch (sort == null ? "" : sort) {
            case "latest":
            case "user_latest":
                by = Comparator.comparing((JsonObject i) -> ofSeries ? latestEpisode("series_id", num(i, "id")) : str(i, "published_at")).reversed();
                break;
            case "oldest":
                by = Comparator.comparing(i -> str(i, "published_at"));
                break;
            case "popular":
                by = Comparator.comparingInt((JsonObject i) -> ofSeries ? seriesPlays(num(i, "id")) : plays(num(i, "id"))).reversed();
                break;
            case "title":
                by = Comparator.comparing(i -> str(i, "title").toLowerCase(Locale.ROOT));
                break;
            default:
                return items;
        }
        List<JsonObject> out = new ArrayList<>(items);
        out.sort(by);
        return out;
    }

    int plays(int episodeId) {
        AtomicInteger n = plays.get(episodeId);
        return n == null ? 0 : n.get();
    }

    private int seriesPlays(int seriesId) {
        return podcasts.stream().filter(p -> num(p, "series_id") == seriesId).mapToInt(p -> plays(num(p, "id"))).sum();
    }

    /** The newest published_at of the episodes whose key (series_id, show_id) is the id, or "". */
    private String latestEpisode(String key, int id) {
        return podcasts.stream().filter(p -> num(p, key) == id).map(p -> str(p, "published_at"))
                .max(String::compareTo).orElse("");
    }

    // ---- helpers ----------------------------------------------------------------------------

    static JsonObject byId(Collection<JsonObject> items, int id) {
        return items.stream().filter(i -> num(i, "id") == id).findFirst().orElse(null);
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static int hhmm(String time) {
        return Integer.parseInt(time.replace(":", ""));
    }

    private static JsonObject named(int id, String title) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", title);
        return o;
    }

    private static JsonObject label(String label, String logoUrl) {
        JsonObject o = new JsonObject();
        o.addProperty("label", label);
        o.addProperty("logo_url", logoUrl);
        return o;
    }

    private static String image(String kind, int id) {
        return BASE + "images/" + kind + "/" + id + ".png";
    }
}
