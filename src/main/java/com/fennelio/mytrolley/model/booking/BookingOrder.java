/*
 * Holds a summary of one booking read by Gson, with its menus as a parsed ProductDetail list and
 * its address as a nested Address, and passes it through a Parcel. writeToParcel and the Parcel
 * constructor share one order: id, a flag byte with bookingNo, the two date strings, status,
 * statusType, a flag byte with totalAmount, then address. menus is not part of that layout, so an
 * instance rebuilt from a Parcel has menus set to null.
 */
package com.fennelio.mytrolley.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennelio.mytrolley.model.home.ProductDetail;

import java.util.List;

public class BookingOrder implements Parcelable {

    /**
     * Filled from the JSON key _id.
     */
    @SerializedName("_id")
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
    @SerializedName("menus")
    @Expose
    private List<ProductDetail> menus = null;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("statusType")
    @Expose
    private String statusType;
    /**
     * An Integer, so a total such as 12.5 in the JSON fails Gson's integer parsing.
     */
    @SerializedName("totalAmount")
    @Expose
    private Integer totalAmount;
    /**
     * Shares the key menus with the field above. Because it is transient, Gson skips it by
     * default, so the two names do not clash. This field stays null after JSON parsing and has no
     * accessors.
     */
    @SerializedName("menus")
    @Expose
    private transient List<ProductDetail> products = null;
    @SerializedName("address")
    @Expose
    private Address address;

    protected BookingOrder(Parcel in) {
        id = in.readString();
        // Byte 0 marks a null bookingNo that was written without an int. Reading an int anyway
        // would shift the dates, status and every field after them.
        if (in.readByte() == 0) {
            bookingNo = null;
        } else {
            bookingNo = in.readInt();
        }
        bookingDateTime = in.readString();
        bookingLocalDateTime = in.readString();
        status = in.readString();
        statusType = in.readString();
        if (in.readByte() == 0) {
            totalAmount = null;
        } else {
            totalAmount = in.readInt();
        }
        // Reads with Address's class loader so its CREATOR is found. Address then reads its own
        // fields in its own order.
        address = in.readParcelable(Address.class.getClassLoader());
    }

    public static final Creator<BookingOrder> CREATOR = new Creator<BookingOrder>() {
        @Override
        public BookingOrder createFromParcel(Parcel in) {
            return new BookingOrder(in);
        }

        @Override
        public BookingOrder[] newArray(int size) {
            return new BookingOrder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // Writes the null flag the constructor expects: byte 0 alone for null, otherwise byte 1
        // then the int. For example, bookingNo 42 is written as 1 followed by 42.
        if (bookingNo == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(bookingNo);
        }
        dest.writeString(bookingDateTime);
        dest.writeString(bookingLocalDateTime);
        dest.writeString(status);
        dest.writeString(statusType);
        if (totalAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(totalAmount);
        }
        // address goes last to match the constructor, and flags pass through to Address's
        // writeToParcel.
        dest.writeParcelable(address, flags);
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

    public String getBookingDateTime() {
        return bookingDateTime;
    }

    public void setBookingDateTime(String bookingDateTime) {
        this.bookingDateTime = bookingDateTime;
    }

    public String getBookingLocalDateTime() {
        return bookingLocalDateTime;
    }

    public void setBookingLocalDateTime(String bookingLocalDateTime) {
        this.bookingLocalDateTime = bookingLocalDateTime;
    }

    public List<ProductDetail> getMenus() {
        return menus;
    }

    public void setMenus(List<ProductDetail> menus) {
        this.menus = menus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public Integer getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Integer totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
