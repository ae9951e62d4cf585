package com.sky.core.player.sdk.common.downloads

/**
 * Internal download states reported to the OVP side, separate from DownloadState.
 */
internal enum class OvpDownloadState {
    DownloadInProgress,
    Downloaded,
    PendingCancellation,
    PendingDelete
}
