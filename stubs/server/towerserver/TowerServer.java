// Stand-in for the tower server behind GET <server>/apapp/?lat=..&lon=.. (not here): a small HTTP server on
// 127.0.0.1 that answers, from the made-up towers of stubs/server/towers.json, the towers within 70 miles of
// lat/lon, nearest first, each with its distance in miles. Missing or bad lat/lon is a 400.
package towerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TowerServer {
    private static final double RANGE_MILES = 70;
    private static final double EARTH_RADIUS_MILES = 3958.8;

    /** Starts the server on a free port of 127.0.0.1; its address is http://127.0.0.1:port. */
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/apapp/", TowerServer::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
            body = towersNear(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
        } catch (NullPointerException | NumberFormatException e) {
            status = 400;
            body = "lat and lon must be numbers";
        } catch (JSONException e) {
            status = 500;
            body = e.toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String towersNear(double lat, double lon) throws IOException, JSONException {
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            throw new NumberFormatException("not a number");
        }
        JSONArray towers = new JSONArray(Files.readString(Path.of("stubs/server/towers.json")));
        List<JSONObject> near = new ArrayList<>();
        for (int i = 0; i < towers.length(); i++) {
            JSONObject tower = towers.getJSONObject(i);
            double distance = miles(lat, lon, tower.getDouble("latitude"), tower.getDouble("longitude"));
            if (distance <= RANGE_MILES) {
                near.add(tower.put("distance", distance));
            }
        }
        near.sort(Comparator.comparingDouble(tower -> tower.optDouble("distance")));
        return new JSONObject().put("Towers", new JSONArray(near)).toString();
    }

    /** Great-circle distance by the haversine formula. */
    private static double miles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS_MILES * Math.asin(Math.sqrt(h));
    }
}
