/*
 * Carries the checkout figures from one screen to the next as plain fields set one by one; the
 * class adds, rounds and checks nothing, so each total is only as right as the value its caller
 * stored.
 */
package com.fennelio.mytrolley.model;

/**
 * Totals of the checkout in progress, worked out on the cart screen and kept with Paper under
 * "PAYMENT_INFO" for the payment screen. vehicleType is the delivery mode the server chose for
 * the cart.
 */
public class PaymentInfo {

    private int quantity;
    private float subTotal;
    private float deliveryCharges;
    private float vat;
    /**
     * Stored as given; nothing here checks it against subTotal, deliveryCharges, vat or
     * promoValue.
     */
    private float totalAmount;
    private float totalLoyaltiPoints;
    private String deliveryType;
    /**
     * Left at 0 until setVehicleType is called.
     */
    private int vehicleType;
    /**
     * Null on a fresh PaymentInfo until set, while the paired promoValue stays 0.
     */
    private String promocode;
    private float promoValue;

    /**
     * All amounts start at 0 and the strings at null.
     */
    public PaymentInfo() {
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public float getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(float subTotal) {
        this.subTotal = subTotal;
    }

    public float getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(float deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public void setVat(float vat) {
        this.vat = vat;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public float getTotalLoyaltiPoints() {
        return totalLoyaltiPoints;
    }

    public void setTotalLoyaltiPoints(float totalLoyaltiPoints) {
        this.totalLoyaltiPoints = totalLoyaltiPoints;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getPromocode() {
        return promocode;
    }

    public void setPromocode(String promocode) {
        this.promocode = promocode;
    }

    public void setPromoValue(float promoValue) {
        this.promoValue = promoValue;
    }
}
