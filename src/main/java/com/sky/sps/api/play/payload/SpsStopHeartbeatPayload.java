/*
 * Carries a single stop URL through an Android Parcel by writing and reading that one string.
 */
package com.sky.sps.api.play.payload;

import android.os.Parcel;
import android.os.Parcelable;

import r5.c_2;

/**
 * Payload containing details about the stop heartbeat data.
 */
public final class SpsStopHeartbeatPayload implements Parcelable {

    /**
     * May be null, since writeString and readString carry null through the parcel.
     */
    @c_2("url")
    public String mStopUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.mStopUrl);
    }

    /**
     * The sole declared constructor is private, so outside code gets instances through CREATOR; it
     * reads back the one string writeToParcel wrote.
     */
    private SpsStopHeartbeatPayload(Parcel in) {
        this.mStopUrl = in.readString();
    }

    public static final Creator<SpsStopHeartbeatPayload> CREATOR = new Creator<SpsStopHeartbeatPayload>() {
        @Override
        public SpsStopHeartbeatPayload createFromParcel(Parcel in) {
            return new SpsStopHeartbeatPayload(in);
        }

        @Override
        public SpsStopHeartbeatPayload[] newArray(int size) {
            return new SpsStopHeartbeatPayload[size];
        }
    };
}
