/*
 * One download-start stage that maps the current state to the next.
 */
package com.sky.core.player.sdk.downloads.internal.starter

internal interface DownloadStep {
    suspend fun execute(state: DownloadStartState): DownloadStartState
}
