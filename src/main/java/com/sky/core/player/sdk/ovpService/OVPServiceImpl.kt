/*
 * Turns player session, bookmark, heartbeat, transaction and download requests into calls on a
 * VideoPlatformIntegrationProvider, taking its clock, databases, coroutine scope and configuration
 * from the DI container. Online OVP items get request parameters built from their options and
 * capabilities, and are dispatched by playback type to one of four provider requests. Raw and
 * downloaded items are answered locally from the item and the offline database. Bookmark reports
 * pass through a shared channel: updateBookmark must create it before reportBookmark sends
 * anything, a debounced consumer submits only the latest report, and the one-argument startSession
 * cancels it.
 */
package com.sky.core.player.sdk.ovpService

import app.playout.UserExperienceHeartbeatResponsePayload
import kotlinx.coroutines.flow.SharedFlow
import com.sky.core.player.sdk.common.BufferMultiplier
import com.sky.core.player.sdk.common.OnceCallbacks
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.db.SdkDatabases
import com.sky.core.player.sdk.sessionController.SessionCapabilitiesArgs
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.HeaderMerger.mergeHeaders
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider
import com.sky.core.player.sdk.vpi.SessionVideoPlatformIntegrationProvider
import com.sky.core.player.sdk.vpi.VpiPlayoutParams
import com.sky.core.player.sdk.vpi.*
import com.sky.core.player.sdk.vpi.getOttToken
import com.sky.core.player.sdk.userExperience.HeartbeatResponseException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.whileSelect
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import com.sky.core.player.sdk.playerEngine.drm.DrmDelegate
import app.playout.InitiateDownloadResponse
import app.playout.PlayoutResponse
import app.playout.DownloadResponse
import app.playout.LivePlayoutResponse
import app.playout.PreviewPlayoutResponse
import app.playout.SingleLiveEventPlayoutResponse
import app.playout.VodPlayoutResponse
import app.playout.Asset
import playout.AssetCapabilities
import playout.Bookmark
import app.playout.Cdn
import app.playout.Protection
import app.playout.SsaiSession
import app.playout.HeartbeatRequestPayload
import app.player3.BookmarkRules
import app.player3.SessionItemBase
import app.player3.DownloadSessionItem
import app.player3.OvpSessionData
import app.player3.OvpSessionItem
import app.player3.RawSessionItem
import app.player3.SessionMetadata
import app.player3.SessionOptions
import app.player.errors.OvpException

internal class OVPServiceImpl (
    private val ovpIntegrationProvider: VideoPlatformIntegrationProvider,
    private val kodein: DI,
) : OVPService {

    /**
     * Each dependency is a lazy DI delegate, so it is resolved on first use rather than at
     * construction.
     */
    private val clock by kodein.instance<Clock>()
    private val databases by kodein.instance<SdkDatabases>()
    /**
     * This tagged scope runs both the debounce coroutine and the bookmark consumer.
     */
    private val ioScope by kodein.instance<CoroutineScope>("ASYNC_COROUTINE_SCOPE")
    private val configuration by kodein.instance<Configuration>()

    /**
     * Null until updateBookmark runs with bookmark updating enabled; each startBookmarkDebounce
     * cancels and replaces it, and cancelBookmarkChannel leaves the cancelled instance in place,
     * so reportBookmark has to check whether it is closed.
     */
    private var bookmarkChannel: Channel<SetBookmarkArgs>? = null

    /**
     * Resolves the session capabilities, builds the playout parameters and calls the provider
     * method for the item's playback type, routing the typed provider result back into the untyped
     * completable.
     */
    private fun startSession(
        completable: OnceCallbacks<PlayoutResponse, Exception>,
        sessionItem: OvpSessionItem,
        sessionOptions: SessionOptions,
        sessionMetadata: SessionMetadata?,
        isPrefetch: Boolean,
        userExperience: UserExperienceParams?
    ) {

        // Both lambdas forward to the caller's completable, so whichever provider callback fires
        // settles the session.
        val completion: (PlayoutResponse) -> Unit = { response -> onSessionSuccess(completable, response) }
        val error: (Exception) -> Unit = { error -> onSessionError(completable, error) }

        // Creates a fresh OnceCallbacks for the response type each provider method expects; every
        // typed instance shares the same completion and error lambdas.
        fun <T : PlayoutResponse> onceCallbacks() = OnceCallbacks<T, Exception>(completion, error)

        // buildSessionParams throws IllegalAccessException for playback types it does not handle,
        // so such items fail here by exception instead of reaching the else branch below.
        val playoutParams = buildSessionParams(
            sessionItem,
            sessionOptions,
            sessionMetadata,
            kodein.direct.instance<SessionCapabilitiesArgs, Capabilities>(
                "SESSION_CAPABILITIES",
                SessionCapabilitiesArgs(sessionItem, sessionOptions)
            ),
            isPrefetch,
            userExperience
        )

        // VOD, Clip, FullEventReplay and VerticalClip use requestStreamInfo, Preview uses
        // requestPlayoutDetails, Linear uses requestLicense and SingleLiveEvent uses
        // requestPlayout.
        when (sessionItem.playbackType) {
            PlaybackType.VOD, PlaybackType.Clip, PlaybackType.FullEventReplay, PlaybackType.VerticalClip ->
                ovpIntegrationProvider.requestStreamInfo(playoutParams, onceCallbacks<VodPlayoutResponse>())
            PlaybackType.Preview ->
                ovpIntegrationProvider.requestPlayoutDetails(playoutParams, onceCallbacks<PreviewPlayoutResponse>())
            PlaybackType.Linear ->
                ovpIntegrationProvider.requestLicense(playoutParams, onceCallbacks<LivePlayoutResponse>())
            PlaybackType.SingleLiveEvent ->
                ovpIntegrationProvider.requestPlayout(playoutParams, onceCallbacks<SingleLiveEventPlayoutResponse>())
            else ->
                completable.onError(IllegalAccessException("Unhandled asset type ${sessionItem.playbackType.name}"))
        }
    }

    private fun onSessionSuccess(
        completable: OnceCallbacks<PlayoutResponse, Exception>,
        response: PlayoutResponse
    ) {
        completable.onComplete(response)
    }

    private fun onSessionError(completable: OnceCallbacks<PlayoutResponse, Exception>, it: Exception) {
        completable.onError(it)
    }

    /**
     * Builds a playout response straight from the raw item's manifest URLs, asset type, DRM type
     * and licence URL without contacting the provider.
     */
    private fun completeOfflineSession(completable: OnceCallbacks<PlayoutResponse, Exception>, sessionItem: RawSessionItem) {
        try {
            completable.onComplete(
                PlayoutResponse.create(
                    sessionItem.manifestUrls,
                    sessionItem.assetType,
                    sessionItem.drmType,
                    sessionItem.licenseAcquisitionUrl
                )
            )
        } catch (e: IllegalArgumentException) {
            // Only IllegalArgumentException is reported through the completable; any other
            // exception thrown while creating the response propagates to the caller.
            completable.onError(e)
        }
    }

    /**
     * Called by the debounced consumer with the last args to survive the quiet period; the
     * callback stored in those args is the one the provider receives.
     */
    private fun submitBookmark(setBookmarkArgs: SetBookmarkArgs) {
        ovpIntegrationProvider.sendBookmark(setBookmarkArgs.sessionItem, setBookmarkArgs.sessionMetadata, setBookmarkArgs.bookmark, setBookmarkArgs.timestamp, setBookmarkArgs.callback)
    }

    /**
     * Must run before reportBookmark has any effect; any earlier channel is cancelled first, so
     * only one consumer feeds submitBookmark.
     */
    private fun startBookmarkDebounce() {
        cancelBookmarkChannel()
        // With unlimited capacity, trySend in reportBookmark does not fail for lack of space while
        // the channel is open.
        bookmarkChannel = Channel(Channel.UNLIMITED)

        ioScope.launch {
            // The debounced channel closes when the debounce coroutine completes, which ends
            // consumeEach and this coroutine.
            bookmarkChannel?.debounce(BOOKMARK_DEBOUNCE_TIME)?.consumeEach {
                submitBookmark(it)
            }
        }
    }

    private fun cancelBookmarkChannel() {
        bookmarkChannel?.cancel()
    }

    /**
     * Prepares the provider for an OVP item and stops bookmark delivery from a previous stream;
     * non-OVP items are ignored.
     */
    override fun startSession(sessionItem: SessionItemBase) {
        if (sessionItem is OvpSessionItem) {
            ovpIntegrationProvider.prepareSession(sessionItem)
            // After cancellation, reportBookmark drops reports until updateBookmark starts a new
            // channel.
            cancelBookmarkChannel()
        }
    }

    override fun startSession(
        sessionItem: SessionItemBase,
        sessionOptions: SessionOptions,
        sessionMetadata: SessionMetadata?,
        isPrefetch: Boolean,
        userExperience: UserExperienceParams?,
        completable: OnceCallbacks<PlayoutResponse, Exception>
    ) {
        // SessionItemBase types not listed here complete neither callback, so the caller's
        // completable never fires.
        when (sessionItem) {
            is OvpSessionItem -> {
                startSession(completable, sessionItem, sessionOptions, sessionMetadata, isPrefetch, userExperience)
            }
            is RawSessionItem -> {
                completeOfflineSession(completable, sessionItem)
            }
            is DownloadSessionItem -> {
                buildOfflineRequest(sessionItem, completable)
            }
        }
    }

    override fun endSession(sessionItem: SessionItemBase) {
        if (ovpIntegrationProvider is SessionVideoPlatformIntegrationProvider) {
            ovpIntegrationProvider.startSession(sessionItem)
        }
    }

    /**
     * Registration goes straight to the provider; this class keeps no listener list of its own.
     */
    override fun addListener(listener: VideoPlatformIntegrationProvider.Listener) {
        ovpIntegrationProvider.registerListener(listener)
    }

    /**
     * For OVP items, starts the provider's stream tracking with a position supplier and error
     * handler, and opens a new debounce channel only when the rules enable bookmark updates; other
     * item types do nothing.
     */
    override fun updateBookmark(sessionItem: SessionItemBase, bookmarkRules: BookmarkRules, sessionMetadata: SessionMetadata, streamPosition: () -> Int, onError: (sessionException: OvpException) -> Unit) {
        if (sessionItem is OvpSessionItem) {
            ovpIntegrationProvider.startStream(sessionItem, sessionMetadata, streamPosition, onError)

            if (bookmarkRules.isUpdatingBookmarkEnabled) {
                startBookmarkDebounce()
            }
        }
    }

    /**
     * A null token becomes an empty string, so callers cannot tell a missing token from an empty
     * one.
     */
    override suspend fun fetchToken(): String = ovpIntegrationProvider.getOttToken()?.toString().orEmpty()

    override fun release() {
        ovpIntegrationProvider.reset()
    }

    /**
     * Returns the provider's session flow only when the provider is session-capable; otherwise
     * returns null.
     */
    override fun getEventFlow() =
        if (ovpIntegrationProvider is SessionVideoPlatformIntegrationProvider) {
            ovpIntegrationProvider.getSession()
        } else {
            null
        }

    /**
     * Queues the position with the current clock time as its timestamp; nothing is sent when the
     * channel is absent or closed, and the trySend result is not checked.
     */
    override fun reportBookmark(
        sessionItem: OvpSessionItem,
        sessionMetadata: SessionMetadata,
        streamPositionMs: Long,
        callback: OnceCallbacks<Unit, OvpException>
    ) {
        // Example: reports at 0 s, 4 s and 7 s, with no later ones, reach submitBookmark as the
        // single 7 s report at about 17 s; the callbacks of the 0 s and 4 s reports are never
        // invoked.
        bookmarkChannel?.takeUnless { it.isClosedForReceive }?.trySend(
            SetBookmarkArgs(sessionItem, sessionMetadata, streamPositionMs, clock.currentTime(), callback)
        )
    }

    override fun submitTransaction(
        transactionId: String,
        callback: OnceCallbacks<String, OvpException>
    ) {
        ovpIntegrationProvider.fetchTransactionToken(transactionId, callback)
    }

    override fun confirmTransaction(
        transactionId: String,
        callback: OnceCallbacks<String, OvpException>
    ) {
        ovpIntegrationProvider.cancelTransaction(transactionId, callback)
    }

    /**
     * A null ovpSessionData is replaced by a default OvpSessionData, and the player capabilities
     * are fetched from the DI container on every call.
     */
    override fun loadContent(
        contentID: String,
        ovpSessionData: OvpSessionData?,
        talviTia: Int?,
        callback: OnceCallbacks<InitiateDownloadResponse, OvpException>
    ) {
        ovpIntegrationProvider.loadContent(
            contentID,
            ovpSessionData ?: OvpSessionData(),
            talviTia,
            callback,
            kodein.direct.instance("PLAYER_CAPABILITIES")
        )
    }

    /**
     * Only OVP items produce a heartbeat flow; other items get a failed Result wrapping
     * HeartbeatResponseException instead of a thrown exception.
     */
    override fun sendHeartbeat(
        sessionItem: SessionItemBase,
        experienceData: () -> HeartbeatRequestPayload,
        onError: (sessionException: OvpException) -> Unit
    ): Result<SharedFlow<UserExperienceHeartbeatResponsePayload?>> {
        return if (sessionItem is OvpSessionItem) {
            ovpIntegrationProvider.createExperience(sessionItem, experienceData, onError)
        } else {
            Result.failure(HeartbeatResponseException("HEARTBEAT_NO_OVP_SESSION"))
        }
    }

    override fun submitTransactionUpdate(
        transactionId: String,
        callback: OnceCallbacks<String, OvpException>
    ) {
        ovpIntegrationProvider.fetchTransactionData(transactionId, callback)
    }

    /**
     * Starts from the fields shared by all playback types, then adds the per-type variant and DRM
     * flags.
     */
    private fun buildSessionParams(
        sessionItem: OvpSessionItem,
        sessionOptions: SessionOptions,
        sessionMetadata: SessionMetadata?,
        sessionCapabilities: Capabilities,
        isPrefetch: Boolean,
        userExperience: UserExperienceParams?
    ): VpiPlayoutParams {
        // Request headers come from merging the session options with the configuration; the
        // entry-point token and experience stay null when userExperience is null.
        val baseRequest = VpiPlayoutParams.builder()
            .sessionItem(sessionItem)
            .prefetch(isPrefetch)
            .sessionCapabilities(sessionCapabilities)
            .sessionMetadata(sessionMetadata)
            .sessionMetadataHeaders(mergeHeaders(sessionOptions = sessionOptions, configuration = configuration))
            .experienceEntryPointMetadataToken(userExperience?.entryPointMetadataToken)
            .experience(userExperience?.ovpExperience)

        return when (sessionItem.playbackType) {
            PlaybackType.VOD,
            PlaybackType.Clip,
            PlaybackType.FullEventReplay,
            PlaybackType.VerticalClip -> {
                // variantCapable defaults to true when autoPlay is unset; drmAuthEnabled is false
                // when PlaybackType.isLive reports the type as not live, and is left null
                // otherwise.
                baseRequest
                    .variantCapable(sessionOptions.autoPlay ?: true)
                    .drmAuthEnabled(if (!PlaybackType.isLive(sessionItem.playbackType)) false else null)
                    .build()
            }
            PlaybackType.Linear -> {
                // An explicit autoPlay wins; when it is null, an INFINITE buffer multiplier gives
                // false and any other multiplier gives true. Example: autoPlay null with INFINITE
                // gives false, while autoPlay true with INFINITE gives true.
                baseRequest
                    .variantCapable(
                        sessionOptions.autoPlay ?: when {
                            sessionOptions.bufferMultiplier == BufferMultiplier.INFINITE -> false
                            else -> true
                        }
                    )
                    .build()
            }
            // Preview sets no variant or DRM flags beyond the common fields.
            PlaybackType.Preview -> {
                baseRequest.build()
            }
            PlaybackType.SingleLiveEvent -> {
                baseRequest
                    .variantCapable(sessionOptions.autoPlay ?: true)
                    .build()
            }
            else -> throw IllegalAccessException("Unhandled asset type ${sessionItem.playbackType.name}")
        }
    }

    // Forwards the latest element once no newer one has arrived within timeMs.
    private fun <T> ReceiveChannel<T>.debounce(timeMs: Long): ReceiveChannel<T> {
        // CONFLATED keeps only the newest unread value, so a slow consumer sees the latest
        // bookmark rather than a backlog.
        val channel = Channel<T>(Channel.CONFLATED)
        ioScope.launch {
            // Suspends until the first element arrives; on a closed source this throws, which ends
            // the coroutine and closes the output through invokeOnCompletion.
            var value = receive()

            // Each loop re-arms the timeout, so every received element restarts the quiet period
            // and replaces the pending value.
            whileSelect {
                // After a full quiet period the pending value is forwarded, then the loop waits
                // for the next element before timing again, unless the source is already closed.
                onTimeout(timeMs) {
                    channel.trySend(value)
                    if (!isClosedForReceive) {
                        value = receive()
                    }
                    true
                }

                // A newer element replaces the pending one without forwarding it.
                onReceive {
                    value = it
                    true
                }
            }
        }.invokeOnCompletion { channel.close() }
        // Returned at once; the coroutine above fills it asynchronously.
        return channel
    }

    companion object {
        /**
         * Quiet period in milliseconds (ten seconds) that must pass without a new report before a
         * bookmark is submitted.
         */
        const val BOOKMARK_DEBOUNCE_TIME = 10_000L
    }

    /**
     * One queued bookmark report: bookmark holds the stream position in milliseconds, and
     * timestamp holds the clock time when it was reported, not when it was submitted.
     */
    data class SetBookmarkArgs(
        val sessionItem: OvpSessionItem,
        val sessionMetadata: SessionMetadata,
        val bookmark: Long,
        val timestamp: Long,
        val callback: OnceCallbacks<Unit, OvpException>,
    )

    /**
     * Answers a download item locally from its stored metadata and the offline database, without a
     * provider request.
     */
    private fun buildOfflineRequest(sessionItem: DownloadSessionItem, completable: OnceCallbacks<PlayoutResponse, Exception>) {

        /**
         * The early return sends the error and stops, so no response is built for an item without
         * a DRM type.
         */
        val drmType = sessionItem.drmType ?: return completable.onError(IllegalAccessException("DrmType is required"))

        val item: DownloadItem = sessionItem.item

        /**
         * The licence URL comes from the merged offline metadata under key-drm-license-url, and is
         * null when the metadata or that entry is missing.
         */
        val protection = Protection(
            drmType,
            item.assetId,
            null,
            null,
            item.mergedOfflineMetaData?.get("key-drm-license-url")
        )

        val sessionUrls = SsaiSession.Original(streamUrl = item.url)

        /**
         * The saved offline bookmark for the content ID becomes a Long-based Bookmark; a missing
         * record or bookmark leaves it null.
         */
        val bookmarkEntry = databases.offline().offlineInfo().get(sessionItem.item.contentId)?.bookmark?.let { Bookmark(it.toLong()) }

        val cdns: List<Cdn> = emptyList()

        /**
         * The asset has no CDN endpoints and takes its format from the item's transport name.
         */
        val asset = Asset(
            endpoints = cdns,
            format = AssetCapabilities(item.transport.name)
        )

        when(sessionItem.playbackType) {
            PlaybackType.Download -> {

                // offlineData drops entries whose value is null and copies the rest into a
                // HashMap; it stays null when there is no merged metadata.
                completable.onComplete(
                    DownloadResponse(
                        session = sessionUrls,
                        protection = protection,
                        asset = asset,
                        recordId = sessionItem.recordId,
                        offlineData = item.mergedOfflineMetaData?.mapNotNull { (key, value) -> value?.let { key to it } }?.toMap(HashMap()),
                        contentId = item.contentId,
                        bookmark = bookmarkEntry
                    )
                )
            }
            else -> {
                // Download items with any playback type other than Download are rejected through
                // the completable.
                completable.onError(IllegalAccessException("Unhandled asset type ${sessionItem.playbackType.name}"))
            }
        }
    }
}
