/*
 * Response model for a photo-repair order query, returned by HttpUtils.queryPhotoRepairOrder and
 * its LiveData variant. The outer object holds one PageInfo, which carries paging counters and a
 * list of OrderDetail records. All three classes implement Parcelable, and each writeToParcel
 * writes fields in exactly the order its Parcel constructor reads them. That order must stay in
 * step whenever a field is added, removed or moved. The only constructors are the protected Parcel
 * ones.
 */
package com.calratra.network.res;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QueryPhotoRepairOrderRes implements Parcelable {


    public PageInfo pageInfo;

    /**
     * Uses PageInfo's class loader so the Parcel can find PageInfo.CREATOR; a null pageInfo
     * written by writeToParcel comes back as null.
     */
    protected QueryPhotoRepairOrderRes(Parcel in) {
        pageInfo = in.readParcelable(PageInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the constructor: a single parcelable, tagged with its class name so
        // readParcelable can rebuild it.
        dest.writeParcelable(pageInfo, flags);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Entry point the Parcel machinery uses to rebuild instances; newArray serves typed array
     * reads.
     */
    public static final Creator<QueryPhotoRepairOrderRes> CREATOR = new Creator<QueryPhotoRepairOrderRes>() {
        @Override
        public QueryPhotoRepairOrderRes createFromParcel(Parcel in) {
            return new QueryPhotoRepairOrderRes(in);
        }

        @Override
        public QueryPhotoRepairOrderRes[] newArray(int size) {
            return new QueryPhotoRepairOrderRes[size];
        }
    };


    /**
     * Paging envelope whose values come as received; nothing here checks that size equals
     * list.size() or that pages fits total and pageSize.
     */
    public static class PageInfo implements Parcelable {
        public int pageNum;
        public int pageSize;
        public int size;
        public int startRow;
        public int endRow;
        public int total;
        public int pages;
        public List<OrderDetail> list;

        protected PageInfo(Parcel in) {
            pageNum = in.readInt();
            pageSize = in.readInt();
            size = in.readInt();
            startRow = in.readInt();
            endRow = in.readInt();
            total = in.readInt();
            pages = in.readInt();
            // Elements are rebuilt through OrderDetail.CREATOR; if writeTypedList was given null,
            // list comes back null, so readers must allow for that.
            list = in.createTypedArrayList(OrderDetail.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Seven ints and then the list, in the constructor's order; adding a field to only one
            // side would shift every later read.
            dest.writeInt(pageNum);
            dest.writeInt(pageSize);
            dest.writeInt(size);
            dest.writeInt(startRow);
            dest.writeInt(endRow);
            dest.writeInt(total);
            dest.writeInt(pages);
            dest.writeTypedList(list);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
            @Override
            public PageInfo createFromParcel(Parcel in) {
                return new PageInfo(in);
            }

            @Override
            public PageInfo[] newArray(int size) {
                return new PageInfo[size];
            }
        };
    }

    /**
     * One order row of 27 public fields: 22 Strings, 4 ints and the double price, all carried as
     * received.
     */
    public static class OrderDetail implements Parcelable {
        public String id;
        public String application;
        public int orderType;
        public String productId;
        public String productName;
        public String userid;
        public String username;
        public String appPackage;
        public double price;
        public int dealStatus;
        public int payStatus;
        public int payType;
        public String paymentData;
        public String payDesc;
        public String appMarket;
        public String appName;
        public String agencyChannel;
        public String appVersion;
        /**
         * Times are kept as raw strings and never parsed here.
         */
        public String paymentTime;
        public String condi;
        public String imageUrlOne;
        public String imageUrlTwo;
        /**
         * Status names travel beside the numeric payStatus and dealStatus codes; nothing here
         * keeps the two consistent.
         */
        public String payStatusName;
        public String dealStatusName;
        public String photoImageId;
        public String createTime;
        public String updateTime;

        protected OrderDetail(Parcel in) {
            id = in.readString();
            application = in.readString();
            orderType = in.readInt();
            productId = in.readString();
            productName = in.readString();
            userid = in.readString();
            username = in.readString();
            appPackage = in.readString();
            // This readDouble sits between string and int reads and must line up with writeDouble
            // in writeToParcel; a mismatched type here misaligns every field after it.
            price = in.readDouble();
            dealStatus = in.readInt();
            payStatus = in.readInt();
            payType = in.readInt();
            paymentData = in.readString();
            payDesc = in.readString();
            appMarket = in.readString();
            appName = in.readString();
            agencyChannel = in.readString();
            appVersion = in.readString();
            paymentTime = in.readString();
            condi = in.readString();
            imageUrlOne = in.readString();
            imageUrlTwo = in.readString();
            payStatusName = in.readString();
            dealStatusName = in.readString();
            photoImageId = in.readString();
            createTime = in.readString();
            updateTime = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same 27-field order and types as the Parcel constructor.
            dest.writeString(id);
            dest.writeString(application);
            dest.writeInt(orderType);
            dest.writeString(productId);
            dest.writeString(productName);
            dest.writeString(userid);
            dest.writeString(username);
            dest.writeString(appPackage);
            dest.writeDouble(price);
            dest.writeInt(dealStatus);
            dest.writeInt(payStatus);
            dest.writeInt(payType);
            dest.writeString(paymentData);
            dest.writeString(payDesc);
            dest.writeString(appMarket);
            dest.writeString(appName);
            dest.writeString(agencyChannel);
            dest.writeString(appVersion);
            dest.writeString(paymentTime);
            dest.writeString(condi);
            dest.writeString(imageUrlOne);
            dest.writeString(imageUrlTwo);
            dest.writeString(payStatusName);
            dest.writeString(dealStatusName);
            dest.writeString(photoImageId);
            dest.writeString(createTime);
            dest.writeString(updateTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
            @Override
            public OrderDetail createFromParcel(Parcel in) {
                return new OrderDetail(in);
            }

            @Override
            public OrderDetail[] newArray(int size) {
                return new OrderDetail[size];
            }
        };
    }
}
