package com.calratra.network.res;

/**
 * Answer of order/createOrder and order/createPhotoRepairOrder.
 */
public class CreateOrderRes {

    private OrderVoBean orderVo;

    public OrderVoBean getOrderVo() {
        return orderVo;
    }

    /**
     * paymentData is the WeChat Pay request as JSON for WeChat orders, or the Alipay order string.
     */
    public static class OrderVoBean {
        private String id;
        private String paymentData;

        public String getId() {
            return id;
        }

        public String getPaymentData() {
            return paymentData;
        }
    }
}
