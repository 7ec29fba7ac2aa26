/*
 * Stand-in for the app's server (the WordPress site with the music API at https://api.example/)
 * for local runs and tests; it is not the real service. It answers the endpoints of MusicApi and
 * AlbumApiService from the catalogue in stubs/data/music.json, keeps likes, downloads and comments
 * in memory, and generates its media at run time: WAV tones, PNG covers, album ZIPs and an .apk.
 *
 * Use: MusicServer.start(0) in a test (then baseUrl(), stop()), or from the project root
 * `java -cp <classes>:<moshi, okio, kotlin-stdlib jars> com.garnoro.stub.MusicServer [port]`.
 * The data file can be moved with -Dstub.data=PATH.
 */
package com.garnoro.stub;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class MusicServer {
    private static final String API = "/wp-json/music/v1/";
    private static final String POSTS = "/wp-json/wp/v2/posts/";

    private record Reply(int status, Object body) {}

    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class);
    private final HttpServer server;
    private final Map<String, Object> data;
    private final List<Map<String, Object>> posts, albums, categories, comments = new ArrayList<>();
    private final Map<Integer, Integer> likes = new HashMap<>(), downloads = new HashMap<>();
    private int nextCommentId = 1;

    /** Starts on 127.0.0.1 at port (0 = any free port). */
    public static MusicServer start(int port) throws IOException {
        return new MusicServer(port);
    }

    public static void main(String[] args) throws IOException {
        MusicServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in music server at " + s.baseUrl());
    }

    @SuppressWarnings("unchecked")
    private MusicServer(int port) throws IOException {
        String file = System.getProperty("stub.data", "stubs/data/music.json");
        data = (Map<String, Object>) norm(json.fromJson(Files.readString(Paths.get(file))));
        posts = list(data.get("posts"));
        albums = list(data.get("albums"));
        categories = list(data.get("categories"));
        for (Map<String, Object> p : posts) likes.put(num(p, "id"), num(p, "likes"));
        for (Map<String, Object> c : MusicServer.<Map<String, Object>>list(data.get("comments"))) {
            comments.add(new LinkedHashMap<>(c));
            nextCommentId = Math.max(nextCommentId, num(c, "id") + 1);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { server.stop(0); }

    // ---- HTTP plumbing ----

    @SuppressWarnings("unchecked")
    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host != null ? "http://" + host + "/" : baseUrl();
            if (path.startsWith("/media/")) {
                media(ex, path.substring("/media/".length()), base);
                return;
            }
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
            String text = new String(ex.getRequestBody().readAllBytes(), UTF_8).trim();
            Map<String, Object> body = text.isEmpty() ? Map.of() : (Map<String, Object>) norm(json.fromJson(text));
            Reply r;
            try {
                r = route(ex.getRequestMethod(), path, q, body, base);
            } catch (NumberFormatException | ClassCastException e) {
                r = fail(400, "bad parameter: " + e.getMessage());
            }
            send(ex, r.status(), "application/json; charset=UTF-8", json.toJson(r.body()).getBytes(UTF_8));
        } catch (Exception e) {
            send(ex, 500, "application/json; charset=UTF-8", json.toJson(obj("success", false, "message", e.toString())).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private Reply route(String method, String path, Map<String, String> q, Map<String, Object> body, String base) {
        boolean post = "POST".equals(method);
        if (path.startsWith(POSTS)) {
            // Any request method gets the post here, and a non-numeric id fails parsing and gets a
            // 400 "bad parameter" reply. WordPress itself routes only numeric ids on this path,
            // answering others with 404 rest_no_route, and treats POST as an edit that needs
            // authentication.
            Map<String, Object> p = post(Integer.parseInt(path.substring(POSTS.length())));
            return p == null ? new Reply(404, obj("code", "rest_post_invalid_id", "message", "Invalid post ID.", "data", obj("status", 404)))
                    : ok(wpPost(p, base));
        }
        // Unmatched paths get a {success: false, message} body here, whereas WordPress answers an
        // unknown /wp-json/ route with its rest_no_route error object of code, message and
        // data.status.
        if (!path.startsWith(API)) return fail(404, "No route");
        String[] seg = path.substring(API.length()).split("/");
        Comparator<Map<String, Object>> newest = Comparator.comparing((Map<String, Object> p) -> str(p, "date"))
                .thenComparing(p -> num(p, "id")).reversed();
        switch (seg[0]) {
            case "songs": {
                if (seg.length == 1) return ok(paged(sorted(p -> true, Comparator.comparing(p -> num(p, "id"))), q, p -> song(p, base)));
                Map<String, Object> p = post(Integer.parseInt(seg[1]));
                return p == null ? fail(404, "Song not found") : ok(obj("success", true, "data", song(p, base)));
            }
            case "new-songs":
                return ok(paged(sorted(p -> true, newest), q, p -> song(p, base)));
            case "search": {
                String term = q.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
                if (term.isEmpty()) return fail(400, "q is required");
                int cat = Integer.parseInt(q.getOrDefault("category", "0"));
                return ok(paged(sorted(p -> (str(p, "title").toLowerCase(Locale.ROOT).contains(term)
                        || str(p, "artist").toLowerCase(Locale.ROOT).contains(term))
                        && (cat <= 0 || num(p, "category") == cat), newest), q, p -> song(p, base)));
            }
            case "artists": {
                List<Map<String, Object>> all = artists();
                int limit = Integer.parseInt(q.getOrDefault("limit", "1000"));
                return ok(obj("success", true, "data", all.subList(0, limit > 0 ? Math.min(limit, all.size()) : all.size()),
                        "total_count", all.size(), "limit", limit));
            }
            case "artist-songs": {
                String name = q.getOrDefault("artist", "").trim();
                if (name.isEmpty()) return fail(400, "artist is required");
                return ok(paged(sorted(p -> str(p, "artist").equalsIgnoreCase(name), newest), q, p -> song(p, base)));
            }
            case "artist-stats": {
                String name = q.getOrDefault("artist", "").trim();
                if (name.isEmpty()) return fail(400, "artist is required");
                Map<String, Object> a = artists().stream().filter(x -> name.equalsIgnoreCase(str(x, "name"))).findFirst()
                        .orElse(obj("song_count", 0, "album_count", 0, "video_count", 0));
                return ok(obj("success", true, "data", obj("song_count", a.get("song_count"),
                        "album_count", a.get("album_count"), "video_count", a.get("video_count"))));
            }
            case "albums": {
                if (seg.length == 1) {
                    int limit = Integer.parseInt(q.getOrDefault("limit", "-1"));
                    return ok(obj("success", true, "data", albums.stream().limit(limit > 0 ? limit : Long.MAX_VALUE)
                            .map(a -> album(a, base, true)).collect(Collectors.toList())));
                }
                Map<String, Object> a = find(albums, Integer.parseInt(seg[1]));
                if (a == null) return fail(404, "Album not found");
                return ok(obj("success", true, "data", album(a, base, seg.length == 2)));
            }
            case "categories":
                return ok(obj("success", true, "data", categories.stream().map(c -> obj("id", c.get("id"), "name", c.get("name"),
                        "count", posts.stream().filter(p -> num(p, "category") == num(c, "id")).count())).collect(Collectors.toList())));
            case "category-songs": {
                Map<String, Object> c = find(categories, Integer.parseInt(q.getOrDefault("category", "0")));
                if (c == null) return fail(404, "Category not found");
                Map<String, Object> r = paged(sorted(p -> num(p, "category") == num(c, "id"), newest), q, p -> song(p, base));
                r.put("category", obj("id", c.get("id"), "name", c.get("name"), "slug", c.get("slug")));
                return ok(r);
            }
            case "settings":
                return ok(obj("success", true, "data", data.get("settings")));
            case "slider": {
                Map<String, Object> s = map(map(data.get("settings")).get("slider"));
                List<Object> raw = list(s.get("posts"));
                List<Integer> ids = raw.stream().map(o -> ((Number) o).intValue()).collect(Collectors.toList());
                List<Map<String, Object>> chosen = "manual".equals(s.get("mode")) && !ids.isEmpty()
                        ? ids.stream().map(this::post).filter(p -> p != null).collect(Collectors.toList())
                        : sorted(p -> true, newest);
                return ok(obj("success", true, "data", chosen.stream().limit(Math.max(0, Integer.parseInt(q.getOrDefault("limit", "5"))))
                        .map(p -> sliderPost(p, base)).collect(Collectors.toList())));
            }
            case "lyrics": {
                Map<String, Object> p = post(Integer.parseInt(seg[1]));
                if (p == null) return fail(404, "Post not found");
                String lyrics = str(p, "lyrics");
                List<String> lines = new ArrayList<>();
                for (String l : lyrics.split("(?i)<br\\s*/?>|</p>|\n")) if (!plain(l).isEmpty()) lines.add(plain(l));
                return ok(obj("success", true, "data", obj("post_id", num(p, "id"), "lyrics", lyrics, "lines", lines)));
            }
            case "track-like": {
                if (!post) return fail(405, "POST only");
                int id = num(body, "post_id");
                if (post(id) == null) return fail(404, "Post not found");
                String action = String.valueOf(body.get("action"));
                if (!action.equals("add") && !action.equals("remove")) return fail(400, "action must be add or remove");
                likes.put(id, Math.max(0, likes.get(id) + (action.equals("add") ? 1 : -1)));
                return ok(track(id));
            }
            case "track-download": {
                if (!post) return fail(405, "POST only");
                int id = num(body, "post_id");
                if (post(id) == null) return fail(404, "Post not found");
                downloads.merge(id, 1, Integer::sum);
                return ok(track(id));
            }
            case "check-update":
            case "update-info": {
                String v = q.getOrDefault("version", "").trim();
                if (v.isEmpty()) return fail(400, "version is required");
                String latest = str(data, "latest_version");
                boolean has = compare(v, latest) < 0, force = compare(v, str(data, "min_version")) < 0;
                if (seg[0].equals("check-update"))
                    return ok(obj("success", true, "data", obj("current_version", v, "latest_version", latest, "has_update", has, "force_update", force)));
                int size = apk(latest).length;
                return ok(obj("success", true, "data", obj("latest_version", latest, "has_update", has,
                        "download_url", base + "media/app/app-" + latest + ".apk", "file_size", size,
                        "file_size_human", String.format(Locale.ROOT, "%.1f KB", size / 1024.0),
                        "changelog", data.get("changelog"), "force_update", force, "release_date", data.get("release_date"))));
            }
            case "comments": {
                if (seg.length < 2 && !post) return fail(404, "No route");
                if (!post) {
                    int postId = Integer.parseInt(seg[1]);
                    if (post(postId) == null) return fail(404, "Post not found");
                    List<Map<String, Object>> list = comments.stream().filter(c -> num(c, "post_id") == postId)
                            .sorted(Comparator.comparing((Map<String, Object> c) -> num(c, "id")).reversed()).collect(Collectors.toList());
                    return ok(paged(list, q, MusicServer::comment));
                }
                if (seg.length == 3 && seg[2].equals("like")) {
                    Map<String, Object> c = find(comments, Integer.parseInt(seg[1]));
                    if (c == null) return fail(404, "Comment not found");
                    c.put("likes", num(c, "likes") + 1);
                    return ok(obj("success", true, "message", "Liked", "data", obj("comment_id", c.get("id"), "likes", c.get("likes"))));
                }
                int postId = num(body, "post_id");
                String name = str(body, "author_name").trim(), content = str(body, "content").trim();
                if (post(postId) == null) return fail(404, "Post not found");
                if (name.isEmpty() || content.isEmpty()) return fail(400, "author_name and content are required");
                Map<String, Object> c = obj("id", nextCommentId++, "post_id", postId, "author_name", name, "author_email", body.get("author_email"),
                        "content", content, "date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()), "likes", 0);
                comments.add(c);
                return new Reply(201, obj("success", true, "message", "Comment added", "data", comment(c)));
            }
            default:
                return fail(404, "No route");
        }
    }

    // ---- JSON shapes ----

    private Map<String, Object> song(Map<String, Object> p, String base) {
        int id = num(p, "id");
        Map<String, Object> cat = find(categories, num(p, "category"));
        Map<String, Object> album = find(albums, num(p, "album"));
        boolean page = Boolean.TRUE.equals(p.get("page"));
        String audio = page || album != null ? null : base + "media/audio/" + id + ".wav";
        return obj("id", id, "title", p.get("title"), "excerpt", excerpt(p), "cover", base + "media/cover/" + id + ".png",
                "artist", p.get("artist"), "music320", audio,
                "video1080", Boolean.TRUE.equals(p.get("video")) ? base + "media/video/" + id + ".mp4" : null,
                "music_text", p.get("lyrics"), "content", page ? obj("rendered", p.get("html")) : null,
                "views", num(p, "views"), "likes", likes.get(id),
                "category_id", cat == null ? null : cat.get("id"), "category_name", cat == null ? null : cat.get("name"),
                "category_slug", cat == null ? null : cat.get("slug"),
                "album128", album == null ? null : base + "media/album/" + album.get("id") + ".zip",
                "acf", obj("artist", p.get("artist"), "song", p.get("title"), "album", album == null ? null : tracks(album, base)));
    }

    private Map<String, Object> sliderPost(Map<String, Object> p, String base) {
        Map<String, Object> s = song(p, base), acf = map(s.get("acf"));
        String views = String.valueOf(s.get("views")), likeCount = String.valueOf(s.get("likes"));
        return obj("id", s.get("id"), "title", s.get("title"), "excerpt", s.get("excerpt"), "cover", s.get("cover"),
                "link", base + "?p=" + s.get("id"), "artist", s.get("artist"), "created_at", p.get("date"),
                "views", views, "likes", likeCount, "music320", s.get("music320"), "album128", s.get("album128"),
                "acf", obj("artist", s.get("artist"), "song", s.get("title"), "music320", s.get("music320"),
                        "album128", s.get("album128"), "video1080", s.get("video1080"), "views", views, "likes", likeCount,
                        "music_text", s.get("music_text"), "album", acf.get("album")));
    }

    private Map<String, Object> wpPost(Map<String, Object> p, String base) {
        int id = num(p, "id");
        String html = p.containsKey("html") ? str(p, "html") : str(p, "lyrics");
        // Unlike WordPress, featured_media is always 0 instead of the featured image's attachment
        // id. The excerpt is the first 80 characters of plain text, left out when empty, rather
        // than an HTML paragraph cut by default to 55 words with a more marker. Core fields such
        // as date, slug and link are missing.
        return obj("id", id, "title", obj("rendered", p.get("title")), "content", obj("rendered", html),
                "excerpt", obj("rendered", excerpt(p)), "featured_media", 0, "views", num(p, "views"),
                "likes", likes.get(id), "cover", base + "media/cover/" + id + ".png");
    }

    private Map<String, Object> album(Map<String, Object> a, String base, boolean withZip) {
        List<Object> tracks = tracks(a, base);
        return obj("id", a.get("id"), "title", a.get("title"), "artist", a.get("artist"),
                "cover", base + "media/cover/a" + a.get("id") + ".png", "year", a.get("year"), "track_count", tracks.size(),
                "album128", withZip ? base + "media/album/" + a.get("id") + ".zip" : null, "tracks", tracks);
    }

    private List<Object> tracks(Map<String, Object> a, String base) {
        List<Object> out = new ArrayList<>();
        List<Object> names = list(a.get("tracks"));
        for (int i = 0; i < names.size(); i++)
            out.add(obj("song_names", names.get(i), "albumlink128", base + "media/audio/a" + a.get("id") + "-" + (i + 1) + ".wav"));
        return out;
    }

    private static Map<String, Object> comment(Map<String, Object> c) {
        return obj("id", c.get("id"), "post_id", c.get("post_id"), "author_name", c.get("author_name"),
                "content", c.get("content"), "date", c.get("date"), "likes", c.get("likes"));
    }

    private Map<String, Object> track(int id) {
        return obj("success", true, "data", obj("post_id", id, "views", num(post(id), "views"), "likes", likes.get(id),
                "downloads", downloads.getOrDefault(id, 0)));
    }

    /** Artists and their counts, from the songs and albums; ids follow name order. */
    private List<Map<String, Object>> artists() {
        TreeMap<String, int[]> counts = new TreeMap<>();
        for (Map<String, Object> p : posts) {
            if (str(p, "artist").isEmpty()) continue;
            int[] c = counts.computeIfAbsent(str(p, "artist"), k -> new int[3]);
            if (Boolean.TRUE.equals(p.get("video"))) c[2]++;
            else if (!p.containsKey("album")) c[0]++;
        }
        for (Map<String, Object> a : albums) counts.computeIfAbsent(str(a, "artist"), k -> new int[3])[1]++;
        List<Map<String, Object>> out = new ArrayList<>();
        counts.forEach((name, c) -> out.add(obj("id", out.size() + 1, "name", name, "song_count", c[0], "album_count", c[1], "video_count", c[2])));
        return out;
    }

    private <T> Map<String, Object> paged(List<T> all, Map<String, String> q, Function<T, Object> f) {
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        int per = Integer.parseInt(q.getOrDefault("per_page", "20"));
        if (per < 1) per = 20;
        int pages = Math.max(1, (all.size() + per - 1) / per);
        return obj("success", true, "data", all.stream().skip((long) (page - 1) * per).limit(per).map(f).collect(Collectors.toList()),
                "total", all.size(), "page", page, "per_page", per, "has_more", page < pages, "total_pages", pages);
    }

    private List<Map<String, Object>> sorted(Predicate<Map<String, Object>> keep, Comparator<Map<String, Object>> order) {
        return posts.stream().filter(keep).sorted(order).collect(Collectors.toList());
    }

    private Map<String, Object> post(int id) { return find(posts, id); }

    private static Map<String, Object> find(List<Map<String, Object>> items, int id) {
        return items.stream().filter(m -> num(m, "id") == id).findFirst().orElse(null);
    }

    private static String excerpt(Map<String, Object> p) {
        String text = plain(p.containsKey("html") ? str(p, "html") : str(p, "lyrics"));
        return text.isEmpty() ? null : text.length() > 80 ? text.substring(0, 80) : text;
    }

    private static String plain(String html) {
        return html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
    }

    /** Compares dotted versions numerically ("1.10.0" > "1.9.2"); missing parts count as 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? part(x[i]) : 0, i < y.length ? part(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // ---- Media generated at run time ----

    private void media(HttpExchange ex, String name, String base) throws IOException {
        String stem = name.contains("/") && name.contains(".") ? name.substring(name.indexOf('/') + 1, name.lastIndexOf('.')) : "";
        if (name.startsWith("audio/") && name.endsWith(".wav")) send(ex, 200, "audio/wav", wav(stem));
        else if (name.startsWith("cover/") && name.endsWith(".png")) send(ex, 200, "image/png", png(stem));
        else if (name.startsWith("video/") && name.endsWith(".mp4")) send(ex, 200, "video/mp4", new byte[4096]);
        else if (name.startsWith("app/") && name.endsWith(".apk")) send(ex, 200, "application/vnd.android.package-archive", apk(stem.replaceFirst("^app-", "")));
        else if (name.startsWith("album/") && name.endsWith(".zip") && stem.matches("\\d+") && find(albums, Integer.parseInt(stem)) != null) {
            Map<String, Object> a = find(albums, Integer.parseInt(stem));
            Map<String, byte[]> files = new LinkedHashMap<>();
            List<Object> names = list(a.get("tracks"));
            for (int i = 0; i < names.size(); i++) files.put((i + 1) + " - " + names.get(i) + ".wav", wav("a" + stem + "-" + (i + 1)));
            send(ex, 200, "application/zip", zip(files));
        } else send(ex, 404, "text/plain; charset=UTF-8", "Not found".getBytes(UTF_8));
    }

    /** 2 s of a sine tone, 8 kHz 16-bit PCM mono; the pitch depends on the name. */
    static byte[] wav(String name) {
        int rate = 8000, samples = rate * 2;
        double freq = 220 + Math.floorMod(name.hashCode(), 24) * 20;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(UTF_8)).putInt(36 + samples * 2).put("WAVE".getBytes(UTF_8));
        b.put("fmt ".getBytes(UTF_8)).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(UTF_8)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 10000));
        return b.array();
    }

    /** A 64x64 PNG in one colour chosen by the name. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(Math.floorMod(name.hashCode(), 360) / 360f, 0.6f, 0.85f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] apk(String version) {
        return zip(Map.of("README.txt", ("Stand-in update package " + version + " from the local test server.\n").getBytes(UTF_8)));
    }

    private static byte[] zip(Map<String, byte[]> files) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> e : files.entrySet()) {
                z.putNextEntry(new ZipEntry(e.getKey()));
                z.write(e.getValue());
                z.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---- Small helpers ----

    private static Reply ok(Object body) { return new Reply(200, body); }

    private static Reply fail(int status, String message) { return new Reply(status, obj("success", false, "message", message)); }

    /** An ordered JSON object; null values are left out. */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Whole numbers read from JSON (doubles) become Integers, so they are written back without ".0". */
    private static Object norm(Object o) {
        if (o instanceof Map<?, ?> m) {
            Map<String, Object> out = new LinkedHashMap<>();
            m.forEach((k, v) -> out.put((String) k, norm(v)));
            return out;
        }
        if (o instanceof List<?> l) return l.stream().map(MusicServer::norm).collect(Collectors.toList());
        if (o instanceof Double d && d == Math.rint(d) && Math.abs(d) < Integer.MAX_VALUE) return d.intValue();
        return o;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(Object o) { return o == null ? new ArrayList<>() : (List<T>) o; }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) { return o == null ? Map.of() : (Map<String, Object>) o; }

    private static int num(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v instanceof Number n ? n.intValue() : v == null ? 0 : Integer.parseInt(v.toString());
    }

    private static String str(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : v.toString();
    }
}
