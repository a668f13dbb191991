import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement server: a small working in-memory replacement of the app's backend, for tests and
 * for starting the app on this machine. The real backend is not available; this one answers the
 * calls of the app's Retrofit interfaces (network.* and service.*) with real work on in-memory
 * state: users by bearer token, pictures and their files, the public feed, the backup list,
 * shared albums with participants, and photobook orders. Plain JDK HttpServer and Gson, bound to
 * 127.0.0.1 only.
 *
 * <p>Start it in-process with {@code ReplacementServer.start(0)} and point the app's base URL at
 * {@link #baseUrl()} ({@code http://127.0.0.1:<port>/api/}); or run {@link #main} (port argument,
 * default 8089). Picture files are served at {@code http://127.0.0.1:<port>/files/<uuid>.jpg}.
 *
 * <p>Users: every API call carries {@code Authorization: Bearer <token>}; the token is the user's
 * identity (the Firebase stand-in issues it), a new token is a new user. Missing or blank token:
 * 401. Exception: {@code GET config/{version}} works without a token, because the app reads it at
 * start-up before anyone signs in. Every response carries {@code x-pym-version-status}.
 *
 * <p>Errors: 400 (bad body or parameter), 401, 403 (not allowed), 404 (unknown album, picture or
 * path), always with a JSON body {"message": "..."}. Success bodies of calls whose response the
 * app ignores are {} (or the created object).
 *
 * <p>Paging. Every cursor names the first item of the next page; pages start AT the cursor item
 * (inclusive). Items that go away (deleted pictures and albums) are kept as tombstones, so a
 * cursor stays valid: the page then starts where that item would have been. An unknown cursor is
 * a 400.
 * <ul>
 * <li>Public feed {@code GET pictures/public?limit&startPhotoId}: public, unreported pictures of
 *   all users, newest first by takenAt (then newest upload). Int cursor: the response's
 *   "startPhotoId" is the startPhotoId of the next page, null after the last page; "limit" echoes
 *   the limit (default 51).</li>
 * <li>Backup {@code GET backup?startPhotoId}: the caller's own pictures in upload order, pages of
 *   {@link #BACKUP_PAGE_SIZE}; "nextStartPhotoId" (Int) or null after the last page.</li>
 * <li>Albums {@code GET albums?limit&startUuid} and {@code GET albums/photo/{photoUuid}}: the
 *   caller's albums (as participant), newest first; album photos {@code GET albums/{uuid}/photos}
 *   newest first by takenAt; uuid cursor "nextStartUuid", null after the last page.</li>
 * </ul>
 *
 * <p>Orders: the app does not state the minimum and maximum number of pictures of a photobook, so
 * the server uses {@link #ORDER_MIN_PHOTOS} and {@link #ORDER_MAX_PHOTOS} for every product
 * (changeable with {@link #setOrderPhotoLimits}). Product ids are those of app.print.ProductType.
 *

 * <p>News: {@code GET news} lists the news items newest first, {@code GET news/{id}} one of them (404
 * when unknown); items are published with {@link #addNews}.
 *
 * <p>Test hooks: {@link #forbid}, {@link #addNews}, {@link #expireOnce}, {@link #setVersionStatus}, {@link #setOrderingAllowed},
 * {@link #setOrderPhotoLimits}, and the read-only views {@link #userName}, {@link #deviceIds},
 * {@link #pictureUuids}, {@link #pictureBytes}, {@link #pictureComment}, {@link #albumNames}, {@link #orders},
 * {@link #requests}.
 */
public final class ReplacementServer {

    /** Pictures per page of the backup list. */
    public static final int BACKUP_PAGE_SIZE = 20;
    /** Feed page size when the call names none (the app asks for 51). */
    public static final int DEFAULT_FEED_LIMIT = 51;
    /** Photobook limits: not stated in the app, chosen here. */
    public static final int ORDER_MIN_PHOTOS = 20;
    public static final int ORDER_MAX_PHOTOS = 200;
    /** app.print.ProductType: Photobook 0, PhotobookZine 1, PhotobookSquare 7. */
    public static final Set<Integer> PRODUCT_IDS = Set.of(0, 1, 7);
    public static final Set<String> VERSION_STATUSES = Set.of("valid", "deprecated", "invalid", "forbidden");

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final class User {
        final String token;
        final String uid = UUID.randomUUID().toString();
        final String deviceGuid = UUID.randomUUID().toString();
        final Set<String> deviceIds = new LinkedHashSet<>();
        String userName;
        boolean forbidden;
        boolean expired;

        User(String token) { this.token = token; }
    }

    private static final class Picture {
        final int id;
        final String uuid = UUID.randomUUID().toString();
        final User owner;
        String fileName, comment, location, country;
        byte[] bytes;
        long takenAt;
        Double lat, lng;
        boolean isPublic, reported, deleted;

        Picture(int id, User owner) { this.id = id; this.owner = owner; }
    }

    private static final class News {
        final long id;
        final String title, text, image;
        final long createdAt = System.currentTimeMillis();
        long updatedAt = createdAt;

        News(long id, String title, String text, String image) {
            this.id = id; this.title = title; this.text = text; this.image = image;
        }
    }

    private static final class Album {
        final int seq;
        final String uuid = UUID.randomUUID().toString();
        final String signature = HexFormat.of().formatHex(randomBytes(16));
        final User creator;
        final long createdAt = Instant.now().getEpochSecond();
        final Set<User> participants = new LinkedHashSet<>();
        final Set<String> photoUuids = new LinkedHashSet<>();
        String name;
        long updatedAt = createdAt;
        boolean locked, deleted;

        Album(int seq, User creator, String name) {
            this.seq = seq;
            this.creator = creator;
            this.name = name;
            participants.add(creator);
        }
    }

    /** A refused call: HTTP status and a readable message. */
    private static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) { super(message); this.status = status; }
    }

    private record Reply(int status, String contentType, byte[] body) {
        static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private record Page<T>(List<T> items, T next) {}

    private static final Comparator<Picture> NEWEST_FIRST =
            Comparator.<Picture>comparingLong(p -> -p.takenAt).thenComparingInt(p -> -p.id);
    private static final Comparator<Picture> UPLOAD_ORDER = Comparator.comparingInt(p -> p.id);
    private static final Comparator<Album> NEWEST_ALBUM_FIRST = Comparator.comparingInt(a -> -a.seq);

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Picture> pictures = new LinkedHashMap<>();
    private final Map<Integer, Picture> picturesById = new HashMap<>();
    private final Map<String, Album> albums = new LinkedHashMap<>();
    private final List<String> orders = new ArrayList<>();
    private final List<News> news = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private int lastPictureId, lastAlbumSeq;
    private volatile String versionStatus = "valid";
    private volatile boolean orderingAllowed = true;
    private volatile int orderMin = ORDER_MIN_PHOTOS, orderMax = ORDER_MAX_PHOTOS;

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static ReplacementServer start(int port) {
        try {
            ReplacementServer server = new ReplacementServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the replacement server on port " + port, e);
        }
    }

    /** Runs the server until the process ends: port as args[0] (default 8089); prints the base URL. */
    public static void main(String[] args) throws InterruptedException {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    public int port() { return http.getAddress().getPort(); }

    /** http://127.0.0.1:PORT/api/ */
    public String baseUrl() { return root() + "api/"; }

    public void stop() { http.stop(0); }

    private String root() { return "http://127.0.0.1:" + port() + "/"; }

    // ---- test hooks ----

    /** Every later call of this token's user answers 403. */
    public synchronized void forbid(String token) { user(token).forbidden = true; }

    /** The next call with this token is refused with 401, as for an expired token; later ones pass. */
    public synchronized void expireOnce(String token) { user(token).expired = true; }

    /** The value of x-pym-version-status on every response: valid, deprecated, invalid (or forbidden). */
    public void setVersionStatus(String status) {
        if (!VERSION_STATUSES.contains(status)) throw new IllegalArgumentException("Unknown version status " + status);
        versionStatus = status;
    }

    /** config's ordering_allowed; while false, orders are refused with 403. */
    public void setOrderingAllowed(boolean allowed) { orderingAllowed = allowed; }

    public void setOrderPhotoLimits(int min, int max) { orderMin = min; orderMax = max; }

    /** Publishes a news item (the backend's editors do this); returns its id. */
    public synchronized long addNews(String title, String text, String image) {
        News n = new News(news.size() + 1, title, text, image);
        news.add(n);
        return n.id;
    }

    public synchronized String userName(String token) { return user(token).userName; }

    public synchronized List<String> deviceIds(String token) { return new ArrayList<>(user(token).deviceIds); }

    /** The user's pictures (not deleted), in upload order. */
    public synchronized List<String> pictureUuids(String token) {
        User u = user(token);
        return pictures.values().stream().filter(p -> p.owner == u && !p.deleted).map(p -> p.uuid).toList();
    }

    /** The comment of a picture, null when it has none. */
    public synchronized String pictureComment(String uuid) { return pictures.get(uuid).comment; }

    public synchronized byte[] pictureBytes(String uuid) {
        Picture p = pictures.get(uuid);
        return p == null || p.deleted ? null : p.bytes.clone();
    }

    /** Names of the albums the user takes part in, newest first. */
    public synchronized List<String> albumNames(String token) {
        User u = user(token);
        return albumsOf(u).stream().map(a -> a.name).toList();
    }

    /** Accepted orders: their request bodies, oldest first. */
    public synchronized List<String> orders() { return new ArrayList<>(orders); }

    /** Every call received, as "METHOD /path", oldest first. */
    public synchronized List<String> requests() { return new ArrayList<>(requests); }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            synchronized (this) {
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
                reply = route(ex);
            }
        } catch (Fail f) {
            reply = Reply.json(f.status, message(f.getMessage()));
        } catch (JsonParseException | IllegalStateException | ClassCastException | NumberFormatException
                 | UnsupportedOperationException e) {
            reply = Reply.json(400, message("Bad request body: " + e.getMessage()));
        } catch (RuntimeException e) {
            reply = Reply.json(500, message("Server error: " + e));
        }
        try {
            ex.getResponseHeaders().set("x-pym-version-status", versionStatus);
            ex.getResponseHeaders().set("Content-Type", reply.contentType());
            ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
            if (reply.body().length > 0) ex.getResponseBody().write(reply.body());
        } finally {
            ex.close();
        }
    }

    private Reply route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        Matcher m;
        if (method.equals("GET") && (m = Pattern.compile("/files/([^/]+)\\.jpg").matcher(path)).matches()) {
            return file(m.group(1));
        }
        if (!path.startsWith("/api/")) throw new Fail(404, "No such endpoint: " + path);
        String call = method + " " + path.substring("/api/".length());
        if ((m = Pattern.compile("GET config/([^/]+)").matcher(call)).matches()) {
            String token = token(ex);
            if (token != null) checkAllowed(user(token));
            JsonObject o = new JsonObject();
            o.addProperty("ordering_allowed", orderingAllowed);
            return ok(o);
        }
        String token = token(ex);
        if (token == null) throw new Fail(401, "Sign in first: the Authorization bearer token is missing");
        User u = user(token);
        if (u.expired) {
            u.expired = false;
            throw new Fail(401, "The token has expired");
        }
        checkAllowed(u);
        String zone = ex.getRequestHeaders().getFirst("x-pym-timezone");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        switch (call) {
            case "POST authenticate": return authenticate(u, json(body));
            case "GET user": return profile(u);
            case "PUT user/username": return updateUsername(u, json(body));
            case "POST pictures": return upload(u, json(body));
            case "GET pictures/public": return feed(query);
            case "POST pictures/location/delete": return deleteLocation(u, json(body));
            case "POST pictures/description": return describe(u, json(body));
            case "POST pictures/report": return report(json(body));
            case "POST pictures/delete": return deletePicture(u, json(body));
            case "POST pictures/privacy": return privacy(u, json(body));
            case "POST pictures/update": return updatePicture(u, json(body));
            case "GET backup": return backup(u, query);
            case "GET albums": return albumList(u, query, null);
            case "POST albums/create": return createAlbum(u, json(body));
            case "POST albums/rename": return renameAlbum(u, json(body));
            case "POST albums/delete": return deleteAlbum(u, json(body));
            case "POST albums/lock": return lockAlbum(u, json(body));
            case "POST albums/devices/add": return join(u, json(body));
            case "POST albums/devices/delete": return removeParticipant(u, json(body));
            case "POST albums/leave": return leave(u, json(body));
            case "POST albums/photos/delete": return removeFromAlbum(u, json(body));
            case "POST albums/photos/add": return addToAlbums(u, json(body));
            case "POST orders/album": return orderAlbum(u, body);
            case "POST orders/year": return orderYear(u, body, zone);
            case "GET news": return newsList();
            default: break;
        }
        if ((m = Pattern.compile("GET news/(\\d+)").matcher(call)).matches()) {
            return newsItem(Long.parseLong(m.group(1)));
        }
        if ((m = Pattern.compile("GET albums/photo/([^/]+)").matcher(call)).matches()) {
            return albumList(u, query, livePicture(m.group(1)));
        }
        if ((m = Pattern.compile("GET albums/([^/]+)/participants").matcher(call)).matches()) {
            return participants(u, m.group(1));
        }
        if ((m = Pattern.compile("GET albums/([^/]+)/photos").matcher(call)).matches()) {
            return albumPhotos(u, m.group(1), query);
        }
        throw new Fail(404, "No such endpoint: " + call);
    }

    // ---- news ----

    /** All news items, newest first. */
    private Reply newsList() {
        JsonArray items = new JsonArray();
        news.stream().sorted(Comparator.<News>comparingLong(n -> -n.createdAt).thenComparingLong(n -> -n.id))
                .forEach(n -> items.add(newsJson(n)));
        return Reply.json(200, items);
    }

    private Reply newsItem(long id) {
        return news.stream().filter(n -> n.id == id).findFirst().map(n -> Reply.json(200, newsJson(n)))
                .orElseThrow(() -> new Fail(404, "No news item " + id));
    }

    private JsonObject newsJson(News n) {
        JsonObject o = new JsonObject();
        o.addProperty("id", n.id);
        o.addProperty("title", n.title);
        o.addProperty("text", n.text);
        o.addProperty("image", n.image);
        o.addProperty("createdAt", n.createdAt);
        o.addProperty("updatedAt", n.updatedAt);
        return o;
    }

    // ---- users, config ----

    private Reply authenticate(User u, JsonObject body) {
        String deviceId = string(body, "device_id", false);
        if (deviceId != null && !deviceId.isBlank()) u.deviceIds.add(deviceId);
        return profile(u);
    }

    private Reply profile(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userUid", u.uid);
        o.addProperty("userName", u.userName);
        o.add("deviceIds", gson.toJsonTree(u.deviceIds));
        return ok(o);
    }

    private Reply updateUsername(User u, JsonObject body) {
        u.userName = nonBlank(body, "userName").trim();
        return profile(u);
    }

    // ---- pictures ----

    private Reply file(String uuid) {
        Picture p = pictures.get(uuid);
        if (p == null || p.deleted) throw new Fail(404, "No such picture file: " + uuid);
        return new Reply(200, "image/jpeg", p.bytes);
    }

    private Reply upload(User u, JsonObject body) {
        String fileName = nonBlank(body, "fileName");
        byte[] bytes = base64(nonBlank(body, "photoBase64"));
        List<Album> targets = new ArrayList<>();
        for (String albumUuid : strings(body, "weAlbumsUuids", false)) {
            if (albumUuid != null) targets.add(writableAlbum(u, albumUuid));
        }
        Picture p = new Picture(++lastPictureId, u);
        p.fileName = fileName;
        p.bytes = bytes;
        p.takenAt = number(body, "takenAt").longValue();
        p.isPublic = bool(body, "isPublic", false);
        p.comment = string(body, "comment", false);
        p.lat = optionalDouble(body, "lat");
        p.lng = optionalDouble(body, "lng");
        p.location = string(body, "location", false);
        p.country = string(body, "country", false);
        pictures.put(p.uuid, p);
        picturesById.put(p.id, p);
        for (Album a : targets) addPicture(a, p);
        JsonObject o = new JsonObject();
        o.addProperty("uuid", p.uuid);
        o.addProperty("url", url(p));
        o.addProperty("fileName", p.fileName);
        return ok(o);
    }

    private Reply updatePicture(User u, JsonObject body) {
        Picture p = ownPicture(u, nonBlank(body, "photoUuid"));
        p.bytes = base64(nonBlank(body, "photoBase64"));
        return ok();
    }

    private Reply deletePicture(User u, JsonObject body) {
        Picture p = ownPicture(u, nonBlank(body, "uuid"));
        p.deleted = true;
        for (Album a : albums.values()) a.photoUuids.remove(p.uuid);
        return ok();
    }

    private Reply privacy(User u, JsonObject body) {
        Picture p = ownPicture(u, nonBlank(body, "photoUuid"));
        p.isPublic = bool(body, "isPublic", true);
        return ok();
    }

    private Reply describe(User u, JsonObject body) {
        Picture p = ownPicture(u, nonBlank(body, "photoUuid"));
        p.comment = string(body, "comment", false);
        return ok();
    }

    private Reply deleteLocation(User u, JsonObject body) {
        Picture p = ownPicture(u, nonBlank(body, "photoUuid"));
        p.lat = null;
        p.lng = null;
        p.location = null;
        p.country = null;
        return ok();
    }

    /** A reported picture leaves the public feed (for everyone). */
    private Reply report(JsonObject body) {
        List<Picture> reported = new ArrayList<>();
        for (String uuid : strings(body, "photoUuids", true)) reported.add(livePicture(uuid));
        if (reported.isEmpty()) throw new Fail(400, "photoUuids is empty");
        for (Picture p : reported) p.reported = true;
        return ok();
    }

    private Reply feed(Map<String, String> query) {
        int limit = intParam(query, "limit", DEFAULT_FEED_LIMIT);
        Integer start = query.containsKey("startPhotoId") ? intParam(query, "startPhotoId", 0) : null;
        Picture cursor = start == null ? null : pictureById(start);
        List<Picture> feed = pictures.values().stream()
                .filter(p -> p.isPublic && !p.reported && !p.deleted).sorted(NEWEST_FIRST).toList();
        Page<Picture> page = page(feed, NEWEST_FIRST, cursor, limit);
        JsonObject o = new JsonObject();
        o.addProperty("startPhotoId", page.next() == null ? null : page.next().id);
        o.addProperty("limit", limit);
        JsonArray photos = new JsonArray();
        for (Picture p : page.items()) {
            JsonObject j = new JsonObject();
            j.addProperty("uuid", p.uuid);
            j.addProperty("fileName", p.fileName);
            j.addProperty("url", url(p));
            j.addProperty("comment", p.comment);
            j.addProperty("location", p.location);
            j.addProperty("country", p.country);
            j.addProperty("takenAt", p.takenAt);
            photos.add(j);
        }
        o.add("photos", photos);
        return ok(o);
    }

    private Reply backup(User u, Map<String, String> query) {
        Picture cursor = query.containsKey("startPhotoId") ? pictureById(intParam(query, "startPhotoId", 0)) : null;
        if (cursor != null && cursor.owner != u) throw new Fail(400, "startPhotoId is not one of your pictures");
        List<Picture> own = pictures.values().stream().filter(p -> p.owner == u && !p.deleted).toList();
        Page<Picture> page = page(own, UPLOAD_ORDER, cursor, BACKUP_PAGE_SIZE);
        JsonObject o = new JsonObject();
        JsonArray photos = new JsonArray();
        for (Picture p : page.items()) photos.add(pictureJson(p));
        o.add("photos", photos);
        o.addProperty("nextStartPhotoId", page.next() == null ? null : page.next().id);
        return ok(o);
    }

    // ---- albums ----

    private Reply albumList(User u, Map<String, String> query, Picture photo) {
        int limit = intParam(query, "limit", 50);
        Album cursor = null;
        if (query.containsKey("startUuid")) {
            cursor = albums.get(query.get("startUuid"));
            if (cursor == null) throw new Fail(400, "Unknown startUuid " + query.get("startUuid"));
        }
        Page<Album> page = page(albumsOf(u), NEWEST_ALBUM_FIRST, cursor, limit);
        JsonObject o = new JsonObject();
        o.addProperty("nextStartUuid", page.next() == null ? null : page.next().uuid);
        JsonArray list = new JsonArray();
        for (Album a : page.items()) {
            JsonObject j = albumJson(u, a);
            j.addProperty("containsPhoto", photo != null && a.photoUuids.contains(photo.uuid));
            list.add(j);
        }
        o.add("weAlbums", list);
        return ok(o);
    }

    private Reply createAlbum(User u, JsonObject body) {
        Album a = new Album(++lastAlbumSeq, u, nonBlank(body, "name").trim());
        albums.put(a.uuid, a);
        return ok(albumJson(u, a));
    }

    private Reply renameAlbum(User u, JsonObject body) {
        Album a = creatorAlbum(u, nonBlank(body, "uuid"));
        a.name = nonBlank(body, "name").trim();
        a.updatedAt = Instant.now().getEpochSecond();
        return ok();
    }

    private Reply lockAlbum(User u, JsonObject body) {
        Album a = creatorAlbum(u, nonBlank(body, "uuid"));
        a.locked = bool(body, "locked", true);
        a.updatedAt = Instant.now().getEpochSecond();
        return ok();
    }

    private Reply deleteAlbum(User u, JsonObject body) {
        creatorAlbum(u, nonBlank(body, "uuid")).deleted = true;
        return ok();
    }

    private Reply join(User u, JsonObject body) {
        Album a = liveAlbum(nonBlank(body, "uuid"));
        if (!a.signature.equals(nonBlank(body, "signature"))) throw new Fail(403, "This album link is not valid");
        a.participants.add(u);
        return ok(albumJson(u, a));
    }

    private Reply leave(User u, JsonObject body) {
        Album a = memberAlbum(u, nonBlank(body, "uuid"));
        if (a.creator == u) throw new Fail(403, "The creator cannot leave the album; delete it instead");
        a.participants.remove(u);
        return ok();
    }

    private Reply removeParticipant(User u, JsonObject body) {
        Album a = creatorAlbum(u, nonBlank(body, "uuid"));
        String userUid = string(body, "userUid", false), deviceGuid = string(body, "deviceGuid", false);
        if (userUid == null && deviceGuid == null) throw new Fail(400, "Name the participant by userUid or deviceGuid");
        User target = a.participants.stream()
                .filter(p -> userUid != null ? p.uid.equals(userUid) : p.deviceGuid.equals(deviceGuid))
                .findFirst().orElseThrow(() -> new Fail(404, "No such participant in this album"));
        if (target == a.creator) throw new Fail(403, "The creator cannot be removed from the album");
        a.participants.remove(target);
        return ok();
    }

    private Reply participants(User u, String albumUuid) {
        Album a = memberAlbum(u, albumUuid);
        JsonArray list = new JsonArray();
        for (User p : a.participants) {
            JsonObject j = new JsonObject();
            j.addProperty("guid", p.deviceGuid);
            j.addProperty("userUid", p.uid);
            j.addProperty("isCreator", p == a.creator);
            j.addProperty("userName", p.userName);
            list.add(j);
        }
        JsonObject o = new JsonObject();
        o.add("participants", list);
        return ok(o);
    }

    private Reply albumPhotos(User u, String albumUuid, Map<String, String> query) {
        Album a = memberAlbum(u, albumUuid);
        int limit = intParam(query, "limit", 25);
        Picture cursor = null;
        if (query.containsKey("startUuid")) {
            cursor = pictures.get(query.get("startUuid"));
            if (cursor == null) throw new Fail(400, "Unknown startUuid " + query.get("startUuid"));
        }
        List<Picture> photos = albumPictures(a);
        Page<Picture> page = page(photos, NEWEST_FIRST, cursor, limit);
        JsonObject o = new JsonObject();
        o.addProperty("nextStartUuid", page.next() == null ? null : page.next().uuid);
        o.addProperty("uuid", a.uuid);
        JsonArray list = new JsonArray();
        for (Picture p : page.items()) {
            JsonObject j = pictureJson(p);
            j.addProperty("isOwned", p.owner == u);
            j.addProperty("containsPhoto", true);
            j.addProperty("userName", p.owner.userName);
            list.add(j);
        }
        o.add("photos", list);
        return ok(o);
    }

    private Reply addToAlbums(User u, JsonObject body) {
        List<Album> targets = new ArrayList<>();
        for (String uuid : strings(body, "albums", true)) targets.add(writableAlbum(u, uuid));
        List<Picture> photos = new ArrayList<>();
        for (String uuid : strings(body, "photoUuids", true)) photos.add(ownPicture(u, uuid));
        for (Album a : targets) for (Picture p : photos) addPicture(a, p);
        return ok();
    }

    private Reply removeFromAlbum(User u, JsonObject body) {
        Album a = memberAlbum(u, nonBlank(body, "uuid"));
        String photoUuid = nonBlank(body, "photoUuid");
        if (!a.photoUuids.contains(photoUuid)) throw new Fail(404, "This picture is not in the album");
        if (a.creator != u && pictures.get(photoUuid).owner != u) {
            throw new Fail(403, "Only the album's creator or the picture's owner can remove it");
        }
        a.photoUuids.remove(photoUuid);
        a.updatedAt = Instant.now().getEpochSecond();
        return ok();
    }

    // ---- orders ----

    private Reply orderAlbum(User u, String raw) {
        JsonObject body = json(raw);
        checkOrder(body);
        Album a = memberAlbum(u, nonBlank(body, "album_uuid"));
        checkCount(albumPictures(a), body, "The album");
        return orderPlaced(raw);
    }

    private Reply orderYear(User u, String raw, String zoneHeader) {
        JsonObject body = json(raw);
        checkOrder(body);
        String yearText = nonBlank(body, "start_date").trim();
        if (!yearText.matches("\\d{4}")) throw new Fail(400, "start_date must be a year, e.g. 2023");
        int year = Integer.parseInt(yearText);
        ZoneId zone = zone(zoneHeader);
        List<Picture> inYear = pictures.values().stream()
                .filter(p -> p.owner == u && !p.deleted)
                .filter(p -> Instant.ofEpochSecond(p.takenAt).atZone(zone).getYear() == year).toList();
        if (inYear.isEmpty()) throw new Fail(404, "You have no pictures from " + year);
        checkCount(inYear, body, "The year " + year);
        return orderPlaced(raw);
    }

    private void checkOrder(JsonObject body) {
        if (!orderingAllowed) throw new Fail(403, "Ordering photobooks is not possible at the moment");
        int product = number(body, "product_type").intValue();
        if (!PRODUCT_IDS.contains(product)) throw new Fail(400, "Unknown product " + product);
        nonBlank(body, "name");
        if (!EMAIL.matcher(nonBlank(body, "email").trim()).matches()) throw new Fail(400, "The email address is not valid");
        JsonElement book = body.get("photobook");
        if (book == null || !book.isJsonObject()) throw new Fail(400, "photobook is missing");
        nonBlank(book.getAsJsonObject(), "title");
    }

    private void checkCount(List<Picture> photos, JsonObject body, String what) {
        Set<String> excluded = new LinkedHashSet<>(strings(body, "excluded_photo_uuids", false));
        long count = photos.stream().filter(p -> !excluded.contains(p.uuid)).count();
        if (count < orderMin) {
            throw new Fail(400, what + " has " + count + " pictures; a photobook needs at least " + orderMin);
        }
        if (count > orderMax) {
            throw new Fail(400, what + " has " + count + " pictures; a photobook takes at most " + orderMax);
        }
    }

    private Reply orderPlaced(String raw) {
        orders.add(raw);
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.addProperty("code", 0);
        return ok(o);
    }

    // ---- state helpers ----

    private User user(String token) { return users.computeIfAbsent(token, User::new); }

    private static void checkAllowed(User u) {
        if (u.forbidden) throw new Fail(403, "This account is blocked");
    }

    private Picture livePicture(String uuid) {
        Picture p = pictures.get(uuid);
        if (p == null || p.deleted) throw new Fail(404, "No such picture: " + uuid);
        return p;
    }

    private Picture ownPicture(User u, String uuid) {
        Picture p = livePicture(uuid);
        if (p.owner != u) throw new Fail(403, "This picture is not yours");
        return p;
    }

    private Picture pictureById(int id) {
        Picture p = picturesById.get(id);
        if (p == null) throw new Fail(400, "Unknown startPhotoId " + id);
        return p;
    }

    private Album liveAlbum(String uuid) {
        Album a = albums.get(uuid);
        if (a == null || a.deleted) throw new Fail(404, "No such album: " + uuid);
        return a;
    }

    private Album memberAlbum(User u, String uuid) {
        Album a = liveAlbum(uuid);
        if (!a.participants.contains(u)) throw new Fail(403, "You do not take part in this album");
        return a;
    }

    private Album creatorAlbum(User u, String uuid) {
        Album a = memberAlbum(u, uuid);
        if (a.creator != u) throw new Fail(403, "Only the album's creator can do this");
        return a;
    }

    /** An album the user may add pictures to: a participant, and the creator if it is locked. */
    private Album writableAlbum(User u, String uuid) {
        Album a = memberAlbum(u, uuid);
        if (a.locked && a.creator != u) throw new Fail(403, "This album is locked");
        return a;
    }

    private List<Album> albumsOf(User u) {
        return albums.values().stream().filter(a -> !a.deleted && a.participants.contains(u))
                .sorted(NEWEST_ALBUM_FIRST).toList();
    }

    private List<Picture> albumPictures(Album a) {
        return a.photoUuids.stream().map(pictures::get).filter(p -> !p.deleted).sorted(NEWEST_FIRST).toList();
    }

    private static void addPicture(Album a, Picture p) {
        if (a.photoUuids.add(p.uuid)) a.updatedAt = Instant.now().getEpochSecond();
    }

    /** The page that starts at the cursor's place in the order (at the start when cursor is null). */
    private static <T> Page<T> page(List<T> sorted, Comparator<T> order, T cursor, int limit) {
        if (limit <= 0) throw new Fail(400, "limit must be positive");
        int from = cursor == null ? 0 : (int) sorted.stream().filter(t -> order.compare(t, cursor) < 0).count();
        int to = Math.min(sorted.size(), from + limit);
        return new Page<>(sorted.subList(Math.min(from, to), to), to < sorted.size() ? sorted.get(to) : null);
    }

    private String url(Picture p) { return root() + "files/" + p.uuid + ".jpg"; }

    private JsonObject albumJson(User u, Album a) {
        JsonObject j = new JsonObject();
        j.addProperty("uuid", a.uuid);
        j.addProperty("signature", a.signature);
        j.addProperty("name", a.name);
        j.addProperty("isCreator", a.creator == u);
        j.addProperty("locked", a.locked);
        j.addProperty("containsPhoto", false);
        j.addProperty("createdAt", a.createdAt);
        j.addProperty("updatedAt", a.updatedAt);
        return j;
    }

    /** JsonPicture's keys; its Kotlin property is spelled isPubic, so that is the key it reads. */
    private JsonObject pictureJson(Picture p) {
        JsonObject j = new JsonObject();
        j.addProperty("uuid", p.uuid);
        j.addProperty("fileName", p.fileName);
        j.addProperty("comment", p.comment);
        j.addProperty("ownerDevice", p.owner.deviceIds.stream().findFirst().orElse(null));
        j.addProperty("location", p.location);
        j.addProperty("lat", p.lat);
        j.addProperty("lng", p.lng);
        j.addProperty("country", p.country);
        j.addProperty("takenAt", p.takenAt);
        j.addProperty("url", url(p));
        j.addProperty("isPubic", p.isPublic);
        j.addProperty("isPublic", p.isPublic);
        return j;
    }

    // ---- request helpers ----

    private static String token(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        String token = header.substring(7).trim();
        return token.isEmpty() ? null : token;
    }

    private JsonObject json(String body) {
        JsonElement e = gson.fromJson(body, JsonElement.class);
        if (e == null || !e.isJsonObject()) throw new Fail(400, "The request body must be a JSON object");
        return e.getAsJsonObject();
    }

    private static JsonElement present(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    private static String string(JsonObject o, String key, boolean required) {
        JsonElement e = present(o, key);
        if (e == null) {
            if (required) throw new Fail(400, key + " is missing");
            return null;
        }
        if (!e.isJsonPrimitive()) throw new Fail(400, key + " must be a string");
        return e.getAsString();
    }

    private static String nonBlank(JsonObject o, String key) {
        String s = string(o, key, true);
        if (s.isBlank()) throw new Fail(400, key + " must not be empty");
        return s;
    }

    private static Number number(JsonObject o, String key) {
        JsonElement e = present(o, key);
        if (e == null) throw new Fail(400, key + " is missing");
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) throw new Fail(400, key + " must be a number");
        return e.getAsNumber();
    }

    private static Double optionalDouble(JsonObject o, String key) {
        return present(o, key) == null ? null : number(o, key).doubleValue();
    }

    private static boolean bool(JsonObject o, String key, boolean required) {
        JsonElement e = present(o, key);
        if (e == null) {
            if (required) throw new Fail(400, key + " is missing");
            return false;
        }
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isBoolean()) throw new Fail(400, key + " must be true or false");
        return e.getAsBoolean();
    }

    private static List<String> strings(JsonObject o, String key, boolean required) {
        JsonElement e = present(o, key);
        if (e == null) {
            if (required) throw new Fail(400, key + " is missing");
            return Collections.emptyList();
        }
        if (!e.isJsonArray()) throw new Fail(400, key + " must be a list");
        List<String> list = new ArrayList<>();
        for (JsonElement item : e.getAsJsonArray()) list.add(item.isJsonNull() ? null : item.getAsString());
        return list;
    }

    private static byte[] base64(String text) {
        try {
            byte[] bytes = Base64.getDecoder().decode(text.trim());
            if (bytes.length == 0) throw new Fail(400, "photoBase64 holds no bytes");
            return bytes;
        } catch (IllegalArgumentException e) {
            throw new Fail(400, "photoBase64 is not Base64");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        Function<String, String> decode = s -> URLDecoder.decode(s, StandardCharsets.UTF_8);
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(decode.apply(pair.substring(0, eq)), decode.apply(pair.substring(eq + 1)));
        }
        return map;
    }

    private static int intParam(Map<String, String> query, String key, int fallback) {
        String value = query.get(key);
        if (value == null) return fallback;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, key + " must be a whole number");
        }
    }

    /** The app's x-pym-timezone header ("GMT+01:00"); UTC when absent or unreadable. */
    private static ZoneId zone(String header) {
        try {
            return header == null ? ZoneOffset.UTC : ZoneId.of(header.trim());
        } catch (RuntimeException e) {
            return ZoneOffset.UTC;
        }
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static Reply ok() { return Reply.json(200, new JsonObject()); }

    private static Reply ok(JsonObject o) { return Reply.json(200, o); }

    private static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }
}
