/*
 * Stand-in for the servers that the app's Retrofit services (com.ralmetor.gpsjoystick.net.service)
 * call: its backend (remote configuration, ad decisions, custom markers, receipt validation) and the
 * three elevation services, which can't be reached from here. It answers from the JSON files beside
 * it, read on each request: config.json, ad-decision.json, markers.json, elevations.json.
 * Receipt validation always refuses. Elevation answers with the nearest point of elevations.json.
 *
 * Start (port 8089 and this folder by default):
 *   java -cp <gson jar> stubs/backend/BackendServer.java [port] [data folder]
 * and run the app with -Dgpsjoystick.backend=http://localhost:8089 (see app/api/ApiClientFactory.kt).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    private static final Pattern POINT = Pattern.compile("(-?[0-9.]+)\\s*,\\s*(-?[0-9.]+)");

    private final Path data;
    private final Gson gson = new Gson();

    private BackendServer(Path data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/backend");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new BackendServer(data)::handle);
        server.start();
        System.out.println("Backend stand-in on http://localhost:" + port + "/ with the data of " + data.toAbsolutePath());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonElement answer;
        try {
            if (path.equals("/v1/config")) {
                answer = config();
            } else if (path.equals("/v1/ads/decision")) {
                answer = read("ad-decision.json");
            } else if (path.equals("/v1/marker_types")) {
                answer = markerTypes(query);
            } else if (path.equals("/v1/markers")) {
                answer = markers(Integer.parseInt(query.get("type_id")), Integer.parseInt(query.getOrDefault("since_id", "0")));
            } else if (path.equals("/v1/receipts/validate") && exchange.getRequestMethod().equals("POST")) {
                answer = refuseReceipt(exchange);
            } else if (path.startsWith("/coordinates2statistics/")) {
                answer = dataScienceToolkit(path.substring("/coordinates2statistics/".length()));
            } else if (path.equals("/api/v1/lookup")) {
                answer = openElevation(query.getOrDefault("locations", ""));
            } else if (path.equals("/api/elevation")) {
                answer = elevationApi(query.getOrDefault("points", ""));
            } else {
                reply(exchange, 404, "{\"error\": \"not found\"}");
                return;
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, gson.toJson(error(e)));
            return;
        } catch (IOException e) {
            reply(exchange, 500, gson.toJson(error(e)));
            return;
        }
        reply(exchange, 200, gson.toJson(answer));
    }

    /** config.json, with this machine's clock as the server time. */
    private JsonObject config() throws IOException {
        JsonObject config = read("config.json").getAsJsonObject();
        config.addProperty("current_time", System.currentTimeMillis());
        return config;
    }

    /** The types of markers.json, each counting its markers newer than the "typeId_N" id named. */
    private JsonObject markerTypes(Map<String, String> newestIds) throws IOException {
        JsonArray results = new JsonArray();
        for (JsonElement element : read("markers.json").getAsJsonArray()) {
            JsonObject type = element.getAsJsonObject();
            int id = type.get("id").getAsInt();
            int newest = Integer.parseInt(newestIds.getOrDefault("typeId_" + id, "0"));
            int count = 0;
            for (JsonElement marker : type.getAsJsonArray("markers")) {
                if (marker.getAsJsonObject().get("id").getAsInt() > newest) {
                    count++;
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("id", id);
            result.add("name", type.get("name"));
            result.add("iconUrl", type.get("iconUrl"));
            result.addProperty("count", count);
            results.add(result);
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        return answer;
    }

    private JsonArray markers(int typeId, int sinceId) throws IOException {
        JsonArray markers = new JsonArray();
        for (JsonElement element : read("markers.json").getAsJsonArray()) {
            JsonObject type = element.getAsJsonObject();
            if (type.get("id").getAsInt() == typeId) {
                for (JsonElement marker : type.getAsJsonArray("markers")) {
                    if (marker.getAsJsonObject().get("id").getAsInt() > sinceId) {
                        markers.add(marker);
                    }
                }
            }
        }
        return markers;
    }

    /** Never valid; the request's nonce is repeated. */
    private JsonObject refuseReceipt(HttpExchange exchange) throws IOException {
        JsonObject request;
        try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            request = JsonParser.parseReader(body).getAsJsonObject();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("valid", false);
        answer.add("tier", null);
        answer.add("nonce", request.get("nonce"));
        return answer;
    }

    /** "lat,lng" in the path: [{"location": {...}, "statistics": {"elevation": {"value": ...}}}]. */
    private JsonArray dataScienceToolkit(String coordinates) throws IOException {
        JsonArray answer = new JsonArray();
        for (double[] point : points(coordinates)) {
            JsonObject location = new JsonObject();
            location.addProperty("latitude", point[0]);
            location.addProperty("longitude", point[1]);
            JsonObject elevation = new JsonObject();
            elevation.addProperty("value", elevation(point));
            elevation.addProperty("units", "meters");
            JsonObject statistics = new JsonObject();
            statistics.add("elevation", elevation);
            JsonObject item = new JsonObject();
            item.add("location", location);
            item.add("statistics", statistics);
            answer.add(item);
        }
        return answer;
    }

    /** "lat,lng|lat,lng": {"results": [{"latitude", "longitude", "elevation"}]}. */
    private JsonObject openElevation(String locations) throws IOException {
        JsonArray results = new JsonArray();
        for (double[] point : points(locations)) {
            JsonObject result = new JsonObject();
            result.addProperty("latitude", point[0]);
            result.addProperty("longitude", point[1]);
            result.addProperty("elevation", elevation(point));
            results.add(result);
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        return answer;
    }

    /** "(lat,lng),(lat,lng)": {"elevations": [{"lat", "lon", "elevation"}]}. */
    private JsonObject elevationApi(String points) throws IOException {
        JsonArray elevations = new JsonArray();
        for (double[] point : points(points)) {
            JsonObject item = new JsonObject();
            item.addProperty("lat", point[0]);
            item.addProperty("lon", point[1]);
            item.addProperty("elevation", elevation(point));
            elevations.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("elevations", elevations);
        return answer;
    }

    /** The elevation of the point of elevations.json nearest to this one (on a flat lat/lng grid). */
    private double elevation(double[] point) throws IOException {
        double best = Double.MAX_VALUE;
        double elevation = 0;
        for (JsonElement element : read("elevations.json").getAsJsonArray()) {
            JsonObject known = element.getAsJsonObject();
            double dLat = known.get("lat").getAsDouble() - point[0];
            double dLng = known.get("lng").getAsDouble() - point[1];
            double distance = dLat * dLat + dLng * dLng;
            if (distance < best) {
                best = distance;
                elevation = known.get("elevation").getAsDouble();
            }
        }
        return elevation;
    }

    private static List<double[]> points(String text) {
        List<double[]> points = new ArrayList<>();
        Matcher matcher = POINT.matcher(text);
        while (matcher.find()) {
            points.add(new double[] {Double.parseDouble(matcher.group(1)), Double.parseDouble(matcher.group(2))});
        }
        return points;
    }

    private JsonElement read(String file) throws IOException {
        try (Reader reader = Files.newBufferedReader(data.resolve(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static JsonObject error(Exception e) {
        JsonObject error = new JsonObject();
        error.addProperty("error", String.valueOf(e.getMessage()));
        return error;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
