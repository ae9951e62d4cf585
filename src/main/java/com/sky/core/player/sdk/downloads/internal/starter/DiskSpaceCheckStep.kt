/*
 * Step that checks free disk space, read through the injected StatFs, against the configured
 * minimum, and reports a storage-full error through the state when space is below it.
 */
package com.sky.core.player.sdk.downloads.internal.starter

import android.os.StatFs
import app.player.errors.ErrorType
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class DiskSpaceCheckStep(private val stats: StatFs) : DownloadStep {
    override suspend fun execute(state: DownloadStartState): DownloadStartState {
        // Free bytes are available blocks times block size; for example, 1,000 blocks of 4,096
        // bytes give 4,096,000 bytes.
        val availableDiskSpace = stats.availableBlocksLong * stats.blockSizeLong

        // A threshold of -1 disables the check
        if (state.downloadOptions.minimumFreeDiskSpaceInBytes != -1L &&
            availableDiskSpace < state.downloadOptions.minimumFreeDiskSpaceInBytes
        ) {
            state.onDownloadError(
                "Download of ${state.contentTitle} cannot be initiated. Minimum free space in disk reached. " +
                    "Current: $availableDiskSpace bytes. Threshold: ${state.downloadOptions.minimumFreeDiskSpaceInBytes} bytes.",
                ErrorType.LocalDiskStorageFull
            )
        }
        // The same state object is returned whether or not an error was reported.
        return state
    }
}
