package com.sky.core.player.sdk.downloads.internal.state

import androidx.media3.exoplayer.offline.Download
import com.comcast.helio.offline.OfflineLicense
import com.sky.core.player.sdk.common.downloads.Bookmark
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadItemData
import download.DownloadStatus
import com.sky.core.player.sdk.db.OfflineState
import download.DownloadTaskState
import com.sky.core.player.sdk.downloads.internal.wrappers.OfflineDbWrapper
import com.sky.core.player.sdk.downloads.internal.wrappers.OfflineLicenceManagerWrapper
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.util.ParcelableMarshaller
import java.util.Date
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

/**
 * Ready, Error and Empty in cacheStatus gate every read and write of the three maps.
 */
internal class CachedOfflineState(
    private val marshaller: ParcelableMarshaller,
    private val dispatcher: CoroutineDispatcher,
) {
    private val tag = "DownloadManager"
    private val licenses = hashMapOf<String, OfflineLicense>()
    private val bookmarks = hashMapOf<String, Bookmark>()
    private val offlineStates = hashMapOf<String, OfflineState>()
    val cacheStatus = MutableStateFlow<MemoryCacheStatus>(MemoryCacheStatus.Empty)

    private val lock = ReentrantReadWriteLock()
    private val readLock = lock.readLock()
    private val writeLock = lock.writeLock()

    /**
     * Reads the cached bookmark of the given item.
     *
     * @param item The item whose bookmark is looked up
     */
    suspend fun getBookmark(item: DownloadItem): Bookmark? = performRead {
        bookmarks[item.contentId]
    }

    /**
     * Wrapper fun that can be used to safely read from the shared, internal cache.
     * Will wait for the cache to be warmed up first, before reading
     *
     * @param block The read code block
     */
    private suspend fun <T> performRead(
        block: () -> T,
    ): T = withContext(dispatcher) {
        // Waiting happens before the lock is taken, so a reader that is still waiting holds no
        // lock and blocks no writer.
        ensureCacheReady()
        readLock.withLock {
            block()
        }
    }

    /**
     * Wrapper fun that can be used to safely write to the shared, internal cache.
     * Will wait for the cache to be warmed up first, before writing
     *
     * @param block The write code block
     */
    suspend fun <T> performWrite(
        block: () -> T,
    ): T = withContext(dispatcher) {
        // As in performRead, a cache in Error makes this throw instead of running the block.
        ensureCacheReady()
        writeLock.withLock {
            block()
        }
    }

    /**
     * Converts a [Download] object to our local [DownloadItem] model.
     * Will wait for the cache to be warmed up to read the downloads DRM details for validation
     *
     * @param download The download to be converted
     * @return Converted download
     */
    /** [download] as our local [DownloadItem] (see [Download.toDownloadItem]). */
    @JvmName("convertDownload")
    suspend fun toDownloadItem(download: Download): DownloadItem = download.toDownloadItem()

    suspend fun Download.toDownloadItem(): DownloadItem = withContext(dispatcher) {
        val mediaItemData = marshaller.unmarshal(request.data, DownloadItemData::class) as DownloadItemData
        var item = mediaItemData.withDownloadProgress(this@toDownloadItem).toDownloadItem()

        ensureCacheReady()

        // Read the value we need and release the lock asap.
        var drm: OfflineLicense? = null
        var bookmark: Bookmark? = null

        // The read lock guards only the two map lookups, so the licence checks below run without
        // holding it.
        readLock.withLock {
            // Licences are keyed by the download request id, while bookmarks use the item's
            // contentId.
            drm = licenses[request.id.toString()]
            bookmark = bookmarks[item.contentId]
        }

        drm?.let { license ->
            // An expiry of -1 means the licence has no such date
            item = item.copy(
                licenseInformation = item.licenseInformation?.copy(
                    validFrom = if (license.validFromMillis != -1L) Date(license.validFromMillis) else null,
                    expiresOn = if (license.expiresAtMillis != -1L) Date(license.expiresAtMillis) else null,
                ),
            )

            // A null licenseInformation compares as null, not false, so such an item keeps its
            // state.
            if (item.licenseInformation?.isValidAt() == false) {
                item = item.copy(state = DownloadStatus.Expired)
            }
        }

        bookmark?.let {
            item = item.copy(bookmark = it)
        }

        return@withContext item
    }

    /**
     * Prepares the in-memory cache with all the persistently stored data for the SDK
     */
    suspend fun prepareMemoryCache(
        licenceManagerWrapper: OfflineLicenceManagerWrapper,
        state: CachedOfflineState,
        offlineDbWrapper: OfflineDbWrapper,
    ) = withContext(dispatcher) {
        // Any failure while loading marks the cache as Error, and every later read or write then
        // throws in ensureCacheReady.
        runCatching {
            licenceManagerWrapper.all().forEach {
                // We store the license here as our source of truth on what the DRM expiry dates are
                state.licenses[it.name] = it.copy(
                    it.name,
                    ByteArray(0),
                )
            }
            offlineDbWrapper.readOfflineInfo().forEach {
                state.bookmarks[it.contentId] = Bookmark(
                    it.bookmark.toLong(),
                    it.timestamp,
                )
            }
            offlineDbWrapper.readOfflineStates().forEach {
                state.offlineStates[it.id] = it
            }
            // Set last so waiting readers resume only after all three maps are filled.
            state.cacheStatus.value = MemoryCacheStatus.Ready
        }.onFailure {
            // This logs the caught failure under the shared tag.
            CvsdkLog.d(state.tag, "kotlin.Unit", it)
            state.cacheStatus.value = MemoryCacheStatus.Error
        }
    }

    private suspend fun ensureCacheReady() {
        // The fast path skips the when block once the cache is Ready.
        if (cacheStatus.value != MemoryCacheStatus.Ready) {
            when (cacheStatus.value) {
                MemoryCacheStatus.Error -> {
                    error("Cache is on Error state")
                }
                else -> {
                    // The RuntimeException is only created for logging and records where the wait
                    // began.
                    CvsdkLog.w(tag, "CachedOfflineState waiting for the memory cache to be ready...", RuntimeException())
                    // Waits only for Ready; if preparation fails while waiting, the status becomes
                    // Error and this suspend does not end on its own.
                    cacheStatus.first { it == MemoryCacheStatus.Ready }
                }
            }
        }
    }

    /** The stored offline state of [item] (by content id), if any. */
    suspend fun getOfflineState(item: DownloadItem): OfflineState? = performRead {
        offlineStates.values.find { it.contentId == item.contentId }
    }

    suspend fun updateOfflineState(offlineState: OfflineState) = performWrite {
        offlineStates[offlineState.id] = offlineState
    }

    /** Drops the stored offline state of [item] and returns it, so the caller can delete it from the database. */
    suspend fun removeOfflineState(item: DownloadItem): OfflineState? = performWrite {
        offlineStates.values.find { it.contentId == item.contentId }?.let { offlineStates.remove(it.id) }
    }

    suspend fun removeOfflineInfo(contentId: String) = performWrite {
        bookmarks.remove(contentId)
    }

    suspend fun updateBookmark(contentId: String, bookmark: Bookmark) = performWrite {
        bookmarks[contentId] = bookmark
    }

    /** Licences are keyed by their name, the content url they were downloaded for. */
    suspend fun getOfflineLicense(url: String): OfflineLicense? = performRead { licenses[url] }

    suspend fun putLicense(license: OfflineLicense) = performWrite {
        licenses[license.name] = license
    }

    suspend fun removeOfflineLicense(url: String) = performWrite {
        licenses.remove(url)
    }

    /**
     * Items whose OVP state is pending delete or pending cancellation, reported as Deleted DASH
     * items so the deletion can be finished.
     */
    suspend fun queryPendingDelete(): List<DownloadItem> = performRead {
        offlineStates.values
            .filter { it.ovpState == DownloadTaskState.PendingDelete || it.ovpState == DownloadTaskState.PendingCancellation }
            .map { DownloadItem(contentId = it.contentId, id = it.transactionId, url = it.url, assetId = it.assetId, state = DownloadStatus.Deleted) }
    }
}
