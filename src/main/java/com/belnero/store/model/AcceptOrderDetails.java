/*
 * Gson mapping for one accepted order's full detail as sent by the server. Each @SerializedName
 * key is copied into the field it annotates, whatever the Java name, and the product lines arrive
 * as a list of CartDetails. Every amount, percentage and contact value is held as the raw String
 * from the JSON, and a key absent from the reply leaves its field null. The accessors only read or
 * replace fields and do no conversion or checks.
 */
package com.belnero.store.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AcceptOrderDetails {
    /**
     * With no annotation, Gson matches this field to the JSON key "productdetail" by its own name,
     * so renaming the field changes the key it reads, unlike the annotated fields below.
     */
    public ArrayList<CartDetails> productdetail;

    /**
     * The annotation string, not the field name, is the JSON key, and Gson compares it
     * case-sensitively, so "ref_number" must match the server's key exactly.
     */
    @SerializedName("ref_number")
    String orderNo;

    /**
     * Totals, charges and percentages stay as text, so a caller doing arithmetic must parse them
     * itself and allow for null or non-numeric values.
     */
    @SerializedName("sub_tot")
    String subTotal;
    @SerializedName("tax")
    String taxValue;
    @SerializedName("delivery")
    String deliveryCharge;
    @SerializedName("Distancevalue")
    String deliveryDistance;
    @SerializedName("grand_tot")
    String grandTotal;
    @SerializedName("offer")
    String offerAmount;
    @SerializedName("payment_type")
    String paymentType;
    @SerializedName("address")
    String cusAddress;
    @SerializedName("name")
    String cusName;

    @SerializedName("phone")
    String cusMobile;

    @SerializedName("mail")
    String cusEmail;

    /**
     * Like "Distancevalue", this key starts with a capital letter while most others here do not;
     * since matching is case-sensitive, it must be kept as written.
     */
    @SerializedName("DeliveryTime")
    String timeSolt;

    @SerializedName("orderdescrption")
    String instuction;

    @SerializedName("paymentStatus")
    String paymentStatus;

    @SerializedName("orderType")
    String orderType;

    @SerializedName("tipAmount")
    String tipAmount;

    @SerializedName("offerPercentage")
    String offerPercentage;

    /**
     * Field and accessor names use tax_percentage, but the JSON key read is "taxPercentage".
     */
    @SerializedName("taxPercentage")
    String tax_percentage;

    /**
     * The three voucher fields are filled independently; nothing here ties voucherAmount to
     * voucherPercentage or to the totals.
     */
    @SerializedName("voucherCode")
    String voucherCode;

    @SerializedName("voucherPercentage")
    String voucherPercentage;

    @SerializedName("voucherAmount")
    String voucherAmount;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCusName() {
        return cusName;
    }

    public void setCusName(String cusName) {
        this.cusName = cusName;
    }

    public String getCusAddress() {
        return cusAddress;
    }

    public void setCusAddress(String cusAddress) {
        this.cusAddress = cusAddress;
    }

    public String getCusEmail() {
        return cusEmail;
    }

    public void setCusEmail(String cusEmail) {
        this.cusEmail = cusEmail;
    }

    public String getCusMobile() {
        return cusMobile;
    }

    public void setCusMobile(String cusMobile) {
        this.cusMobile = cusMobile;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getTaxValue() {
        return taxValue;
    }

    public void setTaxValue(String taxValue) {
        this.taxValue = taxValue;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public String getDeliveryDistance() {
        return deliveryDistance;
    }

    public void setDeliveryDistance(String deliveryDistance) {
        this.deliveryDistance = deliveryDistance;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getInstuction() {
        return instuction;
    }

    public void setInstuction(String instuction) {
        this.instuction = instuction;
    }

    public String getOfferAmount() {
        return offerAmount;
    }

    public void setOfferAmount(String offerAmount) {
        this.offerAmount = offerAmount;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getTimeSolt() {
        return timeSolt;
    }

    public void setTimeSolt(String timeSolt) {
        this.timeSolt = timeSolt;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOfferPercentage() {
        return offerPercentage;
    }

    public void setOfferPercentage(String offerPercentage) {
        this.offerPercentage = offerPercentage;
    }

    public String getTax_percentage() {
        return tax_percentage;
    }

    public void setTax_percentage(String tax_percentage) {
        this.tax_percentage = tax_percentage;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public String getVoucherPercentage() {
        return voucherPercentage;
    }

    public void setVoucherPercentage(String voucherPercentage) {
        this.voucherPercentage = voucherPercentage;
    }

    public String getVoucherAmount() {
        return voucherAmount;
    }

    public void setVoucherAmount(String voucherAmount) {
        this.voucherAmount = voucherAmount;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object's product
     * lines.
     */
    public ArrayList<CartDetails> getProductdetail() {
        return productdetail;
    }

    /**
     * Keeps the given reference rather than a copy; passing null clears the product lines.
     */
    public void setProductdetail(ArrayList<CartDetails> productdetail) {
        this.productdetail = productdetail;
    }

    public String getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
    }
}
