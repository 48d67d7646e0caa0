// Stand-in for the app's REST API server, which can't be had here: every endpoint the app calls, answered from the Store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.ApiServer.ApiError;
import stubserver.ApiServer.Reply;
import stubserver.ApiServer.Req;
import stubserver.Store.Account;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/*
 * Key names chosen here for models that are missing from the app tree (the app side follows these):
 *  - LocationItem:        index (int, position in the list), addressLine1, city, state, zipCode, mappedName,
 *                         location {"type":"Point","coordinates":[lat,lng]}
 *  - EmergencyContact:    index (int, position in the list), contactName, contactNo;
 *    EmergencyContactList: contactList [EmergencyContact], sosContact (string)
 *  - IncidentReport:      incidentId, incidentTitle, incidentDescription, incidentTime (string as sent),
 *                         incidentReportedOn (date "yyyy-MM-dd'T'HH:mm:ss+0000"), incidentLocation [lat,lng],
 *                         userLocation [lat,lng] or absent, incidentImages [url], status
 *  - Category:            categoryId, displayName, vendorCount
 *  - CategoryDetails:     categoryId, displayName, vendors [Vendor];
 *    Vendor:              vendorId, vendorName, addressLine1, city, state, zipCode, phone, webLink,
 *                         location {"type":"Point","coordinates":[lat,lng]}
 *  - SafetyServices:      policeDepartments, fireDepartments, hospitals, each [MarkerDetails]
 *  - AlertDummy:          code (int), data (Alert), message
 *  - AlertPriority:       priority, selected
 * Dates the app parses into java.util.Date (alertCreatedOn, alertExpiresOn, incidentReportedOn) are
 * "yyyy-MM-dd'T'HH:mm:ss+0000"; date strings (dob, muteExpiryDate, lastProfileUpdated, datetime) are
 * "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" in UTC.
 */
final class Endpoints {

    private final Store store;

    Endpoints(Store store) {
        this.store = store;
    }

    void register(ApiServer s) {
        // no session
        s.open("POST", "Members", this::signUp);
        s.open("POST", "Members/login", this::login);
        s.open("POST", "Members/forgotPassword", this::forgotPassword);
        s.open("GET", "Settings/getSettings", this::settings);   // public pages: the disclaimer is shown before sign-in

        // account
        s.on("GET", "Members/getMyProfile", r -> Reply.ok(profile(r), ""));
        s.on("POST", "Members/updateProfile", this::updateProfile);
        s.on("POST", "Members/changePassword", this::changePassword);
        s.on("POST", "Members/logout", this::logout);
        s.on("GET", "Members/getUserPrivacyFlags", r -> Reply.ok(flags(r.user), ""));
        s.on("POST", "Members/updateShareMyLocationFlag", this::shareLocation);
        s.on("POST", "Members/toggleEmailSubscriptionFromMobile", this::emailSubscription);
        s.on("POST", "Members/getNearbyMobileUsers", this::nearbyUsers);

        // emergency contacts and saved locations
        s.on("GET", "Members/getEmergencyContactsList", r -> Reply.ok(contacts(r.user), ""));
        s.on("POST", "Members/addEmergencyContact", this::addContact);
        s.on("POST", "Members/updateEmergencyContact", this::updateContact);
        s.on("POST", "Members/deleteEmergencyContact", this::deleteContact);
        s.on("GET", "Members/getMobileUserSavedLocations", r -> Reply.ok(locations(r.user), ""));
        s.on("POST", "Members/addMobileUserLocation", this::addLocation);
        s.on("POST", "Members/updateMobileUserLocation", this::updateLocation);
        s.on("POST", "Members/deleteMobileUserLocation", this::deleteLocation);

        // alerts
        s.on("GET", "AlertTypes/getAlertTypes", r -> Reply.ok(alertTypes(r.user), ""));
        s.on("GET", "Members/getMobileUserAlertPreferences", r -> Reply.ok(preferences(r.user), ""));
        s.on("POST", "Members/setMobileUserAlertPreferences", this::setPreferences);
        s.on("GET", "Alerts/userAlerts", this::userAlerts);
        s.on("GET", "Alerts/removeAlertFromList", this::removeAlert);
        s.on("GET", "Alerts/getAlertDetails", this::alertDetails);
        s.on("POST", "Alerts/muteAlert", this::mute);
        s.on("POST", "Alerts/unmuteAlert", this::unmute);
        s.on("GET", "Alerts/getHeatMapData", this::heatMap);

        // map and services
        s.on("POST", "SafetyZones/getNearbySafetyZones", this::nearbyZones);
        s.on("POST", "SafetyZones/getNearbySafetyZonesDetails", this::zoneDetails);
        s.on("POST", "Contents/getContents", this::contents);
        s.on("GET", "Categories/getCategoriesList", this::categories);
        s.on("GET", "Categories/getCategoryDetails", this::categoryDetails);

        // incidents
        s.on("POST", "Incidents/reportIncident", this::reportIncident);
        s.on("GET", "Incidents/getUserIncidentsList", r -> Reply.ok(incidents(r), ""));
        s.on("POST", "Incidents/deleteIncident", this::deleteIncident);

        // upgrade
        s.on("POST", "Coupons/applyCoupon", this::applyCoupon);
        s.on("POST", "Members/initializePayment", this::initializePayment);
        s.on("POST", "Members/upgradeSubscriptionPackage", r -> {
            throw new ApiError(403, "The upgrade could not be confirmed: this server cannot verify purchases, so no pro plan was granted.");
        });
    }

    // ================= sign-up, login, session

    private Reply signUp(Req r) {
        JsonObject b = r.body;
        if ("guest".equalsIgnoreCase(Store.str(b, "mobileUserType"))) {
            String uuid = Store.str(b, "appUUID");
            Account guest = null;
            for (Account a : store.accounts)
                if ("guest".equals(a.accountType) && uuid != null && uuid.equals(a.appUUID))
                    guest = a;
            if (guest == null) {
                guest = store.newAccount("guest");
                guest.userName = "Guest";
                guest.appUUID = uuid;
                store.accounts.add(guest);
            }
            device(guest, b);
            return Reply.ok(sessionData(guest, store.openSession(guest)), "Signed in as a guest");
        }

        String email = trimmed(b, "email"), password = Store.str(b, "password"), name = trimmed(b, "userName");
        if (name == null || name.isEmpty())
            throw new ApiError(400, "Please enter your name");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            throw new ApiError(400, "Please enter a valid email address");
        if (password == null || password.length() < 6)
            throw new ApiError(400, "The password must have at least 6 characters");
        if (store.byEmail(email) != null)
            throw new ApiError(409, "An account with this email already exists");
        String gender = Store.normaliseGender(Store.str(b, "gender"));
        String dob = Store.normaliseDob(Store.str(b, "dob"));

        Account a = store.newAccount("reg");
        a.email = email;
        a.password = password;
        a.userName = name;
        a.gender = gender;
        a.dob = dob;
        a.appUUID = Store.str(b, "appUUID");
        device(a, b);
        store.accounts.add(a);
        String message = "Your account has been created. Please sign in with your email and password.";
        return Reply.ok(message, message);
    }

    private Reply login(Req r) {
        Account a = store.byEmail(trimmed(r.body, "email"));
        String password = Store.str(r.body, "password");
        if (a == null || a.password == null || !a.password.equals(password))
            throw new ApiError(400, "Invalid email or password");
        device(a, r.body);
        return Reply.ok(sessionData(a, store.openSession(a)), "Signed in");
    }

    private Reply forgotPassword(Req r) {
        String email = trimmed(r.body, "email");
        if (email == null || email.isEmpty())
            throw new ApiError(400, "Please enter your email address");
        if (store.byEmail(email) == null)
            throw new ApiError(404, "No account is registered with this email");
        String message = "Password reset link sent to your email";
        return Reply.ok(message, message);
    }

    private Reply logout(Req r) {
        store.closeSession(r.token);
        return Reply.ok(new JsonObject(), "Signed out");
    }

    private Reply changePassword(Req r) {
        Account a = r.user;
        if (a.password == null)
            throw new ApiError(400, "Guest accounts have no password. Please sign up first.");
        String current = Store.str(r.body, "currentPassword"), next = Store.str(r.body, "newPassword");
        if (current == null || !current.equals(a.password))
            throw new ApiError(400, "The current password is incorrect");
        if (next == null || next.length() < 6)
            throw new ApiError(400, "The new password must have at least 6 characters");
        if (next.equals(current))
            throw new ApiError(400, "The new password must differ from the current one");
        a.password = next;
        store.closeSession(r.token);
        JsonObject data = new JsonObject();
        data.addProperty("userToken", store.openSession(a));
        return Reply.ok(data, "Password changed");
    }

    private JsonObject sessionData(Account a, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("userToken", token);
        if (a.email != null)
            o.addProperty("email", a.email);
        o.addProperty("mobileUserType", a.accountType);
        o.addProperty("userName", a.userName);
        return o;
    }

    /** Device details and the position that login, sign-up and guest bodies carry. */
    private void device(Account a, JsonObject b) {
        if (b.has("deviceToken")) a.deviceToken = Store.str(b, "deviceToken");
        if (b.has("os")) a.os = Store.str(b, "os");
        if (b.has("appVersion")) a.appVersion = Store.str(b, "appVersion");
        if (b.has("deviceName")) a.deviceName = Store.str(b, "deviceName");
        double[] c = Store.coordinates(b.get("coordinates"));
        if (c != null)
            a.coordinates = c;
    }

    // ================= settings pages

    private Reply settings(Req r) {
        String type = required(r, "type");
        JsonObject page = store.settings(type);
        if (page == null)
            throw new ApiError(404, "No page of type " + type);
        JsonObject data = page.deepCopy();
        data.addProperty("type", type);
        return Reply.ok(data, "");
    }

    // ================= profile and privacy

    private JsonObject profile(Req r) {
        Account a = r.user;
        JsonObject o = new JsonObject();
        o.addProperty("userName", a.userName);
        o.addProperty("email", a.email);
        o.addProperty("phone", a.phone);
        o.addProperty("gender", a.gender);
        o.addProperty("dob", a.dob);
        o.addProperty("imageUrl", a.imageName == null ? null : imageUrl(r, a.imageName));
        o.addProperty("userAccountType", a.accountType);
        o.addProperty("lastProfileUpdated", a.lastProfileUpdated);
        o.addProperty("datetime", Store.isoDate(System.currentTimeMillis()));
        o.addProperty("addressIndex", a.addressIndex);
        o.add("addressInfo", a.addressInfo == null ? null : a.addressInfo.deepCopy());
        return o;
    }

    private Reply updateProfile(Req r) {
        JsonObject b = r.body;
        Account a = r.user;
        String name = trimmed(b, "userName");
        if (name == null || name.isEmpty())
            throw new ApiError(400, "Please enter your name");
        String gender = Store.normaliseGender(Store.str(b, "gender"));
        String dob = Store.normaliseDob(Store.str(b, "dob"));
        JsonObject address = null;
        if (b.has("addressInfo") && b.get("addressInfo").isJsonObject()) {
            address = b.getAsJsonObject("addressInfo").deepCopy();
            if (address.has("location") && Store.coordinates(address.get("location")) == null)
                throw new ApiError(400, "The address has invalid coordinates");
        }
        String image = Store.str(b, "profileImageEncodeString");
        if (image != null && !image.isEmpty())
            a.imageName = store.putImage(image);
        a.userName = name;
        a.phone = trimmed(b, "phone");
        a.gender = gender;
        a.dob = dob;
        a.addressInfo = address;
        a.addressIndex = b.has("addressIndex") && !b.get("addressIndex").isJsonNull() ? b.get("addressIndex").getAsInt() : null;
        a.lastProfileUpdated = Store.isoDate(System.currentTimeMillis());
        return Reply.ok(profile(r), "Profile updated");
    }

    private static JsonObject flags(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("shareMyLocationFlag", a.shareLocation);
        o.addProperty("emailNotificationsFlag", a.emailNotifications);
        return o;
    }

    private Reply shareLocation(Req r) {
        r.user.shareLocation = bool(r.body, "shareMylocation");
        return Reply.ok(flags(r.user), r.user.shareLocation ? "Location sharing is on" : "Location sharing is off");
    }

    private Reply emailSubscription(Req r) {
        r.user.emailNotifications = bool(r.body, "emailNotificationsFlag");
        return Reply.ok(flags(r.user), r.user.emailNotifications ? "Email notifications are on" : "Email notifications are off");
    }

    private Reply nearbyUsers(Req r) {
        double[] here = coordinatesOf(r.body);
        Account me = r.user;
        me.coordinates = here;
        if (!me.shareLocation)
            throw new ApiError(403, "Turn on location sharing to see other users near you");
        double radius = store.km("nearbyUsersRadiusKm");
        JsonArray out = new JsonArray();
        for (Account a : store.accounts)
            if (a != me && a.shareLocation && a.coordinates != null && Store.distanceKm(here, a.coordinates) <= radius)
                out.add(Store.pair(a.coordinates));
        return Reply.ok(out, out.size() + " users nearby");
    }

    // ================= emergency contacts

    private JsonObject contacts(Account a) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < a.contacts.size(); i++) {
            JsonObject c = a.contacts.get(i).deepCopy();
            c.addProperty("index", i);
            list.add(c);
        }
        JsonObject o = new JsonObject();
        o.add("contactList", list);
        o.addProperty("sosContact", store.content.get("sosContact").getAsString());
        return o;
    }

    private JsonObject contactFrom(JsonObject b) {
        String name = trimmed(b, "contactName"), number = trimmed(b, "contactNo");
        if (name == null || name.isEmpty())
            throw new ApiError(400, "Please enter the contact's name");
        if (number == null || !number.matches("[+0-9()\\- ]{3,20}"))
            throw new ApiError(400, "Please enter a valid phone number");
        JsonObject c = new JsonObject();
        c.addProperty("contactName", name);
        c.addProperty("contactNo", number);
        return c;
    }

    private Reply addContact(Req r) {
        Account a = r.user;
        int limit = store.content.get("emergencyContactLimit").getAsInt();
        if (a.contacts.size() >= limit)
            throw new ApiError(400, "You can save at most " + limit + " emergency contacts");
        JsonObject c = contactFrom(r.body);
        for (JsonObject old : a.contacts)
            if (old.get("contactNo").getAsString().replaceAll("[^+0-9]", "").equals(c.get("contactNo").getAsString().replaceAll("[^+0-9]", "")))
                throw new ApiError(409, "This number is already in your emergency contacts");
        a.contacts.add(c);
        return Reply.ok(contacts(a), "Contact added");
    }

    private Reply updateContact(Req r) {
        Account a = r.user;
        int i = index(r.body, "index", a.contacts.size(), "contact");
        a.contacts.set(i, contactFrom(r.body));
        return Reply.ok(contacts(a), "Contact updated");
    }

    private Reply deleteContact(Req r) {
        Account a = r.user;
        a.contacts.remove(index(r.body, "contactIndex", a.contacts.size(), "contact"));
        return Reply.ok(contacts(a), "Contact deleted");
    }

    // ================= saved locations

    private static JsonArray locations(Account a) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < a.locations.size(); i++) {
            JsonObject l = a.locations.get(i).deepCopy();
            l.addProperty("index", i);
            list.add(l);
        }
        return list;
    }

    private JsonObject locationFrom(JsonObject b, JsonObject old) {
        JsonObject l = old == null ? new JsonObject() : old.deepCopy();
        for (String key : new String[]{"addressLine1", "city", "state", "zipCode", "mappedName"})
            if (b.has(key) || old == null)
                l.addProperty(key, b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsString().trim() : "");
        if (b.has("location") || old == null) {
            double[] c = Store.coordinates(b.get("location"));
            if (c == null)
                throw new ApiError(400, "The location has no valid coordinates");
            JsonObject loc = new JsonObject();
            loc.addProperty("type", "Point");
            loc.add("coordinates", Store.pair(c));
            l.add("location", loc);
        }
        if (l.get("addressLine1").getAsString().isEmpty())
            throw new ApiError(400, "The location has no address");
        return l;
    }

    private Reply addLocation(Req r) {
        Account a = r.user;
        int limit = store.content.getAsJsonObject("savedLocationLimits").get(a.accountType).getAsInt();
        if (a.locations.size() >= limit)
            throw new ApiError(400, "guest".equals(a.accountType)
                    ? "Guests can save only " + limit + " location. Sign up to save more."
                    : "You can save at most " + limit + " locations");
        a.locations.add(locationFrom(r.body, null));
        return Reply.ok(locations(a), "Location saved");
    }

    private Reply updateLocation(Req r) {
        Account a = r.user;
        int i = index(r.body, "index", a.locations.size(), "location");
        a.locations.set(i, locationFrom(r.body, a.locations.get(i)));
        return Reply.ok(locations(a), "Location updated");
    }

    private Reply deleteLocation(Req r) {
        Account a = r.user;
        a.locations.remove(index(r.body, "index", a.locations.size(), "location"));
        return Reply.ok(locations(a), "Location deleted");
    }

    // ================= alert types, preferences, alerts

    private JsonArray alertTypes(Account a) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.content.getAsJsonArray("alertTypes")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("selected", a.prefTypes == null || a.prefTypes.contains(t.get("alertTypeId").getAsString()));
            out.add(t);
        }
        return out;
    }

    private JsonObject preferences(Account a) {
        JsonArray priorities = new JsonArray();
        for (JsonElement e : store.content.getAsJsonArray("alertPriorities")) {
            JsonObject p = new JsonObject();
            p.addProperty("priority", e.getAsString());
            p.addProperty("selected", a.prefPriorities == null || a.prefPriorities.contains(e.getAsString()));
            priorities.add(p);
        }
        JsonObject o = new JsonObject();
        o.add("alertTypes", alertTypes(a));
        o.add("alertPriorities", priorities);
        return o;
    }

    private Reply setPreferences(Req r) {
        JsonElement pref = r.body.get("alertPreference");
        if (pref == null || !pref.isJsonObject())
            throw new ApiError(400, "Missing alertPreference");
        Set<String> types = Store.strings(pref.getAsJsonObject().get("alertTypes"));
        Set<String> wanted = Store.strings(pref.getAsJsonObject().get("alertPriorities"));
        if (types.isEmpty())
            throw new ApiError(400, "Select at least one alert type");
        if (wanted.isEmpty())
            throw new ApiError(400, "Select at least one alert priority");
        Set<String> knownTypes = new LinkedHashSet<>();
        for (JsonElement e : store.content.getAsJsonArray("alertTypes"))
            knownTypes.add(e.getAsJsonObject().get("alertTypeId").getAsString());
        for (String t : types)
            if (!knownTypes.contains(t))
                throw new ApiError(400, "Unknown alert type: " + t);
        Set<String> priorities = new LinkedHashSet<>();
        for (String w : wanted) {
            String match = null;
            for (JsonElement e : store.content.getAsJsonArray("alertPriorities"))
                if (e.getAsString().equalsIgnoreCase(w.trim()))
                    match = e.getAsString();
            if (match == null)
                throw new ApiError(400, "Unknown alert priority: " + w);
            priorities.add(match);
        }
        r.user.prefTypes = types;
        r.user.prefPriorities = priorities;
        return Reply.ok(preferences(r.user), "Alert preferences saved");
    }

    private JsonObject alert(String id) {
        if (id == null || id.isEmpty())
            throw new ApiError(400, "Missing alertId");
        for (JsonObject a : store.alerts)
            if (a.get("alertId").getAsString().equals(id))
                return a;
        throw new ApiError(404, "Alert not found");
    }

    private static boolean active(JsonObject alert) {
        return alert.get("expiresAtMillis").getAsLong() > System.currentTimeMillis();
    }

    /** The alert as this user sees it: read and mute state, image URLs, plus the police, hospitals and fire stations near it. */
    private JsonObject alertView(Req r, JsonObject src, Account user) {
        JsonObject a = src.deepCopy();
        a.remove("expiresAtMillis");
        String id = a.get("alertId").getAsString();
        a.addProperty("readStatus", user.readAlerts.contains(id) ? 1 : 0);
        Long until = user.mutedUntil.get(id);
        boolean muted = until != null && until > System.currentTimeMillis();
        a.addProperty("muteStatus", muted ? 1 : 0);
        if (muted)
            a.addProperty("muteExpiryDate", Store.isoDate(until));
        JsonArray images = new JsonArray();
        if (a.has("alertImages"))
            for (JsonElement n : a.getAsJsonArray("alertImages"))
                images.add(imageUrl(r, n.getAsString()));
        a.add("alertImages", images);
        double[] focus = Store.coordinates(a.get("focusPoint"));
        JsonObject places = store.content.getAsJsonObject("places");
        for (String kind : new String[]{"policeDepartments", "hospitals", "fireDepartments"})
            a.add(kind, focus == null ? new JsonArray() : nearest(places.getAsJsonArray(kind), "markerLocation", focus, store.km("alertServicesRadiusKm"), 3));
        return a;
    }

    private Reply userAlerts(Req r) {
        Account u = r.user;
        Set<String> typeNames = new LinkedHashSet<>();
        for (JsonElement e : store.content.getAsJsonArray("alertTypes")) {
            JsonObject t = e.getAsJsonObject();
            if (u.prefTypes == null || u.prefTypes.contains(t.get("alertTypeId").getAsString()))
                typeNames.add(t.get("alertTypeName").getAsString().toLowerCase(Locale.ROOT));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : store.alerts) {
            if (u.removedAlerts.contains(a.get("alertId").getAsString()))
                continue;
            if (!typeNames.contains(a.get("alertType").getAsString().toLowerCase(Locale.ROOT)))
                continue;
            if (u.prefPriorities != null && !u.prefPriorities.contains(a.get("alertPriority").getAsString()))
                continue;
            list.add(a);
        }
        list.sort(Comparator.comparing((JsonObject a) -> a.get("alertCreatedOn").getAsString()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject a : list)
            out.add(alertView(r, a, u));
        return Reply.ok(out, out.size() + " alerts");
    }

    private Reply removeAlert(Req r) {
        JsonObject a = alert(r.header("alertId"));
        r.user.removedAlerts.add(a.get("alertId").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("alertId", a.get("alertId").getAsString());
        return Reply.ok(data, "Alert removed");
    }

    /** Retrofit call: body {"code":200,"data":alert} or, for an alert no longer active, {"code":404,"message":…}; both HTTP 200. */
    private Reply alertDetails(Req r) {
        JsonObject a = alert(r.header("alertId"));
        JsonObject out = new JsonObject();
        if (!active(a)) {
            out.addProperty("status", "error");
            out.addProperty("code", 404);
            out.addProperty("message", "This alert is no longer active");
            return Reply.raw(out);
        }
        r.user.readAlerts.add(a.get("alertId").getAsString());
        out.addProperty("status", "success");
        out.addProperty("code", 200);
        out.add("data", alertView(r, a, r.user));
        out.addProperty("message", "");
        return Reply.raw(out);
    }

    private Reply mute(Req r) {
        JsonObject a = alert(Store.str(r.body, "alertId"));
        if (!active(a))
            throw new ApiError(400, "This alert is no longer active");
        String unit = Store.str(r.body, "muteDurationUnit");
        JsonElement v = r.body.get("muteDurationValue");
        int value = v == null || v.isJsonNull() ? 0 : v.getAsInt();
        int field;
        if ("day".equalsIgnoreCase(unit)) field = Calendar.DAY_OF_MONTH;
        else if ("week".equalsIgnoreCase(unit)) field = Calendar.WEEK_OF_YEAR;
        else if ("month".equalsIgnoreCase(unit)) field = Calendar.MONTH;
        else if ("year".equalsIgnoreCase(unit)) field = Calendar.YEAR;
        else throw new ApiError(400, "Choose how long to mute the alert");
        if (value < 1 || value > 366)
            throw new ApiError(400, "Invalid mute duration");
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.add(field, value);
        String id = a.get("alertId").getAsString();
        r.user.mutedUntil.put(id, c.getTimeInMillis());
        JsonObject data = new JsonObject();
        data.addProperty("alertId", id);
        data.addProperty("muteStatus", 1);
        data.addProperty("muteExpiryDate", Store.isoDate(c.getTimeInMillis()));
        return Reply.ok(data, "Alert muted");
    }

    private Reply unmute(Req r) {
        JsonObject a = alert(Store.str(r.body, "alertId"));
        String id = a.get("alertId").getAsString();
        r.user.mutedUntil.remove(id);
        JsonObject data = new JsonObject();
        data.addProperty("alertId", id);
        data.addProperty("muteStatus", 0);
        return Reply.ok(data, "Alert unmuted");
    }

    /** One point per area of every active alert: a point area gives its centre, a polygon its vertex average. */
    private Reply heatMap(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject a : store.alerts) {
            if (!active(a))
                continue;
            for (JsonElement e : a.getAsJsonArray("alertLocations")) {
                JsonObject data = e.getAsJsonObject().getAsJsonObject("data");
                if ("Polygon".equalsIgnoreCase(data.get("type").getAsString())) {
                    JsonArray ring = data.getAsJsonArray("coordinates").get(0).getAsJsonArray();
                    int n = ring.size() > 1 && ring.get(0).equals(ring.get(ring.size() - 1)) ? ring.size() - 1 : ring.size();
                    double lat = 0, lng = 0;
                    for (int i = 0; i < n; i++) {
                        lat += ring.get(i).getAsJsonArray().get(0).getAsDouble();
                        lng += ring.get(i).getAsJsonArray().get(1).getAsDouble();
                    }
                    out.add(Store.pair(new double[]{lat / n, lng / n}));
                } else {
                    double[] c = Store.coordinates(data);
                    if (c != null)
                        out.add(Store.pair(c));
                }
            }
        }
        return Reply.ok(out, "");
    }

    // ================= safety zones, services, security tools

    private Reply nearbyZones(Req r) {
        double[] here = coordinatesOf(r.body);
        return Reply.ok(nearest(store.content.getAsJsonArray("safetyZones"), "location", here, store.km("nearbyRadiusKm"), Integer.MAX_VALUE), "");
    }

    private Reply zoneDetails(Req r) {
        String id = Store.str(r.body, "safetyZoneId");
        if (id == null || id.isEmpty())
            throw new ApiError(400, "Missing safetyZoneId");
        for (JsonElement e : store.content.getAsJsonArray("safetyZones"))
            if (e.getAsJsonObject().get("safetyZoneId").getAsString().equals(id)) {
                JsonArray out = new JsonArray();
                out.add(e.deepCopy());
                return Reply.ok(out, "");
            }
        throw new ApiError(404, "Safety zone not found");
    }

    private Reply contents(Req r) {
        double[] here = coordinatesOf(r.body);
        JsonObject places = store.content.getAsJsonObject("places");
        JsonObject out = new JsonObject();
        for (String kind : new String[]{"policeDepartments", "fireDepartments", "hospitals"})
            out.add(kind, nearest(places.getAsJsonArray(kind), "markerLocation", here, store.km("nearbyRadiusKm"), Integer.MAX_VALUE));
        return Reply.ok(out, "");
    }

    private Reply categories(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.content.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("categoryId", c.get("categoryId").getAsString());
            o.addProperty("displayName", c.get("displayName").getAsString());
            o.addProperty("vendorCount", c.getAsJsonArray("vendors").size());
            out.add(o);
        }
        return Reply.ok(out, "");
    }

    /** The category with its vendors, nearest first when the user's position is known. */
    private Reply categoryDetails(Req r) {
        String id = required(r, "categoryId");
        for (JsonElement e : store.content.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("categoryId").getAsString().equals(id))
                continue;
            JsonObject out = c.deepCopy();
            if (r.user.coordinates != null)
                out.add("vendors", nearest(c.getAsJsonArray("vendors"), "location", r.user.coordinates, Double.MAX_VALUE, Integer.MAX_VALUE));
            return Reply.ok(out, "");
        }
        throw new ApiError(404, "Category not found");
    }

    /** Items within radiusKm of here, nearest first, at most max; an item's position is its first coordinate pair under key. */
    private static JsonArray nearest(JsonArray items, String key, double[] here, double radiusKm, int max) {
        List<JsonObject> found = new ArrayList<>();
        List<Double> dist = new ArrayList<>();
        for (JsonElement e : items) {
            double[] p = position(e.getAsJsonObject().get(key));
            if (p == null)
                continue;
            double d = Store.distanceKm(here, p);
            if (d <= radiusKm) {
                found.add(e.getAsJsonObject());
                dist.add(d);
            }
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < found.size(); i++)
            order.add(i);
        order.sort(Comparator.comparing(dist::get));
        JsonArray out = new JsonArray();
        for (int i = 0; i < order.size() && i < max; i++)
            out.add(found.get(order.get(i)).deepCopy());
        return out;
    }

    /** A point, or the average of a list of points (safety-zone polygons). */
    private static double[] position(JsonElement loc) {
        double[] c = Store.coordinates(loc);
        if (c != null || loc == null || !loc.isJsonObject())
            return c;
        JsonElement coords = loc.getAsJsonObject().get("coordinates");
        if (coords == null || !coords.isJsonArray() || coords.getAsJsonArray().size() == 0)
            return null;
        double lat = 0, lng = 0;
        int n = 0;
        for (JsonElement p : coords.getAsJsonArray()) {
            double[] q = Store.coordinates(p);
            if (q != null) {
                lat += q[0];
                lng += q[1];
                n++;
            }
        }
        return n == 0 ? null : new double[]{lat / n, lng / n};
    }

    // ================= incidents

    private Reply reportIncident(Req r) {
        JsonObject b = r.body;
        String title = trimmed(b, "incidentTitle"), description = trimmed(b, "incidentDescription");
        if (title == null || title.isEmpty())
            throw new ApiError(400, "Please enter a title for the incident");
        if (description == null || description.isEmpty())
            throw new ApiError(400, "Please describe the incident");
        double[] where = Store.coordinates(b.get("incidentLocation"));
        if (where == null)
            throw new ApiError(400, "Please choose where the incident happened");
        double[] user = Store.coordinates(b.get("userLocation"));
        long now = System.currentTimeMillis();
        JsonObject i = new JsonObject();
        i.addProperty("incidentId", store.newId("inc"));
        i.addProperty("incidentTitle", title);
        i.addProperty("incidentDescription", description);
        String time = trimmed(b, "incidentTime");
        i.addProperty("incidentTime", time == null || time.isEmpty() ? Store.isoDate(now) : time);
        i.addProperty("incidentReportedOn", Store.gsonDate(now));
        i.add("incidentLocation", Store.pair(where));
        if (user != null) {
            i.add("userLocation", Store.pair(user));
            r.user.coordinates = user;
        }
        JsonArray images = new JsonArray();
        for (String img : Store.strings(b.get("incidentImageEncodeString")))
            if (!img.isEmpty())
                images.add(store.putImage(img));
        i.add("imageNames", images);
        i.addProperty("status", "received");
        r.user.incidents.add(0, i);
        return Reply.ok(incidentView(r, i), "Thank you. Your report has been received.");
    }

    private JsonObject incidentView(Req r, JsonObject i) {
        JsonObject o = i.deepCopy();
        JsonArray urls = new JsonArray();
        for (JsonElement n : o.remove("imageNames").getAsJsonArray())
            urls.add(imageUrl(r, n.getAsString()));
        o.add("incidentImages", urls);
        return o;
    }

    private JsonArray incidents(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject i : r.user.incidents)
            out.add(incidentView(r, i));
        return out;
    }

    private Reply deleteIncident(Req r) {
        String id = required(r, "incidentId");
        if (!r.user.incidents.removeIf(i -> i.get("incidentId").getAsString().equals(id)))
            throw new ApiError(404, "Incident not found");
        JsonObject data = new JsonObject();
        data.addProperty("incidentId", id);
        return Reply.ok(data, "Incident deleted");
    }

    // ================= coupons and payment (never grants pro)

    private Reply applyCoupon(Req r) {
        String code = trimmed(r.body, "coupon");
        if (code == null || code.isEmpty())
            throw new ApiError(400, "Please enter a coupon code");
        for (JsonElement e : store.content.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("code").getAsString().equalsIgnoreCase(code))
                continue;
            if (c.get("expired").getAsBoolean())
                throw new ApiError(400, "This coupon has expired");
            String logId = store.newId("cl");
            r.user.couponLogs.put(logId, c.get("couponId").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("couponId", c.get("couponId").getAsString());
            o.addProperty("couponLogId", logId);
            o.addProperty("monthlyDiscountPercentage", c.get("monthlyDiscountPercentage").getAsFloat());
            o.addProperty("yearlyDiscountPercentage", c.get("yearlyDiscountPercentage").getAsFloat());
            return Reply.ok(o, "Coupon applied");
        }
        throw new ApiError(404, "Invalid coupon code");
    }

    private Reply initializePayment(Req r) {
        String logId = trimmed(r.body, "couponLogId");
        if (logId != null && !logId.isEmpty() && !r.user.couponLogs.containsKey(logId))
            throw new ApiError(400, "This coupon was not applied to your account");
        String key = store.randomKey();
        r.user.paymentKeys.add(key);
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        return Reply.ok(o, "Payment initialised");
    }

    // ================= helpers

    private static String imageUrl(Req r, String name) {
        return r.origin() + ApiServer.PREFIX + "images/" + name;
    }

    private static String trimmed(JsonObject b, String key) {
        String s = Store.str(b, key);
        return s == null ? null : s.trim();
    }

    private static String required(Req r, String header) {
        String v = r.header(header);
        if (v == null || v.isEmpty())
            throw new ApiError(400, "Missing header: " + header);
        return v;
    }

    private static boolean bool(JsonObject b, String key) {
        JsonElement e = b.get(key);
        if (e == null || !e.isJsonPrimitive() || !e.getAsJsonPrimitive().isBoolean())
            throw new ApiError(400, "Missing " + key + " (true or false)");
        return e.getAsBoolean();
    }

    private static double[] coordinatesOf(JsonObject b) {
        double[] c = Store.coordinates(b.get("coordinates"));
        if (c == null)
            throw new ApiError(400, "Missing or invalid coordinates [latitude, longitude]");
        return c;
    }

    private static int index(JsonObject b, String key, int size, String what) {
        JsonElement e = b.get(key);
        int i;
        try {
            i = e == null || e.isJsonNull() ? -1 : e.getAsInt();
        } catch (RuntimeException ex) {
            i = -1;
        }
        if (i < 0 || i >= size)
            throw new ApiError(404, "No saved " + what + " at index " + (e == null ? "(missing)" : e.toString()));
        return i;
    }
}
