package com.sky.core.player.sdk.downloads;

import androidx.annotation.Keep;

/**
 * Requirements the application sets for running downloads: how many run in parallel and which
 * device conditions (unmetered network, charging, idle) they wait for.
 */
@Keep
public interface DownloadRequirementsHandler {
    int getMaxParallelDownloads();

    boolean requiresUnmeteredNetwork();

    boolean requiresChargingDevice();

    boolean requiresIdleDevice();
}
