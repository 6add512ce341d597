// Stand-in for the shop's HTTP API, used by tests and the start command: the contact-us subjects
// and the messages customers send, and each customer's settings (notifications on or off, wallet).
package shopstub;

import com.google.gson.JsonObject;

final class InfoEndpoints {

    private InfoEndpoints() {
    }

    static void register(ShopBackend backend) {
        backend.route("GET", "api/admin/getSubject", InfoEndpoints::getSubject);
        backend.route("POST", "api/web/contactUs", InfoEndpoints::contactUs);
        backend.route("GET", "api/customer/getSettingAndWalletAmount", InfoEndpoints::getSettingAndWalletAmount);
        backend.route("PUT", "api/customer/updateSetting", InfoEndpoints::updateSetting);
    }

    static ShopBackend.Reply getSubject(Request req, State st) {
        JsonObject data = new JsonObject();
        data.add("subject", ShopBackend.GSON.toJsonTree(st.subjects));
        return ShopBackend.Reply.ok("Success", data);
    }

    /** Keeps the message; a known subject, a name, a well-formed email and a message are required. */
    static ShopBackend.Reply contactUs(Request req, State st) {
        State.ContactMessage m = new State.ContactMessage();
        m.subjectId = req.requireParam("subjectId");
        for (State.Subject s : st.subjects) {
            if (s.id.equals(m.subjectId)) {
                m.subject = s.subject;
            }
        }
        if (m.subject == null) {
            throw new ShopBackend.ApiException(400, "Unknown subject");
        }
        m.name = req.requireParam("name");
        m.email = req.requireParam("email");
        if (!m.email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ShopBackend.ApiException(400, "email is not valid");
        }
        m.message = req.requireParam("message");
        State.Customer c = st.customerByToken(req.header("access-token"));
        m.customerId = c == null ? null : c.customerId;
        st.contactMessages.add(m);
        return ShopBackend.Reply.ok("Thank you, your message has been sent.", new JsonObject());
    }

    static ShopBackend.Reply getSettingAndWalletAmount(Request req, State st) {
        State.Customer c = req.customer(st);
        JsonObject data = new JsonObject();
        data.addProperty("walletAmount", c.walletAmount);
        data.addProperty("isNotificationOn", c.notificationOn);
        return ShopBackend.Reply.ok("Success", data);
    }

    static ShopBackend.Reply updateSetting(Request req, State st) {
        State.Customer c = req.customer(st);
        String on = req.requireParam("isNotificationOn");
        if (!on.equals("true") && !on.equals("false")) {
            throw new ShopBackend.ApiException(400, "isNotificationOn must be true or false");
        }
        c.notificationOn = Boolean.parseBoolean(on);
        return ShopBackend.Reply.ok("Settings updated", new JsonObject());
    }
}
