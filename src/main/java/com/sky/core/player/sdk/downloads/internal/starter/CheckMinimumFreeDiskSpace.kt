/*
 * Checks free disk space before a download is initiated. It multiplies the StatFs block count by
 * the block size and compares the result with the threshold in the download options. Below that
 * threshold, it aborts through the state's error callback.
 */
package com.sky.core.player.sdk.downloads.internal.starter

import android.os.StatFs
import com.sky.core.player.sdk.exception.DownLoadErrorType

/**
 * Download step to check if there is minimum free disk space for a download to be initiated.
 */
internal class CheckMinimumFreeDiskSpace(val statFs: StatFs) : DownloadStep {

    override suspend fun execute(state: DownloadStartState): DownloadStartState {
        // Free bytes are available blocks times block size; for example, 1000 blocks of 4096 bytes
        // gives 4,096,000 bytes.
        val freeStorage = statFs.availableBlocksLong * statFs.blockSizeLong
        state.downloadOptions.run {
            // A threshold of -1 turns the check off.
            if (minimumFreeDiskSpaceToTryDownloadInBytes != -1L && freeStorage < minimumFreeDiskSpaceToTryDownloadInBytes) {
                // onDownloadError returns Nothing, so execution never continues past this call.
                state.onDownloadError(
                    "Download of $contentId cannot be initiated. " +
                            "Minimum free space in disk reached. Current: $freeStorage bytes. Threshold: $minimumFreeDiskSpaceToTryDownloadInBytes bytes.",
                    DownLoadErrorType.LocalDiskStorageFull
                )
            }
        }
        return state
    }
}
