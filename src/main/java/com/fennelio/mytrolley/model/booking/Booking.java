/*
 * Models one booking as Gson reads it from a JSON reply; it is not Parcelable. Most members are
 * getters and setters over values copied straight from JSON keys. Boxed Integer and Float fields
 * stay null when a key is absent, while primitive ones fall back to 0. Two fields, products and
 * address, keep raw JSON text. getProducts and getAddress parse that text with a new Gson on every
 * call, so they return fresh objects, and edits to those objects are not stored back.
 */
package com.fennelio.mytrolley.model.booking;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.model.home.RestaurantNearToYou;

import java.util.ArrayList;
import java.util.List;

public class Booking {

    /**
     * Filled from the JSON key bookingId, not id.
     */
    @SerializedName("bookingId")
    @Expose
    private String id;
    @SerializedName("bookingNo")
    @Expose
    private Integer bookingNo;
    @SerializedName("bookingDateTime")
    @Expose
    private String bookingDateTime;
    @SerializedName("bookingLocalDateTime")
    @Expose
    private String bookingLocalDateTime;
    @SerializedName("customerId")
    @Expose
    private String customerId;
    /**
     * Filled from the key tracking_link. getTrackingLink and setTrackingLink use this field, while
     * the separate trackingLink field below backs gettrackingLink and settrackingLink.
     */
    @SerializedName("tracking_link")
    @Expose
    private String tracking_link;

    @SerializedName("restaurantId")
    @Expose
    private String restaurantId;
    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("driverInfo")
    @Expose
    private DriverInfo driverInfo;

    @SerializedName("status")
    @Expose
    private Integer status;

    /**
     * A primitive, like remainingJobs and isScheduledOrder, so an absent key reads as 0 rather
     * than null.
     */
    @SerializedName("groceryBookingType")
    @Expose
    private int groceryBookingType;

    @SerializedName("remainingJobs")
    @Expose
    private int remainingJobs;

    /**
     * Read from the key redemptionPoints. As a primitive float it is 0 when absent.
     */
    @SerializedName("redemptionPoints")
    @Expose
    private float totalRedemptionPoints;

    /**
     * Filled from the key trackingLink and used only by the lower-case gettrackingLink and
     * settrackingLink pair.
     */
    @SerializedName("trackingLink")
    @Expose
    private String trackingLink;

    @SerializedName("statusType")
    @Expose
    private String statusType;

    @SerializedName("cancellationReason")
    @Expose
    private String cancellationReason;

    @SerializedName("pickerJobStatus")
    @Expose
    private Integer pickerJobStatus;

    @SerializedName("modeOfPayment")
    @Expose
    private String modeOfPayment;

    @SerializedName("modeOfPaymentStatus")
    @Expose
    private Integer modeOfPaymentStatus;

    @SerializedName("bookingTypeStatus")
    @Expose
    private String bookingTypeStatus;

    @SerializedName("bookingType")
    @Expose
    private String bookingType;

    /**
     * The amount fields from here on are boxed Float and stay null when their key is absent.
     * Unboxing them, for example in arithmetic, then throws NullPointerException; only
     * getDeliveryCharges substitutes 0.
     */
    @SerializedName("totalPaidAmount")
    @Expose
    private Float totalPaidAmount;

    @SerializedName("deliveryCharges")
    @Expose
    private Float deliveryCharges;

    @SerializedName("discountedPrice")
    @Expose
    private Float discountedPrice;

    @SerializedName("creditsUsed")
    @Expose
    private Float creditsUsed;

    @SerializedName("vat")
    @Expose
    private Float vat;

    @SerializedName("totalAmount")
    @Expose
    private Float totalAmount;

    @SerializedName("totalAmountWithDeliveryCharge")
    @Expose
    private Float totalAmountWithDeliveryCharge;

    @SerializedName("totalAmountWithoutDeliveryCharge")
    @Expose
    private Float totalAmountWithoutDeliveryCharge;

    @SerializedName("totalAmountWithVat")
    @Expose
    private Float totalAmountWithVat;

    @SerializedName("loyalityPoints")
    @Expose
    private Float loyalityPoints;

    @SerializedName("walletAmount")
    @Expose
    private Float walletAmount;

    @SerializedName("overAllTotal")
    @Expose
    private Float overAllTotal;

    @SerializedName("quantity")
    @Expose
    private Integer quantity;

    /**
     * Holds the products as JSON text inside a string rather than as a parsed list. getProducts
     * parses it on each call.
     */
    @SerializedName("products")
    @Expose
    private String products;

    /**
     * Gson leaves this null when the reply has no menus key, so callers must check before
     * iterating.
     */
    @SerializedName("menus")
    @Expose
    private List<Menu> menus = null;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("tookanJobStatus")
    @Expose
    private Integer tookanJobStatus;

    @SerializedName("rated")
    @Expose
    private Integer rated;

    @SerializedName("rating")
    @Expose
    private Integer rating;

    /**
     * The key begins with a capital T and must match exactly for Gson to fill this field.
     */
    @SerializedName("Tookan_fleet_id")
    @Expose
    private String tookanFleetId;

    @SerializedName("transactionId")
    @Expose
    private String transactionId;

    @SerializedName("totalQuantityPicked")
    @Expose
    private Integer totalQuantityPicked;

    @SerializedName("discount")
    @Expose
    private Float discount;

    /**
     * restaurant and branch are nested JSON objects that Gson parses directly into their types,
     * unlike address, which arrives as text.
     */
    @SerializedName("restaurant")
    @Expose
    private RestaurantNearToYou restaurant;

    @SerializedName("branch")
    @Expose
    private Branch branch;

    @SerializedName("isScheduledOrder")
    @Expose
    private int isScheduledOrder;

    @SerializedName("overAllBookingId")
    @Expose
    private String overAllBookingId;

    public DriverInfo getDriverInfo() {
        return driverInfo;
    }

    public void setDriverInfo(DriverInfo driverInfo) {
        this.driverInfo = driverInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getBookingNo() {
        return bookingNo;
    }

    public void setBookingNo(Integer bookingNo) {
        this.bookingNo = bookingNo;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * Returns the value from the key trackingLink. getTrackingLink further down returns the value
     * from tracking_link instead.
     */
    public String gettrackingLink() {
        return trackingLink;
    }

    public void settrackingLink(String t_l) {
        this.trackingLink = t_l;
    }

    public Integer getTotalQuantityPicked() {
        return totalQuantityPicked;
    }

    public void setTotalQuantityPicked(Integer totalQuantityPicked) {
        this.totalQuantityPicked = totalQuantityPicked;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getBookingDateTime() {
        return bookingDateTime;
    }

    public void setBookingDateTime(String bookingDateTime) {
        this.bookingDateTime = bookingDateTime;
    }

    public String getBookingLocalDateTime() {
        return bookingLocalDateTime;
    }

    public void setBookingLocalDateTime(String bookingLocalDateTime) { this.bookingLocalDateTime = bookingLocalDateTime; }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Returns the value read from the key tracking_link, not the trackingLink field.
     */
    public String getTrackingLink() {
        return tracking_link;
    }

    public void setTrackingLink(String trackingLink) {
        this.tracking_link = trackingLink;
    }

    public String getTookanFleetId() {
        return tookanFleetId;
    }

    public void setTookanFleetId(String tookanFleetId) {
        this.tookanFleetId = tookanFleetId;
    }

    public Integer getRated() {
        return rated;
    }

    public void setRated(Integer rated) {
        this.rated = rated;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getTookanJobStatus() {
        return tookanJobStatus;
    }

    public void setTookanJobStatus(Integer tookanJobStatus) {
        this.tookanJobStatus = tookanJobStatus;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public Integer getModeOfPaymentStatus() {
        return modeOfPaymentStatus;
    }

    public void setModeOfPaymentStatus(Integer modeOfPaymentStatus) {
        this.modeOfPaymentStatus = modeOfPaymentStatus;
    }

    public String getModeOfPayment() {
        return modeOfPayment;
    }

    public void setModeOfPayment(String modeOfPayment) {
        this.modeOfPayment = modeOfPayment;
    }

    public String getBookingTypeStatus() {
        return bookingTypeStatus;
    }

    public void setBookingTypeStatus(String bookingTypeStatus) {
        this.bookingTypeStatus = bookingTypeStatus;
    }

    public String getBookingType() {
        return bookingType;
    }

    public void setBookingType(String bookingType) {
        this.bookingType = bookingType;
    }

    public Float getTotalPaidAmount() {
        return totalPaidAmount;
    }

    public void setTotalPaidAmount(Float totalPaidAmount) {
        this.totalPaidAmount = totalPaidAmount;
    }

    public Float getDeliveryCharges() {
        // The int 0 and the Float are promoted to float, so a null deliveryCharges returns a boxed
        // 0.0f. A value such as 4.5f is unboxed and boxed again, so the result is never null.
        return deliveryCharges == null ? 0 : deliveryCharges;
    }

    public void setDeliveryCharges(Float deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public Float getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(Float discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public Float getCreditsUsed() {
        return creditsUsed;
    }

    public void setCreditsUsed(Float creditsUsed) {
        this.creditsUsed = creditsUsed;
    }

    public Float getVat() {
        return vat;
    }

    public void setVat(Float vat) {
        this.vat = vat;
    }

    public Float getTotalAmountWithVat() {
        return totalAmountWithVat;
    }

    public void setTotalAmountWithVat(Float totalAmountWithVat) {
        this.totalAmountWithVat = totalAmountWithVat;
    }

    public Float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Float getWalletAmount() {
        return walletAmount;
    }

    public void setWalletAmount(Float walletAmount) {
        this.walletAmount = walletAmount;
    }

    public Float getOverAllTotal() {
        return overAllTotal;
    }

    public void setOverAllTotal(Float overAllTotal) {
        this.overAllTotal = overAllTotal;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public List<Menu> getMenus() {
        return menus;
    }

    public void setMenus(List<Menu> menus) {
        this.menus = menus;
    }

    public List<ProductDetail> getProducts() {
        // Builds a fresh Gson on each call. When products holds text such as [{...}], fromJson
        // yields an ArrayList of ProductDetail.
        Gson gson = new GsonBuilder().serializeNulls().create();
        List<ProductDetail> productDetailList = new ArrayList<>();

        // The anonymous TypeToken subclass keeps the generic type ArrayList<ProductDetail> at
        // runtime, so Gson knows the element class. A null products string makes fromJson return
        // null, and malformed text throws JsonSyntaxException.
        productDetailList = gson.fromJson(products, new TypeToken<ArrayList<ProductDetail>>() {
        }.getType());

        return productDetailList;
    }

    /**
     * Expects the JSON text that getProducts parses later, not a list.
     */
    public void setProducts(String products) {
        this.products = products;
    }

    public String getCancellationReason() {
        return cancellationReason;
    }

    public void setCancellationReason(String cancellationReason) {
        this.cancellationReason = cancellationReason;
    }

    public Address getAddress() {
        // Parses the address text into an Address on each call, with Gson filling its fields by
        // reflection. A null string gives null, and malformed text throws JsonSyntaxException.
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(address, Address.class);
    }

    /**
     * Takes raw JSON text. Nothing checks it until getAddress parses it.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Gson ignores where a field is declared and maps the key address to this String. The reply
     * must therefore carry the address as a JSON string holding address JSON; a JSON object under
     * this key fails parsing.
     */
    @SerializedName("address")
    @Expose
    private String address;

    public RestaurantNearToYou getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(RestaurantNearToYou restaurant) {
        this.restaurant = restaurant;
    }

    public Branch getBranch() {
        return branch;
    }

    public void setBranch(Branch branch) {
        this.branch = branch;
    }

    public Integer getPickerJobStatus() {
        return pickerJobStatus;
    }

    public void setPickerJobStatus(Integer pickerJobStatus) {
        this.pickerJobStatus = pickerJobStatus;
    }

    public Float getLoyalityPoints() {
        return loyalityPoints;
    }

    public void setLoyalityPoints(Float loyalityPoints) {
        this.loyalityPoints = loyalityPoints;
    }

    public Float getTotalAmountWithDeliveryCharge() {
        return totalAmountWithDeliveryCharge;
    }

    public void setTotalAmountWithDeliveryCharge(Float totalAmountWithDeliveryCharge) {
        this.totalAmountWithDeliveryCharge = totalAmountWithDeliveryCharge;
    }

    public Float getTotalAmountWithoutDeliveryCharge() {
        return totalAmountWithoutDeliveryCharge;
    }

    public void setTotalAmountWithoutDeliveryCharge(Float totalAmountWithoutDeliveryCharge) {
        this.totalAmountWithoutDeliveryCharge = totalAmountWithoutDeliveryCharge;
    }

    public Float getDiscount() {
        return discount;
    }

    public void setDiscount(Float discount) {
        this.discount = discount;
    }

    public int getRemainingJobs() {
        return remainingJobs;
    }

    public void setRemainingJobs(int remainingJobs) {
        this.remainingJobs = remainingJobs;
    }

    public int getGroceryBookingType() {
        return groceryBookingType;
    }

    public void setGroceryBookingType(int groceryBookingType) {
        this.groceryBookingType = groceryBookingType;
    }

    public String getOverAllBookingId() {
        return overAllBookingId;
    }

    public void setOverAllBookingId(String overAllBookingId) {
        this.overAllBookingId = overAllBookingId;
    }

    public int getIsScheduledOrder() {
        return isScheduledOrder;
    }

    public void setIsScheduledOrder(int isScheduledOrder) {
        this.isScheduledOrder = isScheduledOrder;
    }

    public float getTotalRedemptionPoints() {
        return totalRedemptionPoints;
    }

    public void setTotalRedemptionPoints(float totalRedemptionPoints) {
        this.totalRedemptionPoints = totalRedemptionPoints;
    }
}
