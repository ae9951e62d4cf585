/*
 * Handles each Boolean: true reads the manager's override bitrate and starts downloads with it,
 * and false pauses downloads.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class BatchFlagHandler(
    private val manager: DownloadSeasonPdpBatchManagerImpl,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(value: Boolean) {
        if (value) {
            val overridden = manager.getOverrideBitrate()
            manager.startDownloads(overridden)
        } else {
            manager.pauseDownloads()
        }
    }
}
