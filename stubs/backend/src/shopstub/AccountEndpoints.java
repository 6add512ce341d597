// Stand-in for the shop's HTTP API, used by tests and the start command: the customer's account.
// Log in with e-mail or phone and password, or with a social id; sign up; verify the phone with a
// four-digit code (the stand-in prints the SMS it stands for on its console); forgotten password;
// profile, its update (multipart, with the photo, which it then serves) and password; log out. A
// token it does not hold is answered 401 (Request.customer).
package shopstub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.UUID;

final class AccountEndpoints {

    static final String PICTURE_PATH = "api/customer/profilePicture";
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountEndpoints() {
    }

    static void register(ShopBackend backend) {
        backend.route("POST", "api/customer/login", AccountEndpoints::login);
        backend.route("POST", "api/customer/register", AccountEndpoints::register);
        backend.route("PUT", "api/customer/verifyOTP", AccountEndpoints::verifyOtp);
        backend.route("PUT", "api/customer/resendOTP", AccountEndpoints::resendOtp);
        backend.route("PUT", "api/customer/customerForgotPassword", AccountEndpoints::forgotPassword);
        backend.route("GET", "api/customer/getMyProfile", AccountEndpoints::getMyProfile);
        backend.route("PUT", "api/customer/updateProfile", AccountEndpoints::updateProfile);
        backend.route("GET", PICTURE_PATH, AccountEndpoints::profilePicture);
        backend.route("POST", "api/customer/changePassword", AccountEndpoints::changePassword);
        backend.route("POST", "api/customer/logout", AccountEndpoints::logout);
    }

    /**
     * With socialId: the customer tied to it, or, when none is, data without an accessToken (the
     * app then signs the person up). Otherwise phoneNo holds an e-mail or a phone number (with
     * countryCode) and the password must match.
     */
    static ShopBackend.Reply login(Request req, State st) {
        State.Customer customer;
        String socialId = req.param("socialId");
        if (socialId != null && !socialId.isEmpty()) {
            customer = bySocialId(st, socialId);
            if (customer == null) {
                JsonObject data = new JsonObject();
                data.addProperty("socialId", socialId);
                data.addProperty("email", req.param("email"));
                return ShopBackend.Reply.ok("No account is linked to this " + req.param("socialMode") + " account yet", data);
            }
        } else {
            customer = byEmailOrPhone(st, req.requireParam("phoneNo"), req.param("countryCode"));
            if (customer == null || customer.password == null || !customer.password.equals(req.requireParam("password"))) {
                throw new ShopBackend.ApiException(400, "The e-mail or phone number and password do not match");
            }
        }
        return ShopBackend.Reply.ok("Logged in", profileJson(req, customer, startSession(req, customer)));
    }

    /** A new customer, phone not verified yet: a code is sent to the phone. */
    static ShopBackend.Reply register(Request req, State st) {
        String email = req.requireParam("email");
        String countryCode = req.requireParam("countryCode");
        String phoneNo = req.requireParam("phoneNo");
        String socialId = req.param("socialId");
        boolean social = socialId != null && !socialId.isEmpty();
        if (byEmailOrPhone(st, email, null) != null) {
            throw new ShopBackend.ApiException(400, "This e-mail is already registered");
        }
        if (byEmailOrPhone(st, phoneNo, countryCode) != null) {
            throw new ShopBackend.ApiException(400, "This phone number is already registered");
        }
        if (social && bySocialId(st, socialId) != null) {
            throw new ShopBackend.ApiException(400, "This " + req.param("socialMode") + " account is already registered");
        }
        State.Customer c = new State.Customer();
        int id = 1;
        for (State.Customer other : st.customers) {
            id = Math.max(id, Integer.parseInt(other.customerId) + 1);
        }
        c.customerId = String.valueOf(id);
        c.firstName = req.requireParam("firstName");
        c.lastName = req.requireParam("lastName");
        c.email = email;
        c.countryCode = countryCode;
        c.phoneNo = phoneNo;
        if (social) {
            c.socialId = socialId;
            c.socialMode = req.param("socialMode");
            c.profilePicURL = req.param("profilePic");
        } else {
            c.password = req.requireParam("password");
            if (c.password.length() < 6) {
                throw new ShopBackend.ApiException(400, "The password must have at least 6 characters");
            }
        }
        c.referralCode = c.firstName.toUpperCase().replaceAll("[^A-Z]", "") + c.customerId;
        c.refferalMessage = "Use my code " + c.referralCode + " on your first order";
        st.customers.add(c);
        sendCode(c);
        return ShopBackend.Reply.ok("Registered. A verification code was sent to " + c.countryCode + " " + c.phoneNo,
                profileJson(req, c, startSession(req, c)));
    }

    static ShopBackend.Reply verifyOtp(Request req, State st) {
        State.Customer c = req.customer(st);
        if (c.otp == null || !c.otp.equals(req.requireParam("otpCode"))) {
            throw new ShopBackend.ApiException(400, "The code you entered is not correct");
        }
        c.phoneVerified = 1;
        c.otp = null;
        return ShopBackend.Reply.ok("Your phone number is verified", profileJson(req, c, req.header("access-token")));
    }

    static ShopBackend.Reply resendOtp(Request req, State st) {
        State.Customer c = req.customer(st);
        sendCode(c);
        return ShopBackend.Reply.ok("A new code was sent to " + c.countryCode + " " + c.phoneNo, new JsonObject());
    }

    /** Gives the account of the e-mail or phone number a new password and sends it there. */
    static ShopBackend.Reply forgotPassword(Request req, State st) {
        String email = req.param("email");
        State.Customer c = email != null ? byEmailOrPhone(st, email, null)
                : byEmailOrPhone(st, req.requireParam("phoneNo"), req.requireParam("countryCode"));
        if (c == null) {
            throw new ShopBackend.ApiException(404, "No account has this " + (email != null ? "e-mail" : "phone number"));
        }
        c.password = String.format("%08d", RANDOM.nextInt(100000000));
        String to = email != null ? c.email : c.countryCode + " " + c.phoneNo;
        System.out.println("[shop stand-in] message to " + to + ": your new password is " + c.password);
        return ShopBackend.Reply.ok("A new password was sent to " + to, new JsonObject());
    }

    static ShopBackend.Reply getMyProfile(Request req, State st) {
        return ShopBackend.Reply.ok("Success", profileJson(req, req.customer(st), req.header("access-token")));
    }

    /**
     * A "file" part replaces the photo; text parts replace the fields they name. address is the
     * app's JSON of a picked place.
     */
    static ShopBackend.Reply updateProfile(Request req, State st) {
        State.Customer c = req.customer(st);
        byte[] picture = req.files.get("file");
        if (picture != null) {
            c.profilePicture = picture;
            c.profilePicURL = "http://" + req.header("Host") + "/" + PICTURE_PATH + "?customerId=" + c.customerId
                    + "&v=" + UUID.randomUUID();
        }
        String email = req.param("email");
        State.Customer owner = email == null ? null : byEmailOrPhone(st, email, null);
        if (owner != null && owner != c) {
            throw new ShopBackend.ApiException(400, "This e-mail is already registered");
        }
        String countryCode = req.param("countryCode") != null ? req.param("countryCode") : c.countryCode;
        String phoneNo = req.param("phoneNo") != null ? req.param("phoneNo") : c.phoneNo;
        owner = byEmailOrPhone(st, phoneNo, countryCode);
        if (owner != null && owner != c) {
            throw new ShopBackend.ApiException(400, "This phone number is already registered");
        }
        c.firstName = req.param("firstName") != null ? req.param("firstName") : c.firstName;
        c.lastName = req.param("lastName") != null ? req.param("lastName") : c.lastName;
        c.email = email != null ? email : c.email;
        c.countryCode = countryCode;
        c.phoneNo = phoneNo;
        if (req.param("address") != null) {
            try {
                c.address = new JsonParser().parse(req.param("address")).getAsJsonObject().get("address").getAsString();
            } catch (JsonSyntaxException | IllegalStateException | NullPointerException e) {
                throw new ShopBackend.ApiException(400, "address must be a JSON object with an address");
            }
        }
        return ShopBackend.Reply.ok("Your profile has been updated", profileJson(req, c, req.header("access-token")));
    }

    static ShopBackend.Reply profilePicture(Request req, State st) {
        for (State.Customer c : st.customers) {
            if (c.customerId.equals(req.param("customerId")) && c.profilePicture != null) {
                return ShopBackend.Reply.file(c.profilePicture, "image/jpeg");
            }
        }
        throw new ShopBackend.ApiException(404, "No such picture");
    }

    static ShopBackend.Reply changePassword(Request req, State st) {
        State.Customer c = req.customer(st);
        if (c.password == null || !c.password.equals(req.requireParam("oldPassword"))) {
            throw new ShopBackend.ApiException(400, "The old password is not correct");
        }
        String newPassword = req.requireParam("newPassword");
        if (newPassword.length() < 6) {
            throw new ShopBackend.ApiException(400, "The password must have at least 6 characters");
        }
        c.password = newPassword;
        return ShopBackend.Reply.ok("Your password has been changed", new JsonObject());
    }

    static ShopBackend.Reply logout(Request req, State st) {
        req.customer(st).accessTokens.remove(req.header("access-token"));
        return ShopBackend.Reply.ok("You are logged out", new JsonObject());
    }

    /**
     * The customer's profile as both app models read it: the UserDetails keys and the profile
     * keys phoneVerified (0/1) and customerEditableOrders (always present).
     */
    static JsonObject profileJson(Request req, State.Customer c, String accessToken) {
        JsonObject data = ShopBackend.GSON.toJsonTree(c).getAsJsonObject();
        data.remove("password");
        data.remove("otp");
        data.remove("accessTokens");
        data.addProperty("accessToken", accessToken);
        if (c.customerEditableOrders == null) {
            data.add("customerEditableOrders", ShopBackend.GSON.toJsonTree(new ArrayList<Integer>()));
        }
        return data;
    }

    /** A new token; flushPreviousSessions ends the customer's other sessions. */
    private static String startSession(Request req, State.Customer c) {
        if ("true".equals(req.param("flushPreviousSessions"))) {
            c.accessTokens.clear();
        }
        String token = "tok-" + c.customerId + "-" + UUID.randomUUID();
        c.accessTokens.add(token);
        c.deviceToken = req.param("deviceToken");
        return token;
    }

    /** A new four-digit code for the phone, sent by the SMS that this console line stands for. */
    private static void sendCode(State.Customer c) {
        c.otp = String.format("%04d", RANDOM.nextInt(10000));
        System.out.println("[shop stand-in] SMS to " + c.countryCode + " " + c.phoneNo + ": your verification code is " + c.otp);
    }

    /** An e-mail (any case), or a phone number with its country code when one is given. */
    private static State.Customer byEmailOrPhone(State st, String user, String countryCode) {
        for (State.Customer c : st.customers) {
            if (user.equalsIgnoreCase(c.email)
                    || (user.equals(c.phoneNo) && (countryCode == null || countryCode.equals(c.countryCode)))) {
                return c;
            }
        }
        return null;
    }

    private static State.Customer bySocialId(State st, String socialId) {
        for (State.Customer c : st.customers) {
            if (socialId.equals(c.socialId)) {
                return c;
            }
        }
        return null;
    }
}
