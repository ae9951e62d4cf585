/*
 * Builds the whole downloads stack from a Kodein DI container and exposes it as downloadManager.
 * Property initializers run top to bottom, so each component is created after the ones it takes. A
 * single instance each of the transient state handler, cached offline state, storage and downloads
 * state is shared by the starter steps, the listeners, the playback manager and the manager. The
 * starter pipeline is built lazily. The init block creates the event handler, which at once
 * registers the database observer and tracker listener and starts offline playback monitoring in
 * the shared scope.
 */
package com.sky.core.player.sdk.downloads.internal

import android.content.Context
import android.media.MediaDrm
import android.net.Uri
import android.os.StatFs
import com.sky.core.player.sdk.downloads.internal.starter.CheckMinimumFreeDiskSpace
import com.sky.core.player.sdk.downloads.internal.starter.DownloadAndStoreLicenseStep
import com.sky.core.player.sdk.downloads.internal.starter.DownloadStarter
import com.sky.core.player.sdk.downloads.internal.starter.HandleTrackSelection
import com.sky.core.player.sdk.downloads.internal.starter.InitializeDownload
import com.sky.core.player.sdk.downloads.internal.starter.InitiateOvpDownload
import com.sky.core.player.sdk.downloads.internal.starter.ParseOvpResponse
import com.sky.core.player.sdk.downloads.internal.starter.PrepareLocalDownload
import com.sky.core.player.sdk.downloads.internal.starter.SubmitDownload
import com.sky.core.player.sdk.util.ManifestManipulatorUtil
import com.sky.core.player.sdk.util.UrlUtil
import org.kodein.di.factory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.comcast.helio.offline.DownloadTracker
import com.comcast.helio.offline.OfflineLicenseManager
import com.sky.core.player.sdk.db.SdkDatabases
import com.sky.core.player.sdk.di.ModuleProviders
import com.sky.core.player.sdk.downloads.internal.listeners.DatabaseObserverImpl
import com.sky.core.player.sdk.downloads.internal.listeners.DownloadListenerImpl
import com.sky.core.player.sdk.downloads.internal.state.CachedOfflineState
import com.sky.core.player.sdk.downloads.internal.state.DownloadStorage
import com.sky.core.player.sdk.downloads.internal.state.DownloadTransientStateHandler
import com.sky.core.player.sdk.downloads.internal.state.DownloadsFlow
import com.sky.core.player.sdk.downloads.internal.state.DownloadsSource
import com.sky.core.player.sdk.downloads.internal.state.DownloadsState
import com.sky.core.player.sdk.downloads.internal.utils.DownloadTrackSelectionHelper
import com.sky.core.player.sdk.downloads.internal.wrappers.DownloadOVPServiceWrapper
import com.sky.core.player.sdk.downloads.internal.wrappers.Media3DownloadManagerIntegration
import com.sky.core.player.sdk.downloads.internal.wrappers.OfflineDbWrapper
import com.sky.core.player.sdk.downloads.internal.wrappers.OfflineLicenceManagerWrapper
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider
import com.sky.core.player.sdk.util.ParcelableMarshaller
import com.sky.core.player.sdk.util.ParcelableMarshallerImpl
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.kodein.di.DI
import org.kodein.di.DirectDI
import org.kodein.di.direct
import org.kodein.di.instance

internal class DownloadDependencies(di: DI) {
    /**
     * These Kodein delegates resolve on first read, not at construction: databases and tracker are
     * read by the initializers below, while context and trackSelectionHelper are read only when
     * the lazy starter is built.
     */
    private val context: Context by di.instance(tag = "APPLICATION_CONTEXT")
    private val databases: SdkDatabases by di.instance()
    private val tracker: DownloadTracker by di.instance()
    private val trackSelectionHelper: DownloadTrackSelectionHelper by di.instance()

    /**
     * Main dispatcher exposed to callers; the internal components below are given IO or Default
     * dispatchers instead.
     */
    val dispatcher: CoroutineDispatcher = Dispatchers.Main
    /**
     * One marshaller instance is handed to both CachedOfflineState and SubmitDownload.
     */
    val parcelableMarshaller: ParcelableMarshaller = ParcelableMarshallerImpl()
    val directDi: DirectDI = di.direct
    /**
     * With a SupervisorJob, a failing child coroutine does not cancel the other coroutines in
     * scope, and every component given scope shares this one job.
     */
    private val job: CompletableJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + job)
    private val media3Integration = Media3DownloadManagerIntegration(
        tracker = tracker,
        dispatcher = Dispatchers.IO
    ) {
        // The DefaultTrackSelector is not resolved here; resolution with default TrackSelectorArgs
        // is deferred until the integration invokes this lambda.
        directDi.instance<ModuleProviders.TrackSelectorArgs, DefaultTrackSelector>(arg = ModuleProviders.TrackSelectorArgs())
    }
    val ovpService: DownloadOVPServiceWrapper =
        DownloadOVPServiceWrapper(directDi.instance<VideoPlatformIntegrationProvider>(), Dispatchers.Default)
    /**
     * Database and licence work run on IO, while the OVP wrapper above uses Default.
     */
    private val offlineDbWrapper = OfflineDbWrapper(dispatcher = Dispatchers.IO, database = databases.offlineDb)
    private val offlineLicenceManager =
        OfflineLicenceManagerWrapper(licenseManager = directDi.instance<OfflineLicenseManager>(), dispatcher = Dispatchers.IO)
    /**
     * The same handler is passed to storage, source, state, the starter and the listener, so
     * transient changes made by one are seen by the others.
     */
    private val transientStateHandler = DownloadTransientStateHandler()
    private val cachedOfflineState = CachedOfflineState(
        marshaller = parcelableMarshaller,
        dispatcher = Dispatchers.Default
    )

    private val downloadStorage = DownloadStorage(
        media3Integration = media3Integration,
        transientStateHandler = transientStateHandler,
        offlineDb = offlineDbWrapper,
        cachedOfflineState = cachedOfflineState,
        ovpServiceWrapper = ovpService,
        licenceManagerWrapper = offlineLicenceManager,
    )

    /**
     * Live pipeline: DownloadsSource takes the cached offline state, media3 integration and
     * transient handler, DownloadsFlow runs that source in scope, and DownloadsState builds on the
     * flow plus the transient handler.
     */
    private val downloadsSource = DownloadsSource(
        cachedOfflineState,
        media3Integration,
        transientStateHandler
    )

    private val downloadsFlow = DownloadsFlow(
        downloadsSource, scope
    )

    private val downloadsState = DownloadsState(
        downloadsFlow,
        transientStateHandler,
        scope
    )

    /**
     * Wrapped in lazy and passed on as a Lazy, so StatFs, MediaDrm, UrlUtil and the
     * ManifestManipulatorUtil factory are resolved only when DownloadManagerImpl first reads the
     * value.
     */
    private val downloadStarter = lazy {
        DownloadStarter(
            steps = listOf(
                // Same order as the callback-based manager: placeholder, disk space, OVP, tracks,
                // licence, then the media3 request.
                InitializeDownload(context, transientStateHandler, downloadStorage, downloadsState),
                CheckMinimumFreeDiskSpace(StatFs(context.filesDir.path)),
                InitiateOvpDownload(ovpService),
                ParseOvpResponse(directDi.instance<UrlUtil>(), directDi.factory<Uri.Builder, ManifestManipulatorUtil>()),
                PrepareLocalDownload(media3Integration),
                HandleTrackSelection(trackSelectionHelper, directDi.instance<MediaDrm>(), Dispatchers.IO, context),
                DownloadAndStoreLicenseStep(cachedOfflineState, offlineLicenceManager, context),
                SubmitDownload(downloadStorage, parcelableMarshaller, media3Integration, trackSelectionHelper),
            ),
            transientStateHandler = transientStateHandler,
            storage = downloadStorage,
            downloadsState = downloadsState,
        )
    }

    /**
     * Assigned once at the end of init, after every component it takes has been created.
     */
    val downloadManager: DownloadManagerImpl

    init {
        // The listener, observer and playback manager receive the same storage, state and scope as
        // the manager, so updates from the tracker, the database and playback all reach one shared
        // state.
        val listenerImpl = DownloadListenerImpl(
            storage = downloadStorage,
            cachedOfflineState = cachedOfflineState,
            transientStateHandler = transientStateHandler,
            downloadsState = downloadsState,
            ovpServiceWrapper = ovpService,
            scope = scope
        )
        val observerImpl = DatabaseObserverImpl(
            downloadStorage,
            downloadsState,
            scope
        )
        val playbackManager = OfflinePlaybackManager(
            directDi.instance<DownloadEventManager>(),
            offlineLicenceManager,
            cachedOfflineState,
            media3Integration,
            downloadsState
        )
        // Constructing the handler has side effects: it registers the observer with the databases,
        // adds the listener to the tracker and launches playback monitoring immediately.
        val eventHandler = DownloadEventHandler(
            sdkDatabases = databases,
            tracker = tracker,
            scope = scope,
            databaseObserver = observerImpl,
            downloadListener = listenerImpl,
            playbackManager = playbackManager
        )
        // lazyDependency gets the Lazy itself rather than its value, so building the manager does
        // not build the starter steps.
        downloadManager = DownloadManagerImpl(
            live = downloadsFlow,
            offline = cachedOfflineState,
            storage = downloadStorage,
            media3Integration = media3Integration,
            lazyDependency = downloadStarter,
            eventHandler = eventHandler,
            state = downloadsState,
            scope = scope,
            licenceManagerWrapper = offlineLicenceManager
        )
    }
}
