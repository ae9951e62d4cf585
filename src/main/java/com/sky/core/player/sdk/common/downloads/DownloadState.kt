/*
 * Lists the lifecycle states of a download item, from setup to removal.
 */
package com.sky.core.player.sdk.common.downloads

enum class DownloadState {
    Initialising,
    Queued,
    Paused,
    Downloading,
    Downloaded,
    Failed,
    Deleted,
    Expired
}
