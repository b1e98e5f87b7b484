/*
 * Stand-in for the map's web services, which can't be had here: the route-matrix distance service
 * (https://api.map.baidu.com/direction/v1/routematrix, which the pickup store list asks for each store's distance) and
 * the coordinate conversion (/geoconv/v1/, which the route map asks before it shows a store's marker). Served by the shop server stand-in (see
 * ShopServer), which the request layer's setting "dalnetra.server" points the map's host at too: each distance is the
 * straight line (haversine) between the "lat,lng" points of "origins" and "destinations" ("|" between points); a
 * conversion gives the points back as they are when "from" and "to" name the same system, and refuses the others.
 */
package com.dalnetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class MapHandler implements ShopServer.PartHandler {
    /** the earth's mean radius, in metres */
    private static final double EARTH_RADIUS = 6371000;

    @Override
    public String handle(Req req) {
        if ("/geoconv/v1/".equals(req.path)) {
            return geoconv(req);
        }
        return "/direction/v1/routematrix".equals(req.path) ? routeMatrix(req) : null;
    }

    /**
     * {status: 0, result: [{x, y}, ...]}, a point for each "x,y" of "coords" (";" between points), when "from" and
     * "to" are the same system; otherwise a non-zero status with its message.
     */
    private String geoconv(Req req) {
        JsonObject answer = new JsonObject();
        String from = req.param("from");
        if (from == null || !from.equals(req.param("to"))) {
            answer.addProperty("status", 21);
            answer.addProperty("message", "不支持的坐标转换");
            return answer.toString();
        }
        double[][] points = points(req.param("coords"), ";");
        if (points == null) {
            answer.addProperty("status", 2);
            answer.addProperty("message", "参数错误：coords 应为 x,y（多个以;分隔）");
            return answer.toString();
        }
        JsonArray result = new JsonArray();
        for (double[] point : points) {
            JsonObject converted = new JsonObject();
            converted.addProperty("x", point[0]);
            converted.addProperty("y", point[1]);
            result.add(converted);
        }
        answer.addProperty("status", 0);
        answer.add("result", result);
        return answer.toString();
    }

    /**
     * {status: 0, message: "ok", result: {elements: [{distance: {value: metres, text}}, ...]}}, an element for each
     * origin and destination, the destinations of the first origin first; status 2 with the message when the points
     * can't be read.
     */
    private String routeMatrix(Req req) {
        JsonObject answer = new JsonObject();
        double[][] origins = latLngs(req.param("origins"));
        double[][] destinations = latLngs(req.param("destinations"));
        if (origins == null || destinations == null) {
            answer.addProperty("status", 2);
            answer.addProperty("message", "参数错误：origins、destinations 应为 纬度,经度（多个以|分隔）");
            return answer.toString();
        }
        JsonArray elements = new JsonArray();
        for (double[] from : origins) {
            for (double[] to : destinations) {
                long metres = Math.round(haversine(from, to));
                JsonObject distance = new JsonObject();
                distance.addProperty("value", metres);
                distance.addProperty("text", metres >= 1000 ? String.format("%.1f公里", metres / 1000.0) : metres + "米");
                JsonObject element = new JsonObject();
                element.add("distance", distance);
                elements.add(element);
            }
        }
        JsonObject result = new JsonObject();
        result.add("elements", elements);
        answer.addProperty("status", 0);
        answer.addProperty("message", "ok");
        answer.add("result", result);
        return answer.toString();
    }

    /** The "a,b" points of the text (separator between them), or null when there are none or one is not two numbers. */
    private static double[][] points(String text, String separator) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String[] parts = text.split(separator);
        double[][] points = new double[parts.length][];
        for (int i = 0; i < parts.length; i++) {
            String[] pair = parts[i].split(",");
            try {
                if (pair.length != 2) {
                    return null;
                }
                points[i] = new double[] { Double.parseDouble(pair[0].trim()), Double.parseDouble(pair[1].trim()) };
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return points;
    }

    /** The "lat,lng|lat,lng" points, or null when there are none or one is no latitude and longitude. */
    private static double[][] latLngs(String text) {
        double[][] points = points(text, "\\|");
        for (double[] point : points == null ? new double[0][] : points) {
            if (!(Math.abs(point[0]) <= 90 && Math.abs(point[1]) <= 180)) {
                return null;
            }
        }
        return points;
    }

    /** The great-circle distance in metres between two {lat, lng} points. */
    private static double haversine(double[] from, double[] to) {
        double dLat = Math.toRadians(to[0] - from[0]);
        double dLng = Math.toRadians(to[1] - from[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }
}
