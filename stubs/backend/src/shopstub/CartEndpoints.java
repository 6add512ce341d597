// Stand-in for the shop's HTTP API, used by tests and the start command: the cart calls. The app
// keeps its cart on the device and hands it over at checkout (addGroceryCart), which checks the
// stock line by line and keeps the accepted cart per customer in State.carts; getOrderBreakDown
// prices that kept cart (delivery from the branch, free over its limit, a known promo code), and
// getLinkedProducts lists the substitutes the seed links to a product.
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class CartEndpoints {

    /** Above this weight (kg) the order goes by van, else by bike. */
    private static final double BIKE_LIMIT_KG = 20;

    private CartEndpoints() {
    }

    static void register(ShopBackend backend) {
        backend.route("POST", "api/customer/addGroceryCart", CartEndpoints::addGroceryCart);
        backend.route("GET", "api/customer/getOrderBreakDown", CartEndpoints::getOrderBreakDown);
        backend.route("GET", "api/customer/getLinkedProducts", CartEndpoints::getLinkedProducts);
    }

    /**
     * Replaces the customer's kept cart with the lines sent, if every line is in stock. Otherwise
     * the reply is HTTP 200 with statusCode 409 and the available quantity of each short line, and
     * the kept cart stays as it was.
     */
    static ShopBackend.Reply addGroceryCart(Request req, State st) {
        State.Customer customer = req.customer(st);
        State.Branch branch = st.branch(req.requireParam("branchId"));
        if (branch == null) {
            throw new ShopBackend.ApiException(400, "Unknown store");
        }
        JsonElement products = req.json == null ? null : req.json.get("products");
        if (products == null || !products.isJsonArray() || products.getAsJsonArray().size() == 0) {
            throw new ShopBackend.ApiException(400, "Your trolley is empty");
        }
        State.Cart cart = new State.Cart();
        cart.branchId = branch.branchId;
        cart.latitude = req.param("latitude");
        cart.longitude = req.param("longitude");
        JsonArray outOfStock = new JsonArray();
        for (JsonElement e : products.getAsJsonArray()) {
            JsonObject line = e.getAsJsonObject();
            State.Product p = st.product(line.get("productId").getAsString());
            if (p == null || !p.branchId.equals(branch.branchId)) {
                throw new ShopBackend.ApiException(400, "A product in your trolley is not sold by " + branch.branchName);
            }
            State.CartLine kept = new State.CartLine();
            kept.productId = p.productId;
            kept.cartQuantity = line.get("cartQuantity").getAsInt();
            kept.subCategoryId = line.has("subCategoryId") && !line.get("subCategoryId").isJsonNull()
                    ? line.get("subCategoryId").getAsString() : null;
            if (kept.cartQuantity < 1) {
                throw new ShopBackend.ApiException(400, "cartQuantity must be 1 or more");
            }
            if (kept.cartQuantity > p.quantity) {
                JsonObject short_ = new JsonObject();
                short_.addProperty("productId", p.productId);
                short_.addProperty("quantity", p.quantity);
                outOfStock.add(short_);
            }
            cart.products.add(kept);
        }
        if (outOfStock.size() > 0) {
            JsonObject data = new JsonObject();
            data.add("outOfStockItems", outOfStock);
            JsonObject body = new JsonObject();
            body.addProperty("statusCode", 409);
            body.addProperty("message", "Some items in your trolley are out of stock");
            body.add("data", data);
            return new ShopBackend.Reply(200, body);
        }
        st.carts.put(customer.customerId, cart);
        JsonObject data = deliveryMode(cart, st);
        return ShopBackend.Reply.ok("Your trolley is saved", data);
    }

    /**
     * Prices the kept cart at the given branch (an empty cart when none is kept there), times
     * noOfOrders for a repeat booking, less the promo code's discount.
     */
    static ShopBackend.Reply getOrderBreakDown(Request req, State st) {
        State.Customer customer = req.customer(st);
        State.Branch branch = st.branch(req.requireParam("branchId"));
        if (branch == null) {
            throw new ShopBackend.ApiException(400, "Unknown store");
        }
        return ShopBackend.Reply.ok("Success", breakdown(st, customer, branch,
                Math.max(1, req.optionalCount("noOfOrders", 1)), req.param("promoCode")));
    }

    /** The customer's kept cart at the branch priced for that many orders, with the promo code if one is given. */
    static JsonObject breakdown(State st, State.Customer customer, State.Branch branch, int orders, String code) {
        State.Cart cart = st.carts.get(customer.customerId);
        if (cart == null || !cart.branchId.equals(branch.branchId)) {
            cart = new State.Cart();
        }
        double subTotal = 0;
        double points = 0;
        for (State.CartLine line : cart.products) {
            State.Product p = st.product(line.productId);
            subTotal += line.cartQuantity * p.actualPrice;
            points += line.cartQuantity * p.loyalityPoints;
        }
        boolean free = cart.products.isEmpty()
                || (branch.isFreeDeliveryEnabled == 1 && subTotal >= branch.limitForFreeDelivery);
        double delivery = free ? 0 : branch.deliveryCharge;
        double discount = 0;
        if (code != null && !code.trim().isEmpty()) {
            State.PromoCode promo = st.promoCode(code.trim());
            if (promo == null) {
                throw new ShopBackend.ApiException(400, "This promo code is not valid");
            }
            discount = promo.amount + subTotal * promo.percent / 100;
        }
        JsonObject data = deliveryMode(cart, st);
        data.addProperty("totalAmountWithoutDeliveryCharge", round(subTotal * orders));
        data.addProperty("totalDeliveryCharge", round(delivery * orders));
        data.addProperty("discount", round(discount));
        data.addProperty("totalAmountWithDeliveryCharge", round((subTotal + delivery) * orders - discount));
        data.addProperty("loyalityPoints", round(points * orders));
        return data;
    }

    /**
     * One page (skip, limit) of the in-stock products the seed links to productId as its
     * substitutes, those of the given branch only; linkedProductCount is the total.
     */
    static ShopBackend.Reply getLinkedProducts(Request req, State st) {
        State.Customer customer = st.customerByToken(req.header("access-token"));
        String branchId = req.param("branchId");
        List<State.Product> linked = new ArrayList<>();
        for (String id : st.linkedProducts.getOrDefault(req.requireParam("productId"), new ArrayList<>())) {
            State.Product p = st.product(id);
            if (p.quantity > 0 && (branchId == null || branchId.isEmpty() || p.branchId.equals(branchId))) {
                linked.add(p);
            }
        }
        JsonObject data = CatalogueEndpoints.page(req, "linkedProducts", linked, customer);
        data.add("linkedProductCount", data.remove("count"));
        return ShopBackend.Reply.ok("Success", data);
    }

    /** The delivery mode the cart's weight needs: 1 Bike, 2 Van. */
    private static JsonObject deliveryMode(State.Cart cart, State st) {
        double kg = 0;
        for (State.CartLine line : cart.products) {
            kg += line.cartQuantity * st.product(line.productId).weight;
        }
        JsonObject data = new JsonObject();
        data.addProperty("deliveryMode", kg > BIKE_LIMIT_KG ? 2 : 1);
        data.addProperty("deliveryModesString", kg > BIKE_LIMIT_KG ? "Van" : "Bike");
        return data;
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
