package com.sky.sps.api.play.payload;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import r5.c_2;

/**
 * Payload defining the heartbeat details.
 */
public final class SpsHeartbeatPayload implements Parcelable {

    /**
     * Represents the endpoint to use when refreshing and stopping the heartbeat.
     */
    @c_2("url")
    @NonNull
    public String url;

    /**
     * Represents how often the refresh endpoint should be called.
     */
    @c_2("frequency")
    public int frequency;

    /**
     * Represents how many potential heartbeat calls should be tolerated in case of errors.
     */
    @c_2("allowedMissed")
    public int allowedMissed;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order must match the Parcel constructor's read order: url, frequency, then
        // allowedMissed. A mismatch corrupts all three values.
        out.writeString(this.url);
        out.writeInt(this.frequency);
        out.writeInt(this.allowedMissed);
    }

    /**
     * Reads in the order writeToParcel wrote them, so keep both in step when adding a field.
     */
    private SpsHeartbeatPayload(Parcel in) {
        this.url = in.readString();
        this.frequency = in.readInt();
        this.allowedMissed = in.readInt();
    }

    /**
     * Main constructor for the heartbeat payload.
     *
     * @param url           the endpoint.
     * @param frequency     the frequency.
     * @param allowedMissed the tolerance.
     */
    public SpsHeartbeatPayload(@NonNull String url, int frequency, int allowedMissed) {
        this.url = url;
        this.frequency = frequency;
        this.allowedMissed = allowedMissed;
    }

    /**
     * Required by Parcelable so instances and arrays can be rebuilt from a Parcel.
     */
    public static final Creator<SpsHeartbeatPayload> CREATOR = new Creator<SpsHeartbeatPayload>() {

        @Override
        public SpsHeartbeatPayload createFromParcel(Parcel in) {
            return new SpsHeartbeatPayload(in);
        }

        @Override
        public SpsHeartbeatPayload[] newArray(int size) {
            return new SpsHeartbeatPayload[size];
        }
    };
}
