// Stand-in for the map service's reverse geocoding (maps/api/geocode/json), used by tests and the
// start command in place of the outside server: the app's map calls reach it through the setting
// CommonData.setMapsBaseUrl. The address of a point is that of the nearest seeded place within
// placeRadiusKm, in the service's reply shape (status, results[].formatted_address,
// address_components with their types). Its place search (maps/api/place/textsearch/json) lists the
// seeded places whose name or address holds the query, in the same shape (results[].name,
// formatted_address, geometry.location), for the Places stand-in's search screen.
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

final class MapsEndpoints {

    private MapsEndpoints() {
    }

    /**
     * Neither handler reads a key parameter, so requests pass without one, unlike the map service,
     * which answers REQUEST_DENIED when the key is missing or invalid.
     */
    static void register(ShopBackend backend) {
        backend.route("GET", "maps/api/geocode/json", MapsEndpoints::reverseGeocode);
        backend.route("GET", "maps/api/place/textsearch/json", MapsEndpoints::placeSearch);
    }

    static ShopBackend.Reply placeSearch(Request req, State st) {
        JsonObject body = new JsonObject();
        JsonArray results = new JsonArray();
        body.add("results", results);
        String query = req.param("query") == null ? "" : req.param("query").trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            body.addProperty("status", "INVALID_REQUEST");
            return new ShopBackend.Reply(200, body);
        }
        for (State.Place place : st.places) {
            String address = formattedAddress(place);
            if (place.name.toLowerCase(Locale.ROOT).contains(query) || address.toLowerCase(Locale.ROOT).contains(query)) {
                JsonObject result = new JsonObject();
                // The place_id is built from the place's index in the seeded list, unlike the map
                // service's opaque place_id.
                result.addProperty("place_id", "place-" + st.places.indexOf(place));
                result.addProperty("name", place.name);
                result.addProperty("formatted_address", address);
                result.add("geometry", geometry(place));
                results.add(result);
            }
        }
        body.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
        return new ShopBackend.Reply(200, body);
    }

    private static String formattedAddress(State.Place place) {
        return place.name + ", " + place.locality + " " + place.postalCode + ", " + place.country;
    }

    private static JsonObject geometry(State.Place place) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", place.latitude);
        location.addProperty("lng", place.longitude);
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        return geometry;
    }

    static ShopBackend.Reply reverseGeocode(Request req, State st) {
        JsonObject body = new JsonObject();
        JsonArray results = new JsonArray();
        body.add("results", results);
        String[] latLng = String.valueOf(req.param("latlng")).split(",");
        double lat, lng;
        try {
            lat = Double.parseDouble(latLng[0].trim());
            lng = Double.parseDouble(latLng[1].trim());
        } catch (RuntimeException e) {
            body.addProperty("status", "INVALID_REQUEST");
            body.addProperty("error_message", "latlng must be \"lat,lng\"");
            return new ShopBackend.Reply(200, body);
        }
        // At most one result comes back, the nearest seeded place, where the map service usually
        // lists several results for a point, from the most to the least precise.
        State.Place place = st.placeNear(lat, lng);
        if (place == null) {
            body.addProperty("status", "ZERO_RESULTS");
            return new ShopBackend.Reply(200, body);
        }
        JsonObject result = new JsonObject();
        result.addProperty("formatted_address", formattedAddress(place));
        JsonArray components = new JsonArray();
        components.add(component(place.name, "sublocality", "political"));
        components.add(component(place.locality, "locality", "political"));
        components.add(component(place.postalCode, "postal_code"));
        components.add(component(place.country, "country", "political"));
        result.add("address_components", components);
        result.add("geometry", geometry(place));
        results.add(result);
        body.addProperty("status", "OK");
        return new ShopBackend.Reply(200, body);
    }

    private static JsonObject component(String name, String... types) {
        JsonObject o = new JsonObject();
        o.addProperty("long_name", name);
        o.addProperty("short_name", name);
        JsonArray t = new JsonArray();
        for (String type : types) {
            t.add(type);
        }
        o.add("types", t);
        return o;
    }
}
