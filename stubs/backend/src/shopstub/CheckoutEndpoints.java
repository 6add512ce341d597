// Stand-in for the shop's HTTP API, used by tests and the start command: checkout. So far only the
// payment methods, which cancelling a paid order also asks for its refund.
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

final class CheckoutEndpoints {

    /** Methods that can take money back: card, mada, the web card page and the wallet. */
    private static final List<String> REFUNDABLE = Arrays.asList("2", "3", "4", "5");

    private CheckoutEndpoints() {
    }

    static void register(ShopBackend backend) {
        backend.route("GET", "api/customer/getPaymentMethods", CheckoutEndpoints::getPaymentMethods);
    }

    /**
     * The methods the branch's shop takes (cash alone for a branch no shop names), or with
     * refundMethods=1 those of them that can take a refund; and the caller's wallet balance.
     */
    static ShopBackend.Reply getPaymentMethods(Request req, State st) {
        State.Customer c = req.customer(st);
        String branchId = req.param("branchId");
        List<String> offered = Arrays.asList("1");
        for (State.Restaurant r : st.restaurants) {
            if (r.branchIds.contains(branchId)) {
                offered = r.paymentMethods;
            }
        }
        JsonArray methods = new JsonArray();
        for (String m : offered) {
            if (!"1".equals(req.param("refundMethods")) || REFUNDABLE.contains(m)) {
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
}
