package com.talsavo.shepherdshield.models;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The shape of an alert area or focus point, GeoJSON-like: {"type":"Point","coordinates":[lat,lng]}
 * or {"type":"Polygon","coordinates":[[[lat,lng],...]]}. Both shapes share the "coordinates" key,
 * so the class has its own Gson adapter: a point is read into getCoordinates() and a polygon into
 * getCoordinatesList() (rings of [lat,lng] pairs), and each is written back in the same form.
 */
@JsonAdapter(AlertLocationData.GeoJsonAdapter.class)
public class AlertLocationData {

    private String type;

    /**
     * [latitude, longitude] of a point; null for a polygon.
     */
    private double[] coordinates;

    /**
     * The rings of a polygon, each a list of [latitude, longitude] pairs; null for a point.
     */
    private List<List<double[]>> coordinatesList;

    public String getType() {
        return type;
    }

    public double[] getCoordinates() {
        return coordinates;
    }

    public List<List<double[]>> getCoordinatesList() {
        return coordinatesList;
    }

    /**
     * Reads "coordinates" by its nesting rather than by "type": a flat pair is a point, an array
     * of rings is a polygon. A bare list of pairs is taken as a single ring. Other keys are skipped.
     */
    static final class GeoJsonAdapter extends TypeAdapter<AlertLocationData> {

        @Override
        public void write(JsonWriter out, AlertLocationData value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("type").value(value.type);
            boolean polygon = "Polygon".equalsIgnoreCase(value.type) || value.coordinates == null;
            if (polygon && value.coordinatesList != null) {
                out.name("coordinates");
                out.beginArray();
                for (List<double[]> ring : value.coordinatesList) {
                    if (ring == null) {
                        out.nullValue();
                        continue;
                    }
                    out.beginArray();
                    for (double[] pair : ring) {
                        writePair(out, pair);
                    }
                    out.endArray();
                }
                out.endArray();
            } else if (value.coordinates != null) {
                out.name("coordinates");
                writePair(out, value.coordinates);
            }
            out.endObject();
        }

        private static void writePair(JsonWriter out, double[] pair) throws IOException {
            if (pair == null) {
                out.nullValue();
                return;
            }
            out.beginArray();
            for (double d : pair) {
                out.value(d);
            }
            out.endArray();
        }

        @Override
        public AlertLocationData read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            AlertLocationData data = new AlertLocationData();
            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                if ("type".equals(name) && in.peek() != JsonToken.NULL) {
                    data.type = in.nextString();
                } else if ("coordinates".equals(name)) {
                    readCoordinates(JsonParser.parseReader(in), data);
                } else {
                    in.skipValue();
                }
            }
            in.endObject();
            return data;
        }

        private static void readCoordinates(JsonElement element, AlertLocationData data) {
            if (!element.isJsonArray()) {
                return;
            }
            JsonArray array = element.getAsJsonArray();
            if (array.size() == 0) {
                if ("Polygon".equalsIgnoreCase(data.type)) {
                    data.coordinatesList = new ArrayList<>();
                }
                return;
            }
            JsonElement first = array.get(0);
            if (first.isJsonPrimitive()) {
                // [lat, lng]
                data.coordinates = toPair(array);
            } else if (first.isJsonArray() && first.getAsJsonArray().size() > 0
                    && first.getAsJsonArray().get(0).isJsonArray()) {
                // [[[lat, lng], ...], ...]
                List<List<double[]>> rings = new ArrayList<>();
                for (JsonElement ring : array) {
                    rings.add(toRing(ring.getAsJsonArray()));
                }
                data.coordinatesList = rings;
            } else if (first.isJsonArray()) {
                // [[lat, lng], ...]
                List<double[]> ring = toRing(array);
                if ("Polygon".equalsIgnoreCase(data.type) || ring.size() > 1) {
                    List<List<double[]>> rings = new ArrayList<>();
                    rings.add(ring);
                    data.coordinatesList = rings;
                } else {
                    data.coordinates = ring.get(0);
                }
            }
        }

        private static List<double[]> toRing(JsonArray array) {
            List<double[]> ring = new ArrayList<>();
            for (JsonElement pair : array) {
                if (pair.isJsonArray()) {
                    ring.add(toPair(pair.getAsJsonArray()));
                }
            }
            return ring;
        }

        private static double[] toPair(JsonArray array) {
            double[] pair = new double[array.size()];
            for (int i = 0; i < pair.length; i++) {
                pair[i] = array.get(i).getAsDouble();
            }
            return pair;
        }
    }
}
