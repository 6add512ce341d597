// Stand-in for the shop's HTTP API, used by tests and the start command: a branch's catalogue
// (home page, category details, paged and filtered products, product details, brands) and the
// customer's favourites. productJson is the one product payload of every call that returns
// products; it marks the caller's favourites.
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class CatalogueEndpoints {

    private CatalogueEndpoints() {
    }

    static void register(ShopBackend backend) {
        backend.route("GET", "api/customer/getCategoriesForHome", CatalogueEndpoints::getCategoriesForHome);
        backend.route("GET", "api/customer/getCategoryDetails", CatalogueEndpoints::getCategoryDetails);
        backend.route("GET", "api/customer/listProducts", CatalogueEndpoints::listProducts);
        backend.route("GET", "api/customer/getProductDetails", CatalogueEndpoints::getProductDetails);
        backend.route("GET", "api/customer/getTopBrands", CatalogueEndpoints::getTopBrands);
        backend.route("GET", "api/customer/getFavourities", CatalogueEndpoints::getFavourities);
        backend.route("POST", "api/customer/addFavourities", (req, st) -> setFavourite(req, st, true));
        backend.route("POST", "api/customer/removeFavourities", (req, st) -> setFavourite(req, st, false));
    }

    /** The product as the app's ProductDetail reads it; isFavourite is 1 when it is among the customer's favourites. */
    static JsonObject productJson(State.Product p, State.Customer customer) {
        JsonObject o = ShopBackend.GSON.toJsonTree(p).getAsJsonObject();
        o.addProperty("isFavourite", customer != null && customer.favourites.contains(p.productId) ? 1 : 0);
        return o;
    }

    static State.Product product(State st, String productId) {
        State.Product p = st.product(productId);
        if (p == null) {
            throw new ShopBackend.ApiException(404, "No such product");
        }
        return p;
    }

    /** One page (skip, limit) of the list, and the list's size as count, under the given key. */
    static JsonObject page(Request req, String key, List<State.Product> all, State.Customer customer) {
        int skip = Math.min(req.optionalCount("skip", 0), all.size());
        int limit = req.optionalCount("limit", all.size());
        JsonArray products = new JsonArray();
        for (State.Product p : all.subList(skip, (int) Math.min((long) skip + limit, all.size()))) {
            products.add(productJson(p, customer));
        }
        JsonObject data = new JsonObject();
        data.add(key, products);
        data.addProperty("count", all.size());
        return data;
    }

    static State.Branch branch(Request req, State st) {
        State.Branch b = st.branch(req.requireParam("branchId"));
        if (b == null) {
            throw new ShopBackend.ApiException(404, "No such store");
        }
        return b;
    }

    /** The branch's categories, banners and brands, and the caller's favourites there (none for a guest). */
    static ShopBackend.Reply getCategoriesForHome(Request req, State st) {
        State.Branch b = branch(req, st);
        State.Customer customer = st.customerByToken(req.header("access-token"));
        JsonArray categories = new JsonArray();
        for (State.Category c : st.categories) {
            if (c.branchId.equals(b.branchId)) {
                JsonObject o = categoryJson(c);
                o.add("subCategories", subCategoriesJson(st, c.categoryId));
                categories.add(o);
            }
        }
        JsonArray banners = new JsonArray();
        for (State.Banner banner : st.banners) {
            if (banner.branchId.equals(b.branchId)) {
                banners.add(ShopBackend.GSON.toJsonTree(banner));
            }
        }
        JsonArray brands = new JsonArray();
        for (State.Brand brand : st.brands) {
            if (brand.branchId.equals(b.branchId)) {
                brands.add(ShopBackend.GSON.toJsonTree(brand));
            }
        }
        JsonObject data = new JsonObject();
        data.add("inventoryDetails", categories);
        data.add("banners", banners);
        data.add("brands", brands);
        JsonArray favourites = new JsonArray();
        for (State.Product p : favourites(st, customer, b.branchId)) {
            favourites.add(productJson(p, customer));
        }
        data.add("favourites", favourites);
        return ShopBackend.Reply.ok("Success", data);
    }

    static JsonObject categoryJson(State.Category c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.categoryId);
        o.addProperty("categoryName", c.categoryName);
        o.addProperty("categoryIcon", c.categoryIcon);
        o.addProperty("categoryImage", c.categoryImage);
        return o;
    }

    /**
     * The category with its sub-categories; each carries its products and banners as JSON text,
     * which the app parses itself.
     */
    static ShopBackend.Reply getCategoryDetails(Request req, State st) {
        String categoryId = req.requireParam("categoryId");
        State.Category category = null;
        for (State.Category c : st.categories) {
            if (c.categoryId.equals(categoryId)) {
                category = c;
            }
        }
        if (category == null) {
            throw new ShopBackend.ApiException(404, "No such category");
        }
        JsonObject data = categoryJson(category);
        data.add("subCategories", subCategoriesJson(st, categoryId));
        return ShopBackend.Reply.ok("Success", data);
    }

    /** The category's sub-categories, each with its products and banners as JSON text. */
    static JsonArray subCategoriesJson(State st, String categoryId) {
        JsonArray subCategories = new JsonArray();
        for (State.SubCategory s : st.subCategories) {
            if (!s.parentCategoryId.equals(categoryId)) {
                continue;
            }
            JsonObject o = ShopBackend.GSON.toJsonTree(s).getAsJsonObject();
            o.addProperty("isDelete", false);
            JsonArray products = new JsonArray();
            for (State.Product p : st.products) {
                if (inSubCategory(p, s.subCategoryId)) {
                    products.add(productJson(p, null));
                }
            }
            o.addProperty("products", products.toString());
            JsonArray banners = new JsonArray();
            for (State.Banner banner : st.banners) {
                if (s.subCategoryId.equals(banner.subCategoryId)) {
                    banners.add(ShopBackend.GSON.toJsonTree(banner));
                }
            }
            o.addProperty("banners", banners.toString());
            subCategories.add(o);
        }
        return subCategories;
    }

    static boolean inSubCategory(State.Product p, String subCategoryId) {
        return p.subCategoryIds != null && Arrays.asList(p.subCategoryIds.split(",")).contains(subCategoryId);
    }

    /**
     * A page of the branch's products: of a sub-category, of the brands in brandIds (a JSON
     * array), within lowerPriceRange..upperPriceRange, sorted by sorting {criteria 0 newest |
     * 1 price, order 1 | -1}. isRedeemable=1 keeps the gifts, and productsUnderMyPoints 1 (2) those
     * the customer's points reach (do not reach).
     */
    static ShopBackend.Reply listProducts(Request req, State st) {
        State.Branch b = branch(req, st);
        boolean gifts = "1".equals(req.param("isRedeemable"));
        int underPoints = req.optionalCount("productsUnderMyPoints", 0);
        State.Customer customer = gifts && underPoints != 0 ? req.customer(st) : st.customerByToken(req.header("access-token"));
        String subCategoryId = req.param("subCategoryId");
        List<Integer> brandIds = new ArrayList<>();
        JsonObject sorting = null;
        try {
            if (req.param("brandIds") != null) {
                for (JsonElement e : new JsonParser().parse(req.param("brandIds")).getAsJsonArray()) {
                    brandIds.add(e.getAsInt());
                }
            }
            if (req.param("sorting") != null) {
                sorting = new JsonParser().parse(req.param("sorting")).getAsJsonObject();
            }
        } catch (JsonSyntaxException | IllegalStateException | UnsupportedOperationException e) {
            throw new ShopBackend.ApiException(400, "brandIds must be a JSON array of ids and sorting a JSON object");
        }
        double lower = req.param("lowerPriceRange") == null ? 0 : req.requireDouble("lowerPriceRange", 0, Double.MAX_VALUE);
        double upper = req.param("upperPriceRange") == null ? Double.MAX_VALUE : req.requireDouble("upperPriceRange", 0, Double.MAX_VALUE);
        List<State.Product> found = new ArrayList<>();
        for (State.Product p : st.products) {
            if (!p.branchId.equals(b.branchId)
                    || subCategoryId != null && !inSubCategory(p, subCategoryId)
                    || !brandIds.isEmpty() && !brandIds.contains(p.brandId)
                    || p.currentPrice < lower || p.currentPrice > upper
                    || gifts && (p.isRedeemable != 1
                    || underPoints == 1 && p.redemptionPoints > customer.loyalityPoint
                    || underPoints == 2 && p.redemptionPoints <= customer.loyalityPoint)) {
                continue;
            }
            found.add(p);
        }
        if (sorting != null && sorting.has("criteria")) {
            int order = sorting.has("order") ? sorting.get("order").getAsInt() : 1;
            if (sorting.get("criteria").getAsInt() == 1) {
                found.sort((x, y) -> order * Double.compare(x.currentPrice, y.currentPrice));
            } else if (order == 1) {
                Collections.reverse(found);
            }
        }
        return ShopBackend.Reply.ok("Success", page(req, "products", found, customer));
    }

    /** One product by productId, or by its barcode (the SKU). */
    static ShopBackend.Reply getProductDetails(Request req, State st) {
        String barcode = req.param("barcode");
        if (barcode != null && req.param("productId") == null) {
            for (State.Product p : st.products) {
                if (barcode.equals(p.skuId)) {
                    return ShopBackend.Reply.ok("Success", productJson(p, st.customerByToken(req.header("access-token"))));
                }
            }
            throw new ShopBackend.ApiException(404, "No product has this barcode");
        }
        State.Product p = product(st, req.requireParam("productId"));
        return ShopBackend.Reply.ok("Success", productJson(p, st.customerByToken(req.header("access-token"))));
    }

    /** A page of the branch's brands (of a sub-category's products when given); onlyNames=1 leaves the logos out. */
    static ShopBackend.Reply getTopBrands(Request req, State st) {
        State.Branch b = branch(req, st);
        String subCategoryId = req.param("subCategoryId");
        List<State.Brand> found = new ArrayList<>();
        for (State.Brand brand : st.brands) {
            boolean inSub = subCategoryId == null;
            for (State.Product p : st.products) {
                inSub |= p.brandId == brand.brandId && inSubCategory(p, subCategoryId);
            }
            if (brand.branchId.equals(b.branchId) && inSub) {
                found.add(brand);
            }
        }
        int skip = Math.min(req.optionalCount("skip", 0), found.size());
        int limit = req.optionalCount("limit", found.size());
        JsonArray brands = new JsonArray();
        for (State.Brand brand : found.subList(skip, (int) Math.min((long) skip + limit, found.size()))) {
            JsonObject o = ShopBackend.GSON.toJsonTree(brand).getAsJsonObject();
            if ("1".equals(req.param("onlyNames"))) {
                o.remove("brandLogoIcon");
            }
            brands.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("brands", brands);
        data.addProperty("count", found.size());
        return ShopBackend.Reply.ok("Success", data);
    }

    /** The customer's favourites at the branch (all branches without one), in the order they were added. */
    static List<State.Product> favourites(State st, State.Customer customer, String branchId) {
        List<State.Product> found = new ArrayList<>();
        if (customer != null) {
            for (String id : customer.favourites) {
                State.Product p = product(st, id);
                if (branchId == null || p.branchId.equals(branchId)) {
                    found.add(p);
                }
            }
        }
        return found;
    }

    static ShopBackend.Reply getFavourities(Request req, State st) {
        State.Customer customer = req.customer(st);
        return ShopBackend.Reply.ok("Success", page(req, "favourites", favourites(st, customer, req.param("branchId")), customer));
    }

    static ShopBackend.Reply setFavourite(Request req, State st, boolean on) {
        State.Customer customer = req.customer(st);
        State.Product p = product(st, req.requireParam("productId"));
        customer.favourites.remove(p.productId);
        if (on) {
            customer.favourites.add(p.productId);
        }
        return ShopBackend.Reply.ok(on ? "Added to your favourites." : "Removed from your favourites.", new JsonObject());
    }
}
