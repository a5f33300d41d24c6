/*
 * Describes one photo found by a scan and travels between components as a Parcelable. The path and
 * size are fixed at construction; the select flag and the user id can be changed later.
 */
package com.calratra.photorecover.imagestore;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo found by a scan: its path and size, whether the user selected it, and the user it is
 * recovered for.
 */
public class ScannResult implements Parcelable {
    private String path;
    private long size;
    private boolean select;
    private String userid;

    public ScannResult(String path, long size) {
        this.path = path;
        this.size = size;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: path, size, select as one
     * byte, then userid. Changing either order without the other would mix up the values.
     */
    protected ScannResult(Parcel in) {
        path = in.readString();
        size = in.readLong();
        // Any nonzero byte reads as selected; writeToParcel only ever writes 1 or 0.
        select = in.readByte() != 0;
        userid = in.readString();
    }

    public static final Creator<ScannResult> CREATOR = new Creator<ScannResult>() {
        @Override
        public ScannResult createFromParcel(Parcel in) {
            return new ScannResult(in);
        }

        @Override
        public ScannResult[] newArray(int size) {
            return new ScannResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeString(userid);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flag is reported.
        return 0;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
