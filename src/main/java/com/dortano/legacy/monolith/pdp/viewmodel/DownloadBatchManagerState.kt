/*
 * Holds a download phase and a progress value, defaulting to Initial and 0.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

data class DownloadBatchManagerState(
    val state: DownloadState = DownloadState.Initial,
    val downloadProgress: Float = 0f,
)
