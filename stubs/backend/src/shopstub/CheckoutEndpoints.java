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
    }

    private static State.Branch branch(Request req, State st) {
        State.Branch branch = st.branch(req.requireParam("branchId"));
        if (branch == null) {
            throw new ShopBackend.ApiException(404, "Unknown store");
        }
        return branch;
    }

    /** The customer's addresses and the slots of the booking type; deliver-now while the branch is open now. */
    static ShopBackend.Reply getAddressAndSlots(Request req, State st) {
        State.Customer c = req.customer(st);
        State.Branch branch = branch(req, st);
        int bookingType = req.optionalCount("bookingType", 0);
        ZonedDateTime now = ZonedDateTime.now(st.clock);
        JsonArray addresses = new JsonArray();
        for (State.Address a : st.addressesOf(c)) {
            addresses.add(StoreEndpoints.addressJson(a));
        }
        JsonObject data = new JsonObject();
        data.add("addresses", addresses);
        data.add("slots", slots(branch, bookingType, dayKey(req, bookingType), now));
        data.addProperty("deliverNowAvailable", String.valueOf(branch.openingStatus == 1
                && now.getHour() >= branch.openingHour && now.getHour() < branch.closingHour));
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
     * The branch's slots for a booking: one-time offers what is left of today (starting after
     * this hour) and all of tomorrow; daily, weekly and monthly offer the slots of their day.
     */
    static JsonArray slots(State.Branch branch, int bookingType, int dayKey, ZonedDateTime now) {
        JsonArray slots = new JsonArray();
        int today = now.getDayOfWeek().getValue() % 7;
        for (int start = branch.openingHour; start + branch.slotHours <= branch.closingHour; start += branch.slotHours) {
            if (bookingType == 0) {
                if (start > now.getHour()) {
                    slots.add(slot("t" + today + "-" + start, start, branch.slotHours, today, "Today"));
                }
            } else if (bookingType == 1) {
                slots.add(slot("d-" + start, start, branch.slotHours, null, "Daily"));
            } else if (bookingType == 2) {
                slots.add(slot("w" + dayKey + "-" + start, start, branch.slotHours, dayKey, "every " + WEEKDAYS[dayKey]));
            } else {
                slots.add(slot("m" + dayKey + "-" + start, start, branch.slotHours, null, "on day " + dayKey));
            }
        }
        if (bookingType == 0) {
            int tomorrow = (today + 1) % 7;
            for (int start = branch.openingHour; start + branch.slotHours <= branch.closingHour; start += branch.slotHours) {
                slots.add(slot("t" + tomorrow + "-" + start, start, branch.slotHours, tomorrow, "Tomorrow"));
            }
        }
        return slots;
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
        String branchId = req.param("branchId");
        State.Branch branch = st.branch(branchId);
        List<String> offered = Arrays.asList("1");
        for (State.Restaurant r : st.restaurants) {
            if (r.branchIds.contains(branchId)) {
                offered = r.paymentMethods;
            }
        }
        if (branch != null && !branch.paymentMethods.isEmpty()) {
            offered = branch.paymentMethods;
        }
        boolean refund = "1".equals(req.param("refundMethods"));
        JsonArray methods = new JsonArray();
        for (String m : offered) {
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

    /** Opens a pending online payment of the amount and answers its page: a card form posted to the gateway. */
    static ShopBackend.Reply getPaymentLink(Request req, State st) {
        State.Customer c = req.customer(st);
        State.Branch branch = branch(req, st);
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
}
