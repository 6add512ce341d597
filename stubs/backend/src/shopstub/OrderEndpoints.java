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
            State.Product p = st.product(i.productId);
            if (inStockOnly && i.isPicked == 0 && p.quantity == 0) {
                continue;
            }
            JsonObject j = new JsonObject();
            j.addProperty("productId", p.productId);
            j.addProperty("branchId", p.branchId);
            j.addProperty("name", p.name);
            j.addProperty("subCategoryIds", p.subCategoryIds);
            j.addProperty("image", p.image);
            j.addProperty("thumbnail", p.thumbnail);
            j.addProperty("actualPrice", i.price);
            j.addProperty("currentPrice", i.price);
            j.addProperty("quantity", p.quantity);
            j.addProperty("loyalityPoints", p.loyalityPoints);
            j.addProperty("isRedeemable", p.isRedeemable);
            j.addProperty("redemptionPoints", p.redemptionPoints);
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
