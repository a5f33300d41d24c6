package com.calratra.network.res;

/**
 * Answer of order/updatePhotoRepairOrder: update is the number of orders changed.
 */
public class UpdatePhotoRepairOrderRes {

    private int update;

    public int getUpdate() {
        return update;
    }
}
