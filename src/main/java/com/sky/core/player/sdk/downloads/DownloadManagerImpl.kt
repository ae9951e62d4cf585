/*
 * Manages offline downloads by combining an OVP backend, ExoPlayer's DownloadService and a local
 * offline database. startDownload puts a placeholder item in downloadInInitialisingState. Then, on
 * a background thread, it checks free disk space, asks OVP to initiate the download and lets the
 * caller choose tracks. After that it stores a Widevine licence and queues a DownloadRequest whose
 * data field carries a parcelled DownloadItemData. Tracker callbacks turn each Download back into
 * a DownloadItem and advance a per-item OVP state (in progress, downloaded, pending cancellation,
 * pending delete). That state is kept both in offlineStates and in the offline database. Deletion
 * walks the same state machine, persisting the pending state before it calls OVP.
 */
package com.sky.core.player.sdk.downloads

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaDrm
import android.net.Uri
import android.os.Parcel
import android.os.StatFs
import androidx.annotation.VisibleForTesting
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.comcast.helio.drm.DrmConfig
import com.comcast.helio.drm.KeySystem
import com.comcast.helio.offline.DownloadTracker
import com.comcast.helio.offline.OfflineLicense
import com.comcast.helio.offline.OfflineLicenseManager
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.DrmSecurityLevelMode
import com.sky.core.player.sdk.common.RevokedDevice
import com.sky.core.player.sdk.common.downloads.Bookmark
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadItemData
import com.sky.core.player.sdk.common.downloads.DownloadLicenseInformation
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.common.downloads.DownloadState
import com.sky.core.player.sdk.common.downloads.OvpDownloadState
import com.sky.core.player.sdk.common.downloads.Track
import com.sky.core.player.sdk.common.ovp.InitiateDownloadResponse
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.cvLogger.CvLog
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.db.DatabaseObservable
import com.sky.core.player.sdk.db.OfflineInfo
import com.sky.core.player.sdk.db.OfflineState
import com.sky.core.player.sdk.db.SdkDatabases
import com.sky.core.player.sdk.exception.DownloadError
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.ovpService.OVPService
import com.sky.core.player.sdk.util.ManifestManipulatorUtil
import com.sky.core.player.sdk.util.ThreadScope
import com.sky.core.player.sdk.util.UrlUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.factory
import org.kodein.di.instance
import java.io.File
import java.util.Date
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Every collaborator comes from the DI container. Most are resolved lazily on first use through
 * property delegates, but threadScope, offlineLicenseManager and the items used by
 * handleOfflinePlayback are resolved eagerly during construction, because the init block needs
 * them.
 */
class DownloadManagerImpl(
    private val kodein: DI
) : DownloadManager {

    /**
     * Log tag passed to every CvLog call in this class.
     */
    val tag = "DownloadManagerImpl"
    private val tracker: DownloadTracker by kodein.instance()
    private val util: DownloadUtil by kodein.instance()
    private val ovpIntegrationProvider: OVPService by kodein.instance()
    /**
     * Coroutine scope used only by deleteAllDownloads and deletePendingDownloads to move work off
     * the caller's thread.
     */
    private val ioScope: CoroutineScope by kodein.instance("ASYNC_COROUTINE_SCOPE")
    private val databases: SdkDatabases by kodein.instance()
    private val manifestManipulatorUtilFactory: (Uri.Builder) -> ManifestManipulatorUtil by kodein.factory()
    private val urlUtil: UrlUtil by kodein.instance()
    private val threadScope: ThreadScope = kodein.direct.instance()

    /**
     * Only one observer is held; addDownloadObserver replaces any earlier one and
     * clearDownloadObserver drops it.
     */
    private var downloadObserver: DownloadObserver? = null
    /**
     * Collects content ids that were deleted while their download was still initialising; entries
     * are added in deleteDownload.
     */
    private var cancelledDownloads: MutableList<String> = mutableListOf()
    private val offlineLicenseManager: OfflineLicenseManager = kodein.direct.instance()
    /**
     * Licence metadata cache with the licence bytes replaced by an empty array, so only key system
     * and validity dates stay in memory. downloadLicense and mapDownloadItem key it by the content
     * URI string; the init block fills it keyed by each stored licence's contentId.
     */
    private val offlineLicenses: MutableMap<String, OfflineLicense> = mutableMapOf()
    /**
     * Bookmark cache keyed by content id, mirrored from offlineInfoDao; onDatabaseChanged
     * refreshes single entries and removeDownload drops them.
     */
    private val offlineBookmarks: MutableMap<String, Bookmark> = mutableMapOf()
    /**
     * OVP state cache keyed by DownloadItem.uniqueId (loaded by OfflineState.id). Each write
     * through updateOvpDownloadState or removeDownloadState also writes the database, and all
     * deletion decisions read this map.
     */
    private val offlineStates: MutableMap<String, OfflineState> = mutableMapOf()

    /**
     * Maps a content id to the placeholder item shown between startDownload and the first
     * non-Initialising tracker callback or an error. While an entry exists, a second startDownload
     * for the same content is rejected.
     */
    @VisibleForTesting
    internal val downloadInInitialisingState: MutableMap<String, DownloadItem> = mutableMapOf()

    /**
     * The listener is registered before the caches are loaded and before queued downloads are
     * restarted.
     */
    init {
        tracker.callbacks.add(object : DownloadTracker.OnDownloadListener {
            // Internal OVP state is updated before the observer sees the item, so an observer that
            // reads state back gets the new value.
            override fun onDownloadStateChanged(download: Download) {
                val downloadItem = mapDownloadItem(download)
                updateInternalDownloadStateChanged(downloadItem)
                // The placeholder is dropped on any tracker state except Initialising, and
                // getDownloads stops merging it in from then on.
                if (downloadItem.state != DownloadState.Initialising) {
                    downloadInInitialisingState.remove(downloadItem.contentId)
                }
                downloadObserver?.onDownloadStateChanged(downloadItem)
            }

            // Progress updates only remap the download and forward it; OVP state is not touched
            // here.
            override fun onDownloadProgressChanged(download: Download) {
                downloadObserver?.onProgressUpdate(mapDownloadItem(download))
            }
        })

        // Load the stored licenses, bookmarks and states into the in-memory caches
        threadScope.runInBackgroundBlocking {
            // Licence bytes are dropped right after loading; only the dates and key system are
            // needed to compute expiry and to release licences.
            val licenseMap = offlineLicenseManager.getLicenses().associate {
                it.contentId to it.copy(license = byteArrayOf())
            }
            offlineLicenses.putAll(licenseMap)
            databases.getOfflineDb().offlineInfoDao().all().let {
                val map = it.associate { it.contentId to Bookmark(it.bookmark, it.timestamp) }
                offlineBookmarks.putAll(map)
            }
            databases.getOfflineDb().offlineStateDao().all().let {
                val map = it.associateBy { it.id }
                offlineStates.putAll(map)
            }
        }

        // Each download left in STATE_QUEUED gets stop reason NONE, so a queued download that
        // pauseDownload had stopped becomes runnable again after the manager is created.
        tracker
            .allDownloads
            .filter {
                it.state == Download.STATE_QUEUED
            }
            .forEach {
                DownloadService.sendSetStopReason(
                    tracker.context,
                    tracker.serviceClass,
                    it.request.id,
                    Download.STOP_REASON_NONE,
                    false
                )
            }

        // Listens for the local offline-playback broadcast; the receiver only logs.
        handleOfflinePlayback(context = kodein.direct.instance<Context>("APPLICATION_CONTEXT"))

        // Reacts to database events raised by SdkDatabases.
        databases.registerDatabaseObservable(object : DatabaseObservable {
            override fun onDestructiveDatabaseMigration(db: String) {
                when (db) {
                    "offline.db" -> {
                        CvLog.w(tag) { "DowngradeMigrationMessage" }
                        deleteAllDownloads {}
                    }

                    else -> {
                        CvLog.i(tag) { "DowngradeNoActionMessage $db" }
                    }
                }
            }

            // For the "offline" table, the id is used both as the bookmark key and as the download
            // id. The refreshed bookmark is merged through mapDownloadItem and re-emitted to the
            // observer on the foreground thread.
            override fun onDatabaseChanged(db: String, table: String, id: String?) {
                if (table == "offline") {
                    CvLog.v(tag) { "DatabaseChangedBookmarkUpdate(db=$db, table=$table, id=$id)" }
                    // A change with no id cannot be matched to a single row, so it is ignored.
                    id ?: return
                    databases.getOfflineDb().offlineInfoDao().get(id)?.let { info ->
                        offlineBookmarks[id] = Bookmark(value = info.bookmark, timestamp = info.timestamp)
                        tracker.downloadManager.downloadIndex.getDownload(id)?.let { download ->
                            val downloadItem = mapDownloadItem(download)
                            threadScope.runInForeground {
                                downloadObserver?.onDownloadStateChanged(downloadItem)
                            }
                        }
                    }
                } else {
                    CvLog.v(tag) { "DatabaseChangedNoActionMessage(db=$db, table=$table, id=$id)" }
                }
            }
        })
    }

    /**
     * Runs after track selection succeeds; it is the last step of startDownload.
     */
    private fun acquireLicense(
        downloadHelper: DownloadHelper,
        initiateDownloadResponse: InitiateDownloadResponse,
        downloadOptions: DownloadOptions,
        downloadItem: DownloadItem,
        contentUri: String,
        onComplete: Completable<DownloadItem, DownloadError>
    ) {
        val laUrl = initiateDownloadResponse.protection.licenceAcquisitionUrl
        // When OVP returns no licence acquisition URL, onComplete gets the plain placeholder-based
        // item at once.
        if (laUrl == null) {
            onComplete.onComplete(downloadItem)
            return
        }
        // Order matters. downloadLicense fills offlineLicenses, updateDownloadItemLicenseInfo then
        // reads that cache, and only the licensed item is parcelled into the request sent to the
        // service.
        threadScope.runInBackground {
            downloadLicense(
                downloadOptions,
                initiateDownloadResponse.protection.type,
                downloadHelper,
                laUrl,
                contentUri
            )
            // The request id is the content id, which is why pause, resume, remove and
            // downloadIndex lookups all use contentId.
            val downloadRequest = downloadHelper.getDownloadRequest(downloadItem.contentId, null)
            val licensedItem = updateDownloadItemLicenseInfo(
                downloadItem,
                contentUri,
                downloadRequest,
                initiateDownloadResponse,
                downloadOptions
            )
            DownloadService.sendAddDownload(
                tracker.context,
                tracker.serviceClass,
                modifyDownloadRequest(downloadRequest, licensedItem),
                false
            )
            onComplete.onComplete(licensedItem)
        }
    }

    /**
     * Logs, then passes the OVP cancel result straight to the given completable.
     */
    private fun cancelOvpDownload(
        downloadItem: DownloadItem,
        completable: Completable<String, OvpException>
    ) {
        CvLog.i(tag) { "CancelOvpLogLambda ${downloadItem.id}" }
        ovpIntegrationProvider.cancelDownload(
            downloadItem.id,
            Completable<String, OvpException>({
                CvLog.i(tag) { "CancelOvpDownloadSucceeded ${downloadItem.id}" }
                completable.onComplete(it)
            }, {
                CvLog.w(tag, it) { "CancelOvpDownloadFailed ${downloadItem.id}" }
                completable.onError(it)
            })
        )
    }

    /**
     * Runs action only when free space under the DI "downloads" directory is at or above the
     * threshold. Otherwise it reports an error and action never runs.
     */
    private fun checkMinimumFreeDiskSpace(
        downloadOptions: DownloadOptions,
        onComplete: Completable<DownloadItem, DownloadError>,
        action: () -> Unit
    ) {
        val downloadRoot: File = kodein.direct.instance("downloads")
        val statFs: StatFs = kodein.direct.instance<File, StatFs>(arg = downloadRoot)
        // Example: 1,000 available blocks of 4,096 bytes give 4,096,000 bytes, and a threshold of
        // 5,000,000 fails the check.
        val availableSpaceInBytes: Long = statFs.availableBlocksLong * statFs.blockSizeLong
        // A threshold below -1 skips the comparison. A threshold of -1 or 0 can never fail, since
        // available space is not negative.
        if (downloadOptions.minimumFreeDiskSpaceToTryDownloadInBytes >= -1 && availableSpaceInBytes < downloadOptions.minimumFreeDiskSpaceToTryDownloadInBytes) {
            val errorMessage =
                "Download of ${downloadOptions.contentId} cannot be initiated. Minimum free space in disk reached. Current: $availableSpaceInBytes bytes. Threshold: ${downloadOptions.minimumFreeDiskSpaceToTryDownloadInBytes} bytes."

            CvLog.w(tag) { errorMessage }

            // Passes the current placeholder, so the error carries it marked Failed and
            // notifyError removes it from downloadInInitialisingState.
            notifyError(
                msg = errorMessage,
                contentId = downloadOptions.contentId,
                assetToRemove = downloadInInitialisingState[downloadOptions.contentId],
                cause = null,
                onError = onComplete
            )
        } else {
            action()
        }
    }

    /**
     * Logs, then passes the OVP delete result straight to the given completable.
     */
    private fun deleteOvpDownload(
        downloadItem: DownloadItem,
        completable: Completable<String, OvpException>
    ) {
        CvLog.i(tag) { "DeleteOfflineInfoAction ${downloadItem.id}" }
        ovpIntegrationProvider.deleteSingleDownload(
            downloadItem.id,
            Completable<String, OvpException>({
                CvLog.i(tag) { "DeleteOvpDownloadSucceeded ${downloadItem.id}" }
                completable.onComplete(it)
            }, {
                CvLog.w(tag, it) { "DeleteOvpDownloadFailed ${downloadItem.id}" }
                completable.onError(it)
            })
        )
    }

    /**
     * Fetches and stores an offline licence before the download is queued. Widevine is stored,
     * DrmType.None needs nothing, and any other type throws on the background thread.
     */
    private fun downloadLicense(
        downloadOptions: DownloadOptions,
        drmType: DrmType,
        downloadHelper: DownloadHelper,
        laUrl: String,
        contentUri: String
    ) {
        when (drmType) {
            DrmType.Widevine -> {
                val drmConfig = DrmConfig(
                    keySystem = KeySystem.Widevine,
                    licenseServerUrl = laUrl,
                    forceSoftwareBackedDrmKeyDecoding = resolveForceSoftwareBackedDrmKeyDecoding(
                        downloadOptions,
                        DrmType.Widevine
                    )
                )

                // When saveLicenseFor returns null nothing is cached, and
                // updateDownloadItemLicenseInfo later leaves the item without licence information.
                offlineLicenseManager.saveLicenseFor(
                    downloadHelper,
                    drmConfig,
                    contentUri
                )?.also {
                    offlineLicenses[contentUri] = it.copy(license = byteArrayOf())
                }
            }

            DrmType.None -> {
            }

            else -> throw UnsupportedOperationException("Unsupported protection type $drmType")
        }
    }

    /**
     * Deletes each item and suspends until the success callback of the item at the last index
     * fires, then resumes with true. Callbacks of the other items do not resume the coroutine, and
     * an empty list would never resume, so deletePendingDownloads only calls this with a non-empty
     * list.
     */
    private suspend fun executeBatchDeletePendingDownloads(
        downloads: List<DownloadItem>
    ): Boolean {
        return suspendCoroutine { continuation ->
            downloads.forEachIndexed { index, downloadItem ->
                deleteDownload(
                    assetToRemove = downloadItem,
                    callback = Completable<String, Exception>({
                        if (index == downloads.size - 1) {
                            continuation.resume(true)
                        }
                    }, {
                        CvLog.w(tag, it) { "BatchDeletePendingDownloadFailed" }
                    })
                )
            }
        }
    }

    /**
     * Logs, then passes the OVP finalise result straight to the given completable.
     */
    private fun finaliseOvpDownload(
        downloadItem: DownloadItem,
        completable: Completable<String, OvpException>
    ) {
        CvLog.i(tag) { "FinaliseOvpDownloadLambda ${downloadItem.id}" }
        ovpIntegrationProvider.finaliseDownload(
            downloadItem.id,
            Completable<String, OvpException>({
                CvLog.i(tag) { "FinaliseOvpDownloadSucceeded ${downloadItem.id}" }
                completable.onComplete(it)
            }, {
                CvLog.w(tag, it) { "FinaliseOvpDownloadFailed ${downloadItem.id}" }
                completable.onError(it)
            })
        )
    }

    /**
     * Returns the stored OVP state when one exists. Otherwise it derives one from the download
     * state without storing it.
     */
    private fun getOfflineStateOrDefault(downloadItem: DownloadItem): OfflineState =
        offlineStates[downloadItem.uniqueId] ?: let {
            // Queued, Downloading and Paused count as in progress; any other state, for example
            // Failed, is treated as Downloaded, which sends deleteDownload down the PendingDelete
            // path.
            val ovpState = when (downloadItem.state) {
                DownloadState.Queued,
                DownloadState.Downloading,
                DownloadState.Paused -> {
                    OvpDownloadState.DownloadInProgress
                }

                else -> OvpDownloadState.Downloaded
            }
            OfflineState(
                contentId = downloadItem.contentId,
                transactionId = downloadItem.id,
                assetId = downloadItem.assetId,
                url = downloadItem.url,
                state = downloadItem.state,
                ovpState = ovpState
            )
        }

    /**
     * Registers a local-broadcast receiver for the OFFLINE_PLAYBACK action; it only logs receipt.
     */
    private fun handleOfflinePlayback(context: Context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    CvLog.i(tag) { "OfflinePlaybackBroadcastReceived" }
                }
            },
            IntentFilter("com.sky.core.player.sdk.downloads.actions.OFFLINE_PLAYBACK")
        )
    }

    /**
     * Builds the completable given to the track selector. On success it moves on to
     * acquireLicense; the selected track set is not read here. On failure it reports "Track
     * selection failed" with the item marked Failed.
     */
    private fun handleTrackSelectionResponse(
        downloadHelper: DownloadHelper,
        initiateDownloadResponse: InitiateDownloadResponse,
        downloadOptions: DownloadOptions,
        downloadItem: DownloadItem,
        url: String,
        onComplete: Completable<DownloadItem, DownloadError>

    ): Completable<Set<Track>, Exception> = Completable<Set<Track>, Exception>(
        {
            acquireLicense(
                downloadHelper,
                initiateDownloadResponse,
                downloadOptions,
                downloadItem,
                url,
                onComplete
            )
        }, {
            notifyError(
                msg = "Track selection failed",
                contentId = downloadOptions.contentId,
                assetToRemove = downloadItem,
                cause = it,
                onError = onComplete
            )
        })

    /**
     * The OVP initiate response is turned into a DownloadHelper and content URL by DownloadUtil.
     * From there, track selection and licence acquisition continue with a fresh item that holds
     * only the content id.
     */
    private fun initiateDownload(
        downloadOptions: DownloadOptions,
        onComplete: Completable<DownloadItem, DownloadError>
    ) {
        // An OVP failure reports the exception message, or OVP_HTTP_NETWORK_ERROR when it has
        // none, and clears the placeholder.
        ovpIntegrationProvider.initiateDownload(
            downloadOptions.contentId,
            downloadOptions.personaTalviTia,
            Completable<InitiateDownloadResponse, OvpException>({ initiateDownloadResponse ->
                util.prepareDownloadHelper(initiateDownloadResponse) { downloadHelper, url ->
                    requestTrackSelection(
                        downloadHelper = downloadHelper,
                        downloadOptions = downloadOptions,
                        drmType = initiateDownloadResponse.protection.type,
                        completable = handleTrackSelectionResponse(
                            downloadHelper,
                            initiateDownloadResponse,
                            downloadOptions,
                            DownloadItem(contentId = downloadOptions.contentId),
                            url,
                            onComplete
                        )
                    )
                }
            }, { ovpException ->
                notifyError(
                    msg = ovpException.message ?: OVP_HTTP_NETWORK_ERROR,
                    contentId = downloadOptions.contentId,
                    assetToRemove = downloadInInitialisingState[downloadOptions.contentId],
                    cause = ovpException,
                    onError = onComplete
                )
            })
        )
    }

    /**
     * Rebuilds a DownloadItem from the DownloadItemData that modifyDownloadRequest parcelled into
     * the request data. It then overlays live download fields, cached licence dates and the cached
     * bookmark.
     */
    private fun mapDownloadItem(download: Download): DownloadItem {
        val downloadRequest = download.request
        val bytes = downloadRequest.data
        val parcel = Parcel.obtain().apply {
            unmarshall(bytes, 0, bytes.size)
            // unmarshall leaves the read position at the end of the data, so it is reset to 0
            // before reading.
            setDataPosition(0)
        }
        // Request data without a readable DownloadItemData throws InstantiationException, which
        // reaches whoever asked for the mapping (tracker callbacks, getDownloads,
        // deleteAllDownloads).
        val extra = parcel.readParcelable<DownloadItemData>(DownloadItemData::class.java.classLoader)
            ?: throw InstantiationException("Unable to expand ${DownloadItemData::class.java.name}")
        parcel.recycle()
        var item = extra.update(download).to()
        // Licence dates are looked up by the request URI string; a stored -1 or null means no
        // date.
        offlineLicenses[downloadRequest.uri.toString()]?.let { offlineLicense ->
            item = item.copy(
                licenseInformation = item.licenseInformation?.copy(
                    validFrom = offlineLicense.validFromMillis?.takeIf { it != -1L }?.let { Date(it) },
                    expireDate = offlineLicense.expiresOnMillis?.takeIf { it != -1L }?.let { Date(it) }
                )
            )
            // An item whose licence information reports itself as not valid is shown as Expired,
            // whatever the tracker state.
            if (item.licenseInformation?.isValid()?.not() == true) {
                item = item.copy(state = DownloadState.Expired)
            }
        }
        // The cached bookmark, when present, replaces whatever bookmark the parcelled data
        // carried.
        return offlineBookmarks[item.contentId]?.let {
            item.copy(bookmark = it)
        } ?: item
    }

    /**
     * Copies id, URI, MIME type, cache key, key set id and stream keys from the helper's request,
     * replacing only the data field with the parcelled item.
     */
    private fun modifyDownloadRequest(
        tempDownloadRequest: DownloadRequest,
        downloadItem: DownloadItem
    ): DownloadRequest = DownloadRequest
        .Builder(tempDownloadRequest.id, tempDownloadRequest.uri)
        .setMimeType(tempDownloadRequest.mimeType)
        .setCustomCacheKey(tempDownloadRequest.customCacheKey)
        .setKeySetId(tempDownloadRequest.keySetId)
        .setStreamKeys(tempDownloadRequest.streamKeys)
        .setData(
            Parcel.obtain().apply {
                writeParcelable(DownloadItemData().from(downloadItem), 0)
            }.run {
                // The bytes are taken before the Parcel is recycled, because the parcel cannot be
                // used after recycle.
                marshall().also {
                    recycle()
                }
            }
        )
        .build()

    /**
     * Logs and delivers a DownloadError to onError on the foreground thread. The delivered error
     * holds the item marked Failed, while the returned error holds the item unchanged.
     */
    private fun notifyError(
        msg: String,
        contentId: String,
        assetToRemove: DownloadItem?,
        cause: Exception?,
        onError: Completable<DownloadItem, DownloadError>,
        cleanupDownloadInInitialisingState: Boolean = true
    ): DownloadError {
        CvLog.w(tag, cause) { msg }
        // startDownload passes false when it rejects a duplicate request, so the placeholder of
        // the download already in flight is kept.
        if (cleanupDownloadInInitialisingState) {
            downloadInInitialisingState.remove(contentId)
        }
        val downloadItem = assetToRemove?.copy(
            state = DownloadState.Failed
        )
        val error = DownloadError(
            contentId = contentId,
            message = msg,
            downloadItem = downloadItem,
            cause = cause
        )
        threadScope.runInForeground {
            onError.onError(error)
        }
        return DownloadError(
            contentId = contentId,
            message = msg,
            downloadItem = assetToRemove,
            cause = cause
        )
    }

    /**
     * Widevine licences are released and removed from the cache; None does nothing and any other
     * type throws UnsupportedOperationException.
     */
    private fun releaseLicense(drmType: DrmType, contentUri: String) {
        when (drmType) {
            DrmType.Widevine -> {
                offlineLicenseManager.releaseLicenseFor(contentUri)
                offlineLicenses.remove(contentUri)
            }

            DrmType.None -> {
            }

            else -> {
                throw UnsupportedOperationException("Unsupported protection type ${drmType}")
            }
        }
    }

    /**
     * Does nothing when no licence is cached for the item's URL. Otherwise it derives the DRM type
     * from the licence's key-system UUID string, which UUID.fromString rejects with
     * IllegalArgumentException when it is malformed.
     */
    private fun releaseLicenseIfRequired(assetToRemove: DownloadItem) {
        val contentUri = assetToRemove.url
        val license = offlineLicenses[contentUri] ?: return

        val keySystem = KeySystem.fromUuid(UUID.fromString(license.keySystem))

        val drmType = when (keySystem) {
            KeySystem.Widevine -> DrmType.Widevine
            KeySystem.PlayReady -> DrmType.PlayReady
            // The stored "drm-type" value written by updateDownloadItemLicenseInfo is matched
            // against the DrmType enum names.
            null -> {
                // Unknown key system: fall back to the DRM type stored in the offline metadata
                DrmType.values().find { it.name == assetToRemove.licenseInformation?.offlineMetaData?.get("drm-type") }
            }
        }
        if (drmType != null) {
            releaseLicense(drmType, contentUri)
        } else {
            CvLog.w(tag) { "DownloadItemLicenseMissing ${assetToRemove.contentId}" }
        }
    }

    /**
     * Drops the cached OVP state and deletes its database row. When no state is cached, it returns
     * without touching the database and postUpdateAction never runs.
     */
    private fun removeDownloadState(
        downloadItem: DownloadItem,
        postUpdateAction: (offlineIdentifier: String) -> Unit = {}
    ) {
        CvLog.i(tag) { "RemoveDownloadStateMessage ${downloadItem.contentId}" }
        val offlineState = offlineStates.remove(downloadItem.uniqueId) ?: return
        // postUpdateAction runs after the row is deleted and receives the item's transaction id.
        threadScope.runInBackgroundBlocking {
            databases.getOfflineDb().offlineStateDao().delete(offlineState)
            postUpdateAction(downloadItem.id)
        }
    }

    /**
     * A 4xx OVP error means the server rejected the request, so local OVP state is dropped. Any
     * other code keeps the pending state, so getPendingDeletion still returns the item for a
     * retry.
     */
    private fun removeLocalDownloadOn4xxException(e: OvpException, assetToRemove: DownloadItem) {
        CvLog.w(tag, e) { "OvpExceptionMessage ${assetToRemove.contentId}" }
        // Example: 404 falls in 400..499 and clears the state; 500 keeps it.
        val ovpHTTPCodes = 400..499
        if (e.httpErrorCode in ovpHTTPCodes) {
            CvLog.w(tag) { "DiscardLocalDataMessage ${assetToRemove.contentId}" }
            removeDownloadState(assetToRemove)
        } else {
            CvLog.w(tag) { "KeepLocalDataMessage ${assetToRemove.contentId}" }
        }
    }

    /**
     * A new MediaDrm is resolved from DI for each call. The caller's trackSelector receives the
     * available tracks and reports its choice through completable.
     */
    private fun requestTrackSelection(
        downloadHelper: DownloadHelper,
        downloadOptions: DownloadOptions,
        drmType: DrmType,
        completable: Completable<Set<Track>, Exception>
    ) {
        val mediaDrm = kodein.direct.instance<MediaDrm>()
        util.tracksFromDownloadHelper(
            downloadHelper,
            drmType,
            mediaDrm,
            forceSoftwareBackedDrmKeyDecoding = resolveForceSoftwareBackedDrmKeyDecoding(
                downloadOptions,
                drmType
            )
        ).also {
            downloadOptions.trackSelector.onTrackSelectionRequested(it, completable)
        }
    }

    /**
     * INTERNAL_ALLOWLIST forces software decoding only when RevokedDevice lists this device for
     * the DRM type; the other two modes are fixed true or false.
     */
    private fun resolveForceSoftwareBackedDrmKeyDecoding(
        downloadOptions: DownloadOptions,
        drmType: DrmType
    ): Boolean {
        return when (downloadOptions.drmSecurityLevelMode) {
            DrmSecurityLevelMode.INTERNAL_ALLOWLIST -> {
                val svcContext = kodein.direct.instance<Context>("APPLICATION_CONTEXT")
                RevokedDevice.isCurrentDeviceRevoked(svcContext, drmType)
            }

            DrmSecurityLevelMode.FORCE_SW_DECODING -> true
            DrmSecurityLevelMode.USE_MAX_DEVICE_LEVEL -> false
        }
    }

    /**
     * When a licence is cached for the URI, attaches its dates and offline metadata. Otherwise the
     * item is returned unchanged.
     */
    private fun updateDownloadItemLicenseInfo(
        downloadItem: DownloadItem,
        contentUri: String,
        tempDownloadRequest: DownloadRequest,
        initiateDownloadResponse: InitiateDownloadResponse,
        downloadOptions: DownloadOptions
    ): DownloadItem = offlineLicenses[contentUri]?.let { license ->
        downloadItem.copy(
            licenseInformation = DownloadLicenseInformation(
                validFrom = license.validFromMillis?.takeIf { it != -1L }?.let { Date(it) },
                expireDate = license.expiresOnMillis?.takeIf { it != -1L }?.let { Date(it) },
                offlineMetaData = hashMapOf(
                    "stream-keys" to tempDownloadRequest.streamKeys.joinToString(",") { it.toString() },
                    "drm-type" to initiateDownloadResponse.protection.type.toString(),
                    "drm-security-level-type" to downloadOptions.drmSecurityLevelMode.toString()
                )
            )
        )
    } ?: downloadItem

    /**
     * Advances the OVP state machine on each tracker state change, under the instance lock so
     * concurrent callbacks do not interleave reads and writes of offlineStates.
     */
    private fun updateInternalDownloadStateChanged(downloadItem: DownloadItem) {
        synchronized(this) {
            val inProgress = downloadItem.state == DownloadState.Queued ||
                    downloadItem.state == DownloadState.Paused ||
                    downloadItem.state == DownloadState.Downloading
            // The first in-progress sighting of an item with no stored state records
            // DownloadInProgress.
            if (inProgress && !offlineStates.containsKey(downloadItem.uniqueId)) {
                updateOvpDownloadState(downloadItem, OvpDownloadState.DownloadInProgress)
            } else {
                // An in-progress item already marked PendingCancellation was deleted while
                // running, so deletion is carried on and nothing else is done for this event.
                if (inProgress &&
                    offlineStates[downloadItem.uniqueId]?.ovpState == OvpDownloadState.PendingCancellation
                ) {
                    deleteDownload(downloadItem)
                    return
                }
                // Moving from in progress to Downloaded first persists Downloaded, then asks OVP
                // to finalise; a 4xx finalise failure drops local state.
                if (downloadItem.state == DownloadState.Downloaded &&
                    offlineStates[downloadItem.uniqueId]?.ovpState == OvpDownloadState.DownloadInProgress
                ) {
                    updateOvpDownloadState(downloadItem, OvpDownloadState.Downloaded) {
                        finaliseOvpDownload(
                            downloadItem,
                            Completable<String, OvpException>({}, { e ->
                                removeLocalDownloadOn4xxException(e, downloadItem)
                            })
                        )
                    }
                }
            }
        }
    }

    /**
     * Overwrites the cached state with one built from the item, writes it to the database blocking
     * on a background thread, then runs postUpdateAction with the item's transaction id.
     */
    private fun updateOvpDownloadState(
        downloadItem: DownloadItem,
        state: OvpDownloadState,
        postUpdateAction: (offlineIdentifier: String) -> Unit = {}
    ) {
        CvLog.i(tag) { "UpdateOvpDownloadStateMessage ${downloadItem.contentId} $state" }

        val offlineState = OfflineState(
            contentId = downloadItem.contentId,
            transactionId = downloadItem.id,
            assetId = downloadItem.assetId,
            url = downloadItem.url,
            state = downloadItem.state,
            ovpState = state
        )
        offlineStates[downloadItem.uniqueId] = offlineState
        threadScope.runInBackgroundBlocking {
            databases.getOfflineDb().offlineStateDao().insert(offlineState)
            postUpdateAction(offlineState.transactionId)
        }
    }

    /**
     * Has no effect in this implementation.
     */
    override fun addDatabaseObserver(databaseObserver: DatabaseObserver) {
    }

    override fun addDownloadObserver(downloadObserver: DownloadObserver) {
        this.downloadObserver = downloadObserver
    }

    /**
     * Has no effect in this implementation.
     */
    override fun clearDatabaseObserver() {
    }

    override fun clearDownloadObserver() {
        downloadObserver = null
    }

    /**
     * Writes test data blocking. It re-inserts the cached state for contentId marked Downloaded,
     * stores the cached bookmark with metadata, and adds a separate metadata row when metadata is
     * non-empty; null metadata counts as empty.
     */
    @VisibleForTesting
    fun createOfflineData(contentId: String, metadata: HashMap<String, String>? = hashMapOf()) {
        threadScope.runInBackgroundBlocking {
            val metadata = metadata ?: hashMapOf()
            offlineStates[contentId]?.let {
                databases.getOfflineDb().offlineStateDao().insert(
                    it.copy(
                        state = DownloadState.Downloaded
                    )
                )
            }
            offlineBookmarks[contentId]?.let {
                databases.getOfflineDb().offlineInfoDao().createOrUpdate(
                    OfflineInfo(
                        id = UUID.randomUUID().toString(),
                        contentId = contentId,
                        bookmark = it.value,
                        timestamp = it.timestamp,
                        metadata = metadata
                    )
                )
            }
            if (metadata.size > 0) {
                databases.getOfflineDb().offlineInfoDao().createOrUpdate(
                    OfflineInfo(
                        id = UUID.randomUUID().toString(),
                        contentId = contentId,
                        metadata = metadata
                    )
                )
            }
        }
    }

    /**
     * Runs on ioScope. Unless forceDelete is set, Downloading and Queued items are skipped; for
     * example, with three items, one of them Downloading, only two are deleted. callback fires
     * once every deletion has been started, not when OVP replies.
     */
    override fun deleteAllDownloads(forceDelete: Boolean, callback: () -> Unit) {
        ioScope.launch {
            tracker.allDownloads.map { mapDownloadItem(it) }.forEach { downloadItem ->
                if (forceDelete ||
                    (downloadItem.state != DownloadState.Downloading &&
                            downloadItem.state != DownloadState.Queued)
                ) {
                    deleteDownload(downloadItem, null)
                }
            }
            callback()
        }
    }

    /**
     * Removes local data, then walks the OVP state machine by calling itself. DownloadInProgress
     * is first saved as PendingCancellation and Downloaded as PendingDelete, so an interrupted
     * deletion is still found by getPendingDeletion. The next pass then cancels or deletes on OVP.
     */
    override fun deleteDownload(
        assetToRemove: DownloadItem,
        callback: Completable<String, Exception>?
    ) {
        // A download still initialising is recorded as cancelled and its placeholder dropped.
        if (downloadInInitialisingState.containsKey(assetToRemove.contentId)) {
            cancelledDownloads.add(assetToRemove.contentId)
            downloadInInitialisingState.remove(assetToRemove.contentId)
        }
        removeDownload(assetToRemove)
        // Also called here because removeDownload returns before releasing when the download is
        // absent from the index.
        releaseLicenseIfRequired(assetToRemove)
        when (getOfflineStateOrDefault(assetToRemove).ovpState) {
            OvpDownloadState.DownloadInProgress -> {
                updateOvpDownloadState(assetToRemove, OvpDownloadState.PendingCancellation)
                deleteDownload(assetToRemove, callback)
            }

            OvpDownloadState.PendingCancellation -> {
                // A blank transaction id has no OVP record to cancel, so only local state is
                // cleared and the blank id is reported.
                if (assetToRemove.id.isBlank()) {
                    removeDownloadState(assetToRemove)
                    callback?.onComplete?.invoke(assetToRemove.id)
                } else {
                    // Local state is removed only after OVP confirms; on failure
                    // removeLocalDownloadOn4xxException decides whether to keep it for a retry.
                    cancelOvpDownload(assetToRemove, Completable<String, OvpException>({
                        removeDownloadState(assetToRemove)
                        callback?.onComplete?.invoke(it)
                    }, {
                        removeLocalDownloadOn4xxException(it, assetToRemove)
                        callback?.onError?.invoke(it)
                    }))
                }
            }

            OvpDownloadState.Downloaded -> {
                // Without a transaction id there is nothing to delete on OVP; otherwise
                // PendingDelete is persisted before the recursive call.
                if (assetToRemove.id.isBlank()) {
                    removeDownloadState(assetToRemove)
                    callback?.onComplete?.invoke(assetToRemove.id)
                } else {
                    updateOvpDownloadState(assetToRemove, OvpDownloadState.PendingDelete)
                    deleteDownload(assetToRemove, callback)
                }
            }

            OvpDownloadState.PendingDelete -> {
                if (assetToRemove.id.isBlank()) {
                    removeDownloadState(assetToRemove)
                    callback?.onComplete?.invoke(assetToRemove.id)
                } else {
                    // Local state is removed only after OVP confirms; on failure
                    // removeLocalDownloadOn4xxException decides whether to keep it for a retry.
                    deleteOvpDownload(assetToRemove, Completable<String, OvpException>({
                        removeDownloadState(assetToRemove)
                        callback?.onComplete?.invoke(it)
                    }, {
                        removeLocalDownloadOn4xxException(it, assetToRemove)
                        callback?.onError?.invoke(it)
                    }))
                }
            }

            else -> {
            }
        }
    }

    /**
     * With nothing pending, onFinished runs at once on the caller's thread. Otherwise it runs on
     * ioScope after the batch deletion resumes.
     */
    override fun deletePendingDownloads(onFinished: () -> Unit) {
        getPendingDeletion().run {
            if (isEmpty()) {
                onFinished()
            } else {
                ioScope.launch {
                    executeBatchDeletePendingDownloads(this@run)
                    onFinished()
                }
            }
        }
    }

    /**
     * Has no effect in this implementation.
     */
    override fun finaliseInDebugMode(finalise: Boolean) {
    }

    /**
     * Filters a copy of offlineStates; passing no states returns every entry. Each result is
     * rebuilt with state Deleted and DASH transport from the stored ids and URL.
     */
    internal fun getDownloadItemByOvpDownloadState(vararg states: OvpDownloadState): List<DownloadItem> =
        offlineStates.toMap().values.filter {
            states.isEmpty() || it.ovpState in states
        }.map {
            DownloadItem(
                id = it.transactionId,
                url = it.url,
                contentId = it.contentId,
                assetId = it.assetId,
                state = DownloadState.Deleted,
                transport = OVP.Transport.DASH
            )
        }

    /**
     * Tracker downloads are keyed by content id, with later duplicates replacing earlier ones.
     * Placeholders are added only for content ids the tracker does not yet know.
     */
    override fun getDownloads(): Array<DownloadItem> =
        tracker.allDownloads
            .asSequence()
            .map { mapDownloadItem(it) }
            .filterNot { it.state == DownloadState.Deleted }
            .minus(getPendingDeletion())
            .map { it.contentId to it }
            .toMap()
            .toMutableMap()
            .run {
                downloadInInitialisingState.forEach {
                    if (!containsKey(it.key)) {
                        put(it.key, it.value)
                    }
                }
                values.toTypedArray()
            }

    override fun getPendingDeletion(): List<DownloadItem> =
        getDownloadItemByOvpDownloadState(
            OvpDownloadState.PendingDelete,
            OvpDownloadState.PendingCancellation
        )

    /**
     * Any stop reason other than Download.STOP_REASON_NONE keeps the download from running; -1 is
     * used for pausing and resumeDownload clears it.
     */
    override fun pauseDownload(assetToPause: DownloadItem) {
        DownloadService.sendSetStopReason(
            tracker.context,
            tracker.serviceClass,
            assetToPause.contentId,
            -1,
            false
        )
    }

    @VisibleForTesting
    fun removeDownload(assetToRemove: DownloadItem) {
        // Does nothing for content the download index does not hold.
        tracker.downloadManager.downloadIndex.getDownload(assetToRemove.contentId) ?: return
        releaseLicenseIfRequired(assetToRemove)
        DownloadService.sendRemoveDownload(
            tracker.context,
            tracker.serviceClass,
            assetToRemove.contentId,
            false
        )
        // Deleting the offline info row removes the stored bookmark, and the cache entry is
        // dropped to match.
        threadScope.runInBackgroundBlocking {
            databases.getOfflineDb().offlineInfoDao().delete(assetToRemove.contentId)
        }
        offlineBookmarks.remove(assetToRemove.contentId)
    }

    /**
     * Setting STOP_REASON_NONE lets the download manager run the paused download again.
     */
    override fun resumeDownload(assetToPause: DownloadItem) {
        DownloadService.sendSetStopReason(
            tracker.context,
            tracker.serviceClass,
            assetToPause.contentId,
            Download.STOP_REASON_NONE,
            false
        )
    }

    /**
     * Rejects a second start for content that is still initialising. Otherwise it stores and emits
     * a placeholder synchronously, then runs the disk check and OVP initiation on a background
     * thread; results reach callback through finishOnComplete.
     */
    override fun startDownload(
        downloadOptions: DownloadOptions,
        callback: Completable<DownloadItem, DownloadError>
    ) {
        // The existing placeholder is kept, because notifyError is told not to clean it up.
        downloadInInitialisingState[downloadOptions.contentId]?.let {
            notifyError(
                "Download initialisation in progress",
                downloadOptions.contentId,
                null,
                null,
                callback,
                cleanupDownloadInInitialisingState = false
            )
            return
        }
        // Placeholder item reported while the download is being initialised
        val fakeMinimumDownloadItem = DownloadItem(
            contentId = downloadOptions.contentId
        )
        // Stored before the observer is notified, so an observer that calls getDownloads already
        // sees the placeholder.
        downloadInInitialisingState[downloadOptions.contentId] = fakeMinimumDownloadItem
        downloadObserver?.onDownloadStateChanged(
            fakeMinimumDownloadItem,
        )
        fakeMinimumDownloadItem
            .also {
                val finishOnComplete = Completable<DownloadItem, DownloadError>(
                    {
                        callback.onComplete(it)
                    }, {
                        callback.onError(it)
                    })
                // Both the disk-space check and the OVP call run off the caller's thread, which
                // also keeps the StatFs lookup off it.
                threadScope.runInBackground {
                    checkMinimumFreeDiskSpace(downloadOptions, finishOnComplete) {
                        initiateDownload(downloadOptions, finishOnComplete)
                    }
                }
            }
    }

    companion object {
        /**
         * Error message used when an OVP exception has no message of its own.
         */
        const val OVP_HTTP_NETWORK_ERROR = "HTTP_NETWORK_ERROR"
    }
}
