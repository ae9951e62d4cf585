/*
 * Keeps each download's state consistent across the Media3 download manager, the offline database,
 * an in-memory cache and the OVP service. Deletion works as a small state machine: an in-progress
 * item moves to PendingCancellation and a downloaded one to PendingDelete, and that state is saved
 * to both cache and database before the matching OVP call. The stored state is dropped once that
 * call succeeds or fails with a 4xx code. Licence data from the cache is either released on delete
 * or copied into the item together with DRM metadata that a later delete can read back. prepare
 * fills the memory cache only on the move from Empty to Preparing, then resumes pending Media3
 * downloads.
 */
package com.sky.core.player.sdk.downloads.internal.state

import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService

import app.drm.DrmScheme
import app.drm.uuid
import com.sky.core.player.sdk.common.downloads.Bookmark
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadLicenseInformation
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import download.DownloadStatus
import com.sky.core.player.sdk.common.downloads.OvpDownloadState
import download.DownloadTaskState
import download.isInProgress
import com.sky.core.player.sdk.common.ovp.InitiateDownloadResponse
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.data.LogLevel
import com.sky.core.player.sdk.db.OfflineInfo
import com.sky.core.player.sdk.db.OfflineState
import com.sky.core.player.sdk.downloads.internal.wrappers.DownloadOVPServiceWrapper
import com.sky.core.player.sdk.downloads.internal.wrappers.Media3DownloadManagerIntegration
import com.sky.core.player.sdk.downloads.internal.wrappers.OfflineDbWrapper
import com.sky.core.player.sdk.downloads.internal.wrappers.OfflineLicenceManagerWrapper
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.logging.CvsdkLog

import java.util.Date
import java.util.HashMap
import java.util.UUID

import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.map

internal class DownloadStorage(
    private val media3Integration: Media3DownloadManagerIntegration,
    private val transientStateHandler: DownloadTransientStateHandler,
    private val offlineDb: OfflineDbWrapper,
    private val cachedOfflineState: CachedOfflineState,
    private val ovpServiceWrapper: DownloadOVPServiceWrapper,
    private val licenceManagerWrapper: OfflineLicenceManagerWrapper,
) {

    private val logTag = "DownloadManager"

    suspend fun prepare() {
        // compareAndSet lets only one caller start preparing the cache, and only from Empty;
        // concurrent or later callers skip it but still resume pending downloads.
        if (cachedOfflineState.cacheStatus.compareAndSet(MemoryCacheStatus.Empty, MemoryCacheStatus.Preparing)) {
            cachedOfflineState.prepareMemoryCache(licenceManagerWrapper, cachedOfflineState, offlineDb)
        }
        media3Integration.resumePendingDownloads()
    }

    suspend fun deleteDownload(item: DownloadItem) {
        // An item still initialising is also tracked by the transient handler, so it is dropped
        // there before the stored download is removed.
        if (item.state == DownloadStatus.Initialising) transientStateHandler.removeItem(item.contentId)
        removeMedia3Download(item)
        releaseLicenseIfRequired(item)
        // With an empty id no OVP call is made; only the stored state is removed.
        if (item.id == "") removeDownloadState(item) else {
            when (getOvpState(item)) {
                OvpDownloadState.DownloadInProgress -> {
                    // Saving the pending state and then running again on the same item makes the
                    // second pass take the PendingCancellation branch, which issues the OVP
                    // cancel.
                    updateOvpDownloadState(item, OvpDownloadState.PendingCancellation)
                    deleteDownload(item)
                }

                OvpDownloadState.PendingCancellation -> handleOvpResponse(ovpServiceWrapper.cancelDownload(item), item)
                OvpDownloadState.Downloaded -> {
                    // Same pattern: Downloaded becomes PendingDelete, and the next pass sends the
                    // OVP delete.
                    updateOvpDownloadState(item, OvpDownloadState.PendingDelete)
                    deleteDownload(item)
                }

                OvpDownloadState.PendingDelete -> handleOvpResponse(ovpServiceWrapper.deleteDownload(item), item)
            }
        }
    }

    suspend fun updateOvpDownloadState(item: DownloadItem, ovpDownloadState: OvpDownloadState) {
        log(LogLevel.INFO) { "updateOvpDownloadState (${item.contentId}) to $ovpDownloadState" }
        // The OVP state is converted by enum name, so OvpDownloadState and DownloadTaskState must
        // share names, or valueOf throws IllegalArgumentException.
        val offlineState = OfflineState(
            contentId = item.contentId,
            transactionId = item.id,
            assetId = item.assetId,
            url = item.url,
            state = item.state,
            ovpState = DownloadTaskState.valueOf(ovpDownloadState.name),
        )

        cachedOfflineState.updateOfflineState(offlineState)
        offlineDb.offlineStateDao.createOrUpdate(offlineState)
    }

    suspend fun getOvpState(item: DownloadItem): OvpDownloadState {
        // Without a stored OVP state, fall back to the download's own progress.
        val offlineState = cachedOfflineState.getOfflineState(item)
        // Example: with no stored state and an item still in progress, the result is
        // DownloadInProgress; a finished item gives Downloaded.
        return offlineState?.ovpState?.let { OvpDownloadState.valueOf(it.name) }
            ?: if (item.state.isInProgress()) OvpDownloadState.DownloadInProgress else OvpDownloadState.Downloaded
    }

    suspend fun removeDownloadState(item: DownloadItem) {
        log(LogLevel.INFO) { "removeDownloadState (${item.contentId})" }
        // The database row is deleted only when the cache returned a removed entry, so an item
        // unknown to the cache leaves the database untouched.
        cachedOfflineState.removeOfflineState(item)?.let { offlineDb.offlineStateDao.delete(it) }
    }

    private suspend fun handleOvpResponse(response: Result<String?>, item: DownloadItem) {
        if (response.isSuccess) {
            removeDownloadState(item)
        }
        response.exceptionOrNull()?.let { e ->
            log(LogLevel.WARN, e) { "OvpException detected. Asset: $item" }
            // Example: a 404 discards the local state, while a 500 or a non-OVP exception keeps
            // it, so the pending state stays stored for a later attempt.
            if (e is OvpException && e.httpErrorCode in 400..499) {
                // 4xx responses: local data is discarded
                log(LogLevel.WARN) { "Discarding local data because it is 4xx http error code. Asset: $item" }
                removeDownloadState(item)
            } else {
                // Any other failure: local data is kept for a later retry
                log(LogLevel.WARN) { "Keep local data. Retry later. Asset: $item" }
            }
        }
    }

    suspend fun deleteAllDownloads() {
        // Downloads are converted and deleted one at a time in the calling coroutine, so a failure
        // in one delete stops the rest.
        media3Integration.getAllDownloads()
            .asFlow()
            .map { download -> cachedOfflineState.toDownloadItem(download) }
            .collect { item -> deleteDownload(item) }
    }

    private suspend fun removeMedia3Download(item: DownloadItem) {
        // Nothing is removed when Media3 has no download for this content id.
        media3Integration.getDownload(item.contentId) ?: return
        releaseLicenseIfRequired(item)
        with(item.contentId) {
            // Inside with, this is the content id. The final false is passed as the foreground
            // flag of the Media3 remove request.
            DownloadService.sendRemoveDownload(media3Integration.tracker.a, media3Integration.tracker.b, this, false)
            offlineDb.offlineInfoDao.delete(
                OfflineInfo(contentId = this, bookmark = 0, metadata = item.metaData.nonNullValues()),
            )
            cachedOfflineState.removeOfflineInfo(this)
        }
    }

    suspend fun cleanUpPendingDeletion() {
        val pendingDelete = cachedOfflineState.queryPendingDelete()
        // With nothing pending, the method returns without logging.
        if (pendingDelete.isEmpty()) return

        pendingDelete.forEach { item -> deleteDownload(item) }
        log { "All pending Downloads deleted. Ready to start new Download." }
    }

    suspend fun createOfflineData(contentId: String, metadata: HashMap<String, String?>?) {
        // A new download starts with a bookmark at time 0 and the current wall-clock time as its
        // save time; the same bookmark is written to the database and the cache.
        val bookmark = Bookmark(time = 0L, saveTime = System.currentTimeMillis())
        val offlineInfo = OfflineInfo(
            contentId = contentId,
            bookmark = bookmark.time.toInt(),
            timestamp = bookmark.saveTime,
            metadata = metadata.nonNullValues(),
        )

        offlineDb.offlineInfoDao.createOrUpdate(offlineInfo)
        cachedOfflineState.updateBookmark(contentId, bookmark)
    }

    suspend fun updateOfflineData(contentId: String): DownloadItem? {
        // This restores the saved bookmark into the cache. It returns null when the database has
        // no record or Media3 has no download, but the cache is updated in the second case too.
        offlineDb.getOfflineInfo(contentId)?.let { offlineInfo ->
            val bookmark = Bookmark(time = offlineInfo.bookmark.toLong(), saveTime = offlineInfo.timestamp)

            cachedOfflineState.updateBookmark(contentId, bookmark)

            val download = media3Integration.getDownload(contentId) ?: return null

            return cachedOfflineState.toDownloadItem(download)
        }
        return null
    }

    suspend fun updateDownloadItemLicenseInfo(
        item: DownloadItem,
        url: String,
        offlineDownloadRequest: DownloadRequest,
        initiateDownloadResponse: InitiateDownloadResponse,
        offlineDownloadOption: DownloadOptions,
    ): DownloadItem {
        // The item is returned unchanged when the cache holds no licence for this url.
        val offlineLicense = cachedOfflineState.getOfflineLicense(url) ?: return item
        val offlineMetaData = HashMap<String, String?>()
        // Stream keys are joined with commas. drm-type is the metadata that
        // releaseLicenseIfRequired falls back on when the licence's key system is unrecognised.
        offlineMetaData["stream-keys"] = offlineDownloadRequest.streamKeys.joinToString(",") { it.toString() }
        offlineMetaData["drm-type"] = initiateDownloadResponse.protection.type.toString()
        offlineMetaData["drm-security-level-type"] = offlineDownloadOption.drmSecurityLevelMode.toString()
        return item.copy(
            licenseInformation = DownloadLicenseInformation(
                validFrom = offlineLicense.validFromMillis.takeIf { it != -1L }?.let { Date(it) },
                expiresOn = offlineLicense.expiresAtMillis.takeIf { it != -1L }?.let { Date(it) },
                offlineMetaData = offlineMetaData,
            ),
        )
    }

    private suspend fun releaseLicenseIfRequired(item: DownloadItem) {
        val contentId = item.contentId
        val offlineLicense = cachedOfflineState.getOfflineLicense(item.url)
        if (offlineLicense == null) return

        // UUID.fromString throws IllegalArgumentException if the stored key system is not a
        // well-formed UUID.
        val uuid = UUID.fromString(offlineLicense.keySystem)
        val keySystem = when (uuid) {
            DrmScheme.Widevine.uuid -> DrmScheme.Widevine
            DrmScheme.PlayReady.uuid -> DrmScheme.PlayReady
            else -> null
        }
        val drmType: DrmType? =
            when (keySystem) {
                DrmScheme.Widevine -> DrmType.Widevine
                DrmScheme.PlayReady -> DrmType.PlayReady
                else -> item.licenseInformation?.offlineMetaData?.get("drm-type")?.let { drmType -> DrmType.entries.find { it.name == drmType } }
            }

        if (drmType == null) {
            log(LogLevel.WARN) { "Can't release license for $contentId: unable to determine DrmType" }
            return
        }

        releaseLicense(drmType, item.url)
    }

    private suspend fun releaseLicense(drmType: DrmType, url: String) {
        when (drmType) {
            // Only Widevine licences are deleted through the licence manager before the cached
            // licence is removed. None returns without touching the cache, and any other type
            // throws.
            DrmType.Widevine -> licenceManagerWrapper.delete(url)
            DrmType.None -> return
            else -> throw IllegalArgumentException("Unsupported protection type $drmType")
        }
        cachedOfflineState.removeOfflineLicense(url)
    }

    /** The entries with a value, as the offline database stores them. */
    private fun HashMap<String, String?>?.nonNullValues(): HashMap<String, String>? =
        this?.let { map -> HashMap<String, String>().apply { map.forEach { (key, value) -> if (value != null) put(key, value) } } }

    private inline fun log(level: LogLevel = LogLevel.DEBUG, throwable: Throwable? = null, message: () -> String) {
        // check throws IllegalStateException for NONE before anything is logged.
        check(level != LogLevel.NONE) {
            "LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging"
        }
        // The message lambda runs only when the level is loggable, so callers can build strings
        // freely.
        if (CvsdkLog.isLoggable(level)) {
            CvsdkLog.logger.log(logTag, level.priority, message(), throwable)
        }
    }

}
