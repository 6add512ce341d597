// Stand-in for the shop's HTTP API, used by tests and the start command: the checkout calls. The
// customer's addresses with the branch's delivery slots (cut from its hours, per booking type), the
// branch's payment methods with the customer's wallet, the online payment page and its gateway,
// the order made from the kept cart, and the promo codes. The gateway stands in for a billing
// service: it declines every payment (the page returns paymentStatus=Declined).
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class CheckoutEndpoints {

    /** Methods that can take money back: card, mada, the web card page and the wallet. */
    private static final List<String> REFUNDABLE = Arrays.asList("2", "3", "4", "5");
    private static final String[] WEEKDAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    private CheckoutEndpoints() {
    }

    static void register(ShopBackend backend) {
        backend.route("GET", "api/customer/getAddressAndSlots", CheckoutEndpoints::getAddressAndSlots);
        backend.route("GET", "api/customer/getPaymentMethods", CheckoutEndpoints::getPaymentMethods);
        backend.route("GET", "api/customer/getPaymentLink", CheckoutEndpoints::getPaymentLink);
        backend.route("GET", "payment/pay", CheckoutEndpoints::pay);
        backend.route("GET", "payment/return", CheckoutEndpoints::paymentReturn);
        backend.route("POST", "api/customer/createGroceryBooking", CheckoutEndpoints::createGroceryBooking);
        backend.route("GET", "api/customer/getPromoCode", CheckoutEndpoints::getPromoCode);
        backend.route("GET", "api/customer/applyPromoCode", CheckoutEndpoints::applyPromoCode);
    }

    /** The customer's addresses and the slots of the booking type; deliver-now while the branch is open now. */
    static ShopBackend.Reply getAddressAndSlots(Request req, State st) {
        State.Customer c = req.customer(st);
        State.Branch branch = CatalogueEndpoints.branch(req, st);
        int bookingType = req.optionalCount("bookingType", 0);
        ZonedDateTime now = ZonedDateTime.now(st.clock);
        int[] today = hours(st, branch, now.getDayOfWeek().getValue() % 7);
        JsonArray addresses = new JsonArray();
        for (State.Address a : st.addressesOf(c)) {
            addresses.add(StoreEndpoints.addressJson(a));
        }
        JsonObject data = new JsonObject();
        data.add("addresses", addresses);
        data.add("slots", slots(st, branch, bookingType, dayKey(req, bookingType), now));
        data.addProperty("deliverNowAvailable", String.valueOf(branch.openingStatus == 1
                && today != null && now.getHour() >= today[0] && now.getHour() < today[1]));
        data.addProperty("maxNoOfOrders", bookingType == 0 ? 1 : branch.maxNoOfOrders);
        return ShopBackend.Reply.ok("Success", data);
    }

    /** The day a repeat booking falls on: the weekday (0 Sunday) or the day of the month; -1 for the others. */
    private static int dayKey(Request req, int bookingType) {
        if (bookingType == 2) {
            return (int) req.requireDouble("dayId", 0, 6);
        }
        if (bookingType == 3) {
            return (int) req.requireDouble("dayOfMonth", 1, 31);
        }
        if (bookingType > 3) {
            throw new ShopBackend.ApiException(400, "bookingType must be 0 to 3");
        }
        return -1;
    }

    /**
     * The whole hours a branch delivers on a weekday (0 Sunday), from its timings ("Monday -
     * Friday", "Saturday", "Every day"), as {first, end}; null when it is closed that day. For
     * weekday -1, the hours it keeps on every day it opens.
     */
    static int[] hours(State st, State.Branch branch, int weekday) {
        int[] common = null;
        for (int day = 0; day < 7; day++) {
            int[] open = null;
            for (State.Timing t : st.branchTimings.getOrDefault(branch.branchId, new ArrayList<>())) {
                String[] range = t.day.split(" - ");
                boolean every = t.day.equalsIgnoreCase("Every day");
                int from = every ? 0 : weekday(range[0]), to = every ? 6 : weekday(range[range.length - 1]);
                if (from <= to ? day >= from && day <= to : day >= from || day <= to) {
                    int first = Integer.parseInt(t.starttime.substring(0, 2)) + (t.starttime.endsWith(":00") ? 0 : 1);
                    open = new int[]{first, Integer.parseInt(t.endtime.substring(0, 2))};
                }
            }
            if (day == weekday) {
                return open;
            }
            if (weekday < 0 && open != null) {
                common = common == null ? open : new int[]{Math.max(common[0], open[0]), Math.min(common[1], open[1])};
            }
        }
        return common;
    }

    private static int weekday(String name) {
        for (int i = 0; i < 7; i++) {
            if (WEEKDAYS[i].equalsIgnoreCase(name.trim())) {
                return i;
            }
        }
        throw new IllegalStateException("Unknown weekday in the seed's timings: " + name);
    }

    /**
     * The branch's slots for a booking: one-time offers what is left of today (starting after
     * this hour) and all of tomorrow; weekly the slots of its weekday; daily and monthly the
     * slots the branch keeps on every day it opens.
     */
    static JsonArray slots(State st, State.Branch branch, int bookingType, int dayKey, ZonedDateTime now) {
        JsonArray slots = new JsonArray();
        int today = now.getDayOfWeek().getValue() % 7;
        if (bookingType == 0) {
            addSlots(slots, branch, hours(st, branch, today), now.getHour(), "t" + today, today, "Today");
            addSlots(slots, branch, hours(st, branch, (today + 1) % 7), -1, "t" + (today + 1) % 7, (today + 1) % 7, "Tomorrow");
        } else if (bookingType == 1) {
            addSlots(slots, branch, hours(st, branch, -1), -1, "d", null, "Daily");
        } else if (bookingType == 2) {
            addSlots(slots, branch, hours(st, branch, dayKey), -1, "w" + dayKey, dayKey, "every " + WEEKDAYS[dayKey]);
        } else {
            addSlots(slots, branch, hours(st, branch, -1), -1, "m" + dayKey, null, "on day " + dayKey);
        }
        return slots;
    }

    /** The slots within the hours that start after the given hour, ids prefixed with the day. */
    private static void addSlots(JsonArray slots, State.Branch branch, int[] hours, int after, String day, Integer dayId, String suffix) {
        if (hours == null) {
            return;
        }
        for (int start = hours[0]; start + branch.slotHours <= hours[1]; start += branch.slotHours) {
            if (start > after) {
                slots.add(slot(day + "-" + start, start, branch.slotHours, dayId, suffix));
            }
        }
    }

    private static JsonObject slot(String id, int start, int hours, Integer dayId, String suffix) {
        JsonObject o = new JsonObject();
        o.addProperty("slotId", id);
        o.addProperty("startTime", String.format("%02d:00", start));
        o.addProperty("endTime", String.format("%02d:00", start + hours));
        o.addProperty("dayId", dayId);
        o.addProperty("suffixWithSlot", suffix);
        return o;
    }

    /**
     * The methods the branch takes (its own list, else its shop's; cash alone for a branch no shop
     * names), or with refundMethods=1 those of them that can take a refund; the wallet ("4") for
     * paying only while the caller's wallet holds money; and the caller's wallet balance.
     */
    static ShopBackend.Reply getPaymentMethods(Request req, State st) {
        State.Customer c = req.customer(st);
        boolean refund = "1".equals(req.param("refundMethods"));
        JsonArray methods = new JsonArray();
        for (String m : offered(st, req.param("branchId"))) {
            if (refund ? REFUNDABLE.contains(m) : !"4".equals(m) || c.walletAmount > 0) {
                methods.add(m);
            }
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("walletAmount", c.walletAmount);
        JsonObject data = new JsonObject();
        data.add("customerData", customer);
        data.add("paymentMethods", methods);
        return ShopBackend.Reply.ok("Success", data);
    }

    private static List<String> offered(State st, String branchId) {
        State.Branch branch = st.branch(branchId);
        List<String> offered = Arrays.asList("1");
        for (State.Restaurant r : st.restaurants) {
            if (r.branchIds.contains(branchId)) {
                offered = r.paymentMethods;
            }
        }
        return branch != null && !branch.paymentMethods.isEmpty() ? branch.paymentMethods : offered;
    }

    /** Opens a pending online payment of the amount and answers its page: a card form posted to the gateway. */
    static ShopBackend.Reply getPaymentLink(Request req, State st) {
        State.Customer c = req.customer(st);
        State.Branch branch = CatalogueEndpoints.branch(req, st);
        State.Payment p = new State.Payment();
        p.orderId = "PAY" + (1001 + st.payments.size());
        p.customerId = c.customerId;
        p.branchId = branch.branchId;
        p.amount = req.requireDouble("amount", 0.01, 1e9);
        p.status = "pending";
        st.payments.add(p);
        String gateway = "http://" + req.header("Host") + "/payment/pay";
        return ShopBackend.Reply.page("<html><body><h3>" + branch.branchName + "</h3><p>Amount: "
                + String.format("%.2f", p.amount) + "</p><form method=\"get\" action=\"" + gateway + "\">"
                + "<input type=\"hidden\" name=\"orderId\" value=\"" + p.orderId + "\"/>"
                + "<input name=\"cardNumber\"/><button type=\"submit\">Pay</button></form></body></html>", null);
    }

    /** Uses up the online payment named by orderId: 402 unless the gateway took it from the customer and it covers due. */
    static void takePayment(Request req, State st, String customerId, double due) {
        State.Payment paid = payment(req, st);
        if (!"paid".equals(paid.status) || !paid.customerId.equals(customerId) || paid.amount + 0.01 < due) {
            throw new ShopBackend.ApiException(402, "The online payment was not completed");
        }
        paid.status = "used";
    }

    private static State.Payment payment(Request req, State st) {
        String orderId = req.requireParam("orderId");
        for (State.Payment p : st.payments) {
            if (p.orderId.equals(orderId)) {
                return p;
            }
        }
        throw new ShopBackend.ApiException(404, "Unknown payment " + orderId);
    }

    /** The gateway stand-in: a billing service, it declines the pending payment and returns to the shop's page. */
    static ShopBackend.Reply pay(Request req, State st) {
        State.Payment p = payment(req, st);
        if (!"pending".equals(p.status)) {
            throw new ShopBackend.ApiException(409, "This payment is already " + p.status);
        }
        p.status = "declined";
        return ShopBackend.Reply.page("", "http://" + req.header("Host") + "/payment/return?paymentStatus=Declined&orderId=" + p.orderId);
    }

    /** The page the gateway returns to; its address carries the outcome the app reads. */
    static ShopBackend.Reply paymentReturn(Request req, State st) {
        State.Payment p = payment(req, st);
        return ShopBackend.Reply.page("<html><body><p>Payment " + p.orderId + " " + p.status + ".</p></body></html>", null);
    }

    /**
     * Makes the order (a repeat booking: one job per order, sharing overAllBookingId) from the
     * customer's kept cart: the address, slot, methods and note sent, the promo of a one-time
     * order, the wallet share debited, an online payment that the gateway took, the order's
     * loyalty points credited and the stock taken; then empties the kept cart.
     */
    static ShopBackend.Reply createGroceryBooking(Request req, State st) {
        State.Customer c = req.customer(st);
        State.Cart cart = st.carts.get(c.customerId);
        if (cart == null || cart.products.isEmpty()) {
            throw new ShopBackend.ApiException(400, "Your trolley is empty");
        }
        if (req.json == null || !req.json.has("address") || !req.json.get("address").isJsonObject()) {
            throw new ShopBackend.ApiException(400, "Please select a delivery address");
        }
        State.Branch branch = st.branch(cart.branchId);
        List<String> methods = new ArrayList<>();
        for (String m : req.requireParam("paymentMethod").replaceAll("[\\[\\] ]", "").split(",")) {
            if (!m.isEmpty() && !offered(st, branch.branchId).contains(m)) {
                throw new ShopBackend.ApiException(400, branch.branchName + " does not take this payment method");
            }
            if (!m.isEmpty()) {
                methods.add(m);
            }
        }
        if (methods.isEmpty()) {
            throw new ShopBackend.ApiException(400, "Please select a payment method");
        }
        int type = req.optionalCount("groceryBookingType", 0);
        int orders = type == 0 ? 1 : req.optionalCount("noOfOrders", 1);
        if (orders < 1 || orders > Math.max(1, branch.maxNoOfOrders)) {
            throw new ShopBackend.ApiException(400, "noOfOrders must be 1 to " + branch.maxNoOfOrders);
        }
        JsonObject slot = null;
        if (req.param("slotId") != null) {
            for (com.google.gson.JsonElement e : slots(st, branch, type, dayKey(req, type), ZonedDateTime.now(st.clock))) {
                slot = e.getAsJsonObject().get("slotId").getAsString().equals(req.param("slotId")) ? e.getAsJsonObject() : slot;
            }
            if (slot == null) {
                throw new ShopBackend.ApiException(400, "This delivery slot is no longer available");
            }
        }
        JsonObject price = CartEndpoints.breakdown(st, c, branch, orders, type == 0 ? req.param("promoCode") : null);
        double total = price.get("totalAmountWithDeliveryCharge").getAsDouble();
        double wallet = methods.contains("4") ? req.optionalCount("walletAmount", 0) : 0;
        if (wallet > c.walletAmount || wallet > total || (methods.size() == 1 && methods.contains("4") && wallet < total)) {
            throw new ShopBackend.ApiException(400, "The wallet share must be within your balance and cover what no other method pays");
        }
        if (methods.contains("5")) {
            takePayment(req, st, c.customerId, total - wallet);
        }
        JsonObject address = req.json.getAsJsonObject("address");
        String now = java.time.Instant.now(st.clock).truncatedTo(java.time.temporal.ChronoUnit.MILLIS).toString();
        State.Booking first = null;
        for (int n = 0; n < orders; n++) {
            State.Booking b = new State.Booking();
            b.bookingId = st.nextBookingId();
            b.customerId = c.customerId;
            b.branchId = branch.branchId;
            b.bookingDateTime = now;
            b.groceryBookingType = type;
            b.overAllBookingId = first == null ? (type == 0 ? null : b.bookingId) : first.bookingId;
            b.remainingJobs = orders - 1 - n;
            b.isScheduledOrder = type == 0 ? 0 : 1;
            b.pickerJobStatus = 0;
            for (State.CartLine line : cart.products) {
                State.BookingItem item = new State.BookingItem();
                item.productId = line.productId;
                item.price = st.product(line.productId).actualPrice;
                item.quantityBooked = line.cartQuantity;
                b.items.add(item);
            }
            b.deliveryCharges = price.get("totalDeliveryCharge").getAsDouble() / orders;
            b.discount = Math.min(price.get("discount").getAsDouble(), b.itemsTotal());
            b.walletAmount = n == 0 ? wallet : 0;
            b.loyalityPoints = price.get("loyalityPoints").getAsDouble() / orders;
            b.modeOfPayment = Integer.parseInt(methods.get(methods.size() - 1));
            b.promoCode = type == 0 ? req.param("promoCode") : null;
            b.address = ShopBackend.GSON.fromJson(address, State.BookingAddress.class);
            b.description = req.param("description");
            b.customerConsent = req.optionalCount("customerConsent", 1);
            if (slot != null) {
                b.slotId = slot.get("slotId").getAsString();
                b.slotStartTime = slot.get("startTime").getAsString();
                b.slotEndTime = slot.get("endTime").getAsString();
            }
            st.bookings.add(b);
            first = first == null ? b : first;
        }
        for (State.CartLine line : cart.products) {
            st.product(line.productId).quantity -= line.cartQuantity * orders;
        }
        c.walletAmount -= wallet;
        c.loyalityPoint += price.get("loyalityPoints").getAsDouble();
        st.carts.remove(c.customerId);
        JsonObject data = new JsonObject();
        data.add("bookingData", OrderEndpoints.bookingJson(st, first, false));
        return ShopBackend.Reply.ok("Your order has been placed.", data);
    }

    /** One page (skip, limit) of the promo codes on offer. */
    static ShopBackend.Reply getPromoCode(Request req, State st) {
        req.customer(st);
        int skip = Math.min(req.optionalCount("skip", 0), st.promoCodes.size());
        int limit = req.optionalCount("limit", st.promoCodes.size());
        JsonObject data = new JsonObject();
        data.add("activePromoCodes", ShopBackend.GSON.toJsonTree(
                st.promoCodes.subList(skip, (int) Math.min((long) skip + limit, st.promoCodes.size()))));
        data.addProperty("count", st.promoCodes.size());
        return ShopBackend.Reply.ok("Success", data);
    }

    /** The discount a promo code gives on the amount (its flat part plus its percent, at most the amount). */
    static ShopBackend.Reply applyPromoCode(Request req, State st) {
        req.customer(st);
        State.PromoCode promo = st.promoCode(req.requireParam("promoCode"));
        if (promo == null) {
            throw new ShopBackend.ApiException(400, "This promo code is not valid");
        }
        double amount = req.requireDouble("amount", 0, 1e9);
        JsonObject data = new JsonObject();
        data.addProperty("amount", Math.min(amount, promo.amount + amount * promo.percent / 100));
        return ShopBackend.Reply.ok("Promo code applied.", data);
    }
}
