// Stand-in for the app's REST API server, which can't be had here: the in-memory state (content from content.json, accounts, sessions, images).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/** All state of one server. Callers synchronise on the instance (ApiServer does, per request). */
final class Store {

    /** One account, registered, guest or from content.json. */
    static final class Account {
        String id;
        String email;            // null for guests
        String password;         // null for guests
        String userName;
        String phone;
        String gender;           // "m", "f", "o" or null
        String dob;              // "yyyy-MM-dd'T'00:00:00.000Z" or null
        String accountType;      // "guest" or "reg"; this server never makes "pro"
        String appUUID;
        String deviceToken;
        String os;
        String appVersion;
        String deviceName;
        double[] coordinates;    // last position sent, [lat, lng]
        boolean shareLocation;
        boolean emailNotifications = true;
        String imageName;        // under /api/v3/images/
        Integer addressIndex;
        JsonObject addressInfo;
        String createdOn;
        String lastProfileUpdated;
        final List<JsonObject> contacts = new ArrayList<>();
        final List<JsonObject> locations = new ArrayList<>();
        final List<JsonObject> incidents = new ArrayList<>();
        Set<String> prefTypes;       // alertTypeIds; null = all
        Set<String> prefPriorities;  // priority names; null = all
        final Set<String> removedAlerts = new HashSet<>();
        final Set<String> readAlerts = new HashSet<>();
        final Map<String, Long> mutedUntil = new HashMap<>();
        final Map<String, String> couponLogs = new HashMap<>();   // couponLogId -> couponId
        final Set<String> paymentKeys = new HashSet<>();
    }

    final JsonObject content;
    final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    /** Alerts from content.json with their dates fixed at start-up (createdHoursAgo / expiresInHours). */
    final List<JsonObject> alerts = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    private Store(JsonObject content) {
        this.content = content;
        long now = System.currentTimeMillis();
        for (JsonElement e : content.getAsJsonArray("alerts")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            long created = now - (long) (a.remove("createdHoursAgo").getAsDouble() * 3_600_000L);
            long expires = now + (long) (a.remove("expiresInHours").getAsDouble() * 3_600_000L);
            a.addProperty("alertCreatedOn", gsonDate(created));
            a.addProperty("alertExpiresOn", gsonDate(expires));
            a.addProperty("expiresAtMillis", expires);   // internal, removed before sending
            alerts.add(a);
        }
        for (JsonElement e : content.getAsJsonArray("accounts"))
            accounts.add(seedAccount(e.getAsJsonObject()));
        for (Map.Entry<String, JsonElement> e : content.getAsJsonObject("images").entrySet())
            images.put(e.getKey(), java.util.Base64.getDecoder().decode(e.getValue().getAsString()));
    }

    static Store load() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/content.json")) {
            if (in == null)
                throw new IOException("Resource /stubserver/content.json is missing from the classpath");
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    private Account seedAccount(JsonObject o) {
        Account a = newAccount(str(o, "mobileUserType"));
        a.email = str(o, "email");
        a.password = str(o, "password");
        a.userName = str(o, "userName");
        a.phone = str(o, "phone");
        a.gender = str(o, "gender");
        a.dob = normaliseDob(str(o, "dob"));
        a.coordinates = coordinates(o.get("coordinates"));
        a.shareLocation = o.has("shareMyLocationFlag") && o.get("shareMyLocationFlag").getAsBoolean();
        a.emailNotifications = !o.has("emailNotificationsFlag") || o.get("emailNotificationsFlag").getAsBoolean();
        if (o.has("emergencyContacts"))
            for (JsonElement c : o.getAsJsonArray("emergencyContacts"))
                a.contacts.add(c.getAsJsonObject().deepCopy());
        if (o.has("savedLocations"))
            for (JsonElement l : o.getAsJsonArray("savedLocations"))
                a.locations.add(l.getAsJsonObject().deepCopy());
        return a;
    }

    Account newAccount(String type) {
        Account a = new Account();
        a.id = "u-" + (nextId++);
        a.accountType = "guest".equals(type) ? "guest" : "reg";
        a.createdOn = isoDate(System.currentTimeMillis());
        a.lastProfileUpdated = a.createdOn;
        return a;
    }

    String newId(String prefix) {
        return prefix + "-" + (nextId++);
    }

    String randomKey() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format("%02x", b));
        return sb.toString();
    }

    // ---- sessions

    String openSession(Account a) {
        String token = randomKey();
        sessions.put(token, a);
        return token;
    }

    Account session(String token) {
        return token == null || token.isEmpty() ? null : sessions.get(token);
    }

    void closeSession(String token) {
        sessions.remove(token);
    }

    Account byEmail(String email) {
        if (email == null)
            return null;
        for (Account a : accounts)
            if (a.email != null && a.email.equalsIgnoreCase(email.trim()))
                return a;
        return null;
    }

    // ---- images

    String putImage(String base64) {
        byte[] bytes;
        try {
            String b64 = base64.contains(",") && base64.startsWith("data:") ? base64.substring(base64.indexOf(',') + 1) : base64;
            bytes = java.util.Base64.getMimeDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            throw new ApiServer.ApiError(400, "The image is not valid base64");
        }
        if (bytes.length == 0)
            throw new ApiServer.ApiError(400, "The image is empty");
        String name = newId("img") + ".jpg";
        images.put(name, bytes);
        return name;
    }

    byte[] image(String name) {
        synchronized (this) {
            return images.get(name);
        }
    }

    // ---- content helpers

    JsonObject settings(String type) {
        JsonObject s = content.getAsJsonObject("settings");
        return type != null && s.has(type) ? s.getAsJsonObject(type) : null;
    }

    double km(String key) {
        return content.get(key).getAsDouble();
    }

    // ---- geometry: all coordinates are [latitude, longitude]

    static double distanceKm(double[] a, double[] b) {
        double r = 6371.0088;
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * Reads [lat, lng] from an array, from a JSON string holding one ("[9.9,76.2]", as Gson.toJson(double[]) is sent),
     * or from an object with "coordinates". Null when absent or not a valid pair.
     */
    static double[] coordinates(JsonElement e) {
        try {
            if (e == null || e.isJsonNull())
                return null;
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString())
                e = JsonParser.parseString(e.getAsString());
            if (e.isJsonObject())
                return coordinates(e.getAsJsonObject().get("coordinates"));
            JsonArray arr = e.getAsJsonArray();
            if (arr.size() != 2)
                return null;
            double lat = arr.get(0).getAsDouble(), lng = arr.get(1).getAsDouble();
            if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180)
                return null;
            return new double[]{lat, lng};
        } catch (RuntimeException ex) {
            return null;
        }
    }

    static JsonArray pair(double[] c) {
        JsonArray arr = new JsonArray();
        arr.add(c[0]);
        arr.add(c[1]);
        return arr;
    }

    // ---- dates

    /** "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" in UTC: muteExpiryDate, dob, lastProfileUpdated, datetime. */
    static String isoDate(long millis) {
        return utc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(new Date(millis));
    }

    /** "yyyy-MM-dd'T'HH:mm:ss+0000": dates the app parses into java.util.Date with Gson ("yyyy-MM-dd'T'HH:mm:ssZZ"). */
    static String gsonDate(long millis) {
        return utc("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date(millis));
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        f.setLenient(false);
        return f;
    }

    /**
     * Accepts a date of birth as sign-up sends it ("yyyy-MM-dd"), as the profile editor shows it ("dd-MMM-yyyy",
     * "dd-MMMM-yyyy") or as we send it back; returns it as "yyyy-MM-dd'T'00:00:00.000Z", null for empty.
     */
    static String normaliseDob(String text) {
        if (text == null || text.trim().isEmpty())
            return null;
        String t = text.trim();
        for (String p : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd", "dd-MMM-yyyy", "dd-MMMM-yyyy"}) {
            try {
                Date d = utc(p).parse(t);
                if (d.getTime() > System.currentTimeMillis())
                    throw new ApiServer.ApiError(400, "The date of birth cannot be in the future");
                return utc("yyyy-MM-dd'T'00:00:00.000'Z'").format(d);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        throw new ApiServer.ApiError(400, "Invalid date of birth: " + t);
    }

    static String normaliseGender(String g) {
        if (g == null || g.trim().isEmpty())
            return null;
        String s = g.trim().toLowerCase(Locale.ROOT);
        if (s.equals("m") || s.equals("male"))
            return "m";
        if (s.equals("f") || s.equals("female"))
            return "f";
        if (s.equals("o") || s.equals("other"))
            return "o";
        throw new ApiServer.ApiError(400, "Invalid gender: " + g);
    }

    // ---- small JSON readers

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Set<String> strings(JsonElement e) {
        Set<String> out = new LinkedHashSet<>();
        if (e != null && e.isJsonArray())
            for (JsonElement x : e.getAsJsonArray())
                if (!x.isJsonNull())
                    out.add(x.getAsString());
        return out;
    }
}
