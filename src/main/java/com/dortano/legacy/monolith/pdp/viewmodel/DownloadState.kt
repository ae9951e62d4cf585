/*
 * Lists the four download phases carried by DownloadBatchManagerState.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

enum class DownloadState {
    Initial,
    Queued,
    Paused,
    Completed,
}
