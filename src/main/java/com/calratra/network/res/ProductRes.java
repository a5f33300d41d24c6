/*
 * Product list answer in which Gson fills list with one ListBean per product. Each bean holds an
 * id, name, description, type and price, and its setters let the list also be built or changed in
 * code.
 */
package com.calratra.network.res;

import java.util.List;

/**
 * Answer of product/queryProduct.
 */
public class ProductRes {

    /**
     * Null rather than empty when the answer has no list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        private String productName;
        private String productDesc;
        private String productType;
        /**
         * A double, so decimal amounts are approximations, e.g. 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        private double price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductDesc() {
            return productDesc;
        }

        public void setProductDesc(String productDesc) {
            this.productDesc = productDesc;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
