// Stand-in for the shop's HTTP API, used by tests and the start command: the customer's orders
// (State.Booking), their list by state, details, cancelling, tracking, rating and the edit of an
// order whose items ran out while it was picked. Every reply is worked out from the request and
// the State.
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class OrderEndpoints {

    private OrderEndpoints() {
    }

    static void register(ShopBackend backend) {
        backend.route("GET", "api/customer/getAllOrders", OrderEndpoints::getAllOrders);
        backend.route("GET", "api/customer/getOrderDetails", OrderEndpoints::getOrderDetails);
        backend.route("GET", "api/customer/trackOrderStatus", OrderEndpoints::trackOrderStatus);
        backend.route("GET", "api/customer/getDriverLocation", OrderEndpoints::getDriverLocation);
        backend.route("GET", "maps/api/directions/json", OrderEndpoints::directions);
        backend.route("GET", "api/customer/getCancellationReasons", OrderEndpoints::getCancellationReasons);
        backend.route("POST", "api/customer/CancelBooking", OrderEndpoints::cancelBooking);
        backend.route("PUT", "api/customer/cancelledOrder", OrderEndpoints::cancelBooking);
        backend.route("POST", "api/customer/giveRating", OrderEndpoints::giveRating);
        backend.route("POST", "api/customer/ignoreSubstitutions", OrderEndpoints::ignoreSubstitutions);
        backend.route("POST", "api/customer/editOrderDetails", OrderEndpoints::editOrderDetails);
    }

    /** Finished: delivered or cancelled. */
    static boolean finished(State.Booking b) {
        return (b.status == 2 && b.pickerJobStatus == 2) || b.status == 9;
    }

    static String statusType(State.Booking b) {
        if (b.status == 9) {
            return "Cancelled";
        }
        if (b.status == 2) {
            return b.pickerJobStatus == 2 ? "Delivered" : "Ready";
        }
        if (b.status == 4) {
            return "Processed";
        }
        return b.pickerJobStatus == 0 ? "Placed" : b.pickerJobStatus == 1 ? "Picking" : "Confirmed";
    }

    /**
     * One page (skip, limit) of the caller's orders, newest first, in a bookingState (0 placed and not
     * yet picked, 1 on its way, 2 delivered or cancelled), or by the older status filter (1 finished,
     * 2 not yet), or all jobs of one repeat order (overAllBookingId).
     */
    static ShopBackend.Reply getAllOrders(Request req, State st) {
        State.Customer c = req.customer(st);
        String state = req.param("bookingState");
        String status = req.param("status");
        String series = req.param("overAllBookingId");
        List<State.Booking> shown = new ArrayList<>();
        for (int i = st.bookings.size() - 1; i >= 0; i--) {
            State.Booking b = st.bookings.get(i);
            if (!b.customerId.equals(c.customerId) || (series != null && !series.equals(b.overAllBookingId))) {
                continue;
            }
            int bookingState = finished(b) ? 2 : b.status == 1 && b.pickerJobStatus == 0 ? 0 : 1;
            if ((state == null || state.equals(String.valueOf(bookingState)))
                    && (status == null || status.equals(finished(b) ? "1" : "2"))) {
                shown.add(b);
            }
        }
        int skip = req.optionalCount("skip", 0);
        int limit = req.optionalCount("limit", shown.size());
        JsonArray page = new JsonArray();
        for (State.Booking b : shown.subList(Math.min(skip, shown.size()), (int) Math.min((long) skip + limit, shown.size()))) {
            page.add(bookingJson(st, b, false));
        }
        JsonObject data = new JsonObject();
        data.add("bookingData", page);
        data.addProperty("totalBooking", shown.size());
        return ShopBackend.Reply.ok("Success", data);
    }

    /** One of the caller's orders; inStockItems=1 keeps only the items the picker found. */
    static ShopBackend.Reply getOrderDetails(Request req, State st) {
        State.Booking b = ownBooking(req, st);
        JsonObject data = new JsonObject();
        data.add("bookings", bookingJson(st, b, "1".equals(req.param("inStockItems"))));
        data.addProperty("driverName", b.driver == null ? null : b.driver.driverName);
        data.addProperty("completedDatetimeUtc", b.completedDatetimeUtc);
        return ShopBackend.Reply.ok("Success", data);
    }

    /**
     * The order's progress as the driver's job (tookanJobStatus) and its status: not yet picked (6,1),
     * picked (7,1), with the driver (4,4), delivered (2,2); the branch's delivery estimate in minutes.
     */
    static ShopBackend.Reply trackOrderStatus(Request req, State st) {
        State.Booking b = ownBooking(req, st);
        boolean withDriver = b.status == 4 || (b.status == 2 && b.pickerJobStatus == 3);
        JsonObject t = new JsonObject();
        t.addProperty("_id", b.bookingId);
        t.addProperty("bookingNo", b.bookingId);
        t.addProperty("bookingDateTime", b.bookingDateTime);
        t.addProperty("tookanJobStatus", b.status == 9 ? 9 : withDriver ? 4 : finished(b) ? 2 : b.pickerJobStatus == 0 ? 6 : 7);
        t.addProperty("status", withDriver ? 4 : b.status == 1 ? 1 : b.status);
        t.addProperty("pickerJobStatus", b.pickerJobStatus);
        t.addProperty("bookingType", b.bookingType);
        JsonObject branch = new JsonObject();
        branch.addProperty("estimateDeliveryTime", String.valueOf(st.estimateDeliveryMinutes));
        t.add("restaurant", branch);
        JsonObject data = new JsonObject();
        data.add("trackOrderData", t);
        return ShopBackend.Reply.ok("Success", data);
    }

    /** Where the order's driver is, the branch it was picked up from and where it goes; 404 before a driver has it. */
    static ShopBackend.Reply getDriverLocation(Request req, State st) {
        State.Booking b = ownBooking(req, st);
        if (b.driver == null || finished(b)) {
            throw new ShopBackend.ApiException(404, "No driver is on the way with this order");
        }
        State.Branch branch = st.branch(b.branchId);
        JsonObject data = new JsonObject();
        data.addProperty("jobLatitude", b.address.latitude);
        data.addProperty("jobLongitude", b.address.longitude);
        data.addProperty("jobPickupLatitude", branch.latitude);
        data.addProperty("jobPickupLongitude", branch.longitude);
        data.addProperty("fleetLatitude", b.driver.latitude);
        data.addProperty("fleetLongitude", b.driver.longitude);
        data.addProperty("driverName", b.driver.driverName);
        data.addProperty("phone", b.driver.phone);
        JsonObject picture = new JsonObject();
        picture.addProperty("thumbnail", b.driver.driverImage);
        picture.addProperty("original", b.driver.driverImage);
        data.add("driverProfilePicURL", picture);
        return ShopBackend.Reply.ok("Success", data);
    }

    /**
     * The map service's route from origin through the waypoints ("a|b") to destination, each "lat,lng",
     * in its reply shape: one leg per stretch, straight, with its distance and a duration at 30 km/h.
     */
    static ShopBackend.Reply directions(Request req, State st) {
        JsonObject body = new JsonObject();
        List<double[]> points = new ArrayList<>();
        try {
            points.add(latLng(req.requireParam("origin")));
            String waypoints = req.param("waypoints");
            if (waypoints != null && !waypoints.isEmpty()) {
                for (String w : waypoints.split("\\|")) {
                    points.add(latLng(w));
                }
            }
            points.add(latLng(req.requireParam("destination")));
        } catch (RuntimeException e) {
            body.addProperty("status", "INVALID_REQUEST");
            body.add("routes", new JsonArray());
            return new ShopBackend.Reply(200, body);
        }
        JsonArray legs = new JsonArray();
        for (int i = 1; i < points.size(); i++) {
            double[] a = points.get(i - 1);
            double[] b = points.get(i);
            long metres = Math.round(State.distanceKm(a[0], a[1], b[0], b[1]) * 1000);
            JsonObject step = new JsonObject();
            step.add("start_location", location(a));
            step.add("end_location", location(b));
            JsonArray steps = new JsonArray();
            steps.add(step);
            JsonObject leg = step.deepCopy();
            leg.add("steps", steps);
            leg.add("distance", textValue(metres / 1000.0 + " km", metres));
            leg.add("duration", textValue(Math.round(metres / 500.0) + " mins", Math.round(metres * 0.12)));
            legs.add(leg);
        }
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        body.addProperty("status", "OK");
        body.add("routes", routes);
        return new ShopBackend.Reply(200, body);
    }

    private static double[] latLng(String text) {
        String[] parts = text.split(",");
        double lat = Double.parseDouble(parts[0].trim());
        double lng = Double.parseDouble(parts[1].trim());
        if (parts.length != 2 || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            throw new IllegalArgumentException(text);
        }
        return new double[]{lat, lng};
    }

    private static JsonObject location(double[] p) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", p[0]);
        o.addProperty("lng", p[1]);
        return o;
    }

    private static JsonObject textValue(String text, long value) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        return o;
    }

    static ShopBackend.Reply getCancellationReasons(Request req, State st) {
        req.customer(st);
        JsonArray reasons = new JsonArray();
        for (String r : st.cancellationReasons) {
            JsonObject o = new JsonObject();
            o.addProperty("description", r);
            reasons.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("cancellationReasonData", reasons);
        return ShopBackend.Reply.ok("Success", data);
    }

    /**
     * Cancels one order (bookingId) or every job of a repeat order still to come (overAllBookingId),
     * while nothing is picked yet or while it waits for the customer's decision on missing items; the
     * stock it took goes back. What was paid from the wallet goes back to it; what was paid
     * otherwise goes to refundMethod, the wallet ("4") included.
     */
    static ShopBackend.Reply cancelBooking(Request req, State st) {
        State.Customer c = req.customer(st);
        String reason = req.param("cancellationReason");
        String series = req.param("overAllBookingId");
        List<State.Booking> cancelled = new ArrayList<>();
        if (series == null) {
            cancelled.add(ownBooking(req, st));
        } else {
            for (State.Booking b : st.bookings) {
                if (series.equals(b.overAllBookingId) && b.customerId.equals(c.customerId) && !finished(b)) {
                    cancelled.add(b);
                }
            }
        }
        for (State.Booking b : cancelled) {
            if ((b.status != 1 || b.pickerJobStatus != 0) && !c.customerEditableOrders.contains(Integer.valueOf(b.bookingId))) {
                throw new ShopBackend.ApiException(400, "Order #" + b.bookingId + " is already being prepared and can no longer be cancelled");
            }
        }
        String refundMethod = req.param("refundMethod");
        for (State.Booking b : cancelled) {
            b.status = 9;
            b.pickerJobStatus = 9;
            b.cancellationReason = reason;
            b.refundMethod = refundMethod;
            c.walletAmount += b.walletAmount + ("4".equals(refundMethod) ? b.total() - b.walletAmount : 0);
            c.customerEditableOrders.remove(Integer.valueOf(b.bookingId));
            for (State.BookingItem i : b.items) {
                st.product(i.productId).quantity += i.quantityBooked;
            }
        }
        return ShopBackend.Reply.ok(cancelled.size() == 1 ? "Your order has been cancelled" : "Your orders have been cancelled", new JsonObject());
    }

    /** Rates a delivered order once: 1 to 5 stars and an optional comment. */
    static ShopBackend.Reply giveRating(Request req, State st) {
        State.Booking b = ownBooking(req, st);
        double rating = req.requireDouble("rating", 1, 5);
        if (b.status != 2 || b.pickerJobStatus != 2) {
            throw new ShopBackend.ApiException(400, "Only a delivered order can be rated");
        }
        if (b.rated == 1) {
            throw new ShopBackend.ApiException(400, "This order is already rated");
        }
        b.rated = 1;
        b.rating = rating;
        b.comment = req.param("comment");
        return ShopBackend.Reply.ok("Thank you for your rating", new JsonObject());
    }

    /** An order of the caller's waiting for a decision on items that ran out while picking: 400 when it isn't. */
    static State.Booking editableBooking(Request req, State st) {
        State.Booking b = ownBooking(req, st);
        if (!req.customer(st).customerEditableOrders.contains(Integer.valueOf(b.bookingId))) {
            throw new ShopBackend.ApiException(400, "Order #" + b.bookingId + " has nothing to change");
        }
        return b;
    }

    /** The order goes on with what was picked: the missing units are dropped and it is no longer editable. */
    static ShopBackend.Reply ignoreSubstitutions(Request req, State st) {
        State.Booking b = editableBooking(req, st);
        b.items.removeIf(i -> (i.quantityBooked = i.quantityPicked) == 0);
        req.customer(st).customerEditableOrders.remove(Integer.valueOf(b.bookingId));
        return ShopBackend.Reply.ok("Order #" + b.bookingId + " goes on without the missing items", new JsonObject());
    }

    /**
     * Substitutes (products: productId, quantity, from the order's branch and in stock) for the units that
     * ran out. Replies the old and new totals, what is left to collect and what is refunded of what was
     * paid (the wallet, and a card paid in advance), in whole units. getEditBreakDown "1" only works them
     * out; otherwise the order takes the substitutes, paymentMethod if given pays the difference (online,
     * "5", with the payment the gateway took, named by orderId), and it is no longer editable.
     */
    static ShopBackend.Reply editOrderDetails(Request req, State st) {
        State.Booking b = editableBooking(req, st);
        if (req.json == null || !req.json.has("products") || !req.json.get("products").isJsonArray()) {
            throw new ShopBackend.ApiException(400, "products is required");
        }
        List<State.BookingItem> substitutes = new ArrayList<>();
        double newTotal = b.deliveryCharges - b.discount;
        for (State.BookingItem i : b.items) {
            newTotal += i.price * i.quantityPicked;
        }
        for (com.google.gson.JsonElement e : req.json.getAsJsonArray("products")) {
            State.Product p = st.product(e.getAsJsonObject().get("productId").getAsString());
            int quantity = e.getAsJsonObject().get("quantity").getAsInt();
            if (p == null || !p.branchId.equals(b.branchId) || quantity < 1 || quantity > p.quantity) {
                throw new ShopBackend.ApiException(400, "A substitute is not available from this store");
            }
            State.BookingItem sub = new State.BookingItem();
            sub.productId = p.productId;
            sub.price = p.actualPrice;
            sub.quantityBooked = sub.quantityPicked = quantity;
            sub.isPicked = 1;
            substitutes.add(sub);
            newTotal += sub.price * quantity;
        }
        double oldTotal = b.total();
        double paid = b.walletAmount + (b.modeOfPayment == 2 || b.modeOfPayment == 3 || b.modeOfPayment == 5 ? oldTotal - b.walletAmount : 0);
        JsonObject data = new JsonObject();
        data.addProperty("cashToBeCollected", Math.round(Math.max(0, newTotal - paid)));
        data.addProperty("pendingRefundAmount", Math.round(Math.max(0, paid - newTotal)));
        data.addProperty("oldTotal", Math.round(oldTotal));
        data.addProperty("overAllTotal", Math.round(newTotal));
        if (!"1".equals(req.param("getEditBreakDown"))) {
            String method = req.param("paymentMethod");
            if ("5".equals(method)) {
                CheckoutEndpoints.takePayment(req, st, b.customerId, 0);
            }
            b.items.removeIf(i -> (i.quantityBooked = i.quantityPicked) == 0);
            for (State.BookingItem sub : substitutes) {
                st.product(sub.productId).quantity -= sub.quantityPicked;
                b.items.add(sub);
            }
            b.modeOfPayment = method == null ? b.modeOfPayment : Integer.parseInt(method);
            req.customer(st).customerEditableOrders.remove(Integer.valueOf(b.bookingId));
        }
        return ShopBackend.Reply.ok("Success", data);
    }

    /** The caller's order named by bookingId: 404 when there is none. */
    static State.Booking ownBooking(Request req, State st) {
        State.Customer c = req.customer(st);
        State.Booking b = st.booking(req.requireParam("bookingId"));
        if (b == null || !b.customerId.equals(c.customerId)) {
            throw new ShopBackend.ApiException(404, "No such order");
        }
        return b;
    }

    /** The app's Booking keys; products and address are JSON text inside strings. */
    static JsonObject bookingJson(State st, State.Booking b, boolean inStockOnly) {
        JsonObject o = new JsonObject();
        o.addProperty("bookingId", b.bookingId);
        o.addProperty("bookingNo", Integer.parseInt(b.bookingId));
        o.addProperty("customerId", b.customerId);
        o.addProperty("branchId", b.branchId);
        o.addProperty("bookingDateTime", b.bookingDateTime);
        o.addProperty("bookingLocalDateTime", b.bookingDateTime.replace("Z", ""));
        o.addProperty("bookingType", b.bookingType);
        o.addProperty("groceryBookingType", b.groceryBookingType);
        o.addProperty("overAllBookingId", b.overAllBookingId);
        o.addProperty("remainingJobs", b.remainingJobs);
        o.addProperty("isScheduledOrder", b.isScheduledOrder);
        o.addProperty("status", b.status);
        o.addProperty("pickerJobStatus", b.pickerJobStatus);
        o.addProperty("statusType", statusType(b));
        o.addProperty("modeOfPayment", String.valueOf(b.modeOfPayment));
        o.addProperty("modeOfPaymentStatus", b.modeOfPayment);
        o.addProperty("totalAmount", b.itemsTotal());
        o.addProperty("deliveryCharges", b.deliveryCharges);
        o.addProperty("discount", b.discount);
        o.addProperty("walletAmount", b.walletAmount);
        o.addProperty("totalAmountWithDeliveryCharge", b.total());
        o.addProperty("totalAmountWithoutDeliveryCharge", b.itemsTotal() - b.discount);
        o.addProperty("totalPaidAmount", b.total());
        o.addProperty("overAllTotal", b.total());
        o.addProperty("loyalityPoints", b.loyalityPoints);
        o.addProperty("redemptionPoints", b.redemptionPoints);
        o.addProperty("description", b.description);
        o.addProperty("cancellationReason", b.cancellationReason);
        o.addProperty("rated", b.rated);
        o.addProperty("rating", (int) Math.round(b.rating));
        o.addProperty("trackingLink", b.trackingLink);
        if (b.driver != null) {
            JsonObject d = new JsonObject();
            d.addProperty("driverName", b.driver.driverName);
            d.addProperty("driverImage", b.driver.driverImage);
            d.addProperty("driverAddress", b.driver.driverAddress);
            o.add("driverInfo", d);
        }
        JsonArray products = new JsonArray();
        int picked = 0;
        for (State.BookingItem i : b.items) {
            picked += i.quantityPicked;
            State.Product p = CatalogueEndpoints.product(st, i.productId);
            if (inStockOnly && i.isPicked == 0 && p.quantity == 0) {
                continue;
            }
            JsonObject j = CatalogueEndpoints.productJson(p, null);
            j.addProperty("actualPrice", i.price);
            j.addProperty("currentPrice", i.price);
            j.addProperty("quantityBooked", i.quantityBooked);
            j.addProperty("quantityPicked", i.quantityPicked);
            j.addProperty("isPicked", i.isPicked);
            products.add(j);
        }
        o.addProperty("products", products.toString());
        o.addProperty("totalQuantityPicked", picked);
        if (b.address != null) {
            JsonObject a = new JsonObject();
            a.addProperty("addressType", b.address.addressType);
            a.addProperty("address", b.address.address);
            a.addProperty("landMark", b.address.landMark);
            a.addProperty("otherText", b.address.otherText == null ? "" : b.address.otherText);
            JsonObject point = new JsonObject();
            JsonArray coordinates = new JsonArray();
            coordinates.add(b.address.longitude);
            coordinates.add(b.address.latitude);
            point.add("coordinates", coordinates);
            point.addProperty("type", "Point");
            a.add("locationLongLat", point);
            o.addProperty("address", a.toString());
        }
        return o;
    }
}
