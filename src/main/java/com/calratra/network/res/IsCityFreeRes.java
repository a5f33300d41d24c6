package com.calratra.network.res;

/**
 * Answer of config/findConfigAddress: isFree is 1 when the asked city is free of charge.
 */
public class IsCityFreeRes {

    private int isFree;
    private String city;

    public int getIsFree() {
        return isFree;
    }
}
