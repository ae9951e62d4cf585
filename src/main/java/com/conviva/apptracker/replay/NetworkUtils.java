package com.conviva.apptracker.replay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class NetworkUtils {

    private NetworkUtils() {
        // Utility class
    }

    /**
     * Returns the {@link ConnectivityManager} system service if present, otherwise null.
     */
    public static ConnectivityManager connectivityManager(@NonNull Context context) {
        // Any failure during the service lookup yields null instead of propagating to the caller.
        try {
            Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (service instanceof ConnectivityManager) {
                return (ConnectivityManager) service;
            }
        } catch (Throwable t) {
            // Ignore
        }
        return null;
    }

    private static boolean hasAccessNetworkStatePermission(@NonNull Context context) {
        try {
            // Checks the grant for this process's own pid and uid. An exception counts as not
            // granted.
            if (context.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, android.os.Process.myPid(), android.os.Process.myUid())
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (Throwable t) {
            // Ignore
        }
        return false;
    }

    /**
     * Returns true only when there is a connected default network that matches the required transport for the given mode.
     * <ul>
     *   <li>wifi: default network must have {@link NetworkCapabilities#TRANSPORT_WIFI}</li>
     *   <li>any: default network can have any transport</li>
     * </ul>
     * If permission is missing or there is no default network, returns false.
     */
    @SuppressLint("MissingPermission") // Guarded by a runtime permission check
    public static boolean isConnectedInPreferredDataMode(@NonNull Context context, @NonNull DataMode mode) {
        try {
            ConnectivityManager cm = connectivityManager(context);
            if (cm == null) {
                return false;
            }

            // Must have permission to inspect network state
            if (!hasAccessNetworkStatePermission(context)) {
                return false;
            }

            // Use the active (default) network
            Network active = cm.getActiveNetwork();
            if (active == null) {
                return false;
            }
            NetworkCapabilities caps = cm.getNetworkCapabilities(active);
            if (caps == null) {
                return false;
            }

            if (mode == DataMode.WIFI) {
                // Only the default network's transport counts. Wi-Fi connected while cellular is
                // the default network gives false.
                return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            }
            // ANY: any active network counts
            return true;
        } catch (Throwable t) {
            // Defensive: never crash the host app
            return false;
        }
    }

    @SuppressLint("MissingPermission")
    public static boolean isConnectedInPreferredDataMode(@NonNull Context context) {
        // Defaults to ANY, so any connected default network with capabilities returns true.
        return isConnectedInPreferredDataMode(context, DataMode.ANY);
    }

}
