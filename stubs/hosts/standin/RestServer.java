// Stand-in for the app's REST server and its geocoding service: an in-memory server on the JDK's HttpServer and Gson.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The service behind api/BaseApi and the geocoding service that SportModel asks (now at the same base URL). It keeps
 * users, tokens, verification codes, profiles and step targets, the users' watches, uploaded files and feedback in
 * memory; verification codes go to its log instead of SMS or mail. It offers a small dial catalogue and whatever app
 * and firmware versions are offered through it, and serves the pictures, dial and firmware files it names from URLs
 * that point back at itself. Replies use the envelope {code, msg, data}: 0 for
 * success, 501 for an expired token, 502 for a logged-out or unknown one, 3005 for a watch not bound to the user.
 */
public final class RestServer {

    // The state is JSON text in this system property, so that every class loader of the JVM (Robolectric gives each
    // sandbox its own) sees one server. The interned name doubles as the JVM-wide lock.
    private static final String STATE = "standin.rest.state";
    private static final String RUNNING = "standin.rest.base";
    private static final Logger LOG = Logger.getLogger("standin");
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();
    private static final long TOKEN_LIFE = 30L * 24 * 3600 * 1000, CODE_LIFE = 10 * 60 * 1000;
    private static final int DEFAULT_DIALS = 4, MARKET_DIALS = 23, ANDROID = 2;
    private static final String RESOLUTION = "240*240";

    /** Thrown to answer with an error code; what the request changed is then dropped. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final class Part {
        String name, filename;
        byte[] data;
    }

    private RestServer() {
    }

    public static String start(int port) {
        return start("http://127.0.0.1:" + port + "/");
    }

    /**
     * Starts the server on the loopback address at the port of baseUrl (its path is the prefix of every endpoint),
     * once per JVM; later calls return the base URL it already runs at.
     */
    public static String start(String baseUrl) {
        synchronized (STATE) {
            String running = System.getProperty(RUNNING);
            if (running != null) {
                return running;
            }
            URI uri = URI.create(baseUrl);
            String prefix = uri.getPath().endsWith("/") ? uri.getPath() : uri.getPath() + "/";
            try {
                HttpServer server = HttpServer.create(
                        new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
                server.createContext(prefix, exchange -> serve(exchange, prefix));
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "standin-rest");
                    t.setDaemon(true);
                    return t;
                }));
                // started from a daemon thread, so that its dispatcher thread is one too
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("REST stand-in cannot listen at " + baseUrl, e);
            }
            System.setProperty(RUNNING, baseUrl);
            LOG.info("REST stand-in listening at " + baseUrl);
            return baseUrl;
        }
    }

    /* Accessors for tests */

    /** Forgets everything stored: users, tokens, codes, watches, files, feedback and offered versions. */
    public static void reset() {
        synchronized (STATE) {
            System.clearProperty(STATE);
        }
    }

    /** The last verification code sent to this phone number or email address, or null. */
    public static String lastCode(String account) {
        return withState(st -> {
            JsonObject code = st.getAsJsonObject("codes").getAsJsonObject(account);
            return code == null ? null : code.get("code").getAsString();
        });
    }

    /** Registers an account (an email address when it holds '@', else a phone number); returns the user id. */
    public static long addUser(String account, String passwordMd5) {
        return withState(st -> newUser(st, account.contains("@") ? "email" : "phone", account, passwordMd5)
                .get("userId").getAsLong());
    }

    /** A fresh token for the user, as login gives. */
    public static String issueToken(long userId) {
        return withState(st -> issue(st, userId).get("token").getAsString());
    }

    /** Makes the token expired (code 501). */
    public static void expireToken(String token) {
        withState(st -> {
            tokenRecord(st, token).addProperty("expires", 0L);
            return null;
        });
    }

    /** A copy of the stored user (userId, phone or email, password, profile, target), or null. */
    public static JsonObject user(String account) {
        return withState(st -> {
            JsonObject user = find(st, account);
            return user == null ? null : user.deepCopy();
        });
    }

    /** Copies of the watches bound to the user, as stored (id, macAddress, name, activation, watchId, area...). */
    public static JsonArray devices(long userId) {
        return withState(st -> {
            JsonArray list = new JsonArray();
            for (JsonElement device : boundTo(st, userId)) {
                list.add(device.deepCopy());
            }
            return list;
        });
    }

    /** Copies of the feedback received: userId, appName, problemDescription, submitterMail, files (URLs). */
    public static JsonArray feedback() {
        return withState(st -> st.getAsJsonArray("feedback").deepCopy());
    }

    /** The bytes of an uploaded file (avatar, feedback image) by its URL, or null. */
    public static byte[] file(String url) {
        return withState(st -> {
            JsonElement data = st.getAsJsonObject("files").get(url.substring(url.indexOf("files/") + 6));
            return data == null ? null : Base64.getDecoder().decode(data.getAsString());
        });
    }

    /** Offers this app version to Android clients. */
    public static void offerAppVersion(String version, String describe) {
        withState(st -> {
            JsonObject offer = new JsonObject();
            offer.addProperty("version", version);
            offer.addProperty("describe", describe);
            st.getAsJsonObject("appVersions").add(String.valueOf(ANDROID), offer);
            return null;
        });
    }

    /** Offers a firmware "customerId.hh.code.picture.font" to watches whose firmware has the same first two parts. */
    public static void offerFirmware(String version, String describe) {
        withState(st -> {
            JsonObject offer = new JsonObject();
            offer.addProperty("version", version);
            offer.addProperty("describe", describe);
            st.getAsJsonArray("firmware").add(offer);
            return null;
        });
    }

    /* State */

    private static <T> T withState(Function<JsonObject, T> action) {
        synchronized (STATE) {
            String text = System.getProperty(STATE);
            JsonObject st = text == null ? fresh() : GSON.fromJson(text, JsonObject.class);
            T result = action.apply(st);
            System.setProperty(STATE, st.toString());
            return result;
        }
    }

    private static JsonObject fresh() {
        JsonObject st = new JsonObject();
        for (String key : new String[]{"users", "tokens", "codes", "devices", "files", "appVersions"}) {
            st.add(key, new JsonObject());
        }
        st.add("firmware", new JsonArray());
        st.add("feedback", new JsonArray());
        st.addProperty("nextUser", 10001);
        st.addProperty("nextDevice", 1);
        st.addProperty("binds", 0);
        return st;
    }

    private static long next(JsonObject st, String key) {
        long value = st.get(key).getAsLong();
        st.addProperty(key, value + 1);
        return value;
    }

    /* HTTP */

    private static void serve(HttpExchange exchange, String prefix) throws IOException {
        try {
            String full = exchange.getRequestURI().getPath().substring(prefix.length());
            String path = full.endsWith("/") ? full.substring(0, full.length() - 1) : full;
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = read(exchange.getRequestBody());
            if (path.startsWith("files/")) {
                byte[] file = file(path.substring(6), exchange.getRequestMethod());
                send(exchange, file == null ? 404 : 200, path.endsWith(".png") ? "image/png"
                        : "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            if (path.equals("maps/api/geocode/json")) {
                // Only reverse geocoding is answered here, and any key parameter is ignored. The
                // public geocoding web service rejects a request without a valid API key with
                // status REQUEST_DENIED, and it geocodes an address parameter forward. Here a
                // request without a parseable "lat,lng" pair gets an empty result list and status
                // INVALID_REQUEST, and any point, however far from the known places, resolves to
                // the nearest one.
                send(exchange, 200, Places.geocode(query.get("latlng"), query.get("language")));
                return;
            }
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + prefix;
            String token = exchange.getRequestHeaders().getFirst("access-token");
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonObject reply = new JsonObject();
            try {
                // a failure leaves the state as it was: withState saves only what a call completed
                JsonElement data = withState(st -> route(st, exchange.getRequestMethod() + " " + path, query,
                        token, type, body, base));
                reply.addProperty("code", 0);
                reply.addProperty("msg", "success");
                reply.add("data", data);
            } catch (Fail fail) {
                reply.addProperty("code", fail.code);
                reply.addProperty("msg", fail.getMessage());
            }
            send(exchange, reply.get("code").getAsInt() == 404 ? 404 : 200, reply);
        } catch (RuntimeException e) {
            LOG.warning("REST stand-in failed on " + exchange.getRequestURI() + ": " + e);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 500);
            reply.addProperty("msg", String.valueOf(e));
            send(exchange, 500, reply);
        }
    }

    private static JsonElement route(JsonObject st, String call, Map<String, String> q, String token, String type,
                                     byte[] body, String base) {
        switch (call) {
            case "GET app-user/authCode":
                return authCode(st, need(q.get("account"), "account"), number(q.get("authType"), 0));
            case "POST app-user/registerByPhone":
                return register(st, json(body), "phone");
            case "POST app-user/registerByEmail":
                return register(st, json(body), "email");
            case "POST app-user/login":
                return login(st, json(body));
            case "POST app-user/forgetPassword":
                return forgetPassword(st, json(body));
            case "GET weather/info":
                user(st, token);
                return weather(q);
            default:
                break;
        }
        JsonObject user = user(st, token);
        long userId = user.get("userId").getAsLong();
        switch (call) {
            case "GET app-user-info/userInfo":
                return user.get("profile");
            case "POST app-user-info/userInfo":
                return keepUserInfo(user, json(body));
            case "GET app-user-info/userTarget":
                return user.get("target");
            case "POST app-user-info/userTarget":
                return keepTarget(user, json(body));
            case "POST app-user-info/changePhone":
                return changeAccount(st, user, json(body), "phone");
            case "POST app-user-info/changeEmail":
                return changeAccount(st, user, json(body), "email");
            case "POST app-user-info/uploadPortrait":
                return uploadPortrait(st, user, parts(type, body), base);
            case "POST problem-feedback/submitProblemDescription":
                return feedback(st, userId, q, parts(type, body), base);
            case "GET app-detection/checkAppVersion":
                return appVersion(st, need(q.get("appVersion"), "appVersion"), number(q.get("clientType"), 0));
            case "GET app-device/getUserDeviceList":
                return page(q, deviceList(st, userId));
            case "POST app-device/userBindDevice":
                return bind(st, userId, json(body));
            case "PUT app-device/activationDevice":
                return activate(st, userId, json(body));
            case "POST app-device/unbindDevice":
                return unbind(st, userId, json(body), false);
            case "POST app-device/unbindDeviceAndClearUserInfo":
                return unbind(st, userId, json(body), true);
            case "POST app-device/checkForUpdate":
                return firmware(st, need(str(json(body), "currentFirmware"), "currentFirmware"), base);
            case "GET app-dial/getDefaultDialList":
                return page(q, dials(base, false));
            case "GET app-dial/getDialList":
                return page(q, dials(base, true));
            default:
                break;
        }
        if (call.startsWith("GET app-dial/getDefaultDialInfo/")) {
            String dialId = call.substring(call.lastIndexOf('/') + 1);
            for (JsonElement dial : dials(base, false)) {
                if (dial.getAsJsonObject().get("dialOrder").getAsString().equals(dialId)) {
                    return dial;
                }
            }
            throw new Fail(4004, "no such dial");
        }
        if (call.startsWith("GET app-dial/getDeviceSetting/")) {
            JsonObject setting = new JsonObject();
            setting.addProperty("imgName", base + "files/device/" + call.substring(call.lastIndexOf('/') + 1) + ".png");
            return setting;
        }
        throw new Fail(404, "no such path");
    }

    /* Accounts */

    private static JsonElement authCode(JsonObject st, String account, int authType) {
        // authType 1 = register, 2 = recover the password, 3 = change phone or email
        boolean known = find(st, account) != null;
        if ((authType == 1 || authType == 3) && known) {
            throw new Fail(1003, "account already registered");
        }
        if (authType == 2 && !known) {
            throw new Fail(1001, "account not registered");
        }
        JsonObject code = new JsonObject();
        code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        code.addProperty("expires", System.currentTimeMillis() + CODE_LIFE);
        st.getAsJsonObject("codes").add(account, code);
        LOG.info("verification code for " + account + ": " + code.get("code").getAsString());
        return null;
    }

    private static void checkCode(JsonObject st, String account, String authCode) {
        JsonObject code = st.getAsJsonObject("codes").getAsJsonObject(account);
        if (code == null || !code.get("code").getAsString().equals(authCode)
                || code.get("expires").getAsLong() < System.currentTimeMillis()) {
            throw new Fail(1004, "wrong or expired verification code");
        }
        st.getAsJsonObject("codes").remove(account);
    }

    private static JsonElement register(JsonObject st, JsonObject body, String kind) {
        String account = need(str(body, kind) != null ? str(body, kind) : str(body, "account"), kind);
        String password = need(str(body, "password"), "password");
        if (find(st, account) != null) {
            throw new Fail(1003, "account already registered");
        }
        checkCode(st, account, str(body, "authCode"));
        JsonObject user = newUser(st, kind, account, password);
        if (str(body, "areaCode") != null) {
            user.addProperty("areaCode", str(body, "areaCode"));
        }
        return null;
    }

    private static JsonElement login(JsonObject st, JsonObject body) {
        JsonObject user = find(st, need(str(body, "account"), "account"));
        if (user == null) {
            throw new Fail(1001, "account not registered");
        }
        if (!user.get("password").getAsString().equalsIgnoreCase(str(body, "password"))) {
            throw new Fail(1002, "wrong password");
        }
        return issue(st, user.get("userId").getAsLong());
    }

    private static JsonElement forgetPassword(JsonObject st, JsonObject body) {
        String account = need(str(body, "account"), "account");
        String password = need(str(body, "password"), "password");
        JsonObject user = find(st, account);
        if (user == null) {
            throw new Fail(1001, "account not registered");
        }
        checkCode(st, account, str(body, "authCode"));
        user.addProperty("password", password);
        // a new password logs out every session of the user
        long userId = user.get("userId").getAsLong();
        for (Map.Entry<String, JsonElement> e : st.getAsJsonObject("tokens").entrySet()) {
            if (e.getValue().getAsJsonObject().get("userId").getAsLong() == userId) {
                e.getValue().getAsJsonObject().addProperty("revoked", true);
            }
        }
        return issue(st, userId);
    }

    private static JsonElement changeAccount(JsonObject st, JsonObject user, JsonObject body, String kind) {
        String account = need(str(body, kind) != null ? str(body, kind) : str(body, "account"), kind);
        if (find(st, account) != null) {
            throw new Fail(1003, "account already registered");
        }
        checkCode(st, account, str(body, "authCode"));
        user.addProperty(kind, account);
        if (str(body, "areaCode") != null) {
            user.addProperty("areaCode", str(body, "areaCode"));
        }
        return issue(st, user.get("userId").getAsLong());
    }

    private static JsonObject newUser(JsonObject st, String kind, String account, String password) {
        long userId = next(st, "nextUser");
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty(kind, account);
        user.addProperty("password", password);
        JsonObject profile = new JsonObject();
        profile.addProperty("userId", userId);
        profile.addProperty("name", "");
        profile.addProperty("headPath", "");
        profile.addProperty("gender", "0");
        profile.addProperty("age", "1990");
        profile.addProperty("height", "170");
        profile.addProperty("weight", "60");
        profile.addProperty("targetSteps", "10000");
        user.add("profile", profile);
        JsonObject target = new JsonObject();
        target.addProperty("userId", userId);
        target.addProperty("stepNumber", 10000);
        user.add("target", target);
        st.getAsJsonObject("users").add(String.valueOf(userId), user);
        return user;
    }

    private static JsonObject find(JsonObject st, String account) {
        for (Map.Entry<String, JsonElement> e : st.getAsJsonObject("users").entrySet()) {
            JsonObject user = e.getValue().getAsJsonObject();
            if (account.equals(str(user, "phone")) || account.equals(str(user, "email"))) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject issue(JsonObject st, long userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject record = new JsonObject();
        record.addProperty("userId", userId);
        record.addProperty("expires", System.currentTimeMillis() + TOKEN_LIFE);
        record.addProperty("revoked", false);
        st.getAsJsonObject("tokens").add(token, record);
        JsonObject access = new JsonObject();
        access.addProperty("token", token);
        access.addProperty("userId", userId);
        return access;
    }

    private static JsonObject tokenRecord(JsonObject st, String token) {
        JsonObject record = st.getAsJsonObject("tokens").getAsJsonObject(token);
        if (record == null) {
            throw new IllegalArgumentException("unknown token " + token);
        }
        return record;
    }

    private static JsonObject user(JsonObject st, String token) {
        JsonObject record = token == null ? null : st.getAsJsonObject("tokens").getAsJsonObject(token);
        if (record == null || record.get("revoked").getAsBoolean()) {
            throw new Fail(502, "logged out");
        }
        if (record.get("expires").getAsLong() < System.currentTimeMillis()) {
            throw new Fail(501, "token expired");
        }
        return st.getAsJsonObject("users").getAsJsonObject(record.get("userId").getAsString());
    }

    /* Profile, target, uploads, versions */

    private static JsonElement keepUserInfo(JsonObject user, JsonObject body) {
        JsonObject profile = user.getAsJsonObject("profile");
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("userId") && !e.getValue().isJsonNull()) {
                profile.add(e.getKey(), e.getValue());
            }
        }
        // the profile's target steps and the step target are one value
        Integer steps = number(str(profile, "targetSteps"), null);
        if (steps != null) {
            user.getAsJsonObject("target").addProperty("stepNumber", steps);
        }
        return null;
    }

    private static JsonElement keepTarget(JsonObject user, JsonObject body) {
        JsonObject target = user.getAsJsonObject("target");
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("userId") && !e.getValue().isJsonNull()) {
                target.add(e.getKey(), e.getValue());
            }
        }
        user.getAsJsonObject("profile").addProperty("targetSteps", target.get("stepNumber").getAsString());
        return null;
    }

    private static JsonElement uploadPortrait(JsonObject st, JsonObject user, List<Part> parts, String base) {
        for (Part part : parts) {
            if (part.name.equals("file")) {
                String name = part.filename == null ? "" : part.filename;
                String url = store(st, "avatar/" + user.get("userId").getAsString()
                        + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ""), part.data, base);
                user.getAsJsonObject("profile").addProperty("headPath", url);
                JsonObject data = new JsonObject();
                data.addProperty("fileUrl", url);
                return data;
            }
        }
        throw new Fail(400, "file missing");
    }

    private static JsonElement feedback(JsonObject st, long userId, Map<String, String> q, List<Part> parts,
                                        String base) {
        String description = q.get("problemDescription");
        JsonArray files = new JsonArray();
        long id = st.getAsJsonArray("feedback").size() + 1;
        for (Part part : parts) {
            if (part.name.equals("files")) {
                files.add(store(st, "feedback/" + id + "/" + part.filename, part.data, base));
            } else if (part.name.equals("problemDescription") && (description == null || description.isEmpty())) {
                description = new String(part.data, StandardCharsets.UTF_8);
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("userId", userId);
        record.addProperty("appName", q.get("appName"));
        record.addProperty("problemDescription", need(description, "problemDescription"));
        record.addProperty("submitterMail", q.get("submitterMail"));
        record.add("files", files);
        st.getAsJsonArray("feedback").add(record);
        return null;
    }

    private static String store(JsonObject st, String name, byte[] data, String base) {
        st.getAsJsonObject("files").addProperty(name, Base64.getEncoder().encodeToString(data));
        return base + "files/" + name;
    }

    private static JsonElement appVersion(JsonObject st, String current, int clientType) {
        JsonObject offer = st.getAsJsonObject("appVersions").getAsJsonObject(String.valueOf(clientType));
        boolean newer = offer != null && compareVersions(offer.get("version").getAsString(), current) > 0;
        JsonObject data = new JsonObject();
        data.addProperty("flag", newer ? 1 : 0);
        data.addProperty("version", newer ? offer.get("version").getAsString() : current);
        data.addProperty("describe", newer ? offer.get("describe").getAsString() : "");
        return data;
    }

    private static JsonElement firmware(JsonObject st, String current, String base) {
        String[] mine = current.split("\\.");
        JsonObject best = null;
        for (JsonElement e : st.getAsJsonArray("firmware")) {
            String version = e.getAsJsonObject().get("version").getAsString();
            String[] parts = version.split("\\.");
            if (parts.length > 1 && mine.length > 1 && number(parts[0], -1).equals(number(mine[0], -2))
                    && number(parts[1], -1).equals(number(mine[1], -2)) && compareVersions(version, current) > 0
                    && (best == null || compareVersions(version, best.get("version").getAsString()) > 0)) {
                best = e.getAsJsonObject();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("updateFlag", best == null ? 0 : 1);
        data.addProperty("version", best == null ? current : best.get("version").getAsString());
        data.addProperty("describe", best == null ? "" : best.get("describe").getAsString());
        data.addProperty("filePath", best == null ? "" : base + "files/firmware/" + best.get("version").getAsString()
                + ".img");
        return data;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? number(x[i], 0) : 0) - (i < y.length ? number(y[i], 0) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static JsonElement weather(Map<String, String> q) {
        double[] point = q.get("lat") == null || q.get("lon") == null ? null : Places.point(q.get("lat"), q.get("lon"));
        Places place = point != null ? Places.nearest(point[0], point[1]) : Places.named(q.get("city"));
        if (place == null) {
            place = Places.named(q.get("province"));
        }
        if (place == null) {
            throw new Fail(4001, "unknown place");
        }
        return place.weather("cn".equals(q.get("lang")), LocalDate.now(), LocalTime.now().getHour());
    }

    /* Watches */

    private static List<JsonElement> boundTo(JsonObject st, long userId) {
        List<JsonElement> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : st.getAsJsonObject("devices").entrySet()) {
            if (e.getValue().getAsJsonObject().get("userId").getAsLong() == userId) {
                list.add(e.getValue());
            }
        }
        // the latest bound first
        list.sort((a, b) -> Long.compare(b.getAsJsonObject().get("bound").getAsLong(),
                a.getAsJsonObject().get("bound").getAsLong()));
        return list;
    }

    private static List<JsonElement> deviceList(JsonObject st, long userId) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : boundTo(st, userId)) {
            JsonObject device = new JsonObject();
            for (String key : new String[]{"id", "name", "macAddress", "activation", "watchId"}) {
                device.add(key, e.getAsJsonObject().get(key));
            }
            list.add(device);
        }
        return list;
    }

    private static JsonElement bind(JsonObject st, long userId, JsonObject body) {
        String mac = need(str(body, "macAddress"), "macAddress");
        JsonObject device = st.getAsJsonObject("devices").getAsJsonObject(mac);
        if (device != null && device.get("userId").getAsLong() != 0 && device.get("userId").getAsLong() != userId) {
            throw new Fail(3004, "watch bound to another account");
        }
        if (device == null) {
            device = new JsonObject();
            device.addProperty("id", next(st, "nextDevice"));
            device.addProperty("macAddress", mac);
            device.addProperty("activation", 0);
            device.addProperty("watchId", "");
            st.getAsJsonObject("devices").add(mac, device);
        }
        String name = str(body, "name") == null ? "" : str(body, "name");
        device.addProperty("name", name);
        device.addProperty("userId", userId);
        device.addProperty("bound", next(st, "binds"));
        // the name ends with the ID the watch advertises, the hex form of its customer id, which is the watch id
        Integer customerId = name.contains("_") ? number(name.substring(name.lastIndexOf('_') + 1), 16, null) : null;
        if (customerId != null) {
            device.addProperty("watchId", String.valueOf(customerId));
        }
        return null;
    }

    private static JsonObject boundDevice(JsonObject st, long userId, JsonObject body) {
        JsonObject device = st.getAsJsonObject("devices").getAsJsonObject(need(str(body, "macAddress"), "macAddress"));
        if (device == null || device.get("userId").getAsLong() != userId) {
            throw new Fail(3005, "watch not bound");
        }
        return device;
    }

    private static JsonElement activate(JsonObject st, long userId, JsonObject body) {
        JsonObject device = boundDevice(st, userId, body);
        device.addProperty("activation", 1);
        for (String key : new String[]{"area", "lat", "lng"}) {
            device.addProperty(key, str(body, key));
        }
        if (str(body, "watchId") != null && !str(body, "watchId").isEmpty()) {
            device.addProperty("watchId", str(body, "watchId"));
        }
        return null;
    }

    private static JsonElement unbind(JsonObject st, long userId, JsonObject body, boolean clear) {
        JsonObject device = boundDevice(st, userId, body);
        if (clear) {
            // all that was kept for the watch goes: bound again, it gets a new id
            st.getAsJsonObject("devices").remove(device.get("macAddress").getAsString());
        } else {
            device.addProperty("userId", 0);
        }
        return null;
    }

    /* Dials and files */

    private static List<JsonElement> dials(String base, boolean market) {
        List<JsonElement> list = new ArrayList<>();
        for (int n = 0; n < (market ? MARKET_DIALS : DEFAULT_DIALS); n++) {
            JsonObject dial = new JsonObject();
            if (market) {
                dial.addProperty("dialFile", base + "files/dial/" + n + ".bin");
                dial.addProperty("previewImg", base + "files/dial/" + n + ".png");
            } else {
                // the last default dial is the one with an editable picture
                dial.addProperty("dialOrder", n);
                dial.addProperty("isShow", 0);
                dial.addProperty("editor", n == DEFAULT_DIALS - 1 ? 1 : 0);
                dial.addProperty("previewImg", base + "files/dial/default/" + n + ".png");
            }
            dial.addProperty("resolution", RESOLUTION);
            dial.addProperty("shape", 0);
            list.add(dial);
        }
        return list;
    }

    private static JsonArray page(Map<String, String> q, List<JsonElement> all) {
        int page = number(q.get("currentPage"), 0), size = number(q.get("pageSize"), 10);
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, page * size); i < Math.min(all.size(), (page + 1) * size); i++) {
            list.add(all.get(i));
        }
        return list;
    }

    /** A stored upload, or a picture or file the server makes: dials, device pictures, firmware. */
    private static byte[] file(String name, String method) {
        if (!method.equals("GET")) {
            return null;
        }
        byte[] uploaded = withState(st -> {
            JsonElement data = st.getAsJsonObject("files").get(name);
            return data == null ? null : Base64.getDecoder().decode(data.getAsString());
        });
        if (uploaded != null) {
            return uploaded;
        }
        Matcher m;
        if ((m = Pattern.compile("dial/(default/)?(\\d+)\\.(png|bin)").matcher(name)).matches()) {
            int n = Integer.parseInt(m.group(2));
            boolean market = m.group(1) == null;
            if (n >= (market ? MARKET_DIALS : DEFAULT_DIALS) || !market && m.group(3).equals("bin")) {
                return null;
            }
            return m.group(3).equals("bin") ? blob("DIAL " + n + "\n", n, 6 * 1024)
                    : picture(240, 240, (market ? 0.37f : 0.11f) * (n + 1), false);
        }
        if ((m = Pattern.compile("device/(.+)\\.png").matcher(name)).matches()) {
            return picture(200, 240, m.group(1).hashCode() * 0.013f, true);
        }
        if ((m = Pattern.compile("firmware/(.+)\\.img").matcher(name)).matches()) {
            String version = m.group(1);
            boolean offered = withState(st -> {
                for (JsonElement offer : st.getAsJsonArray("firmware")) {
                    if (offer.getAsJsonObject().get("version").getAsString().equals(version)) {
                        return true;
                    }
                }
                return false;
            });
            return offered ? blob("FW " + version + "\n", version.hashCode(), 16 * 1024) : null;
        }
        return null;
    }

    private static byte[] blob(String header, long seed, int size) {
        byte[] data = new byte[size];
        new Random(seed).nextBytes(data);
        byte[] head = header.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(head, 0, data, 0, head.length);
        return data;
    }

    /** A dial (a filled circle) or a device picture (a filled rounded rectangle) in the hue given, as PNG. */
    private static byte[] picture(int width, int height, float hue, boolean device) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (device) {
            g.setColor(Color.getHSBColor(hue, 0.5f, 0.9f));
            g.fillRoundRect(0, 0, width, height, 40, 40);
        } else {
            g.setColor(Color.getHSBColor(hue, 0.6f, 0.8f));
            g.fillOval(0, 0, width, height);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /* Request parsing and replies */

    private static JsonObject json(byte[] body) {
        try {
            JsonObject json = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            return json == null ? new JsonObject() : json;
        } catch (JsonParseException e) {
            throw new Fail(400, "bad JSON");
        }
    }

    /** The parts of a multipart/form-data body. */
    private static List<Part> parts(String type, byte[] body) {
        List<Part> parts = new ArrayList<>();
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new Fail(400, "multipart body expected");
        }
        byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            int headEnd = indexOf(body, blank, start);
            int next = headEnd < 0 ? -1 : indexOf(body, delimiter, headEnd);
            if (next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = attribute(head, "name");
            part.filename = attribute(head, "filename");
            part.data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : "";
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return query;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String need(String value, String name) {
        if (value == null || value.isEmpty()) {
            throw new Fail(400, name + " missing");
        }
        return value;
    }

    private static Integer number(String s, Integer otherwise) {
        return number(s, 10, otherwise);
    }

    private static Integer number(String s, int radix, Integer otherwise) {
        try {
            return Integer.valueOf(s.trim(), radix);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, JsonObject json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
