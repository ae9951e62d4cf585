/*
 * Holds the presenter for the playback overlay, an implementation of VodHudPresenter that takes
 * all of its collaborators as constructor arguments. These include playback controls (resume,
 * pause, seek, reset, close), track and quality selection, ad and enforced-ad providers,
 * binge-queue fetchers, analytics event senders, cast and network checks, settings repositories
 * and window-size helpers. Its reactive state also comes in from outside: the internal and
 * playback state, thumbnail, scrub position, ad break events, mute flag and presenter events
 * arrive as MutableStateFlow instances, alongside the state, HUD event and double-tap streams. Any
 * object that holds the same instances shares that state with this presenter. Beside these, the
 * class keeps a small set of mutable fields for the current playback state, three job handles, a
 * playback-started flag and a pending HUD trigger.
 */
package com.dortano.player.ui.hud.vod

import addisclaimer.GetAdDisclaimerDataUseCase
import ads.model2.AdBreakEvent
import ads.AdBreakPositionProvider
import ads.AdDataProvider
import ads.AdPlaybackProvider
import ads.AdPodIdsProvider
import android.graphics.Bitmap
import bookmark.sync.SyncStateStore
import cast.ObserveCastStateUseCase
import castsession.CastSessionProvider
import com.galratec.eventhub.EventHub
import com.galratec.xr.utils.SpatialUiEnabled
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import com.dortano.feature.bookmarks.usecase.SetBookmarkUseCase
import com.dortano.feature.contentratings.handler.PlayerContentRatingHandler
import com.dortano.feature.mediaquality.ObserveVideoQualityCappingsUseCase
import com.dortano.player.analytics.audio.AudioChannelSetUseCase
import com.dortano.player.analytics.audio.AudioStateChangedUseCase
import com.dortano.player.analytics.control.PauseControlClickedEventUseCase
import com.dortano.player.analytics.control.PlayControlClickedEventUseCase
import com.dortano.player.analytics.control.SendFf10secControlClickedEventUseCase
import com.dortano.player.analytics.control.SendRw10secControlClickedEventUseCase
import com.dortano.player.analytics.control.SendSkipIntroControlClickEventUseCase
import com.dortano.player.analytics.control.SendSkipRecapControlClickEventUseCase
import com.dortano.player.analytics.control.SendStreamingQualityControlClickedEventUseCase
import com.dortano.player.analytics.control.SendWeldeTorControlClickedEventUseCase
import com.dortano.player.analytics.control.SendUnknownControlClickedEventUseCase
import com.dortano.player.analytics.subtitle.SendSubtitleStateChangedEventUseCase
import com.dortano.player.legacy.usecase.binge.vod.FetchVodBingeQueuedItemUseCase
import com.dortano.player.legacy.usecase.binge.vod.FetchVodBingeQueuedItemsUseCase
import com.dortano.player.legacy.usecase.binge.vod.GetVodBingeQueuedCoreSessionItemUseCase
import com.dortano.player.legacy.usecase.binge.vod.SetVodBingeQueuedCoreSessionItemUseCase
import com.dortano.player.legacy.usecase.prefetch.PrefetchChannelUseCase
import com.dortano.player.legacy.usecase.prefetch.PrefetchSessionIdUseCase
import com.dortano.player.ui.WindowSizeChecker
import com.dortano.player.ui.WindowSizeStore
import com.dortano.player.ui.veldador.usecase.VeldaDorUseCase
import com.dortano.player.ui.gestures.doubletap.DoubleTapEventSource
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import com.dortano.player.ui.hud.core.utils.scrubvibration.ScrubVibrationManager
import com.dortano.player.usecase.AudioTracksUseCase
import com.dortano.player.usecase.ClosePlayerUseCase
import com.dortano.player.usecase.CurrentPositionUseCase
import com.dortano.player.usecase.DurationUseCase
import com.dortano.player.usecase.GetPlayerControllerUseCase
import com.dortano.player.usecase.GetVideoFrameUseCase
import com.dortano.player.usecase.GetVideoTrackUseCase
import com.dortano.player.usecase.PauseUseCase
import com.dortano.player.usecase.PlayerEventUseCase
import com.dortano.player.usecase.PlayerFlagUseCase
import com.dortano.player.usecase.ResetPlayerUseCase
import com.dortano.player.usecase.ResumeUseCase
import com.dortano.player.usecase.SeekUseCase
import com.dortano.player.usecase.SelectAudioTrackUseCase
import com.dortano.player.usecase.SetPlayerExitActionUseCase
import com.dortano.player.usecase.SetTrackLanguageUseCase
import com.dortano.player.usecase.ShouldAutoDismissPlayerViewsUseCase
import com.dortano.player.usecase.VideoQualityCappingUseCase
import com.dortano.player.usecase.hud.GetHudMetadataUseCase
import player.session.CoreSessionItemSink
import coresession.CoreSessionItemSource
import player.controls.SessionStatusChecker
import device.DeviceInfo
import app.player.ads2.EnforcedAdsContract
import enforcedads.EnforcedMetadataPublisher
import enforcedads.ObserveEnforcedAdsStateUseCase
import enforcedads.ObserveEnforcedPodIdsUseCase
import app.features.FeatureFlags
import hudevents.HudEvent
import hud.overlay.HudTrigger
import kotlinx.coroutines.channels.g_2
import kotlinx.coroutines.e2_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.t0_2
import kotlinx.coroutines.q0_2
import manifest.ManifestPayloadProvider
import messaging.InAppMessagingService
import catalog.metadata.ContentMetadataRepository
import mute.ControlsSource
import mute.IsMutedPlaybackUseCase
import mute.ObserveMutePlaybackUseCase
import playback.session2.PlaybackState
import app.core.RequestHandler
import renrovik.RenroVikMapper
import app.settings2.AppSettingsRepository
import app.settings2.StringSettingsRepository

/**
 * Every dependency and every state holder is a constructor parameter, and nothing is created
 * inside the class, so the caller decides which flows are shared and can pass its own instances in
 * place of the real ones. The MutableStateFlow parameters are held as references, so writes made
 * here are seen by any other holder of the same flow, and writes made elsewhere are seen here.
 * syncReadyForInitialPosition is a plain Boolean fixed at construction, so, unlike the flows, it
 * cannot change for the life of the presenter.
 */
@Instrumented
public class VodHudPresenterImpl public constructor(
    private val dispatcherProvider: DispatcherProvider,
    private val contentMetadataRepository: ContentMetadataRepository,
    private val featureFlags: FeatureFlags,
    private val syncStateStore: SyncStateStore,
    private val closePlayerUseCase: ClosePlayerUseCase,
    private val requestHandler: RequestHandler,
    private val observeMutePlaybackUseCase: ObserveMutePlaybackUseCase,
    private val audioTracksUseCase: AudioTracksUseCase,
    private val selectAudioTrackUseCase: SelectAudioTrackUseCase,
    private val getVideoTrackUseCase: GetVideoTrackUseCase,
    private val setTrackLanguageUseCase: SetTrackLanguageUseCase,
    private val manifestPayloadProvider: ManifestPayloadProvider,
    private val getAdDisclaimerDataUseCase: GetAdDisclaimerDataUseCase,
    private val adBreakPositionProvider: AdBreakPositionProvider,
    private val adDataProvider: AdDataProvider,
    private val adPlaybackProvider: AdPlaybackProvider,
    private val appSettingsRepository: AppSettingsRepository,
    private val stringSettingsRepository: StringSettingsRepository,
    private val adPodIdsProvider: AdPodIdsProvider,
    private val getHudMetadataUseCase: GetHudMetadataUseCase,
    private val resumeUseCase: ResumeUseCase,
    private val pauseUseCase: PauseUseCase,
    private val seekUseCase: SeekUseCase,
    private val isMutedPlaybackUseCase: IsMutedPlaybackUseCase,
    private val controlsSource: ControlsSource,
    private val doubleTapEventSource: DoubleTapEventSource,
    private val enforcedAdsContract: EnforcedAdsContract,
    private val enforcedMetadataPublisher: EnforcedMetadataPublisher,
    private val getVodBingeQueuedCoreSessionItemUseCase: GetVodBingeQueuedCoreSessionItemUseCase,
    private val observeEnforcedPodIdsUseCase: ObserveEnforcedPodIdsUseCase,
    private val observeEnforcedAdsStateUseCase: ObserveEnforcedAdsStateUseCase,
    private val fetchVodBingeQueuedItemUseCase: FetchVodBingeQueuedItemUseCase,
    private val fetchVodBingeQueuedItemsUseCase: FetchVodBingeQueuedItemsUseCase,
    private val setVodBingeQueuedCoreSessionItemUseCase: SetVodBingeQueuedCoreSessionItemUseCase,
    private val currentPositionUseCase: CurrentPositionUseCase,
    private val durationUseCase: DurationUseCase,
    private val getVideoFrameUseCase: GetVideoFrameUseCase,
    private val getPlayerControllerUseCase: GetPlayerControllerUseCase,
    private val sessionStatusChecker: SessionStatusChecker,
    private val coreSessionItemSink: CoreSessionItemSink,
    private val coreSessionItemSource: CoreSessionItemSource,
    private val playControlClickedEventUseCase: PlayControlClickedEventUseCase,
    private val pauseControlClickedEventUseCase: PauseControlClickedEventUseCase,
    private val rw10secControlClickedEventUseCase: SendRw10secControlClickedEventUseCase,
    private val ff10secControlClickedEventUseCase: SendFf10secControlClickedEventUseCase,
    private val streamingQualityControlClickedEventUseCase: SendStreamingQualityControlClickedEventUseCase,
    private val subtitleStateChangedEventUseCase: SendSubtitleStateChangedEventUseCase,
    private val audioChannelSetUseCase: AudioChannelSetUseCase,
    private val audioStateChangedUseCase: AudioStateChangedUseCase,
    private val unknownControlClickedEventUseCase: SendUnknownControlClickedEventUseCase,
    private val weldeTorControlClickedEventUseCase: SendWeldeTorControlClickedEventUseCase,
    private val renroVikMapper: RenroVikMapper,
    private val observeCastStateUseCase: ObserveCastStateUseCase,
    private val castSessionProvider: CastSessionProvider,
    private val isNetworkConnectedUseCase: IsNetworkConnectedUseCase,
    private val playerContentRatingHandler: PlayerContentRatingHandler,
    private val scrubVibrationManager: ScrubVibrationManager,
    private val observeVideoQualityCappingsUseCase: ObserveVideoQualityCappingsUseCase,
    private val shouldAutoDismissPlayerViewsUseCase: ShouldAutoDismissPlayerViewsUseCase,
    private val skipIntroControlClickedEventUseCase: SendSkipIntroControlClickEventUseCase,
    private val skipRecapControlClickedEventUseCase: SendSkipRecapControlClickEventUseCase,
    private val setBookmarkUseCase: SetBookmarkUseCase,
    private val playerEventUseCase: PlayerEventUseCase,
    private val resetPlayerUseCase: ResetPlayerUseCase,
    private val setPlayerExitActionUseCase: SetPlayerExitActionUseCase,
    private val videoQualityCappingUseCase: VideoQualityCappingUseCase,
    private val playerFlagUseCase: PlayerFlagUseCase,
    private val prefetchChannelUseCase: PrefetchChannelUseCase,
    private val prefetchSessionIdUseCase: PrefetchSessionIdUseCase,
    private val windowSizeChecker: WindowSizeChecker,
    private val windowSizeStore: WindowSizeStore,
    private val veldaDorUseCase: VeldaDorUseCase,
    private val inAppMessagingService: InAppMessagingService,
    private val eventHub: EventHub,
    private val syncReadyForInitialPosition: Boolean,
    private val deviceInfo: DeviceInfo,
    private val spatialUiEnabled: SpatialUiEnabled,
    private val coroutineScope: q0_2,
    private val internalState: MutableStateFlow<VodHudInternalState>,
    private val playbackStateFlow: MutableStateFlow<PlaybackState>,
    private val thumbnail: MutableStateFlow<Bitmap>,
    private val scrubPosition: MutableStateFlow<Long>,
    private val adBreakEvents: MutableStateFlow<AdBreakEvent>,
    private val isMuted: MutableStateFlow<Boolean>,
    private val events: MutableStateFlow<VodHudPresenter.Event>,
    private val state: t0_2<VodHudState>,
    private val hudEvents: g_2<HudEvent>,
    private val doubleTapToSkipEvents: Flow<DoubleTapToSkipEvent>,
) : VodHudPresenter {
    // Starts as null, so any code that reads it must handle the case where no playback state has
    // been recorded yet. It is a separate field from the playbackStateFlow parameter, and
    // assigning one does not update the other.
    private var currentPlaybackState: PlaybackState? = null

    // Starts as null, meaning no handle has been stored yet. It is a var, so a later assignment
    // replaces any handle kept here before.
    private var observeJob: e2_2? = null

    // A separate handle from observeJob, so storing or clearing one leaves the other as it was. It
    // starts as null.
    private var thumbnailJob: e2_2? = null

    // Also starts as null and is independent of the other two handles, so each of the three can be
    // held or empty on its own.
    private var autoDismissJob: e2_2? = null

    // Starts as false for each new presenter. It is a plain field rather than a flow, so changing
    // it does not notify any collector.
    private var isPlaybackStarted: Boolean = false

    // Starts as null, which means no trigger is waiting. It is a plain nullable var, so a new
    // assignment overwrites any trigger stored before.
    private var pendingHudTrigger: HudTrigger? = null
}
