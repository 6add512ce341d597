// Stand-in for the shop's HTTP API, used by tests and the start command: the product search of a
// branch (by name, category name or barcode; paged, or grouped by category), the
// name hints while typing, and the search history it records per customer (or per device for a
// guest).
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class SearchEndpoints {

    /** How many past searches are kept per customer or device. */
    static final int HISTORY_SIZE = 10;

    private SearchEndpoints() {
    }

    static void register(ShopBackend backend) {
        backend.route("GET", "api/customer/searchProductsList", SearchEndpoints::searchProductsList);
        backend.route("GET", "api/customer/getProductNamesHint", SearchEndpoints::getProductNamesHint);
        backend.route("GET", "api/customer/getCustomerSearchHistory", SearchEndpoints::getCustomerSearchHistory);
    }

    /**
     * The branch's products found by the search text. With productInCategory=1 they come grouped
     * as categories holding sub-categories (products as a JSON string, as the app reads them);
     * otherwise as one page (skip, limit) with the total count. A first page is recorded in the
     * history of the caller.
     */
    static ShopBackend.Reply searchProductsList(Request req, State st) {
        State.Customer customer = req.header("access-token") == null ? null : req.customer(st);
        String search = req.requireParam("search");
        List<State.Product> found = find(st, req.requireParam("branchId"), search);
        if (req.optionalCount("skip", 0) == 0) {
            record(st, historyKey(req, customer), search);
        }
        JsonObject data;
        if ("1".equals(req.param("productInCategory"))) {
            data = new JsonObject();
            data.add("productsList", byCategory(st, found, customer));
        } else {
            data = CatalogueEndpoints.page(req, "productsList", found, customer);
        }
        return ShopBackend.Reply.ok(found.isEmpty() ? "No product matches " + search : "Success", data);
    }

    /** Up to ten products of the branch whose names contain the typed text. */
    static ShopBackend.Reply getProductNamesHint(Request req, State st) {
        String text = req.requireParam("search").toLowerCase(Locale.ROOT);
        String branchId = req.requireParam("branchId");
        JsonArray hints = new JsonArray();
        for (State.Product p : st.products) {
            if (p.branchId.equals(branchId) && hints.size() < 10 && p.name.toLowerCase(Locale.ROOT).contains(text)) {
                hints.add(CatalogueEndpoints.productJson(p, null));
            }
        }
        JsonObject data = new JsonObject();
        data.add("productsList", hints);
        return ShopBackend.Reply.ok("Success", data);
    }

    /** The caller's past searches, the latest first; none for a guest without a device token. */
    static ShopBackend.Reply getCustomerSearchHistory(Request req, State st) {
        State.Customer customer = req.header("access-token") == null ? null : req.customer(st);
        String key = historyKey(req, customer);
        List<String> history = key == null ? null : st.searchHistory.get(key);
        return ShopBackend.Reply.ok("Success", history == null ? new ArrayList<String>() : history);
    }

    /** Products of the branch whose name or category name holds the text, or whose barcode (SKU) it is. */
    static List<State.Product> find(State st, String branchId, String search) {
        String text = search.toLowerCase(Locale.ROOT);
        Set<String> categoryIds = new HashSet<>();
        for (State.Category c : st.categories) {
            if (c.categoryName.toLowerCase(Locale.ROOT).contains(text)) {
                categoryIds.add(c.categoryId);
            }
        }
        List<State.Product> found = new ArrayList<>();
        for (State.Product p : st.products) {
            if (p.branchId.equals(branchId) && (p.name.toLowerCase(Locale.ROOT).contains(text)
                    || search.equals(p.skuId) || categoryIds.contains(p.categoryId))) {
                found.add(p);
            }
        }
        return found;
    }

    /** A customer's history is kept under the customer id, a guest's under the device token. */
    private static String historyKey(Request req, State.Customer customer) {
        if (customer != null) {
            return "customer:" + customer.customerId;
        }
        String device = req.param("deviceToken");
        return device == null || device.trim().isEmpty() ? null : "device:" + device.trim();
    }

    /** Puts the text first in the history (once, whatever its case) and keeps the latest ones. */
    private static void record(State st, String key, String search) {
        if (key == null) {
            return;
        }
        List<String> history = st.searchHistory.computeIfAbsent(key, k -> new ArrayList<>());
        history.removeIf(s -> s.equalsIgnoreCase(search));
        history.add(0, search);
        while (history.size() > HISTORY_SIZE) {
            history.remove(history.size() - 1);
        }
    }

    /** Categories in seed order, each with the sub-categories that hold found products. */
    private static JsonArray byCategory(State st, List<State.Product> found, State.Customer customer) {
        JsonArray categories = new JsonArray();
        for (State.Category c : st.categories) {
            JsonArray subs = new JsonArray();
            for (State.SubCategory s : st.subCategories) {
                JsonArray products = new JsonArray();
                for (State.Product p : found) {
                    if (s.parentCategoryId.equals(c.categoryId) && CatalogueEndpoints.inSubCategory(p, s.subCategoryId)) {
                        products.add(CatalogueEndpoints.productJson(p, customer));
                    }
                }
                if (products.size() > 0) {
                    JsonObject o = ShopBackend.GSON.toJsonTree(s).getAsJsonObject();
                    o.addProperty("products", products.toString());
                    subs.add(o);
                }
            }
            if (subs.size() > 0) {
                JsonObject o = CatalogueEndpoints.categoryJson(c);
                o.add("subCategories", subs);
                categories.add(o);
            }
        }
        return categories;
    }
}
