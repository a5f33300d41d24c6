/*
 * Paged query body with pageSize orders per page and pages counted from 1, so page 2 with pageSize
 * 10 covers items 11 to 20.
 */
package com.calratra.network.req;

import com.calratra.network.common.BaseReq;

/**
 * currentPageIndex starts at 1.
 */
public class QueryPhotoRepairOrderReq extends BaseReq {

    private int dealStatus;
    private int pageSize;
    private int currentPageIndex;

    public QueryPhotoRepairOrderReq(int dealStatus, int pageSize, int currentPageIndex) {
        this.dealStatus = dealStatus;
        this.pageSize = pageSize;
        this.currentPageIndex = currentPageIndex;
    }
}
