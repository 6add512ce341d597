// Stand-in for the shop's restaurant calls, used by tests and the start command: the restaurants
// near a location (for the map), a restaurant's page with its branches, a branch's opening hours
// and a restaurant's reviews, all worked out from State.restaurants, State.branches and
// State.branchTimings. A restaurant's rating is the mean of its reviews; it is open when one of
// its branches is.
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class RestaurantEndpoints {

    private RestaurantEndpoints() {
    }

    static void register(ShopBackend backend) {
        backend.route("GET", "api/customer/getMenu", RestaurantEndpoints::restaurantsNear);
        backend.route("GET", "api/customer/getRestaurantDetails", RestaurantEndpoints::restaurantDetails);
        backend.route("GET", "api/customer/getbranchDetails", RestaurantEndpoints::branchDetails);
        backend.route("GET", "api/customer/getAllReviewsOfRestaurant", RestaurantEndpoints::reviews);
    }

    /** Restaurants with a branch within nearbyRadiusKm of the point, nearest first. */
    static ShopBackend.Reply restaurantsNear(Request req, State st) {
        double lat = req.requireDouble("latitude", -90, 90);
        double lng = req.requireDouble("longitude", -180, 180);
        List<State.Restaurant> near = new ArrayList<>();
        for (State.Restaurant r : st.restaurants) {
            if (nearestBranchKm(st, r, lat, lng) <= st.nearbyRadiusKm) {
                near.add(r);
            }
        }
        near.sort((a, b) -> Double.compare(nearestBranchKm(st, a, lat, lng), nearestBranchKm(st, b, lat, lng)));
        JsonArray data = new JsonArray();
        for (State.Restaurant r : near) {
            JsonObject o = summary(st, r, lat, lng);
            o.addProperty("_id", r.restaurantId);
            o.addProperty("locationLat", r.latitude);
            o.addProperty("locationLong", r.longitude);
            data.add(o);
        }
        return ShopBackend.Reply.ok(near.isEmpty() ? "No restaurant near you yet." : "Success", data);
    }

    /** The restaurant's page: its details, its branches with their distance and status. */
    static ShopBackend.Reply restaurantDetails(Request req, State st) {
        State.Restaurant r = restaurant(st, req.requireParam("restaurantId"));
        double lat = req.requireDouble("latitude", -90, 90);
        double lng = req.requireDouble("longitude", -180, 180);
        JsonObject o = summary(st, r, lat, lng);
        o.addProperty("restaurantId", r.restaurantId);
        o.add("locationLongLat", point(r.latitude, r.longitude));
        JsonArray branches = new JsonArray();
        for (State.Branch b : branches(st, r)) {
            JsonObject bo = new JsonObject();
            bo.addProperty("id", b.branchId);
            bo.addProperty("branchName", b.branchName);
            bo.addProperty("address", b.address);
            bo.addProperty("phoneNo", b.phoneNo);
            bo.add("locationLongLat", point(b.latitude, b.longitude));
            bo.addProperty("distanceCalculated", State.distanceKm(lat, lng, b.latitude, b.longitude));
            bo.addProperty("openingStatus", b.openingStatus);
            branches.add(bo);
        }
        o.add("restaurantBranches", branches);
        o.add("Availability", ShopBackend.GSON.toJsonTree(timings(st, r.branchIds.get(0))));
        o.addProperty("reviews", r.reviews.size());
        JsonObject data = new JsonObject();
        data.add("restaurantData", o);
        return ShopBackend.Reply.ok("Success", data);
    }

    /** A branch's opening hours and whether it is open now. */
    static ShopBackend.Reply branchDetails(Request req, State st) {
        String branchId = req.requireParam("branchId");
        State.Branch b = st.branch(branchId);
        if (b == null) {
            throw new ShopBackend.ApiException(404, "Branch not found");
        }
        JsonObject branchData = new JsonObject();
        branchData.add("availability", ShopBackend.GSON.toJsonTree(timings(st, branchId)));
        branchData.addProperty("openingStatus", b.openingStatus);
        JsonObject data = new JsonObject();
        data.add("branchData", branchData);
        return ShopBackend.Reply.ok("Success", data);
    }

    /** One page (skip, limit) of the restaurant's reviews, newest first. */
    static ShopBackend.Reply reviews(Request req, State st) {
        List<State.Review> all = restaurant(st, req.requireParam("restaurantId")).reviews;
        int skip = Math.min(req.optionalCount("skip", 0), all.size());
        int limit = req.optionalCount("limit", all.size());
        return ShopBackend.Reply.ok("Success", all.subList(skip, (int) Math.min((long) skip + limit, all.size())));
    }

    private static JsonObject summary(State st, State.Restaurant r, double lat, double lng) {
        JsonObject o = new JsonObject();
        o.addProperty("restaurantName", r.restaurantName);
        o.addProperty("description", r.description);
        o.addProperty("phoneNo", r.phoneNo);
        o.addProperty("address", r.address);
        o.add("logoURL", image(r.logo));
        o.add("imageURL", image(r.image));
        o.addProperty("rating", rating(r));
        o.addProperty("deliveryCharge", r.deliveryCharge);
        o.addProperty("minimumOrderValue", r.minimumOrderValue);
        o.addProperty("estimateDeliveryTime", r.estimateDeliveryTime);
        o.addProperty("estimatePreparationTime", r.estimatePreparationTime);
        o.add("paymentMethods", ShopBackend.GSON.toJsonTree(r.paymentMethods));
        o.addProperty("distanceCalculated", State.distanceKm(lat, lng, r.latitude, r.longitude));
        List<State.Branch> branches = branches(st, r);
        int status = branches.isEmpty() ? 2 : branches.get(0).openingStatus;
        for (State.Branch b : branches) {
            if (b.openingStatus == 1) {
                status = 1;
            }
        }
        o.addProperty("openingStatus", status);
        return o;
    }

    private static State.Restaurant restaurant(State st, String restaurantId) {
        for (State.Restaurant r : st.restaurants) {
            if (r.restaurantId.equals(restaurantId)) {
                return r;
            }
        }
        throw new ShopBackend.ApiException(404, "Restaurant not found");
    }

    private static List<State.Branch> branches(State st, State.Restaurant r) {
        List<State.Branch> list = new ArrayList<>();
        for (String id : r.branchIds) {
            State.Branch b = st.branch(id);
            if (b != null) {
                list.add(b);
            }
        }
        return list;
    }

    private static double nearestBranchKm(State st, State.Restaurant r, double lat, double lng) {
        double best = Double.MAX_VALUE;
        for (State.Branch b : branches(st, r)) {
            best = Math.min(best, State.distanceKm(lat, lng, b.latitude, b.longitude));
        }
        return best;
    }

    private static List<State.Timing> timings(State st, String branchId) {
        List<State.Timing> t = st.branchTimings.get(branchId);
        return t == null ? new ArrayList<>() : t;
    }

    private static double rating(State.Restaurant r) {
        double sum = 0;
        for (State.Review v : r.reviews) {
            sum += v.rating;
        }
        return r.reviews.isEmpty() ? 0 : Math.round(sum / r.reviews.size() * 10) / 10.0;
    }

    private static JsonObject image(String url) {
        JsonObject o = new JsonObject();
        o.addProperty("thumbnail", url);
        o.addProperty("original", url);
        return o;
    }

    /** GeoJSON point: coordinates are [longitude, latitude]. */
    private static JsonObject point(double lat, double lng) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "Point");
        JsonArray c = new JsonArray();
        c.add(lng);
        c.add(lat);
        o.add("coordinates", c);
        return o;
    }
}
