/*
 * Saves a playback position as a bookmark, picking the destination by session item type.
 * Downloaded items get a row in the offline database, written inside the given coroutine scope
 * with a save time from the clock. OVP items are sent to the OVP service, but only for VOD and
 * full event replay. Both paths end by calling completable, wrapping failures in
 * BookmarkException. Raw items and other OVP playback types return without calling completable.
 */
package com.sky.core.player.sdk.bookmark

import app.player.errors.OvpException
import app.player3.DownloadSessionItem
import app.player3.OvpSessionItem
import app.player3.RawSessionItem
import app.player3.SessionItemBase
import app.player3.SessionMetadata
import com.sky.core.player.sdk.common.OnceCallbacks
import com.sky.core.player.sdk.common.downloads.Bookmark
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.db.OfflineInfo
import com.sky.core.player.sdk.db.SdkDatabases
import com.sky.core.player.sdk.ovpService.OVPService
import com.sky.core.player.sdk.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OvpBookmarkService(
    private val clock: Clock,
    private val databases: SdkDatabases,
    private val ovpService: OVPService,
    private val asyncCoroutineScope: CoroutineScope
) : BookmarkService {

    override fun setBookmark(
        sessionItem: SessionItemBase,
        sessionMetadata: SessionMetadata,
        position: Long,
        completable: OnceCallbacks<Unit, BookmarkException>
    ) {
        // Raw items are skipped, and completable is not called for them.
        when (sessionItem) {
            is OvpSessionItem -> setOvpBookmark(sessionItem, sessionMetadata, position, completable)
            is DownloadSessionItem -> setDownloadBookmark(sessionItem, position, completable)
            is RawSessionItem -> Unit
        }
    }

    private fun setDownloadBookmark(
        sessionItem: DownloadSessionItem,
        position: Long,
        completable: OnceCallbacks<Unit, BookmarkException>
    ) {
        val item = sessionItem.item
        // The insert runs in asyncCoroutineScope, so setBookmark returns before the row is written
        // and the outcome arrives later through completable.
        asyncCoroutineScope.launch {
            try {
                // The save time comes from the injected clock, so tests can fix it.
                val bookmark = Bookmark(position, clock.getCurrentTime())
                databases.offline().offlineInfo()
                    .insert(
                        OfflineInfo(
                            contentId = item.contentId,
                            bookmark = bookmark.time.toInt(),
                            timestamp = bookmark.saveTime,
                            // Entries without a value are not stored.
                            metadata = item.metaData?.let { meta -> HashMap<String, String>().apply { meta.forEach { (key, value) -> if (value != null) put(key, value) } } }
                        )
                    )
                // Reached only after the insert returns without throwing.
                completable.onComplete(Unit)
            } catch (throwable: Exception) {
                // Any Exception from building or inserting the row is wrapped with the original as
                // cause.
                completable.onError(BookmarkException(msg = "Failed to set download bookmark", cause = throwable))
            }
        }
    }

    private fun setOvpBookmark(
        sessionItem: OvpSessionItem,
        sessionMetadata: SessionMetadata,
        position: Long,
        completable: OnceCallbacks<Unit, BookmarkException>
    ) {
        // Only these two playback types are reported; any other type returns without calling
        // completable.
        when (sessionItem.playbackType) {
            PlaybackType.VOD,
            PlaybackType.FullEventReplay -> {
                // The OVP callbacks are adapted: success maps to Unit, and an OvpException becomes
                // the cause of a BookmarkException.
                ovpService.reportBookmark(
                    sessionItem,
                    sessionMetadata,
                    position,
                    OnceCallbacks<Unit, OvpException>(
                        onComplete = { completable.onComplete(Unit) },
                        onError = { completable.onError(BookmarkException("Failed to set bookmark", it)) }
                    )
                )
            }
            else -> Unit
        }
    }
}
