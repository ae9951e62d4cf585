/*
 * Enumerates four OVP-side download states, two marking pending cancellation or deletion.
 */
package com.sky.core.player.sdk.common.downloads

enum class OvpDownloadState {
    DownloadInProgress,
    Downloaded,
    PendingCancellation,
    PendingDelete
}
