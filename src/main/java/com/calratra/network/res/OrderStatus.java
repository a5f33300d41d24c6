/*
 * Order status answer read by Gson, where order is null if the server sends none.
 */
package com.calratra.network.res;

/**
 * Answer of order/orderStatus.
 */
public class OrderStatus {

    private OrderBean order;

    public OrderBean getOrder() {
        return order;
    }

    /**
     * status: 1 unpaid, 2 paid, 3 refunded, 4 closed.
     */
    public static class OrderBean {
        private String id;
        /**
         * An omitted status reads as 0, which matches none of the listed codes.
         */
        private int status;

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }
    }
}
