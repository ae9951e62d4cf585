/*
 * Builds and wires a complete playback stack during construction: the HTTP data source, optional
 * DRM, the track selector, the media sources, the main ExoWrapper player, manifest signal
 * extraction and the PlayerControls that callers use. Everything happens in init in a fixed order.
 * Shared factories come first, then either the DashMediaSourceFactory path or the
 * MediaSourceProvider path. The INSERT and ElteRo branches of the second path set adInsertManager
 * or elteRoTracker as side effects, and those fields decide which listeners the main player
 * receives and which controller createPlaybackController returns. Track state lives in one
 * TrackInfoContainer that the analytics listeners and TrackSelectionController share, and callers
 * undo ObservableCap listener registrations through runPendingActions.
 */
package com.comcast.helio.api.player

import adinsertion.AdInsertionMediaSource
import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.media3.exoplayer.dash.manifest.c_2
import androidx.media3.exoplayer.e4_2
import b4.t0_2
import b5.p_2
import playback.clock.PlaybackClock
import clock.PlaybackClockAnalyticsListener
import com.comcast.helio.ads.AdInsertionMode
import com.comcast.helio.ads.AsyncAltContentProvider
import com.comcast.helio.ads.BinarySignalParser
import com.comcast.helio.ads.DashEventParser
import com.comcast.helio.ads.insert.DashAdSourceFactory
import com.comcast.helio.ads.insert.HelioAdsLoader
import com.comcast.helio.player.InsertionDaiPlayer
import com.comcast.helio.player.PlaybackController
import com.comcast.helio.player.ReplacementDaiPlayer
import com.comcast.helio.player.SimpleAdPlayer
import com.comcast.helio.player.playlist.PlaylistPlayerFactory
import com.comcast.helio.source.dash.HelioDashManifestParser
import com.comcast.helio.subscription.AdaptiveTrackSelectionForwarder
import com.comcast.helio.subscription.BandwidthMeterForwarder
import com.comcast.helio.subscription.CompositeEventSubscriptionManager
import com.comcast.helio.subscription.DataTransferTracker
import com.comcast.helio.subscription.EventSubscriptionManager
import com.comcast.helio.subscription.ForegroundEventSubscriptionManager
import com.comcast.helio.subscription.MetricsEventReporter
import com.comcast.helio.subscription.PlayerEventForwarder
import com.comcast.helio.subscription.SignalsExtractionCompletedEvent
import com.comcast.helio.subscription.SignalsExtractionStartEvent
import com.comcast.helio.util.ObservableCap
import com.conviva.instrumentation.tracker.OkHttp3Instrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import media.source.MediaSourceCreator
import app.dash.AdAwareBookmark
import app.dash.DashMediaSourceFactory
import app.dash.DashSourceFactory
import app.dash.ExtractorList
import app.dash.ElteRoDashUrlMedia
import app.drm.ContentProtectionExtractor
import app.drm.DrmSessionConfig
import app.drm.DrmSessionFactory
import app.drm.DrmSessionProvider
import app.drm.LicenseClient
import app.drm.MediaRefPool
import drm.getUuid
import drmcallback.withEventReporting
import drmcallback.withLogging
import branetix.DashManifestSignalMapper
import exo.wrapper.ExoWrapper
import exo.wrapper.SubtitleViewHolder
import exo.TrackSelectionController
import f5.a_2
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.Arrays
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import logging.Logger
import logging.logTag
import app.player3.LogLevel
import m4.a0_2
import m4.g0_2
import m4.i0_2
import m4.j0_2
import m4.q0_2
import m4.w_2
import app.mediasource.FixedMediaSourceList
import app.mediasource.MediaSourceCollector
import mediasource.MediaSourceProvider
import app.mediasource.SingleMediaSourceList
import multiaudio.MultiRendererTrackSelector
import player.network.OkHttpDataSourceProvider
import app.media.offline.OfflineMediaSourceFactory
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import playback.Player
import playback.PlayerControls
import position.Position
import app.position.PositionSource
import app.position.TimePosition
import app.ads.AdBreakTracker
import app.ads.ElteRoSetUpData
import media.MediaSourceFactoryProvider
import app.signal.ManifestMapper
import app.signal.SignalDispatcher
import source.ContentMediaSourceFactory
import app.player.retry.LoadStateReporter
import app.player.retry.PlayerLoadErrorPolicy
import player.swap.BasePlayerSwapController
import player.swap.DoubleInstanceSwapController
import player.swap.SingleInstanceSwapController
import media.audio.AbrTrackSelection
import trackselection.AudioTrackFilter
import media.audio.AudioTrackSelector
import media.audio.EligibilityTrackSelector
import app.track.AudioTrackEligibilityTracker
import app.track.TrackCollectionAdapter
import app.track.TrackInfoContainer
import app.track.TrackSelectionHelper
import app.track.TrackSelectionListener
import tracks.TrackStateSource
import player.PlayerViews
import x4.d0_2
import y3.e_2

/**
 * Assembles one player session in its constructor; afterwards only getPlaybackController,
 * playbackStateSource and runPendingActions are exposed, so all wiring decisions are fixed by the
 * constructor arguments and playerSettings.
 */
@Instrumented
class PlayerComponentProvider(
    private val videoViewProvider: PlayerViews,
    media: PositionSource,
    private val signalSubscriptionManager: SignalDispatcher,
    private val eventSubscriptionManager: CompositeEventSubscriptionManager,
    private val playerComponentFactory: PlayerComponentFactory,
    drmConfig: DrmSessionConfig?,
    private val asyncAltContentProvider: AsyncAltContentProvider?,
    private val resumePosition: Position,
    private val helioElteRoSetUpData: ElteRoSetUpData?,
    private val manifestCdnUrls: List<String>,
    private val trackSelectorCap: ObservableCap?,
    private val defaultTrackSelectorParametersProvider: (Context) -> p_2.e_2,
    private val audioTrackFilter: AudioTrackFilter?,
    useHelioMediaSourceFactory: Boolean,
) {

    companion object {
        private val TAG: String = a_2::class.java.simpleName
    }

    /**
     * The logger is created lazily on the first log call, which happens in init through
     * logSupportedCodecs; its tag is what log() prints under.
     */
    private val loggerProvider = lazy<Logger> {
        Logger.create(this.logTag())
    }
    /**
     * Read once at construction, before init runs, so every factory method below sees the same
     * settings object.
     */
    private val playerSettings = playerComponentFactory.getPlayerSettings()

    /**
     * This single container is written by the analytics listener added to mainPlayer and read
     * through playbackStateHolder and TrackSelectionController, so all three views of track state
     * stay consistent.
     */
    private val playbackState = TrackInfoContainer()
    private val playbackStateHolder = TrackCollectionAdapter(playbackState)

    /**
     * Deferred cleanup closures. Only createVideoPlayer adds to this list, queuing the removal of
     * an AudioTrackSelector from trackSelectorCap; runPendingActions drains it.
     */
    private val pendingActions = mutableListOf<() -> Unit>()

    /**
     * Derived from the subtitle view, so videoViewProvider must already hold that view when this
     * class is constructed; using the application context avoids holding an Activity.
     */
    private val appContext = videoViewProvider.getSubtitleView().context.applicationContext

    /** [ForegroundEventSubscriptionManager] for events tied to main video playback. */
    private val mainSubscriber = ForegroundEventSubscriptionManager().also(eventSubscriptionManager::addManager)

    /**
     * Registered with the composite manager at construction; createPlaybackController removes it
     * again unless the REPLACE branch gives it an ad player to forward to.
     */
    private val adSubscriber = ForegroundEventSubscriptionManager().also(eventSubscriptionManager::addManager)

    /**
     * Assigned in init before the media source provider is built, because
     * createAdInsertionProvider and later createAdPlayer both read it.
     */
    private val adInsertionFactory: DashAdSourceFactory

    /**
     * Non-null only after createAdInsertionProvider runs, i.e. INSERT mode on the
     * MediaSourceProvider path; its presence later selects InsertionDaiPlayer and attaches the ads
     * loader.
     */
    private var adInsertManager: HelioAdsLoader? = null
    /**
     * Non-null only after createElteRoProvider runs; when set, init attaches it to the main player
     * as a preroll handler.
     */
    private var elteRoTracker: AdBreakTracker? = null

    /**
     * Set from createResumeConfig early in init and read by the manifest parser, the DASH source
     * factory and PlaybackController, so it must be assigned before any of those are built.
     */
    private var resumeConfig: AdAwareBookmark? = null

    /**
     * Exactly one of mediaSourceFactory and mediaSourceProvider is set, depending on
     * useHelioMediaSourceFactory.
     */
    private var mediaSourceFactory: DashMediaSourceFactory? = null

    private var mediaSourceProvider: MediaSourceProvider? = null

    /**
     * True whenever ElteRo setup data was supplied, even if it holds no ad breaks.
     */
    private fun hasElteRo(): Boolean = helioElteRoSetUpData != null

    /** Creates new [SimpleAdPlayer] with a new [ExoWrapper] and [MediaSourceCollector]. */
    private fun createAdPlayer(handler: Handler, asyncAltContentProvider: AsyncAltContentProvider): SimpleAdPlayer {
        // Passing null media means the ad player's track selection factory is never wrapped in
        // AbrTrackSelection; with trackSelectorCap set, this call also registers a second
        // AudioTrackSelector on the cap and queues its removal.
        val videoPlayer = createVideoPlayer(handler, null)
        val helioPlayer = ExoWrapper(
            context = appContext,
            player = createExoPlayer(),
            trackSelector = videoPlayer,
            eventSubscriptionManager = eventSubscriptionManager,
            playbackHandlerProvider = playerComponentFactory.getPlaybackHandlerProvider(),
            playerSettings = playerSettings
        )
        // The ad player gets its own instance of the analytics listener, tagged with the "-
        // AdPlayer" suffix so its output can be told apart from the main player's.
        helioPlayer.addAnalyticsListener(a_2(TAG + " - AdPlayer"))
        // Skip-silence follows the same inverted setting as the main player: it is on unless
        // disableAdStallResiliency is true.
        helioPlayer.setSkipSilenceEnabled(!playerSettings.disableAdStallResiliency)

        return SimpleAdPlayer(
            player = helioPlayer,
            eventSubscriptionManager = eventSubscriptionManager,
            collector = MediaSourceCollector(),
            adBreakProvider = asyncAltContentProvider,
            adSourceFactory = adInsertionFactory
        )
    }

    private val mainPlayer: ExoWrapper

    private val playerStateSource: TrackSelectionHelper

    private val contentPlayer: PlayerControls

    val playbackStateSource: TrackStateSource

    /**
     * Statements here run in a required order: resumeConfig and adInsertionFactory before the
     * media sources, media sources before mainPlayer's listeners, and mainPlayer before the signal
     * extractors, subtitle view and playback controller.
     */
    init {
        val mainLooper = Looper.getMainLooper()
        // One main-thread handler is shared by the bandwidth meter, track selection callbacks and
        // every media source factory, so their events arrive on the main looper.
        val handler = Handler(mainLooper)

        logSupportedCodecs()

        // The content track selector receives the real media, so it may be wrapped in
        // AbrTrackSelection when a cached bitrate selector is configured.
        val videoPlayer = createVideoPlayer(handler, media)

        val bandwidthMeter = playerComponentFactory.createBandwidthMeter().apply { c(handler, MetricsEventReporter(eventSubscriptionManager)) }
        // The same forwarder is handed to the media source factories and to ExoWrapper as the
        // transfer listener, so content transfers reach one bandwidth meter.
        val forwarder = BandwidthMeterForwarder(bandwidthMeter, eventSubscriptionManager)

        // This one HTTP factory serves content manifests and segments, DRM license and
        // provisioning requests, and ad sources through DashAdSourceFactory.
        val httpDataSourceFactory = createHttpDataSourceFactory(
            appContext,
            playerSettings,
            DataTransferTracker(eventSubscriptionManager)
        )

        // A null drmConfig yields no DRM provider; createDrmSessionManager can also return null
        // when provider creation fails, and downstream code receives that null either way.
        val drmSessionManagerProvider = drmConfig?.let {
            val uuid = getUuid(it.keySystem)
            createDrmSessionManager(
                httpDataSourceFactory,
                drmSchemeUuid = uuid,
                drmConfig = it
            )
        }

        adInsertionFactory = DashAdSourceFactory(httpDataSourceFactory, playerComponentFactory)

        // This must run before the media source branch, because both the manifest parser and
        // createContentSource read resumeConfig.
        resumeConfig = createResumeConfig(playerSettings, resumePosition)

        if (useHelioMediaSourceFactory) {
            mediaSourceFactory = DashMediaSourceFactory(appContext)

            mediaSourceFactory?.configure(
                httpDataSourceFactory,
                bandwidthMeterForwarder = forwarder,
                drmSessionManagerProvider = drmSessionManagerProvider,
                loadErrorPolicy = PlayerLoadErrorPolicy(playerComponentFactory),
                manifestParser = HelioDashManifestParser(
                    eventSubscriptionManager = eventSubscriptionManager,
                    forceEc3 = !playerSettings.eac3Supported,
                    remove60fpsTracks = !playerSettings.is60fpsSupported,
                    hideEventStreams = playerSettings.hideEventStreams,
                    applyOOM4kWorkaround = playerSettings.apply4k60fpsOutOfMemoryTracksWorkaround,
                    preferredTextTrackFormatType = playerSettings.preferredTextTrackFormatType,
                    enableLoggingDuringTimelinePeriodsParsing = playerSettings.manifestAdsParsingEnabled,
                    adBookmarkConfiguration = resumeConfig,
                    dashManifestPatcher = playerSettings.dashManifestPatcher
                ),
                livePresentationDelay = playerSettings.livePresentationDelayMs
            )
        } else {
            // This path fills mediaSourceProvider and may set adInsertManager or elteRoTracker;
            // the other branch leaves all three null.
            mediaSourceProvider = createContentMediaSourceProvider(
                media = media,
                httpDataSourceFactory = httpDataSourceFactory,
                drmSessionManagerProvider = drmSessionManagerProvider,
                bandwidthMeterForwarder = forwarder,
                bandwidthMeter = bandwidthMeter,
                mainHandler = handler
            )
        }

        val loadControl = playerComponentFactory.createLoadControl()

        // Three exo players can exist per session from createExoPlayer: this playlist one, the
        // main one below and the ad player's. The playlist player shares mediaSourceFactory, which
        // is null on the provider path.
        val playlistPlayer = PlaylistPlayerFactory(
            appContext,
            createExoPlayer(),
            mediaSourceFactory
        ).create()

        val exoWrapper = ExoWrapper(
            context = appContext,
            player = createExoPlayer(),
            mediaSourceFactory = mediaSourceFactory,
            trackSelector = videoPlayer,
            loadControl = loadControl,
            drmSessionManagerProvider = drmSessionManagerProvider,
            httpDataSourceTransferListener = forwarder,
            eventSubscriptionManager = eventSubscriptionManager,
            playbackHandlerProvider = playerComponentFactory.getPlaybackHandlerProvider(),
            playerSettings = playerSettings,
            playlistPlayer = playlistPlayer
        )
        playerStateSource = TrackSelectionHelper(videoPlayer)
        mainPlayer = exoWrapper.apply {
            // The tracker is chosen by the runtime type of the selector: EligibilityTrackSelector
            // gets AudioTrackEligibilityTracker, while AudioTrackSelector and
            // MultiRendererTrackSelector get TrackSelectionListener.
            addAnalyticsListener(
                if (videoPlayer is EligibilityTrackSelector)
                    AudioTrackEligibilityTracker(playbackState, videoPlayer)
                else
                    TrackSelectionListener(playbackState)
            ) // tracker goes first
            // The clock listener is also attached as a player listener, and
            // mainPlayer.getAnalytics() later supplies the PlaybackClock for DashEventParser.
            addAnalyticsListener(PlaybackClockAnalyticsListener(videoPlayer).also { attachPlayerListener(it) })
            // The log tag suffix distinguishes overlay (picture-in-picture) instances from the
            // main player, based on playerSettings.overlayPlayer.
            addAnalyticsListener(a_2(TAG + if (playerSettings.overlayPlayer) "-PipPlayer" else "-MainPlayer"))

            addAnalyticsListener(PlayerEventForwarder(eventSubscriptionManager))
            // adInsertManager and elteRoTracker are set only while the media source provider
            // is built, which happens earlier in init. They are therefore already known here. With
            // useHelioMediaSourceFactory both stay null and nothing is attached.
            adInsertManager?.let { attachAdsLoader(it) }
            elteRoTracker?.let { attachPrerollHandler(it) }

            setSkipSilenceEnabled(!playerSettings.disableAdStallResiliency)
        }

        // Extractors run in list order: manifest event streams, then DASH events through
        // BinarySignalParser, then content protection only when DRM is configured.
        val extractorList = ExtractorList(createSignalProcessors(playbackClock = mainPlayer.getAnalytics(), drmConfig = drmConfig))
        // Handled once only. A manifest that is not a c_2 still dispatches an empty signal list,
        // and SignalsExtractionCompletedEvent is sent in both cases so listeners waiting on
        // completion are not left hanging.
        eventSubscriptionManager.subscribeOnce(SignalsExtractionStartEvent::class.java) { event ->
            val manifest = event.manifest
            val signals = if (manifest is c_2) extractorList.extract(manifest) else emptyList()
            signalSubscriptionManager.dispatch(signals)
            eventSubscriptionManager.dispatchEvent(SignalsExtractionCompletedEvent)
        }

        val subtitleViewGroup = videoViewProvider.getOverlayContainer()

        // Must follow mainPlayer's assignment, because the subtitle holder is set on that player.
        attachSubtitleView(appContext, subtitleViewGroup)

        // The MediaSourceProvider goes to the controller only on the provider path; on the Helio
        // factory path the controller gets null and ExoWrapper holds the factory instead.
        contentPlayer = createPlaybackController(handler,
            if (!useHelioMediaSourceFactory) mediaSourceProvider
            else null
        )

        // Prepared after the controller exists, because it needs the controller's playback looper
        // together with the content track selector and bandwidth meter.
        playlistPlayer.prepare(videoPlayer, bandwidthMeter, contentPlayer.getPlaybackLooper())

        // Combines the shared adapter, the container and the helper built from the content
        // selector into the public track state source.
        playbackStateSource = TrackSelectionController(playbackStateHolder, playbackState, playerStateSource)
    }

    /**
     * Returns an InsertionDaiPlayer, a ReplacementDaiPlayer or the bare PlaybackController,
     * depending on what createPlaybackController chose.
     */
    fun getPlaybackController(): PlayerControls = contentPlayer

    private fun logSupportedCodecs() {
        logDebug("List of supported codecs")
        // ALL_CODECS lists encoders as well as decoders, so each codec is logged with its encoder
        // flag and its supported MIME types.
        val mcl: MediaCodecList = MediaCodecList(MediaCodecList.ALL_CODECS)
        val mediaCodecInfos: Array<MediaCodecInfo>? = mcl.codecInfos
        if (mediaCodecInfos != null) {
            for (mediaCodecInfo in mediaCodecInfos) {
                val codecName: String = mediaCodecInfo.getName()
                val encoder: Boolean = mediaCodecInfo.isEncoder
                val supportTypes: String = Arrays.toString(mediaCodecInfo.getSupportedTypes())
                logDebug("  * Codec ${codecName} enc: $encoder types: ${supportTypes}}")
            }
        }
    }

    private fun attachSubtitleView(context: Context, subtitleViewGroup: ViewGroup) {
        // Any views left in the overlay container are cleared before the new SubtitleViewHolder is
        // handed to the main player.
        subtitleViewGroup.removeAllViews()
        mainPlayer.setPlayerView(SubtitleViewHolder(context, subtitleViewGroup))
    }

    /**
     * Builds four source factories sharing one DRM provider and main handler;
     * ContentMediaSourceFactory receives all of them plus the resume position and turns media into
     * the returned source. The manifestCdnUrls default is the constructor list, and ElteRo ads
     * override it with an empty list.
     */
    private fun createContentSource(
        context: Context,
        httpDataSourceFactory: e4.s_2.b_2,
        drmSessionManagerProvider: w_2?,
        networkTransferListener: BandwidthMeterForwarder,
        bandwidthMeter: d5.f_2,
        eventSubscriptionManager: EventSubscriptionManager,
        mainHandler: Handler,
        media: PositionSource,
        playerSettings: PlayerSettings,
        manifestCdnUrls: List<String> = this.manifestCdnUrls
    ): d0_2 {
        // Load-state events from the created source go to the subscription manager through this
        // reporter.
        val stateListener = LoadStateReporter(eventSubscriptionManager)
        val dashMediaSourceFactory = DashSourceFactory(
            context = context,
            httpDataSourceFactory = httpDataSourceFactory,
            drmSessionManagerProvider = drmSessionManagerProvider,
            bandwidthMeterForwarder = networkTransferListener,
            bandwidthMeter = bandwidthMeter,
            playerComponentFactory = playerComponentFactory,
            eventSubscriptionManager = eventSubscriptionManager,
            dashManifestPatcher = playerSettings.dashManifestPatcher,
            mainHandler = mainHandler,
            urlsToPatch = manifestCdnUrls,
            adBookmarkConfiguration = resumeConfig
        )
        val offlineMediaSourceFactory = OfflineMediaSourceFactory(
            eventSubscriptionManager = eventSubscriptionManager,
            drmSessionManagerProvider = drmSessionManagerProvider,
            mainHandler = mainHandler
        )
        val mediaSourceFactory = MediaSourceCreator(
            eventSubscriptionManager = eventSubscriptionManager,
            drmSessionManagerProvider = drmSessionManagerProvider,
            mainHandler = mainHandler
        )
        val mediaSourceProvider = MediaSourceFactoryProvider(
            httpDataSourceFactory = httpDataSourceFactory,
            drmSessionManagerProvider = drmSessionManagerProvider,
            playerComponentFactory = playerComponentFactory,
            mainHandler = mainHandler
        )
        val factory = ContentMediaSourceFactory(
            resumePosition = resumePosition,
            listener = stateListener,
            dashMediaSourceFactory = dashMediaSourceFactory,
            offlineMediaSourceFactory = offlineMediaSourceFactory,
            mediaSourceFactory = mediaSourceFactory,
            mediaSourceFactoryProvider = mediaSourceProvider
        )

        return factory.createMediaSource(media)
    }

    private fun createDrmSessionManager(
        httpDataSourceFactory: e4.s_2.b_2,
        drmSchemeUuid: UUID,
        drmConfig: DrmSessionConfig,
    ): w_2? {
        val licenseSource = createLicenseSource(drmConfig.licenseServerUrl, httpDataSourceFactory)
        // Delegation is used only when both keyDelegate and licenseServerUrl are present;
        // otherwise key and provisioning requests both go to licenseSource, which may have network
        // requests disabled.
        val licenseSourceCallback: i0_2 = if (drmConfig.keyDelegate != null && drmConfig.licenseServerUrl != null) {
            KeyRequestDelegatingMediaDrmCallback(
                keyDelegate = drmConfig.keyDelegate!!,
                licenseServerUrl = drmConfig.licenseServerUrl!!,
                provisioningMediaDrmCallback = licenseSource
            )
        } else {
            licenseSource
        }
        try {
            // The callback is wrapped with logging first and then event reporting. MediaRefPool
            // gets a factory lambda instead of a session, so DrmSessionFactory is called whenever
            // the pool invokes it.
            return DrmSessionProvider(
                drmConfig = drmConfig,
                mediaRefPool = MediaRefPool { createDrmProvider(drmSchemeUuid, drmConfig) },
                mediaDrmCallback = licenseSourceCallback.withLogging().withEventReporting(eventSubscriptionManager),
                playerComponentFactory = playerComponentFactory
            )
        } catch (e: q0_2) {
            // A q0_2 thrown while building the provider is logged and turned into null, so
            // playback continues with no DRM provider instead of failing construction.
            logError("Unable to create DRM session manager.", e)
            return null
        }
    }

    private fun createDrmProvider(uuid: UUID, drmConfig: DrmSessionConfig): a0_2 {
        return DrmSessionFactory.createSession(uuid, drmConfig)
    }

    private fun createOkHttpClient(playerSettings: PlayerSettings): OkHttpClient {
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that set them.
        val cookieHandler = JavaNetCookieJar(CookieManager().apply { cookiePolicy = CookiePolicy.ACCEPT_ORIGINAL_SERVER })
        // newBuilder starts from the caller's client when playerSettings supplies one, then adds
        // the manifest patching interceptor and cookie jar. A single setting drives all three
        // timeouts: 8000 gives 8 s each for connect, read and write.
        val client = (playerSettings.okHttpClient
            ?: OkHttpClient())
            .newBuilder()
            .addInterceptor(ManifestPatchingInterceptor(playerSettings, eventSubscriptionManager))
            .cookieJar(cookieHandler)
            .connectTimeout(playerSettings.requestTimeOutInMilliSeconds, TimeUnit.MILLISECONDS)
            .readTimeout(playerSettings.requestTimeOutInMilliSeconds, TimeUnit.MILLISECONDS)
            .writeTimeout(playerSettings.requestTimeOutInMilliSeconds, TimeUnit.MILLISECONDS)
            .build()
        // The built client is passed through OkHttp3Instrumentation before use, and the
        // instrumented client is what the data source provider receives.
        return OkHttp3Instrumentation.instrumentOkHttpClient(client)
    }

    private fun createHttpDataSourceFactory(
        context: Context,
        playerSettings: PlayerSettings,
        networkTransferListener: e4.a0_2
    ): e4.s_2.b_2 {
        // The user agent combines the "Media3Player" application name with the value of t0_2.e in
        // square brackets.
        val userAgent = t0_2.r0(context, "Media3Player") + " [${t0_2.e}]"
        val client = createOkHttpClient(playerSettings)
        // The transfer listener passed in is DataTransferTracker from init, so HTTP transfers are
        // reported to the event subscription manager.
        val okHttpDataSourceProvider = OkHttpDataSourceProvider(client, userAgent, networkTransferListener)
        return okHttpDataSourceProvider.createHttpFactory()
    }

    private fun createPlaybackController(
        handler: Handler,
        mediaSourceProvider: MediaSourceProvider?,
    ): PlayerControls {
        // The boolean tells the controller whether server-side ad insertion is active, which is
        // true only when createAdInsertionProvider has run.
        val playback = PlaybackController(
            mainPlayer,
            eventSubscriptionManager,
            mediaSourceProvider,
            // -9223372036854775807L marks an unset position
            (resumePosition as? TimePosition)?.positionMs ?: -9223372036854775807L,
            adInsertManager != null,
            resumeConfig,
        )

        // mainSubscriber always forwards to the raw PlaybackController, even when a DAI wrapper is
        // returned.
        mainSubscriber.setPlayer(playback)
        // INSERT mode is checked first. Ads come from inside the content source, so no separate ad
        // player is built and adSubscriber is dropped.
        if (adInsertManager != null) {
            eventSubscriptionManager.removeManager(adSubscriber)

            return InsertionDaiPlayer(videoViewProvider, playback, adInsertManager!!)
        }

        // REPLACE mode needs a second player. This branch keeps adSubscriber registered and points
        // it at the ad player, while every other branch removes it.
        if (asyncAltContentProvider != null && asyncAltContentProvider.getMode() == AdInsertionMode.REPLACE) {
            val adPlayer = createAdPlayer(handler, asyncAltContentProvider)
            adSubscriber.setPlayer(adPlayer) // Must subscribe similarly to mainSubscriber above.
            val adPlaybackPolicy = createAdPlaybackPolicy(playback, adPlayer)
            // The stall threshold setting is passed unchanged to ReplacementDaiPlayer.
            val stallSettings = playerSettings.stallThresholdInMilliseconds
            return ReplacementDaiPlayer(
                playback,
                adPlayer,
                adPlaybackPolicy,
                stallSettings,
                eventSubscriptionManager = eventSubscriptionManager
            )
        } else {
            // Ad player isn't needed.
            eventSubscriptionManager.removeManager(adSubscriber)

            // Without a DAI wrapper, the subtitle view is attached directly to the controller
            // before it is returned.
            playback.attachVideoView(videoViewProvider.getSubtitleView())
            return playback
        }
    }

    private fun createSignalProcessors(
        playbackClock: PlaybackClock,
        drmConfig: DrmSessionConfig?
    ): List<ManifestMapper<c_2>> {
        val eventStreamSignalExtractor = DashManifestSignalMapper()
        val binarySignalParser = BinarySignalParser()
        return mutableListOf<ManifestMapper<c_2>>(
            eventStreamSignalExtractor,
            DashEventParser(binarySignalParser, playbackClock),
        ).apply {
            if (drmConfig != null) {
                // When the config gives no metadataUuid, e_2.a is used as the UUID for
                // ContentProtectionExtractor.
                val uuid = drmConfig.metadataUuid ?: e_2.a
                add(ContentProtectionExtractor(uuid))
            }
        }
    }

    private fun createVideoPlayer(handler: Handler, media: PositionSource?): p_2 {
        // Only a warning is logged here; nothing in this method reads tunnelModeEnabled further.
        if (playerSettings.tunnelModeEnabled) {
            logWarn("WARNING!! Tunneling has been requested for this device, but there are currently no known devices requiring it. CVSDK will explicitly disable it. Please, double check with CVSDK, if tunneling mode is a requirement for this device.")
        }

        val parameters = defaultTrackSelectorParametersProvider(appContext)
            .a()
            .C0(false)
            .F()
        val trackSelectionFactory = createMediaSourceFactory(
            mainHandler = handler,
            media = media
        )
        // Branch order matters: audioRenderers > 1 wins even when trackSelectorCap is set, and
        // then the cap gets no listener and no cleanup is queued. For example, audioRenderers = 2
        // with a cap gives MultiRendererTrackSelector.
        return when {
            playerSettings.audioRenderers > 1 -> {
                MultiRendererTrackSelector(appContext, parameters, trackSelectionFactory)
            }
            trackSelectorCap != null -> {
                AudioTrackSelector(
                    context = appContext,
                    parameters = parameters,
                    trackSelectionFactory = trackSelectionFactory,
                    audioTrackFilter = audioTrackFilter
                ).also { trackSelector ->
                    trackSelectorCap.addListener(trackSelector)
                    // Every call with a cap queues one removal, so a session with a REPLACE ad
                    // player queues two, one for the content selector and one for the ad selector.
                    pendingActions.add {
                        trackSelectorCap.removeListener(trackSelector)
                    }
                }
            }
            else -> {
                EligibilityTrackSelector(
                    context = appContext,
                    parameters = parameters,
                    trackSelectionFactory = trackSelectionFactory,
                    audioTrackFilter = audioTrackFilter
                )
            }
        }
    }

    /**
     * Example: TimePosition at 120000 ms with ad parsing on and ad-aware bookmarking off gives
     * AdAwareBookmark(120000, false). Any non-time position gives null regardless of settings.
     */
    private fun createResumeConfig(playerSettings: PlayerSettings, resumePosition: Position): AdAwareBookmark? {
        // A bookmark is only kept for a time position when ad parsing or ad-aware bookmarking is on.
        if (resumePosition is TimePosition &&
            (playerSettings.manifestAdsParsingEnabled || playerSettings.adAwareBookmarkEnabled)
        ) {
            return AdAwareBookmark(resumePosition.positionMs, playerSettings.adAwareBookmarkEnabled)
        }
        return null
    }

    private fun createLicenseSource(licenseUrl: String?, httpDataSourceFactory: e4.s_2.b_2): i0_2 {
        // Network requests are disabled if license url is null or blank.
        val validatedLicenseUrl = licenseUrl?.takeIf { it.isNotBlank() }
        return g0_2(validatedLicenseUrl, validatedLicenseUrl != null, httpDataSourceFactory)
    }

    private fun createContentMediaSourceProvider(
        media: PositionSource,
        httpDataSourceFactory: e4.s_2.b_2,
        drmSessionManagerProvider: w_2?,
        bandwidthMeterForwarder: BandwidthMeterForwarder,
        bandwidthMeter: d5.f_2,
        mainHandler: Handler
    ): MediaSourceProvider {

        val mediaSource = createContentSource(
            appContext,
            httpDataSourceFactory,
            drmSessionManagerProvider,
            bandwidthMeterForwarder,
            bandwidthMeter,
            eventSubscriptionManager,
            mainHandler,
            media,
            playerSettings
        )

        // INSERT mode takes priority over ElteRo. If both are configured, only adInsertManager is
        // set and elteRoTracker stays null.
        return when {
            asyncAltContentProvider != null && asyncAltContentProvider.getMode() == AdInsertionMode.INSERT -> {
                createAdInsertionProvider(
                    media = media,
                    mediaSource = mediaSource,
                    asyncAltContentProvider = asyncAltContentProvider
                )
            }
            hasElteRo() -> {
                createElteRoProvider(
                    mediaSource = mediaSource,
                    httpDataSourceFactory = httpDataSourceFactory,
                    drmSessionManagerProvider = drmSessionManagerProvider,
                    bandwidthMeterForwarder = bandwidthMeterForwarder,
                    bandwidthMeter = bandwidthMeter,
                    mainHandler = mainHandler
                )
            }
            else -> {
                // With neither ad mode, the content source is wrapped alone with no ad-related
                // fields set.
                SingleMediaSourceList(mediaSource)
            }
        }
    }

    private fun createElteRoProvider(
        mediaSource: d0_2,
        httpDataSourceFactory: e4.s_2.b_2,
        drmSessionManagerProvider: w_2?,
        bandwidthMeterForwarder: BandwidthMeterForwarder,
        bandwidthMeter: d5.f_2,
        mainHandler: Handler
    ): MediaSourceProvider {
        logDebug("creating PlaylistMediaSourceProvider for live preroll.")
        val sourceList = mutableListOf<d0_2>()
        // A null setup or null break list leaves sourceList empty, so only the content source is
        // added below.
        helioElteRoSetUpData?.getHelioAdBreaks()?.forEach { adBreak ->
            adBreak.getAds().forEach { ad ->
                sourceList.add(
                    createContentSource(
                        context = appContext,
                        httpDataSourceFactory = httpDataSourceFactory,
                        drmSessionManagerProvider = drmSessionManagerProvider,
                        networkTransferListener = bandwidthMeterForwarder,
                        bandwidthMeter = bandwidthMeter,
                        eventSubscriptionManager = eventSubscriptionManager,
                        mainHandler = mainHandler,
                        media = ElteRoDashUrlMedia(
                            url = ad.playbackUrl,
                            adBreakId = adBreak.id,
                            helioAd = ad
                        ),
                        playerSettings = playerSettings,
                        manifestCdnUrls = listOf()
                    )
                )
            }
        }

        // Content goes last, after every preroll ad. Example: breaks with 2 and 1 ads give four
        // sources, with content at index 3.
        sourceList.add(mediaSource)
        val fixedMediaSourceList = FixedMediaSourceList(sourceList)
        // The tracker receives the errored-ad data from the same setup object; init attaches it to
        // the main player after this method returns.
        elteRoTracker = AdBreakTracker(eventSubscriptionManager, helioElteRoSetUpData?.getHelioErroredAdData())

        return fixedMediaSourceList
    }

    private fun createAdInsertionProvider(
        media: PositionSource,
        mediaSource: d0_2,
        asyncAltContentProvider: AsyncAltContentProvider
    ): MediaSourceProvider {
        // Assigning this field is a side effect that later makes init attach the ads loader and
        // makes createPlaybackController return InsertionDaiPlayer.
        adInsertManager = HelioAdsLoader(
            eventSubscriptionManager,
            asyncAltContentProvider,
            // -9223372036854775807L marks an unset position
            (resumePosition as? TimePosition)?.positionMs ?: -9223372036854775807L,
            media.getLabel()
        )
        // The content source is wrapped so ad periods are inserted around it, using the same label
        // given to the loader and the shared adInsertionFactory.
        val mediaSourceWithAds = AdInsertionMediaSource(
            mediaSource,
            media.getLabel(),
            adInsertionFactory,
            adInsertManager!!
        )
        return SingleMediaSourceList(mediaSourceWithAds)
    }

    private fun createExoPlayer(): e4_2 {
        return playerComponentFactory.createExoPlayer()
    }

    private fun createAdPlaybackPolicy(mainContentPlayer: Player, adContentPlayer: Player): BasePlayerSwapController {
        // Without a separate player view, the single-instance controller is given only the main
        // player; when a player view exists, both players are handed to the double-instance
        // controller.
        return if (videoViewProvider.getPlayerView() == null) {
            SingleInstanceSwapController(videoViewProvider, mainContentPlayer)
        } else {
            DoubleInstanceSwapController(videoViewProvider, mainContentPlayer, adContentPlayer)
        }
    }

    private fun createMediaSourceFactory(mainHandler: Handler, media: PositionSource?): b5.t_2.b_2 {
        val factory = playerComponentFactory.createTrackSelectionFactory().apply {
            b { trackSelection ->
                trackSelection.v(mainHandler, AdaptiveTrackSelectionForwarder(eventSubscriptionManager))
            }
        }

        // The plain factory is returned whenever media is null (always true for the ad player) or
        // no cached bitrate selector is configured; otherwise it is wrapped in
        // AbrTrackSelection.Factory2 with the media and selector.
        return if (media == null || playerSettings.cachedMediaBitrateSelector == null) {
            factory
        } else {
            AbrTrackSelection.Factory2(factory, media, playerSettings.cachedMediaBitrateSelector!!)
        }
    }

    private fun loggerTag(): String = loggerProvider.value.tag

    private fun logDebug(message: String) {
        log(LogLevel.DEBUG, null, message)
    }

    private fun logWarn(message: String) {
        log(LogLevel.WARN, null, message)
    }

    private fun logError(message: String, throwable: Throwable?) {
        log(LogLevel.ERROR, throwable, message)
    }

    /** Prints the message under this provider's tag when the level is enabled. */
    private fun log(level: LogLevel, throwable: Throwable?, message: String) {
        // Reading the tag forces the lazy logger to exist even when the level turns out not to be
        // loggable.
        val tag = loggerTag()
        // NONE is rejected before the level check, so passing it throws regardless of the current
        // logging configuration.
        if (level == LogLevel.NONE) {
            throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
        }
        if (Logger.isLoggable(level)) {
            Logger.printer.log(level.priority, tag, throwable, message)
        }
    }

    fun runPendingActions() {
        // The list is cleared after every closure runs, so a second call does nothing until new
        // actions are queued.
        pendingActions.forEach { it.invoke() }
        pendingActions.clear()
    }

    /**
     * Sends license key requests to a LicenseClient and leaves provisioning requests with the
     * wrapped callback. The key request blocks the calling thread on a coroutine until
     * requestLicense returns. Any exception from the delegate is rethrown as j0_2 with a data spec
     * built from the license server URL and empty headers. Provisioning goes to
     * provisioningMediaDrmCallback, which is the license source created in createLicenseSource.
     */
    @Instrumented
    class KeyRequestDelegatingMediaDrmCallback(
        private val keyDelegate: LicenseClient,
        private val licenseServerUrl: String,
        private val provisioningMediaDrmCallback: i0_2,
    ) : i0_2 {

        @Throws(j0_2::class)
        override fun a(uuid: UUID, request: a0_2.a_2): ByteArray {
            try {
                return runBlocking {
                    keyDelegate.requestLicense(licenseServerUrl, request.a())
                }
            } catch (e: Exception) {
                val dataSpec = e4.l_2.b_2().k(licenseServerUrl).a()
                throw j0_2(dataSpec, dataSpec.a, emptyMap(), -1L, e)
            }
        }

        @Throws(j0_2::class)
        override fun b(uuid: UUID, request: a0_2.d_2): ByteArray {
            return provisioningMediaDrmCallback.b(uuid, request)
        }
    }
}
