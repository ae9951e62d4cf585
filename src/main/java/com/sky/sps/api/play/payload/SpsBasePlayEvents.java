package com.sky.sps.api.play.payload;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import r5.c_2;

/**
 * Object containing the heartbeat payload.
 */
public final class SpsBasePlayEvents implements Parcelable {

    @c_2("heartbeat")
    public SpsHeartbeatPayload heartbeat;

    /**
     * The heart beat frequency.
     *
     * @return the frequency
     */
    public int getHeartBeatFrequency() {
        // A missing heartbeat reads as frequency 0 rather than throwing.
        return heartbeat != null ? heartbeat.frequency : 0;
    }

    /**
     * The heart beat refresh url.
     *
     * @return url
     */
    public String getHeartBeatRefreshUrl() {
        return heartbeat != null ? heartbeat.url : null;
    }

    /**
     * The heart beat stop url.
     *
     * @return url
     */
    public String getHeartBeatStopUrl() {
        // Returns the same url as the refresh getter, because the heartbeat payload holds one
        // endpoint for both refreshing and stopping.
        return heartbeat != null ? heartbeat.url : null;
    }

    /**
     * The constructor.
     *
     * @param heartbeat the heart beat payload
     */
    public SpsBasePlayEvents(@NonNull SpsHeartbeatPayload heartbeat) {
        this.heartbeat = heartbeat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeValue records the value's type, so the matching readValue needs the payload's class
        // loader to rebuild it.
        parcel.writeValue(heartbeat);
    }

    private SpsBasePlayEvents(Parcel parcel) {
        heartbeat = (SpsHeartbeatPayload) parcel.readValue(SpsHeartbeatPayload.class.getClassLoader());
    }

    public static final Creator<SpsBasePlayEvents> CREATOR = new Creator<SpsBasePlayEvents>() {

        @Override
        public SpsBasePlayEvents createFromParcel(Parcel parcel) {
            return new SpsBasePlayEvents(parcel);
        }

        @Override
        public SpsBasePlayEvents[] newArray(int size) {
            return new SpsBasePlayEvents[size];
        }
    };
}
