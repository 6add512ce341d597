// Stand-in for the shop's HTTP API, used by tests and the start command: the stores near a
// location, their banners and the customer's saved delivery addresses, each reply computed from
// the request and the State. Address ids are sent as JSON strings (the app reads the list as
// untyped maps).
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class StoreEndpoints {

    private StoreEndpoints() {
    }

    static void register(ShopBackend backend) {
        backend.route("GET", "api/customer/getNearByStores", StoreEndpoints::getNearByStores);
        backend.route("GET", "api/customer/getAllBanner", StoreEndpoints::getAllBanner);
        backend.route("GET", "api/customer/getAllAddress", StoreEndpoints::getAllAddress);
        backend.route("POST", "api/customer/addNewAddress", StoreEndpoints::addNewAddress);
        backend.route("PUT", "api/customer/updateAddress", StoreEndpoints::updateAddress);
        backend.route("POST", "api/customer/removeAddress", StoreEndpoints::removeAddress);
    }

    /** Branches near the location, nearest first, of one super-category when superCatId is sent. */
    static ShopBackend.Reply getNearByStores(Request req, State st) {
        double lat = req.requireDouble("latitude", -90, 90);
        double lng = req.requireDouble("longitude", -180, 180);
        String superCatId = req.param("superCatId");
        JsonArray stores = new JsonArray();
        for (State.Branch b : st.branchesNear(lat, lng)) {
            if (superCatId == null || superCatId.isEmpty() || superCatId.equals(b.superCatId)) {
                stores.add(ShopBackend.GSON.toJsonTree(b));
            }
        }
        JsonObject data = new JsonObject();
        data.add("stores", stores);
        return ShopBackend.Reply.ok(stores.size() == 0
                ? "Sorry, there is no store in your area yet." : "Stores found near you.", data);
    }

    /** One page (skip, limit) of the banners of the branches near the location, nearest branch first. */
    static ShopBackend.Reply getAllBanner(Request req, State st) {
        double lat = req.requireDouble("latitude", -90, 90);
        double lng = req.requireDouble("longitude", -180, 180);
        JsonArray near = new JsonArray();
        for (State.Branch b : st.branchesNear(lat, lng)) {
            for (State.Banner banner : st.banners) {
                if (banner.branchId.equals(b.branchId)) {
                    JsonObject image = new JsonObject();
                    image.addProperty("thumbnail", banner.image);
                    image.addProperty("original", banner.image);
                    JsonObject o = new JsonObject();
                    o.add("imageURL", image);
                    near.add(o);
                }
            }
        }
        int skip = Math.min(req.optionalCount("skip", 0), near.size());
        int end = (int) Math.min((long) skip + req.optionalCount("limit", near.size()), near.size());
        JsonArray page = new JsonArray();
        for (int i = skip; i < end; i++) {
            page.add(near.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("bannerData", page);
        return ShopBackend.Reply.ok("Success", data);
    }

    /** The calling customer's addresses, the default first, and whether one is the default. */
    static ShopBackend.Reply getAllAddress(Request req, State st) {
        State.Customer c = req.customer(st);
        JsonArray list = new JsonArray();
        boolean hasDefault = false;
        for (State.Address a : st.addressesOf(c)) {
            list.add(addressJson(a));
            hasDefault |= a.isDefault;
        }
        JsonObject data = new JsonObject();
        data.addProperty("defaultAddrressAvailable", hasDefault);
        data.add("customerAddress", list);
        return ShopBackend.Reply.ok("Success", data);
    }

    /** A saved address in the keys both app models read. */
    static JsonObject addressJson(State.Address a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.addressId);
        o.addProperty("address", a.address);
        o.addProperty("pinCode", a.pinCode);
        o.addProperty("streetName", a.streetName);
        o.addProperty("city", a.city);
        o.addProperty("landMark", a.landMark);
        o.addProperty("addressType", a.addressType);
        o.addProperty("otherText", a.otherText);
        o.addProperty("locationLat", a.locationLat);
        o.addProperty("locationLong", a.locationLong);
        o.addProperty("IsdefaultAddress", a.isDefault);
        return o;
    }

    /** Saves a new address; it becomes the customer's default. */
    static ShopBackend.Reply addNewAddress(Request req, State st) {
        State.Customer c = req.customer(st);
        State.Address a = new State.Address();
        a.customerId = c.customerId;
        int next = 1;
        for (State.Address other : st.addresses) {
            next = Math.max(next, Integer.parseInt(other.addressId) + 1);
        }
        a.addressId = String.valueOf(next);
        fill(a, req, true);
        makeDefault(st, a);
        st.addresses.add(a);
        JsonObject data = new JsonObject();
        data.addProperty("addressID", a.addressId);
        return ShopBackend.Reply.ok("Address added.", data);
    }

    /** Changes the fields that are sent; IsDefaultAddress=1 makes it the default. */
    static ShopBackend.Reply updateAddress(Request req, State st) {
        State.Address a = ownAddress(req, st);
        fill(a, req, false);
        if ("1".equals(req.param("IsDefaultAddress"))) {
            makeDefault(st, a);
        }
        return ShopBackend.Reply.ok("Address updated.", addressJson(a));
    }

    static ShopBackend.Reply removeAddress(Request req, State st) {
        st.addresses.remove(ownAddress(req, st));
        return ShopBackend.Reply.ok("Address removed.", new JsonObject());
    }

    private static State.Address ownAddress(Request req, State st) {
        State.Customer c = req.customer(st);
        String id = req.requireParam("addressId");
        for (State.Address a : st.addresses) {
            if (a.addressId.equals(id) && a.customerId.equals(c.customerId)) {
                return a;
            }
        }
        throw new ShopBackend.ApiException(404, "No such address.");
    }

    private static void makeDefault(State st, State.Address chosen) {
        for (State.Address a : st.addresses) {
            if (a.customerId.equals(chosen.customerId)) {
                a.isDefault = a == chosen;
            }
        }
        chosen.isDefault = true;
    }

    /** Copies the sent fields; a new address needs its text, a type 1-3 and its coordinates. */
    private static void fill(State.Address a, Request req, boolean isNew) {
        if (isNew || req.param("address") != null) {
            a.address = req.requireParam("address");
        }
        if (isNew || req.param("addressType") != null) {
            String type = req.requireParam("addressType");
            if (!type.matches("[123]")) {
                throw new ShopBackend.ApiException(400, "addressType must be 1, 2 or 3");
            }
            a.addressType = Integer.parseInt(type);
        }
        if (isNew || req.param("locationLat") != null || req.param("locationLong") != null) {
            a.locationLat = req.requireDouble("locationLat", -90, 90);
            a.locationLong = req.requireDouble("locationLong", -180, 180);
        }
        a.pinCode = sent(req, "pinCode", a.pinCode);
        a.streetName = sent(req, "streetName", a.streetName);
        a.city = sent(req, "city", a.city);
        a.landMark = sent(req, "landMark", a.landMark);
        a.otherText = sent(req, "otherText", a.otherText);
    }

    private static String sent(Request req, String name, String old) {
        String value = req.param(name);
        return value != null ? value : old == null ? "" : old;
    }
}
