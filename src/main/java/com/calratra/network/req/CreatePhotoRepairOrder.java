/*
 * Request body for creating a photo-repair order, sent as-is by HttpUtils.createPhotoRepairOrder,
 * which always uses the eight-argument constructor. It inherits whatever BaseReq adds, and its
 * setters let a caller adjust any field before the request goes out.
 */
package com.calratra.network.req;

import com.calratra.network.common.BaseReq;

public class CreatePhotoRepairOrder extends BaseReq {

    private int dn;
    private String imgUrl;
    private String payDesc;
    private int payType;
    private String phone;
    private String productId;
    private String productName;
    private double rice;

    /**
     * Leaves payDesc, phone, productId and productName null, payType 0 and rice 0.0 until the
     * setters fill them.
     */
    public CreatePhotoRepairOrder(int dn, String imgUrl) {
        this.dn = dn;
        this.imgUrl = imgUrl;
    }

    /**
     * Parameter order differs from field order: payType is third, rice sixth, phone seventh and
     * payDesc last. Several neighbours are Strings, so swapping two of them still compiles and
     * silently sends wrong values.
     */
    public CreatePhotoRepairOrder(int dn, String imgUrl, int payType, String productId, String productName, double rice, String phone, String payDesc) {
        this.dn = dn;
        this.imgUrl = imgUrl;
        this.payDesc = payDesc;
        this.payType = payType;
        this.phone = phone;
        this.productId = productId;
        this.productName = productName;
        this.rice = rice;
    }

    public int getDn() {
        return dn;
    }

    public void setDn(int dn) {
        this.dn = dn;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getRice() {
        return rice;
    }

    public void setRice(double rice) {
        this.rice = rice;
    }
}
