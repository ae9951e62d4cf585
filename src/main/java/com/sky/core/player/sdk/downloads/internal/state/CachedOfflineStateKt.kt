/*
 * Finds offline license records that are waiting for deletion or cancellation and reports them as
 * download items. It reads matching records from the cached offline state through a state filter.
 * It then maps each record to a DownloadItem marked Deleted.
 */
package com.sky.core.player.sdk.downloads.internal.state

import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadState
import com.sky.core.player.sdk.common.downloads.OvpDownloadState
import com.sky.core.player.sdk.common.ovp.OVP
import java.util.EnumSet

@JvmSynthetic
internal suspend fun CachedOfflineState.queryPendingDeletionItems(): List<DownloadItem> {
    val targetStates = EnumSet.of(OvpDownloadState.PendingDelete, OvpDownloadState.PendingCancellation)
    // Keeps SelectByState from receiving an empty state set; with the two states listed above,
    // this check passes.
    require(targetStates.isNotEmpty()) { "The internal logic requires at least 1 state to be supplied" }
    return performRead(OfflineLicenseUpdate.SelectByState(targetStates))
        .map { offlineLicenseState ->
            with(offlineLicenseState) {
                // Each record yields one item whose id is its transactionId. Every item gets state
                // Deleted and transport DASH, whatever the record holds.
                DownloadItem(
                    id = transactionId,
                    url = url,
                    contentId = contentId,
                    assetId = assetId,
                    state = DownloadState.Deleted,
                    transport = OVP.Transport.DASH,
                )
            }
        }
}
