// Stand-in for the shop's HTTP API, used by tests and the start command: the endpoints it serves,
// each computing its reply from the request and the State. Keys inside "data" follow the app's
// @SerializedName keys, or the getter names where the app's model is missing. Ids inside
// CommonResponse "data" are sent as JSON strings, because the app reads that data as untyped maps
// (an integer would come back as "42.0").
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Endpoints {

    private Endpoints() {
    }

    static void register(ShopBackend backend) {
        backend.route("GET", "api/customer/getNearBySuperCategories", Endpoints::getNearBySuperCategories);
        backend.route("GET", "api/customer/getAppVersion", Endpoints::getAppVersion);
        backend.route("GET", "api/admin/getTutorials", Endpoints::getTutorials);
    }

    /** Store types with a branch near the location, and how many branches are near (1 = single-store mode). */
    static ShopBackend.Reply getNearBySuperCategories(Request req, State st) {
        double lat = req.requireDouble("latitude", -90, 90);
        double lng = req.requireDouble("longitude", -180, 180);
        List<State.Branch> near = st.branchesNear(lat, lng);
        JsonArray superCategories = new JsonArray();
        for (State.SuperCategory sc : st.superCategories) {
            for (State.Branch b : near) {
                if (sc.superCatId.equals(b.superCatId)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("superCatId", sc.superCatId);
                    o.addProperty("categoryName", sc.categoryName);
                    o.addProperty("categoryImage", sc.categoryImage);
                    superCategories.add(o);
                    break;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("allBranches", near.size());
        data.add("superCategories", superCategories);
        return ShopBackend.Reply.ok(near.isEmpty()
                ? "Sorry, there is no store in your area yet." : "Stores found near you.", data);
    }

    /**
     * Version info for the device type. The app reads data through its toString form, so every
     * value here must stay a single token.
     */
    static ShopBackend.Reply getAppVersion(Request req, State st) {
        String deviceType = req.requireParam("deviceType").toUpperCase();
        State.AppVersion v = st.appVersions.get(deviceType);
        if (v == null) {
            throw new ShopBackend.ApiException(400, "Unknown deviceType " + deviceType);
        }
        JsonObject data = new JsonObject();
        data.addProperty("appVersion", v.appVersion);
        data.addProperty("forcePush", v.forcePush);
        data.addProperty("previousVersion", v.previousVersion);
        return ShopBackend.Reply.ok("Success", data);
    }

    /** One page (skip, limit) of the tutorials that are not blocked; count is the total. */
    static ShopBackend.Reply getTutorials(Request req, State st) {
        List<State.Tutorial> shown = new ArrayList<>();
        for (State.Tutorial t : st.tutorials) {
            if (!t.isBlock) {
                shown.add(t);
            }
        }
        int skip = req.optionalCount("skip", 0);
        int limit = req.optionalCount("limit", shown.size());
        List<State.Tutorial> page = shown.subList(Math.min(skip, shown.size()),
                (int) Math.min((long) skip + limit, shown.size()));
        JsonObject data = new JsonObject();
        data.add("tutorialData", ShopBackend.GSON.toJsonTree(page));
        data.addProperty("count", shown.size());
        return ShopBackend.Reply.ok("Success", data);
    }
}
