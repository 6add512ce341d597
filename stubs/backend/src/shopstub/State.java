// Stand-in for the shop's HTTP API, used by tests and the start command: the one in-memory state
// the stand-in serves from. It is filled from stubs/backend/seed.json; handlers read and change it
// while holding its monitor (synchronized (state)), and tests may do the same.
package shopstub;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Clock;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {

    /** Radius around the caller's location in which a branch counts as near. */
    public double nearbyRadiusKm = 30;
    public List<SuperCategory> superCategories = new ArrayList<>();
    public List<Branch> branches = new ArrayList<>();
    /** Named places for the map stand-in's reverse geocoding. */
    public List<Place> places = new ArrayList<>();
    public double placeRadiusKm;
    public List<Category> categories = new ArrayList<>();
    public List<SubCategory> subCategories = new ArrayList<>();
    public List<Brand> brands = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<Tutorial> tutorials = new ArrayList<>();
    /** Keyed by the deviceType the app sends ("ANDROID", "IOS"). */
    public Map<String, AppVersion> appVersions = new LinkedHashMap<>();
    public List<Customer> customers = new ArrayList<>();
    /** The contact-us subjects, and the messages customers sent under them. */
    public List<Subject> subjects = new ArrayList<>();
    public List<ContactMessage> contactMessages = new ArrayList<>();
    /** Every customer's saved delivery addresses. */
    public List<Address> addresses = new ArrayList<>();
    /** Minutes from order to door that tracking announces. */
    public int estimateDeliveryMinutes = 45;
    public List<String> cancellationReasons = new ArrayList<>();
    /** Every customer's orders, oldest first. */
    public List<Booking> bookings = new ArrayList<>();
    /** Restaurants: each owns some of the branches, with its customers' reviews. */
    public List<Restaurant> restaurants = new ArrayList<>();
    /** Opening hours by branchId. */
    public Map<String, List<Timing>> branchTimings = new LinkedHashMap<>();
    /** Promo codes the cart and checkout accept. */
    public List<PromoCode> promoCodes = new ArrayList<>();
    /** Substitutes for a product: productId to the ids of the products that can replace it. */
    public Map<String, List<String>> linkedProducts = new LinkedHashMap<>();
    /** Each customer's cart as last accepted by addGroceryCart, keyed by customerId. */
    public Map<String, Cart> carts = new LinkedHashMap<>();
    public List<GroceryList> groceryLists = new ArrayList<>();
    /** Online payments asked for at checkout, in the order asked. */
    public List<Payment> payments = new ArrayList<>();
    /** The stand-in's clock for delivery slots; tests may fix it. */
    public transient Clock clock = Clock.systemDefaultZone();

    public static class SuperCategory {
        public String superCatId;
        public String categoryName;
        public String categoryImage;
    }

    public static class Branch {
        public String branchId;
        public String branchName;
        public String superCatId;
        public String address;
        public double latitude;
        public double longitude;
        public String phoneNo;
        public String imageURLOriginal;
        public double averageRating;
        public double deliveryCharge;
        public double minimumOrderValue;
        public double limitForFreeDelivery;
        public int isFreeDeliveryEnabled;
        /** 1 open, 2 closed, 3 busy. */
        public int openingStatus;
        /** Delivery slots are cut from the branch's timings in slots of this many hours. */
        public int slotHours;
        /** How many orders a repeat booking may hold. */
        public int maxNoOfOrders;
        /** Payment method ids the branch takes when they differ from its shop's: 1 cash, 2 card, 3 mada, 4 wallet, 5 online, 6 card on delivery. */
        public List<String> paymentMethods = new ArrayList<>();
    }

    public static class Category {
        public String categoryId;
        public String branchId;
        public String categoryName;
        public String categoryImage;
        public String categoryIcon;
    }

    public static class SubCategory {
        public String subCategoryId;
        public String parentCategoryId;
        public String branchId;
        public String subCategoryName;
        public String subCategoryImage;
        public String categoryIcon;
        public String description;
    }

    public static class Brand {
        public int brandId;
        public String branchId;
        public String brandName;
        public String brandLogoIcon;
    }

    public static class Product {
        public String productId;
        public String branchId;
        public String categoryId;
        public String subCategoryIds;
        public String name;
        /** 0 when the product has no brand. */
        public int brandId;
        public String brand;
        public String description;
        public double actualPrice;
        public double discountedPrice;
        public double currentPrice;
        public double costPrice;
        /** Units in stock. */
        public int quantity;
        public String skuId;
        public double weight;
        public String image;
        public String thumbnail;
        public double loyalityPoints;
        public int isRedeemable;
        public double redemptionPoints;
        public int featureFlag;
        /** Choices sold with the product, in groups; null when it has none. */
        public List<AddOnGroup> addOns;
    }

    public static class AddOnGroup {
        public String addOnCategory;
        /** "single" (pick one) or "multiple". */
        public String type;
        public List<AddOnChoice> addonitem = new ArrayList<>();
    }

    public static class AddOnChoice {
        public String addOnCategoryId;
        public String addOnName;
        public String price;
    }

    public static class Banner {
        public String bannerId;
        public String branchId;
        /** 0 opens a category, 1 a sub-category, 2 a product. */
        public int bannerType;
        public String categoryId;
        public String subCategoryId;
        public String productId;
        public String image;
        public String bannerImage;
    }

    public static class Place {
        public String name;
        public String locality;
        public String postalCode;
        public String country;
        public double latitude;
        public double longitude;
    }

    public static class Tutorial {
        public int tutorialId;
        public boolean isBlock;
        public String description;
        public ImageUrl tutorialsImageURL;
    }

    public static class ImageUrl {
        public String thumbnail;
        public String original;
    }

    public static class AppVersion {
        public String appVersion;
        public int forcePush;
        public String previousVersion;
    }

    public static class Customer {
        public String customerId;
        public String firstName;
        public String lastName;
        public String email;
        public String countryCode;
        public String phoneNo;
        public String password;
        public String socialId;
        public String socialMode;
        /** Every token that currently opens a session for this customer. */
        public List<String> accessTokens = new ArrayList<>();
        /** 1 verified, 0 not yet. */
        public int phoneVerified;
        public String otp;
        public String address;
        public String profilePicURL;
        /** The photo last uploaded with updateProfile, served at profilePicURL. */
        public transient byte[] profilePicture;
        public String deviceToken;
        public double walletAmount;
        public double loyalityPoint;
        public String referralCode;
        public String refferalMessage;
        public int refferedToPoints;
        public boolean notificationOn;
        /** Booking ids waiting for this customer's decision on the picker's substitutions. */
        public List<Integer> customerEditableOrders = new ArrayList<>();
        /** Product ids the customer marked as favourite, in the order they were added. */
        public List<String> favourites = new ArrayList<>();
    }

    /** A payment the online gateway was asked to take (getPaymentLink): pending, paid or declined. */
    public static class Payment {
        public String orderId;
        public String customerId;
        public String branchId;
        public double amount;
        public String status;
    }

    public static class Address {
        public String addressId;
        public String customerId;
        public String address;
        public String pinCode;
        public String streetName;
        public String city;
        public String landMark;
        /** 1 home, 2 work, 3 other (named by otherText). */
        public int addressType;
        public String otherText;
        public double locationLat;
        public double locationLong;
        public boolean isDefault;
    }

    /**
     * An order. Its step is the pair (status, pickerJobStatus) the app reads: (1,0) placed, (1,1) being
     * picked, (1,3) confirmed, (4,3) processed, (2,3) ready, (2,2) delivered, (9,9) cancelled.
     */
    public static class Booking {
        public String bookingId;
        public String customerId;
        public String branchId;
        /** UTC, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'". */
        public String bookingDateTime;
        public String completedDatetimeUtc;
        /** "Delivery" or "Pickup". */
        public String bookingType = "Delivery";
        /** 0 one-time, 1 daily, 2 weekly, 3 monthly; a repeat order's jobs share overAllBookingId. */
        public int groceryBookingType;
        public String overAllBookingId;
        public int remainingJobs;
        public int isScheduledOrder;
        public int status = 1;
        public int pickerJobStatus;
        public List<BookingItem> items = new ArrayList<>();
        public double deliveryCharges;
        public double discount;
        /** Paid from the wallet. */
        public double walletAmount;
        public double loyalityPoints;
        public double redemptionPoints;
        /** The payment method id besides the wallet ("1" COD ... "6" card on delivery, §0.8). */
        public int modeOfPayment = 1;
        public String promoCode;
        public BookingAddress address;
        public String description;
        public String cancellationReason;
        /** The payment method id the refund of a cancelled order went to. */
        public String refundMethod;
        public int rated;
        public double rating;
        public String comment;
        public String trackingLink;
        public Driver driver;
        /** The delivery slot chosen at checkout (none for deliver-now), and how to reach the customer about missing items (0 call, 1 message, 2 remove them). */
        public String slotId;
        public String slotStartTime;
        public String slotEndTime;
        public int customerConsent = 1;

        /** Sum of the booked items at their prices. */
        public double itemsTotal() {
            double sum = 0;
            for (BookingItem i : items) {
                sum += i.price * i.quantityBooked;
            }
            return sum;
        }

        /** What the order costs: items, delivery, less the discount. */
        public double total() {
            return itemsTotal() + deliveryCharges - discount;
        }
    }

    public static class BookingItem {
        public String productId;
        public double price;
        public int quantityBooked;
        public int quantityPicked;
        /** 1 once the picker has taken it. */
        public int isPicked;
    }

    public static class BookingAddress {
        public double latitude;
        public double longitude;
        public String address;
        public String landMark;
        /** 1 home, 2 work, 3 other with otherText. */
        public int addressType = 1;
        public String otherText;
    }

    public static class Driver {
        public String driverName;
        public String driverImage;
        public String driverAddress;
        public String phone;
        public double latitude;
        public double longitude;
    }

    public static class Restaurant {
        public String restaurantId;
        public String restaurantName;
        public String description;
        public String phoneNo;
        public String address;
        public double latitude;
        public double longitude;
        public String logo;
        public String image;
        public String deliveryCharge;
        public String minimumOrderValue;
        public String estimateDeliveryTime;
        public String estimatePreparationTime;
        /** "1" cash, "2" card, "4" wallet. */
        public List<String> paymentMethods = new ArrayList<>();
        public List<String> branchIds = new ArrayList<>();
        /** Newest first. */
        public List<Review> reviews = new ArrayList<>();
    }

    public static class Review {
        public String customerName;
        public double rating;
        public String comment;
    }

    public static class Timing {
        public String day;
        public String starttime;
        public String endtime;
    }

    public static class PromoCode {
        public String code;
        /** A flat discount, plus percent of the subtotal. */
        public double amount;
        public double percent;
        public ImageUrl imageURL;
    }

    public static class Cart {
        public String branchId;
        public String latitude;
        public String longitude;
        public List<CartLine> products = new ArrayList<>();
    }

    public static class CartLine {
        public String productId;
        public int cartQuantity;
        public String subCategoryId;
    }

    /** A customer's named list of products. */
    public static class GroceryList {
        public String listId;
        public String customerId;
        public String listName;
        public List<String> productIds = new ArrayList<>();
    }

    /** Past search texts, the latest first, per "customer:<id>" or (guests) "device:<token>". */
    public Map<String, List<String>> searchHistory = new LinkedHashMap<>();

    public static class Subject {
        public String id;
        public String subject;
    }

    public static class ContactMessage {
        public String subjectId;
        public String subject;
        public String name;
        public String email;
        public String message;
        /** Null when sent without a login. */
        public String customerId;
    }

    public static State load(String seedPath) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(seedPath)), StandardCharsets.UTF_8)) {
            State state = new Gson().fromJson(in, State.class);
            if (state == null) {
                throw new IOException("empty seed " + seedPath);
            }
            return state;
        }
    }

    public Customer customerByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Customer c : customers) {
            if (c.accessTokens != null && c.accessTokens.contains(token)) {
                return c;
            }
        }
        return null;
    }

    /** The customer's saved addresses, the default first, the others in the order they were saved. */
    public List<Address> addressesOf(Customer customer) {
        List<Address> own = new ArrayList<>();
        for (Address a : addresses) {
            if (a.customerId.equals(customer.customerId)) {
                own.add(a);
            }
        }
        own.sort((a, b) -> Boolean.compare(b.isDefault, a.isDefault));
        return own;
    }

    public Booking booking(String bookingId) {
        for (Booking b : bookings) {
            if (b.bookingId.equals(bookingId)) {
                return b;
            }
        }
        return null;
    }

    /**
     * The shop's side of an order, one step on: picking finds each item unless the store ran out of it
     * (the order took its stock when it was placed), and an order with an item that ran out waits for the customer's decision (customerEditableOrders) before it is
     * confirmed; then processed, ready and delivered.
     */
    public void advance(Booking b) {
        Customer c = null;
        for (Customer each : customers) {
            c = each.customerId.equals(b.customerId) ? each : c;
        }
        if (b.status == 1 && b.pickerJobStatus == 0) {
            b.pickerJobStatus = 1;
            for (BookingItem i : b.items) {
                Product p = product(i.productId);
                i.quantityPicked = p.quantity == 0 ? 0 : i.quantityBooked;
                i.isPicked = i.quantityPicked > 0 ? 1 : 0;
                if (i.quantityPicked < i.quantityBooked && !c.customerEditableOrders.contains(Integer.valueOf(b.bookingId))) {
                    c.customerEditableOrders.add(Integer.valueOf(b.bookingId));
                }
            }
        } else if (c.customerEditableOrders.contains(Integer.valueOf(b.bookingId))) {
            return;
        } else if (b.status == 1 && b.pickerJobStatus == 1) {
            b.pickerJobStatus = 3;
        } else if (b.status == 1) {
            b.status = 4;
        } else if (b.status == 4) {
            b.status = 2;
        } else if (b.status == 2 && b.pickerJobStatus == 3) {
            b.pickerJobStatus = 2;
            b.completedDatetimeUtc = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.MILLIS).toString();
        }
    }

    /** The id for a new order: one above the highest so far. */
    public String nextBookingId() {
        int max = 9000;
        for (Booking b : bookings) {
            max = Math.max(max, Integer.parseInt(b.bookingId));
        }
        return String.valueOf(max + 1);
    }

    public Product product(String productId) {
        for (Product p : products) {
            if (p.productId.equals(productId)) {
                return p;
            }
        }
        return null;
    }

    public Branch branch(String branchId) {
        for (Branch b : branches) {
            if (b.branchId.equals(branchId)) {
                return b;
            }
        }
        return null;
    }

    /** The promo code, matched ignoring case; null when unknown. */
    public PromoCode promoCode(String code) {
        for (PromoCode p : promoCodes) {
            if (p.code.equalsIgnoreCase(code)) {
                return p;
            }
        }
        return null;
    }

    /** The nearest place within placeRadiusKm of the point, or null. */
    public Place placeNear(double lat, double lng) {
        Place nearest = null;
        double best = placeRadiusKm;
        for (Place p : places) {
            double d = distanceKm(lat, lng, p.latitude, p.longitude);
            if (d <= best) {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }

    /** Branches within nearbyRadiusKm of the point, nearest first. */
    public List<Branch> branchesNear(double lat, double lng) {
        List<Branch> near = new ArrayList<>();
        for (Branch b : branches) {
            if (distanceKm(lat, lng, b.latitude, b.longitude) <= nearbyRadiusKm) {
                near.add(b);
            }
        }
        near.sort((a, b) -> Double.compare(distanceKm(lat, lng, a.latitude, a.longitude),
                distanceKm(lat, lng, b.latitude, b.longitude)));
        return near;
    }

    /** Great-circle distance (haversine, mean earth radius). */
    public static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
