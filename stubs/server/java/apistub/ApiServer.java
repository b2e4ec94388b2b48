/*
 * A replacement of the app's web API for local runs and tests (stand-in for the traffic data service
 * behind ConfigurationGroup's apiBaseUrl and webViewUrl). It serves on 127.0.0.1: api/v4/ travel_times,
 * cameras, disruptions (filtered by icon_type, is_closure, api_source), disruptions/{id}, messages,
 * app_versions, directions and durations; the KML of layers/<id> and layers/<alert type>/<id>; camera
 * images; and the map page at /webview/. Every answer is worked out from the request and the data files
 * in stubs/server/data (relative to the working directory; the system property apistub.data names
 * another folder). The "local" configuration points the app at PORT.
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A single handler on "/" routes each request by path prefix, and every answer reads the data
 * files afresh, so the only state kept between requests is the running server's stop action.
 */
public final class ApiServer {
    /** The port the "local" configuration names. */
    public static final int PORT = 8765;
    /** System property naming the data folder; stubs/server/data when unset. */
    public static final String DATA_PROPERTY = "apistub.data";
    /**
     * The running server's stop action is kept in the system properties, which every class loader of
     * the JVM shares (Robolectric loads this class again in its own), so a second start finds it.
     */
    private static final String RUNNING_KEY = "apistub.running:";
    private static final Gson GSON = new Gson();
    /** Traffic conditions, lightest first. */
    private static final List<String> CONDITIONS = Arrays.asList("light", "medium", "heavy", "stop");
    /**
     * Must match the whole query, so "-37.81, 144.96" is read as coordinates while "+37,144" or
     * "1e5,2" are looked up as a name or address instead.
     */
    private static final Pattern LAT_LNG = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");
    /**
     * route() samples its curve at t = 0, 1/20, ..., 1, giving 21 points and 20 chords whose
     * lengths add up to the leg's distance.
     */
    private static final int ROUTE_POINTS = 20;

    private final int port;
    /**
     * The lambda kept under RUNNING_KEY; several ApiServer objects for one port can hold the same
     * one, and any of them stops that server.
     */
    private final Runnable stopAction;

    private ApiServer(int port, Runnable stopAction) {
        this.port = port;
        this.stopAction = stopAction;
    }

    /** Starts the server on 127.0.0.1:port, or returns the one already running there in this JVM. */
    public static ApiServer start(int port) {
        // Properties is one Hashtable shared by every class loader, so locking it makes the
        // look-up and the start below one step for Robolectric's copy of this class and the
        // ordinary one; a static lock would exist once per loader.
        synchronized (System.getProperties()) {
            Object running = System.getProperties().get(RUNNING_KEY + port);
            // java.lang.Runnable comes from the bootstrap loader, so a lambda stored by another
            // loader's copy of this class still passes this check.
            if (running instanceof Runnable) {
                return new ApiServer(port, (Runnable) running);
            }
            try {
                // Bound to the loopback address only; a backlog of 0 leaves the queue length to
                // the system default.
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                server.createContext("/", ApiServer::handle);
                // Each exchange runs on a pool thread; daemon threads do not by themselves keep
                // the JVM alive after a run ends.
                server.setExecutor(Executors.newCachedThreadPool(task -> {
                    Thread thread = new Thread(task, "apistub");
                    thread.setDaemon(true);
                    return thread;
                }));
                server.start();
                // stop(0) closes at once without waiting for exchanges still in progress.
                Runnable stop = () -> server.stop(0);
                System.getProperties().put(RUNNING_KEY + port, stop);
                return new ApiServer(port, stop);
            } catch (IOException e) {
                // A port already in use, for example by another process, reaches the caller as
                // this unchecked exception.
                throw new UncheckedIOException(e);
            }
        }
    }

    public void stop() {
        synchronized (System.getProperties()) {
            // The key is dropped before stopping, so the next start on this port creates a fresh
            // server rather than handing back the stopped one.
            System.getProperties().remove(RUNNING_KEY + port);
            stopAction.run();
        }
    }

    public static void main(String[] args) {
        // The optional first argument is the port; a non-numeric one makes parseInt throw before
        // anything starts.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("API replacement on http://127.0.0.1:" + port + "/");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/";
            if (path.startsWith("/api/v4/")) {
                api(exchange, path.substring("/api/v4/".length()), query, base);
            } else if (path.startsWith("/layers/")) {
                kml(exchange, path.substring("/layers/".length()));
            } else if (path.startsWith("/camera-images/") && find("cameras.json", "cameras", "id",
                    path.substring("/camera-images/".length()).replace(".png", "")) != null) {
                // Reached only when the name, with every ".png" removed, is a camera id in
                // cameras.json: /camera-images/7.png needs id "7"; every known camera gets the
                // same camera.png.
                send(exchange, 200, "image/png", Files.readAllBytes(dataDir().resolve("camera.png")));
            } else if (path.equals("/webview/") || path.equals("/webview")) {
                send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(dataDir().resolve("webview.html")));
            } else {
                json(exchange, 404, error("no such resource: " + path));
            }
        } catch (RuntimeException | IOException e) {
            // Any failure, such as a missing data file, malformed JSON or an absent field, becomes
            // a 500 whose error text is the exception's toString.
            json(exchange, 500, error(e.toString()));
        } finally {
            // Closing in finally ends the exchange whichever branch answered, including the error
            // ones.
            exchange.close();
        }
    }

    /**
     * Most cases fill answer and share the single 200 at the end; app_versions, directions and
     * durations write their own status and return early.
     */
    private static void api(HttpExchange exchange, String name, Map<String, String> query, String base) throws IOException {
        JsonObject answer = new JsonObject();
        switch (name) {
            case "travel_times":
                answer.add("freeways", travelTimes());
                break;
            case "cameras":
                JsonArray cameras = new JsonArray();
                for (JsonObject camera : list("cameras.json", "cameras")) {
                    // list() parses the file anew on each call, so the image field added here
                    // never reaches the file; camera 12 gets base + "camera-images/12.png".
                    camera.addProperty("image", base + "camera-images/" + camera.get("id").getAsString() + ".png");
                    cameras.add(camera);
                }
                answer.add("cameras", cameras);
                break;
            case "disruptions":
                answer.add("disruptions", disruptions(values(query.get("icon_type")), query.get("is_closure"), values(query.get("api_source"))));
                break;
            case "messages":
                answer.add("messages", object("messages.json").get("messages"));
                break;
            case "app_versions":
                appVersion(exchange, query.get("number"), query.get("platform"));
                return;
            case "directions":
            case "durations":
                directions(exchange, name, query.get("origin"), query.get("destination"));
                return;
            default:
                // The exact name "disruptions" is caught by its own case above, so only longer
                // names such as "disruptions/42" reach this look-up.
                JsonObject disruption = name.startsWith("disruptions/")
                        ? find("disruptions.json", "disruptions", "id", name.substring("disruptions/".length())) : null;
                if (disruption == null) {
                    json(exchange, 404, error("no such resource: " + name));
                    return;
                }
                answer.add("disruption", disruption);
        }
        json(exchange, 200, answer);
    }

    /** Each freeway's tt is the sum of its segments' times and tc the worst of their conditions ("0": none known). */
    private static JsonArray travelTimes() throws IOException {
        JsonArray freeways = new JsonArray();
        for (JsonObject freeway : list("freeways.json", "freeways")) {
            int minutes = 0;
            int worst = -1;
            for (JsonElement segment : freeway.getAsJsonArray("segments")) {
                // Segments whose tc is not a known condition count toward neither sum: (5, light),
                // (7, heavy) and (3, unknown) give tt "12" and tc "heavy"; a segment with no tc at
                // all makes get return null and the request ends in a 500.
                int condition = CONDITIONS.indexOf(segment.getAsJsonObject().get("tc").getAsString());
                if (condition >= 0) {
                    worst = Math.max(worst, condition);
                    minutes += segment.getAsJsonObject().get("tt").getAsInt();
                }
            }
            freeway.addProperty("tt", worst < 0 ? "0" : String.valueOf(minutes));
            freeway.addProperty("tc", worst < 0 ? "0" : CONDITIONS.get(worst));
            freeways.add(freeway);
        }
        return freeways;
    }

    /** A disruption is a closure when its impact_type names one ("Closures - ..."). */
    private static boolean isClosure(JsonObject disruption) {
        // text gives "" when impact_type is absent, so such a disruption is not a closure; the
        // prefix test is case-sensitive.
        return text(disruption, "impact_type").startsWith("Closure");
    }

    private static JsonArray disruptions(List<String> iconTypes, String isClosure, List<String> apiSources) throws IOException {
        JsonArray disruptions = new JsonArray();
        for (JsonObject disruption : list("disruptions.json", "disruptions")) {
            // The filters are combined with AND and a null list skips its filter; icon_type
            // "roadworks,incident" keeps either type. is_closure "1" or "true" in any case keeps
            // only closures, any other non-empty value such as "0" or "no" keeps only the rest,
            // and an empty value is ignored.
            if ((iconTypes == null || iconTypes.contains(text(disruption, "icon_type")))
                    && (apiSources == null || apiSources.contains(text(disruption, "api_source")))
                    && (isClosure == null || isClosure.isEmpty() || isClosure(disruption) == (isClosure.equals("1") || isClosure.equalsIgnoreCase("true")))) {
                disruptions.add(disruption);
            }
        }
        return disruptions;
    }

    /** force_upgrade is true when number is below the platform's minimum supported version. */
    private static void appVersion(HttpExchange exchange, String number, String platform) throws IOException {
        // A missing platform looks up the key "", so it reaches the 400 below unless the file
        // defines that key.
        JsonElement minimum = object("app_versions.json").getAsJsonObject("minimum_versions").get(platform == null ? "" : platform);
        if (number == null || number.trim().isEmpty() || minimum == null) {
            json(exchange, 400, error("number and a known platform are required"));
            return;
        }
        JsonObject version = new JsonObject();
        version.addProperty("number", number);
        version.addProperty("platform", platform);
        version.addProperty("minimum_version", minimum.getAsString());
        // For example number "3.9" against minimum "3.10" compares 9 with 10 in the second part
        // and sets force_upgrade to true.
        version.addProperty("force_upgrade", compareVersions(number, minimum.getAsString()) < 0);
        JsonObject answer = new JsonObject();
        answer.add("app_version", version);
        json(exchange, 200, answer);
    }

    /** Compares dotted versions part by part by their leading digits ("3.10" is above "3.9"). */
    static int compareVersions(String a, String b) {
        // A part missing on one side counts as 0 in leadingNumber, so "3" equals "3.0" and "3.1"
        // is above "3"; the result is -1, 0 or 1 from Long.compare.
        String[] left = a.trim().split("\\.");
        String[] right = b.trim().split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int difference = Long.compare(leadingNumber(left, i), leadingNumber(right, i));
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    private static long leadingNumber(String[] parts, int index) {
        // Everything from the first non-digit on is cut: "10-beta" gives 10 and "rc1" gives 0;
        // more digits than a long holds make parseLong throw, which ends the request in a 500.
        String digits = index < parts.length ? parts[index].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /** Directions: one route per route style; durations: the fastest of those routes in traffic. */
    private static void directions(HttpExchange exchange, String name, String origin, String destination) throws IOException {
        // places.json supplies both the places matched by place() and the route_styles, each style
        // giving one route.
        JsonObject places = object("places.json");
        JsonObject from = place(origin, places.getAsJsonArray("places"));
        JsonObject to = place(destination, places.getAsJsonArray("places"));
        JsonObject answer = new JsonObject();
        if (from == null || to == null) {
            // An unknown place: directions fail (404); durations have no rows, which the app shows as "---".
            answer.addProperty("status", origin == null || destination == null ? "INVALID_REQUEST" : "NOT_FOUND");
            answer.add("rows", new JsonArray());
            // A missing origin or destination gives 400 for both names; only when both are given
            // and one is not found do directions get 404 and durations 200.
            json(exchange, origin == null || destination == null ? 400 : name.equals("directions") ? 404 : 200, answer);
            return;
        }
        JsonArray routes = new JsonArray();
        for (JsonElement style : places.getAsJsonArray("route_styles")) {
            routes.add(route(from, to, style.getAsJsonObject()));
        }
        if (name.equals("directions")) {
            JsonArray waypoints = new JsonArray();
            // Waypoints follow the request order, origin first.
            for (JsonObject place : Arrays.asList(from, to)) {
                JsonObject waypoint = new JsonObject();
                waypoint.addProperty("geocoder_status", "OK");
                waypoint.addProperty("place_id", text(place, "place_id"));
                waypoint.add("types", place.get("types"));
                waypoints.add(waypoint);
            }
            answer.add("geocoded_waypoints", waypoints);
            answer.add("routes", routes);
        } else {
            // Keeps the leg with the fewest seconds in traffic; on a tie the earlier style stays.
            // With no route_styles the leg stays null and reading it below ends the request in a
            // 500.
            JsonObject leg = null;
            for (JsonElement route : routes) {
                JsonObject candidate = route.getAsJsonObject().getAsJsonArray("legs").get(0).getAsJsonObject();
                if (leg == null || seconds(candidate) < seconds(leg)) {
                    leg = candidate;
                }
            }
            // Shaped like a distance-matrix answer: one row holding one element for the single
            // origin and destination.
            JsonObject element = new JsonObject();
            element.addProperty("status", "OK");
            element.add("distance", leg.get("distance"));
            element.add("duration", leg.get("duration"));
            element.add("duration_in_traffic", leg.get("duration_in_traffic"));
            JsonArray elements = new JsonArray();
            elements.add(element);
            JsonObject row = new JsonObject();
            row.add("elements", elements);
            JsonArray rows = new JsonArray();
            rows.add(row);
            answer.add("origin_addresses", array(text(from, "address")));
            answer.add("destination_addresses", array(text(to, "address")));
            answer.add("rows", rows);
        }
        // Set only on success; the failure branch above has already returned with its own status.
        answer.addProperty("status", "OK");
        json(exchange, 200, answer);
    }

    private static int seconds(JsonObject leg) {
        return leg.getAsJsonObject("duration_in_traffic").get("value").getAsInt();
    }

    /**
     * "place_id:<id>" or an address or name: that place; "lat,lng": those coordinates with the
     * address of the nearest place. Null when nothing matches.
     */
    private static JsonObject place(String query, JsonArray places) {
        if (query == null) {
            // A null query matches nothing, which directions() turns into INVALID_REQUEST.
            return null;
        }
        Matcher latLng = LAT_LNG.matcher(query);
        if (latLng.matches()) {
            double[] point = {Double.parseDouble(latLng.group(1)), Double.parseDouble(latLng.group(2))};
            List<JsonObject> all = new ArrayList<>();
            places.forEach(place -> all.add(place.getAsJsonObject()));
            // Nearest by haversine distance from the query point; an empty places array gives
            // null.
            JsonObject nearest = all.stream().min(Comparator.comparingDouble(place -> metres(point, point(place)))).orElse(null);
            if (nearest != null) {
                // The copy leaves the places array unchanged, since directions() searches it again
                // for the destination; the result has the query's coordinates but the nearest
                // place's address, place_id and types.
                nearest = nearest.deepCopy();
                nearest.addProperty("lat", point[0]);
                nearest.addProperty("lng", point[1]);
            }
            return nearest;
        }
        for (JsonElement element : places) {
            JsonObject place = element.getAsJsonObject();
            // The first match wins: place_id must match exactly after its prefix, while address
            // and name ignore case.
            if (query.equals("place_id:" + text(place, "place_id"))
                    || query.equalsIgnoreCase(text(place, "address")) || query.equalsIgnoreCase(text(place, "name"))) {
                return place;
            }
        }
        return null;
    }

    /**
     * A curve from a to b through a control point set sideways from the midpoint by bend times the
     * straight line; its length is the distance, driven at speed_kmh, times traffic_factor in traffic.
     */
    private static JsonObject route(JsonObject from, JsonObject to, JsonObject style) {
        double[] a = point(from);
        double[] b = point(to);
        double bend = style.get("bend").getAsDouble();
        // b - a is (dLat, dLng) and (-dLng, dLat) is at right angles to it, so bend 0 puts the
        // control point on the midpoint and gives a straight line, and a negative bend curves to
        // the other side; degrees are treated as plane coordinates here.
        double[] control = {(a[0] + b[0]) / 2 - bend * (b[1] - a[1]), (a[1] + b[1]) / 2 + bend * (b[0] - a[0])};
        List<double[]> points = new ArrayList<>();
        double metres = 0;
        for (int i = 0; i <= ROUTE_POINTS; i++) {
            double t = (double) i / ROUTE_POINTS;
            // Quadratic Bézier: (1-t)²·a + 2(1-t)t·control + t²·b, passing through a at t = 0 and
            // b at t = 1.
            double[] p = {
                    (1 - t) * (1 - t) * a[0] + 2 * (1 - t) * t * control[0] + t * t * b[0],
                    (1 - t) * (1 - t) * a[1] + 2 * (1 - t) * t * control[1] + t * t * b[1]};
            if (i > 0) {
                // Summed chord lengths run slightly under the true curve length; more ROUTE_POINTS
                // bring them closer.
                metres += metres(points.get(i - 1), p);
            }
            points.add(p);
        }
        // km/h divided by 3.6 is metres per second: 10,000 m at 60 km/h is 16.67 m/s, so 600 s
        // ("10 mins"), and a traffic_factor of 1.5 makes 900 s ("15 mins").
        long seconds = Math.round(metres / (style.get("speed_kmh").getAsDouble() / 3.6));
        long inTraffic = Math.round(seconds * style.get("traffic_factor").getAsDouble());
        JsonObject leg = new JsonObject();
        leg.add("distance", textValue(distanceText(Math.round(metres)), Math.round(metres)));
        leg.add("duration", textValue(durationText(seconds), seconds));
        leg.add("duration_in_traffic", textValue(durationText(inTraffic), inTraffic));
        leg.addProperty("start_address", text(from, "address"));
        leg.addProperty("end_address", text(to, "address"));
        leg.add("start_location", location(a));
        leg.add("end_location", location(b));
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", encodePolyline(points));
        JsonObject route = new JsonObject();
        route.addProperty("summary", text(style, "summary"));
        route.add("legs", legs);
        route.add("overview_polyline", polyline);
        route.addProperty("copyrights", "Local API replacement");
        return route;
    }

    /** Google's encoded polyline: each coordinate's change at 1e-5 degrees, zigzag-coded in 5-bit groups. */
    static String encodePolyline(List<double[]> points) {
        StringBuilder encoded = new StringBuilder();
        long previousLat = 0;
        long previousLng = 0;
        for (double[] point : points) {
            // Each point is rounded to whole 1e-5 degrees and deltas are taken from the previous
            // rounded point, so rounding errors do not add up; the first point's delta is its own
            // value.
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            for (long value : new long[] {lat - previousLat, lng - previousLng}) {
                // Shifting left and inverting negatives puts the sign in the lowest bit: 1 becomes
                // 2 and -1 becomes 1.
                long coded = value < 0 ? ~(value << 1) : value << 1;
                // Five-bit groups go out lowest first, each but the last with 0x20 set, plus 63 to
                // land on printable characters: 2 gives "A", 1 gives "@", and 34 gives "a" then
                // "@".
                while (coded >= 0x20) {
                    encoded.append((char) ((0x20 | (coded & 0x1f)) + 63));
                    coded >>= 5;
                }
                encoded.append((char) (coded + 63));
            }
            previousLat = lat;
            previousLng = lng;
        }
        return encoded.toString();
    }

    /** Haversine distance in metres. */
    static double metres(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        // 6371000 is the mean Earth radius in metres; 0.01 degree of latitude comes out near 1,112
        // m.
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** "1 min", "12 mins", "1 hour 5 mins", "2 hours". */
    static String durationText(long seconds) {
        // Rounded to the nearest minute with at least 1: 29 s gives "1 min", 90 s gives "2 mins",
        // and 3,900 s gives 65 minutes, "1 hour 5 mins".
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        String hours = minutes / 60 == 0 ? "" : minutes / 60 + (minutes / 60 == 1 ? " hour" : " hours");
        String rest = minutes % 60 == 0 ? "" : minutes % 60 + (minutes % 60 == 1 ? " min" : " mins");
        // trim drops the space left when hours or minutes is empty, as in 7,200 s giving "2
        // hours".
        return (hours + " " + rest).trim();
    }

    /** "850 m", "8.4 km", "112 km". */
    static String distanceText(long metres) {
        // Below 1,000 m whole metres; up to 99,999 m one decimal with Locale.ENGLISH so the
        // separator is a point whatever the default locale, 8,449 m giving "8.4 km"; from 100,000
        // m whole kilometres, 112,400 m giving "112 km".
        return metres < 1000 ? metres + " m"
                : metres < 100000 ? String.format(Locale.ENGLISH, "%.1f km", metres / 1000.0) : Math.round(metres / 1000.0) + " km";
    }

    /** layers/cameras, layers/freeways, layers/disruptions; layers/<alert type>/<disruption id>. */
    private static void kml(HttpExchange exchange, String layer) throws IOException {
        // split drops trailing empty strings, so "cameras/" is read as "cameras"; any other single
        // name, like "foo", falls to the last branch and gets 404.
        String[] parts = layer.split("/");
        StringBuilder kml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><name>")
                .append(escape(layer)).append("</name>\n");
        if (parts.length == 1 && parts[0].equals("cameras")) {
            for (JsonObject camera : list("cameras.json", "cameras")) {
                // KML coordinates are longitude first, hence long before lat.
                placemark(kml, "camera-" + text(camera, "id"), text(camera, "description"), "Facing " + text(camera, "facing"),
                        "<Point><coordinates>" + text(camera, "long") + "," + text(camera, "lat") + "</coordinates></Point>");
            }
        } else if (parts.length == 1 && parts[0].equals("freeways")) {
            for (JsonObject freeway : list("freeways.json", "freeways")) {
                // Each freeway is drawn as a straight two-point line from its min corner to its
                // max corner.
                placemark(kml, "freeway-" + text(freeway, "id"), text(freeway, "name"), text(freeway, "direction_text"),
                        "<LineString><coordinates>" + text(freeway, "min_long") + "," + text(freeway, "min_lat") + " "
                                + text(freeway, "max_long") + "," + text(freeway, "max_lat") + "</coordinates></LineString>");
            }
        } else if (parts.length == 1 && parts[0].equals("disruptions")) {
            for (JsonObject disruption : list("disruptions.json", "disruptions")) {
                disruptionPlacemark(kml, disruption);
            }
        } else {
            JsonObject disruption = parts.length == 2 ? find("disruptions.json", "disruptions", "id", parts[1]) : null;
            // The first part must be the disruption's own alert type: asking for roadworks/<id> of
            // a closure gives 404.
            if (disruption == null || !alertType(disruption).equals(parts[0])) {
                json(exchange, 404, error("no such layer: " + layer));
                return;
            }
            disruptionPlacemark(kml, disruption);
        }
        kml.append("</Document></kml>\n");
        send(exchange, 200, "application/vnd.google-earth.kml+xml; charset=utf-8", kml.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The app's alert types (Incident): closure, roadworks, otherwise alert. */
    private static String alertType(JsonObject disruption) {
        // A closure counts as closure even when its event_type is roadworks.
        return isClosure(disruption) ? "closure" : text(disruption, "event_type").equals("roadworks") ? "roadworks" : "alert";
    }

    private static void disruptionPlacemark(StringBuilder kml, JsonObject disruption) {
        StringBuilder geometry = new StringBuilder("<MultiGeometry><Point><coordinates>")
                .append(text(disruption, "lng")).append(",").append(text(disruption, "lat")).append("</coordinates></Point>");
        JsonArray line = disruption.has("line_data_coordinates") ? disruption.getAsJsonArray("line_data_coordinates") : new JsonArray();
        // A line needs two points, so one or no line coordinates leave only the point.
        if (line.size() > 1) {
            geometry.append("<LineString><coordinates>");
            for (JsonElement point : line) {
                geometry.append(text(point.getAsJsonObject(), "lng")).append(",").append(text(point.getAsJsonObject(), "lat")).append(" ");
            }
            geometry.append("</coordinates></LineString>");
        }
        placemark(kml, alertType(disruption) + "-" + text(disruption, "id"), text(disruption, "closed_road_name"),
                text(disruption, "impact_type"), geometry.append("</MultiGeometry>").toString());
    }

    private static void placemark(StringBuilder kml, String id, String name, String description, String geometry) {
        // id, name and description are escaped; geometry is appended as its callers built it.
        kml.append("<Placemark id=\"").append(escape(id)).append("\"><name>").append(escape(name)).append("</name><description>")
                .append(escape(description)).append("</description>").append(geometry).append("</Placemark>\n");
    }

    private static String escape(String text) {
        // & is replaced first so the ampersands of the entities added after it are not escaped
        // again.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Path dataDir() {
        return Paths.get(System.getProperty(DATA_PROPERTY, "stubs/server/data"));
    }

    private static JsonObject object(String file) throws IOException {
        // Each call reads and parses the file again, so edits to the data folder show on the next
        // request without a restart.
        try (Reader reader = Files.newBufferedReader(dataDir().resolve(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static List<JsonObject> list(String file, String key) throws IOException {
        List<JsonObject> items = new ArrayList<>();
        object(file).getAsJsonArray(key).forEach(item -> items.add(item.getAsJsonObject()));
        return items;
    }

    /** The item of the file's list whose field has the given text, or null. */
    private static JsonObject find(String file, String key, String field, String value) throws IOException {
        for (JsonObject item : list(file, key)) {
            // Compared as text, so a numeric id 7 in the file matches the path text "7".
            if (text(item, field).equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** A field as text; "" when absent or null. */
    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static double[] point(JsonObject place) {
        return new double[] {place.get("lat").getAsDouble(), place.get("lng").getAsDouble()};
    }

    private static JsonObject location(double[] point) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", point[0]);
        location.addProperty("lng", point[1]);
        return location;
    }

    private static JsonObject textValue(String text, long value) {
        JsonObject object = new JsonObject();
        object.addProperty("text", text);
        object.addProperty("value", value);
        return object;
    }

    private static JsonArray array(String item) {
        JsonArray array = new JsonArray();
        array.add(item);
        return array;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    /** A comma-separated query value as a list; null when absent or empty. */
    private static List<String> values(String value) {
        // Items are trimmed around the commas: "a, b ,c" gives [a, b, c].
        return value == null || value.trim().isEmpty() ? null : Arrays.asList(value.trim().split("\\s*,\\s*"));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            // A pair without '=' maps its name to ""; a repeated name keeps its last value;
            // URLDecoder turns '+' into a space.
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                query.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void json(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        // Headers must be set before sendResponseHeaders, which sends them together with a
        // Content-Length of body.length.
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }
}
