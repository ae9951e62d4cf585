/*
 * Builds version, build-date and identity values from optional app name, version and id fields,
 * falling back to bare forms when they are null. Every method is synchronized on the instance.
 */
package app.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.TimeUtils;
import sdkidentity.SdkIdentity;
import sdkidentity.SdkIdentityImpl;

import java.util.Collections;
import java.util.Date;

@SuppressWarnings("all")
public final class SdkInfoImpl implements SdkInfo {

    @Nullable
    private String appName = null;
    @Nullable
    private String appVersion = null;
    @Nullable
    private String appId = null;

    @NonNull
    public static SdkInfo create()
    {
        return new SdkInfoImpl();
    }

    private SdkInfoImpl()
    {
    }

    @NonNull
    @Override
    public synchronized String getBuildDate() {

        // A fixed millisecond timestamp, formatted as ISO 8601 on each call; with appId "x" the
        // result is that text followed by " (x)".
        final long unixTime = 1720628227279L;

        final String time = TimeUtils.formatIso8601(new Date(unixTime));
        if (appId == null) {
            return time;
        }
        return time + " (" + appId + ")";
    }
    @NonNull
    @Override
    public synchronized SdkIdentity getSdkIdentity() {
        // Both name and version are required: missing either yields the empty identity, while a
        // missing id alone becomes an empty string.
        if (appName == null || appVersion == null) {
            return SdkIdentityImpl.createEmpty();
        }
        final String appIdRet = appId == null ? "" : appId;
        return SdkIdentityImpl.create(appName, appVersion, appIdRet, Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
    }
    @NonNull
    @Override
    public synchronized String getVersion() {
        // Same null rule as getSdkIdentity; with name "A" and version "1" the result is the base
        // string plus " (A 1)".
        if (this.appName == null || this.appVersion == null) {
            return "AndroidTracker 5.6.0";
        }
        return "AndroidTracker 5.6.0" + " (" + this.appName + " " + this.appVersion + ")";
    }

    /**
     *
     * Resets all cached values. Does NOT accept new values.
     */
    @Override
    public synchronized void reset()
    {
        this.appName = null;
        this.appVersion = null;
        this.appId = null;
    }
}
