/*
 * Refreshes a core session item by finding its downloaded copy in the SDK session's download
 * manager. It wraps the match in a DownloadSessionItem, or returns null when it cannot find one.
 */
package com.dortano.player.legacy.mapper

import app.player.session.SessionLoader
import app.playback.error.CodedException
import app.playback.error.ErrorCode
import app.player3.DownloadSessionItem
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.model.session.CoreSessionItem
import kotlinx.coroutines.flow.first
import playback.session3.SessionItemRefresher

@Instrumented
internal class CoreSessionItemToDownloadSessionItemMapperImpl(
    private val coreSdkProvider: SessionLoader
) : SessionItemRefresher {

    override suspend fun refresh(value: CoreSessionItem): DownloadSessionItem? {
        // Download items are looked up by content id and OVP items by asset id. Any other subtype
        // is a coded error, not a null result.
        val mediaId = when (value) {
            is CoreSessionItem.CoreDownloadSessionItem -> value.contentId
            is CoreSessionItem.CoreOvpSessionItem -> value.assetId
            else -> throw CodedException(ErrorCode.DOWNLOAD_UNDEFINED_CORE_SESSION_ITEM)
        }
        // A failed session load becomes null here, and then the method returns null.
        val playerSession = coreSdkProvider.loadSession().getOrNull()
        val downloadManager = playerSession?.downloadManager ?: return null
        // `first()` suspends until the download-items flow emits, then reads only that one
        // snapshot.
        val downloadItem = downloadManager.downloadItems.first()[mediaId] ?: return null
        // The record id is always set to 0L.
        return DownloadSessionItem(
            recordId = 0L,
            item = downloadItem,
        )
    }
}
