/*
 * Drives a video player screen. onCreate builds the player controller synchronously and then
 * starts flow collectors in a private scope on the main dispatcher; each collector reacts to one
 * source: start requests, errors, network, picture-in-picture, sports consent, player commands,
 * window size or playback time. A start request goes through startSession, which checks
 * playability, picture-in-picture, location permission and the mobile data warning before
 * startPlayback ends the old session and starts the new one. One-off UI actions reach the view
 * through the buffered events channel, while lasting UI values live in viewState and hudType. The
 * mutable fields currentSessionItem, sessionJob and isResumingPlayback link these paths, and
 * onDestroy reports any stored error and then cancels the scope.
 */
package com.dortano.player.ui.main.view

import com.dortano.player.legacy.repository.AdOverlayViewRepository
import app.ads.overlay.AdOverlayView
import app.ads.overlay.AdOverlayState
import android.app.Activity
import androidx.lifecycle.Lifecycle
import com.galratec.player.ui.sportsconsent.SportsConsentManager
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.coroutines.debounceIf
import com.dortano.core.coroutines.filterFalse
import com.dortano.core.network.usecase.NetworkStatusFlowUseCase
import com.dortano.feature.account.wifisettings.AccountWifiSettings
import com.dortano.feature.bookmarks.usecase.SetBookmarkUseCase
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureStateUseCase
import com.dortano.player.analytics.concurrency.SendConcurrencyEventUseCase
import com.dortano.player.analytics.pageload.SendPlayerPageLoadEventUseCase
import com.dortano.player.analytics.pictureinpicture.SendIsInPictureInPictureModeEventUseCase
import com.dortano.player.analytics.rsn.RsnDialogUseCase
import com.dortano.player.analytics.subtitle.SendStartPlaybackEventUseCase
import com.dortano.player.engine.PlaybackController
import com.dortano.player.engine.PlayerCommand
import com.dortano.player.engine.CommandSource
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.usecase.CreatePlayerControllerUseCase
import com.dortano.player.legacy.usecase.nba.GetAndClearTalviTiaFallbackItemForNbaUseCase
import com.dortano.player.legacy.usecase.prefetch.PrefetchChannelUseCase
import app.playback.error.PlayerException as PlayerSessionException
import com.dortano.player.ui.WindowSizeStore
import com.dortano.player.usecase.ClearPlayerControllerUseCase
import com.dortano.player.usecase.EndSessionUseCase
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.GetProviderVariantIdUseCase
import com.dortano.player.usecase.GetVideoPlayerScaleUseCase
import com.dortano.player.usecase.IsAssetWithBookmarkingUseCase
import com.dortano.player.usecase.GetBooleanUseCase
import com.dortano.player.usecase.PlayerEventUseCase
import com.dortano.player.usecase.ResetPlayerUseCase
import playback.session.ResumePlaybackUseCase
import com.dortano.player.usecase.ResumeUseCase
import com.dortano.player.usecase.SetPlayerExitActionUseCase
import com.dortano.player.usecase.ShouldSaveBookmarkLocallyOnlyUseCase
import com.dortano.player.usecase.hud.GetHudTypeUseCase
import com.dortano.player.usecase.hud.SetHudTypeUseCase
import com.dortano.ui.core.extensions.PlayerMetadata
import com.dortano.ui.labels.Labels
import com.sky.core.player.sdk.ui.VideoPlayerView
import player.session.convert.toContentItem
import provider.ConfigsProvider
import connectivity.isMobileDataConnected
import consent.SportsConsentEmitter
import player.session.CoreSessionItemSource
import coresession.IsCoreSessionItemPlayableUseCase
import playback.session2.PlaybackState
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.Lazy as LazyValue
import com.dortano.ui.core.extensions.DeviceInfo
import app.appinfo.FeatureSupport
import errormapping.PlayerErrorCode
import errormapping.createPlayerError
import playback.state.PlaybackStatus
import app.features.FeatureFlag2
import app.features.FeatureFlags
import playback.mode.PlaybackMode as HudType
import inappnotification.PlayerErrorInAppNotificationEmitterDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import logcontext.ErrorContext
import logging.Logger
import ads.api.AdMapper
import player.legacysession.StartPlaybackSessionItem
import app.playback.error.CodedException as PlayerEngineException
import app.playererror.PlayerErrorHandler
import app.playererror.PlayerError
import app.playererror.PlayerErrorType
import playback.events.PlaybackListener
import app.pdp.navigation.PdpDestination
import playback.session.SessionItemFlowProvider
import com.dortano.player.usecase.StartSessionUseCase
import prefetch.SessionCommand
import app.player.actions.PlayerSideEffect
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * Built through the assisted Factory, which supplies only ignoreErrors; Dagger injects everything
 * else. When ignoreErrors is true, listenToErrors returns early for every error, and the events
 * flow drops every alert dialog, including those sent from startSession and
 * createPlayerController.
 */
internal class PlayerViewPresenterImpl @AssistedInject constructor(
    @Assisted private val ignoreErrors: Boolean,
    private val configs: ConfigsProvider,
    private val dispatcherProvider: DispatcherProvider,
    private val createPlayerControllerUseCase: CreatePlayerControllerUseCase,
    private val startSessionUseCase: ResumePlaybackUseCase,
    private val getVideoPlayerScaleUseCase: GetVideoPlayerScaleUseCase,
    private val setPlayerExitActionUseCase: SetPlayerExitActionUseCase,
    private val isCoreSessionItemPlayableUseCase: IsCoreSessionItemPlayableUseCase,
    private val accountWifiSettingsManager: AccountWifiSettings,
    private val getNetworkConnectionUseCase: NetworkStatusFlowUseCase,
    private val pausePlaybackUseCase: ResetPlayerUseCase,
    private val resumePlaybackUseCase: ResumeUseCase,
    private val getPlayerStartSessionUseCase: SessionItemFlowProvider,
    private val setAdOverlayViewListUseCase: AdOverlayViewRepository,
    getHudTypeUseCase: GetHudTypeUseCase,
    private val setHudTypeUseCase: SetHudTypeUseCase,
    private val sportsConsentManager: SportsConsentManager,
    private val endSessionUseCase: EndSessionUseCase,
    private val sendPlayerPageLoadEventUseCase: SendPlayerPageLoadEventUseCase,
    private val isPlaybackSessionActiveUseCase: GetBooleanUseCase,
    private val setBookmarkUseCase: SetBookmarkUseCase,
    private val labels: Labels,
    private val observePlayerErrorUseCase: PlayerErrorHandler,
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
    private val sendRsnDialogShownEventUseCase: RsnDialogUseCase,
    private val sendConcurrencyEventUseCase: SendConcurrencyEventUseCase,
    private val getPlaybackCurrentTimeUseCase: GetLongUseCase,
    private val getProviderVariantIdUseCase: GetProviderVariantIdUseCase,
    private val isAssetWithBookmarkingUseCase: IsAssetWithBookmarkingUseCase,
    private val observeIsDeviceInPictureInPictureModeUseCase: PictureInPictureStateUseCase,
    private val sendIsInPictureInPictureModeEventUseCase: SendIsInPictureInPictureModeEventUseCase,
    private val sendPrefetchActionUseCase: PrefetchChannelUseCase,
    private val playerErrorInAppNotificationEmitterDispatcher: PlayerErrorInAppNotificationEmitterDispatcher,
    private val getAndClearTalviTiaFallbackItemForNbaUseCase: GetAndClearTalviTiaFallbackItemForNbaUseCase,
    private val dispatchNavigationFromPlayerUseCase: AdMapper,
    private val clearPlayerControllerUseCase: ClearPlayerControllerUseCase,
    private val shouldSaveBookmarkLocallyOnlyUseCase: ShouldSaveBookmarkLocallyOnlyUseCase,
    private val sportsConsentEmitter: LazyValue<SportsConsentEmitter>,
    private val legacyPlayerEngine: PlaybackController,
    private val observeSessionStatusUseCase: PlayerEventUseCase,
    private val sendStartPlaybackEventUseCase: SendStartPlaybackEventUseCase,
    private val windowSizeManager: WindowSizeStore,
    private val deviceConfigurationInfo: DeviceInfo,
    private val applicationScope: CoroutineScope,
    private val playerCommandReceiver: CommandSource,
    private val setCoreSessionOptionsUseCase: StartSessionUseCase,
    private val permissionsInfo: FeatureSupport,
    private val featureFlags: FeatureFlags,
) : PlayerViewPresenter {

    // Job of the latest startSession coroutine. startSession cancels the previous job before
    // launching a new one, endSession cancels it, and retryPlayback does nothing while it is still
    // active, so a newer start replaces an older one.
    private var sessionJob: Job? = null

    // Set true by endSession and cleared by consumeIsResumingPlayback or onDestroy. While it is
    // true, a StartCommand may restart playback through resumePlaybackIfPending, and the next
    // startPlayback passes true into ResumePlaybackUseCase.Params.
    private var isResumingPlayback: Boolean = false
    // Set once the native location permission dialog has been requested and never reset in this
    // class, so that request is sent at most once per presenter instance.
    private var isLocationPermissionRequested: Boolean = false

    // Item of the most recent startSession call, read by error handling, retries, the data warning
    // button and concurrency navigation. endSession does not clear it, which lets retryPlayback
    // restart the same item.
    private var currentSessionItem: StartPlaybackSessionItem? = null

    // SupervisorJob keeps one failing collector from cancelling the others. Everything launched
    // here stops when onDestroy cancels the scope; only the endSessionUseCase call in endSession
    // runs in applicationScope instead.
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.main())

    // listenToErrors also collects this flow, so writing a non-null error here sends it through
    // the same handling as engine errors. As a StateFlow it drops a write equal to the current
    // value, so writing the same error again is not handled twice.
    private val errorState: MutableStateFlow<PlayerError?> = MutableStateFlow(null)
    // Newest window size reported by onWindowSizeChanged. A StateFlow keeps only the latest value,
    // so a burst of reports collapses to the last one before listenToWindowSizeChanges reads it.
    private val windowSizeState = MutableStateFlow(WindowSizeStore.WindowSizeInfo())

    /**
     * Gates the window size updates: true drops them, false debounces them by 1500 ms, null
     * passes them through at once. Ending the session resets it to null.
     */
    private val windowSizeUpdateGate = MutableStateFlow(null as Boolean?)

    // Lasting UI state: the video scale status and the mobile data warning flag. Each write uses
    // update with copy, so writers from different collectors change only their own field without
    // losing each other's.
    private val viewState = MutableStateFlow(PlayerViewState())
    override val state: Flow<PlayerViewState> = viewState

    // Buffered channel for one-off side effects. trySend succeeds while the buffer has room and
    // drops the item when it is full, whereas send in listenToErrors suspends until there is room.
    private val inAppNotificationChannel: Channel<PlayerSideEffect> = Channel(Channel.BUFFERED)
    // receiveAsFlow delivers each side effect only once and to a single collector. An alert dialog
    // with the Rsn error type sends its analytics as it passes through to that collector.
    override val events: Flow<PlayerSideEffect> = inAppNotificationChannel.receiveAsFlow()
        .filter { !ignoreErrors || it !is PlayerSideEffect.ShowAlertDialog }
        .onEach { it.sendAlertDialogAnalyticsIfNeeded() }

    // Latest HUD type emitted by the HUD type flow
    private var currentHudType: HudType = HudType.None

    // Emits when the HUD type changes or the smallest window size changes to a new non-null value.
    // The size value itself is unused and only triggers a new emission. combine waits until both
    // sources have emitted, so nothing is emitted before a smallest window size is known.
    override val hudType: Flow<HudTypeInfo> = combine(
        getHudTypeUseCase().distinctUntilChanged(),
        windowSizeManager.windowSizeInfo
            .map { it.smallestWindowSize }
            .filterNotNull()
            .distinctUntilChanged(),
    ) { hudType, _ ->
        currentHudType = hudType
        // isResumingPlayback is read only when a value is emitted, so a change to it alone does
        // not produce a new HudTypeInfo.
        HudTypeInfo(hudType = hudType, isResumingPlayback = isResumingPlayback)
    }.flowOn(dispatcherProvider.io())

    // Called from onCreate once the controller exists. Each listener launches into scope and runs
    // until onDestroy cancels it, so a second call would start a second copy of every collector.
    private fun initializeListeners() {
        listenToScaleStatus()
        listenToStartRequest()
        listenToErrors()
        listenToNetworkConnectivity()
        listenToPictureInPicture()
        listenToSportsConsent()
        updateBookmarksPeriodically()
        listenToPlayerActions()
        listenToPlaybackStart()
        listenToPictureInPictureChanges()
        listenToWindowSizeChanges()
    }

    /**
     * Hands the window sizes the view reports to the window size manager, gated by
     * windowSizeUpdateGate. flatMapLatest cancels the old inner flow when the gate changes.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun listenToWindowSizeChanges() {
        // Example: with the gate at false, reports at 0, 500 and 1000 ms reach the manager once,
        // carrying the third, 1500 ms after the last report. When the gate changes, the inner flow
        // restarts, and the StateFlow replays its current value at once.
        windowSizeUpdateGate
            .flatMapLatest { gate ->
                windowSizeState
                    .filter { gate != true }
                    .debounceIf(1500.milliseconds) { gate == false }
                    .onEach { windowSizeInfo ->
                        windowSizeManager.updateWindowSize(
                            windowSizeInfo.smallestWindowSize,
                            windowSizeInfo.windowWidthSize,
                        )
                    }
            }
            .launchIn(scope)
    }

    // Merges errors from the engine error handler with errors written to errorState. An error may
    // first be diverted to the concurrency screen; otherwise errorType picks a fatal exit, a
    // fallback restart, paywall navigation or an alert dialog.
    private fun listenToErrors() {
        merge(observePlayerErrorUseCase(), errorState.filterNotNull())
            .onEach { error ->
                if (ignoreErrors) return@onEach

                // Example: with the flag on and an error that has a commerce opportunity while the
                // HUD is LinearMini, this is false and the error falls through to the when below.
                // In any other HUD the code navigates and skips the rest.
                val shouldNavigateToConcurrencyScreen =
                    featureFlags.isEnabled(FeatureFlag2.MerchandiseOnConcurrencyError) &&
                        error.commerceOpportunity &&
                        currentHudType !in setOf(HudType.LinearMini, HudType.VodChannelMini)
                if (shouldNavigateToConcurrencyScreen) {
                    navigateToConcurrencyScreen(error)
                    return@onEach
                }

                when (error.errorType) {
                    // Stores the error and requests a fatal-error exit carrying its error code.
                    PlayerErrorType.AssetIsNotDownloaded -> setPlayerError(error)

                    PlayerErrorType.TalviTia -> {
                        // With a fallback item, the error is dispatched as an in-app notification
                        // for the failing item, and a new session starts on a copy of the
                        // fallback. That new session replaces currentSessionItem. Without a
                        // fallback item, the error is treated as fatal.
                        val fallbackItem = getAndClearTalviTiaFallbackItemForNbaUseCase()
                        if (fallbackItem != null) {
                            playerErrorInAppNotificationEmitterDispatcher.dispatch(
                                error,
                                currentSessionItem?.currentCoreSessionItem,
                            )
                            // startSession cancels the running sessionJob, so the failing start is
                            // replaced by the fallback start.
                            startSession(
                                sessionItem = StartPlaybackSessionItem(fallbackItem.copy()),
                            )
                        } else {
                            setPlayerError(error)
                        }
                    }

                    PlayerErrorType.PremiumContent -> {
                        // Stored so that notifyPlayerError reports it on destroy. The paywall then
                        // receives the current item's asset segments, which are null when no
                        // session item is set.
                        errorState.value = error
                        dispatchNavigationFromPlayerUseCase(
                            PdpDestination.PaywallTemplate(currentSessionItem?.currentCoreSessionItem?.assetContentSegments),
                        )
                    }

                    PlayerErrorType.LocationRequired -> {
                        // The location dialog is suppressed only in the LinearMini HUD; every
                        // other HUD, VodChannelMini included, shows it.
                        if (currentHudType != HudType.LinearMini) {
                            inAppNotificationChannel.send(PlayerSideEffect.ShowAlertDialog(playerError = error))
                        }
                    }

                    else -> inAppNotificationChannel.send(PlayerSideEffect.ShowAlertDialog(playerError = error))
                }
            }
            .flowOn(dispatcherProvider.io())
            .launchIn(scope)
    }

    // Pauses playback and asks for confirmation when streaming switches to mobile data
    private fun listenToNetworkConnectivity() {
        // A network value must pass each check in turn: mobile data, wifi-only playback on, an
        // item that is not a download, and an active session. The last check suspends for the
        // first session-active value. With wifi-only playback off, no warning is ever shown here.
        getNetworkConnectionUseCase()
            .filter { it.isMobileDataConnected() }
            .filter { accountWifiSettingsManager.wifiOnlyPlaybackFlow.value }
            .filter { currentSessionItem?.currentCoreSessionItem !is CoreSessionItem.CoreDownloadSessionItem }
            .filter { isPlaybackSessionActiveUseCase().first() }
            .onEach {
                pausePlayback()
                showMobileDataWarning()
            }
            .flowOn(dispatcherProvider.io())
            .launchIn(scope)
    }

    private fun listenToPictureInPicture() {
        // drop(1) skips the first value, so the state at subscription is not reported; only later
        // changes send the analytics event.
        observeIsDeviceInPictureInPictureModeUseCase()
            .drop(1)
            .onEach {
                sendIsInPictureInPictureModeEventUseCase(SendIsInPictureInPictureModeEventUseCase.Params(it))
            }
            .flowOn(dispatcherProvider.io())
            .launchIn(scope)
    }

    private fun listenToPlaybackStart() {
        // For each true value, waits for the first PLAYING state in the session status flow and
        // then sends the start-playback analytics. Values are handled one at a time, so a later
        // true value waits until that finishes.
        isPlaybackSessionActiveUseCase()
            .filter { it }
            .onEach {
                observeSessionStatusUseCase().awaitForStatus(PlaybackState.PLAYING) {
                    sendStartPlaybackEventUseCase()
                }
            }
            .flowOn(dispatcherProvider.io())
            .launchIn(scope)
    }

    private fun listenToPlayerActions() {
        // Commands are handled one at a time on the io dispatcher. For bookmark and stop commands,
        // handlePlayerAction only launches the work and returns at once.
        playerCommandReceiver.commands
            .onEach { handlePlayerAction(it) }
            .flowOn(dispatcherProvider.io())
            .launchIn(scope)
    }

    // Each emission passes only the filter that matches isTablet, so a non-tablet takes its scale
    // from the player scale use case and a tablet takes it from the window size info.
    private fun listenToScaleStatus() {
        val playerScaleStatus = getVideoPlayerScaleUseCase()
            .filter { !deviceConfigurationInfo.isTablet }
            .filterNotNull()
        val windowScaleStatus = windowSizeManager.windowSizeInfo
            .filter { deviceConfigurationInfo.isTablet }
            .map { it.videoScaleStatus }
        merge(playerScaleStatus, windowScaleStatus)
            .onEach { scaleStatus ->
                viewState.update { it.copy(videoScaleStatus = scaleStatus) }
            }
            .flowOn(dispatcherProvider.io())
            .launchIn(scope)
    }

    private fun listenToSportsConsent() {
        // When visibility turns true and a config exists, shows the consent UI with callbacks for
        // accept, reject, manual dismissal and automatic dismissal. True with no config shows
        // nothing, and false hides the UI using the current config, which may be null. The Lazy
        // emitter is built on first use.
        sportsConsentManager.observeVisibility()
            .onEach { shouldShowSportsConsent ->
                if (shouldShowSportsConsent) {
                    val sportsLeague = sportsConsentManager.getConfig()
                    if (sportsLeague != null) {
                        sportsConsentEmitter.get().show(
                            sportsLeague,
                            { acceptSportsConsent() },
                            { rejectSportsConsent() },
                            { onSportsConsentDismissed(isManuallyDismissed = true) },
                            { onSportsConsentDismissed(isManuallyDismissed = false) },
                        )
                    }
                } else {
                    sportsConsentEmitter.get().hide(sportsConsentManager.getConfig())
                }
            }
            .flowOn(dispatcherProvider.io())
            .launchIn(scope)
    }

    private fun listenToStartRequest() {
        // Order for each request: save a bookmark for the asset still playing, end that session,
        // start the new one, then apply its options. The bookmark must come first, because
        // saveBookmarkForAsset returns early once no session is active.
        getPlayerStartSessionUseCase()
            .onEach { sessionItem ->
                saveBookmarkForAsset()
                endSessionUseCase()
                startSession(sessionItem = sessionItem)
                // startSession only launches sessionJob and returns, so these options are set
                // right after the launch, not after playback has started.
                setCoreSessionOptionsUseCase(StartSessionUseCase.Params(sessionItem.coreSessionOptions))
            }
            .flowOn(dispatcherProvider.io())
            .launchIn(scope)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun listenToPictureInPictureChanges() {
        // Only later false values (leaving picture-in-picture) pass, and each one starts a watch
        // that ends the session whenever the session-active flow reports inactive. Entering
        // picture-in-picture does not stop that watch; the next exit replaces it.
        observeIsDeviceInPictureInPictureModeUseCase()
            .drop(1)
            .filterFalse()
            .flatMapLatest {
                isPlaybackSessionActiveUseCase()
                    .filter { isActive -> !isActive }
                    .onEach { endSession() }
            }
            .flowOn(dispatcherProvider.io())
            .launchIn(scope)
    }

    // Concurrency analytics are sent even when navigation cannot happen. Navigation needs both a
    // current session item and a content item built from it, and stops without notice if either is
    // missing.
    private suspend fun PlayerViewPresenterImpl.navigateToConcurrencyScreen(playerError: PlayerError) {
        sendConcurrencyEventAnalytics(playerError)
        val coreSessionItem = currentSessionItem?.currentCoreSessionItem ?: return
        val concurrencyScreenData = coreSessionItem.toContentItem() ?: return
        dispatchNavigationFromPlayerUseCase(
            PdpDestination.OpenTemplateConcurrency(concurrencyScreenData, coreSessionItem.playbackOrigin),
        )
    }

    // isManuallyDismissed tells the user-dismiss callback apart from the automatic one. The
    // consent callbacks are not suspending, so the call is launched in scope.
    private fun onSportsConsentDismissed(isManuallyDismissed: Boolean) {
        scope.launch {
            sportsConsentManager.dismiss(isManuallyDismissed)
        }
    }

    private fun pausePlayback() {
        pausePlaybackUseCase()
    }

    // Rejection is handled as a manual dismissal; no separate reject call is made.
    private fun rejectSportsConsent() {
        scope.launch {
            sportsConsentManager.dismiss(isManuallyDismissed = true)
        }
    }

    private fun resumePlayback() {
        resumePlaybackUseCase()
    }

    // Restarts the remembered item unless a start is still running or a session is already active.
    // When no item was kept, it falls back to the core session item source; with no item from
    // either, nothing happens. Passing dataWarningAcknowledged true lets the start skip the mobile
    // data warning.
    private fun retryPlayback(dataWarningAcknowledged: Boolean = false) {
        scope.launch(dispatcherProvider.io()) {
            if (sessionJob?.isActive == true) {
                return@launch
            }
            if (isPlaybackSessionActiveUseCase().first()) {
                return@launch
            }
            val sessionItem = currentSessionItem
                ?: getCurrentCoreSessionItemUseCase()?.let { StartPlaybackSessionItem(it) }
                ?: return@launch

            startSession(sessionItem, dataWarningAcknowledged)
        }
    }

    // Saves nothing unless a session is active, the asset supports bookmarks, a playback time
    // exists and a provider variant id exists. Example: a current time of 90000 becomes a position
    // of 90 seconds.
    private suspend fun saveBookmarkForAsset() {
        if (!isPlaybackSessionActiveUseCase().first()) return

        if (!isAssetWithBookmarkingUseCase()) return

        // firstOrNull yields null when the flow completes empty or when its first value is null;
        // in either case no bookmark is saved.
        val currentPlaybackTime = getPlaybackCurrentTimeUseCase().firstOrNull() ?: return
        val position = currentPlaybackTime.milliseconds

        val providerVariantId = getProviderVariantIdUseCase() ?: return

        setBookmarkUseCase(
            SetBookmarkUseCase.Params(
                position,
                providerVariantId,
                shouldSaveBookmarkLocallyOnlyUseCase(),
            ),
        )
    }

    // Runs in the events flow as each side effect is collected. Only alert dialogs with the Rsn
    // error type send analytics, and they do so on the default dispatcher.
    private suspend fun PlayerSideEffect.sendAlertDialogAnalyticsIfNeeded() {
        if (this !is PlayerSideEffect.ShowAlertDialog) return

        if (playerError.errorType == PlayerErrorType.Rsn) {
            withContext(dispatcherProvider.default()) {
                this@sendAlertDialogAnalyticsIfNeeded.sendRsnDialogShownAnalytics()
            }
        }
    }

    // A missing subtitle is sent as an empty string, together with the error code and the current
    // core session item.
    private suspend fun sendConcurrencyEventAnalytics(playerError: PlayerError) {
        sendConcurrencyEventUseCase(
            SendConcurrencyEventUseCase.Params(
                playerError.errorCode,
                playerError.subtitle.orEmpty(),
                getCurrentCoreSessionItemUseCase(),
            ),
        )
    }

    // Sends the same payload shape as the concurrency analytics: error code, subtitle or empty
    // string, and the current core session item.
    private suspend fun PlayerSideEffect.ShowAlertDialog.sendRsnDialogShownAnalytics() {
        sendRsnDialogShownEventUseCase(
            RsnDialogUseCase.Params(
                playerError.errorCode,
                playerError.subtitle.orEmpty(),
                getCurrentCoreSessionItemUseCase(),
            ),
        )
    }

    // Download items never need the warning, and neither does any item when wifi-only playback is
    // off. Otherwise the result is whether the current network is mobile data.
    private suspend fun CoreSessionItem.isMobileDataWarningRequired(): Boolean {
        if (this !is CoreSessionItem.CoreDownloadSessionItem && accountWifiSettingsManager.wifiOnlyPlaybackFlow.value) {
            return isNetworkOnMobileData()
        }
        return false
    }

    // Only raises the dialog flag; callers that must stop playback pause it themselves, and
    // onMobileDataWarningAcknowledgeButtonClick lowers the flag again.
    private fun showMobileDataWarning() {
        viewState.update {
            it.copy(showMobileDataWarningDialog = true)
        }
    }

    // Sets the HUD type for the item, ends any previous session, then starts the new one with the
    // consumed resume flag, so a flag left by endSession applies to this start only. The page load
    // event is launched separately and does not delay the return.
    private suspend fun startPlayback(sessionItem: StartPlaybackSessionItem) {
        setHudTypeUseCase(SetHudTypeUseCase.Params(sessionItem.currentCoreSessionItem.hudType))
        endSessionUseCase()
        startSessionUseCase(
            ResumePlaybackUseCase.Params(sessionItem, consumeIsResumingPlayback()),
        )
        scope.launch(dispatcherProvider.io()) {
            sendPlayerPageLoadEventUseCase()
        }
    }

    private suspend fun startPlaybackOrShowMobileDataWarning(
        sessionItem: StartPlaybackSessionItem,
        dataWarningAcknowledged: Boolean,
    ) {
        // Example: forcePlaybackWithoutDataWarning true, or an acknowledged warning, starts
        // playback even on mobile data. Otherwise a non-download item on mobile data with
        // wifi-only playback on shows the dialog and does not start.
        val skipMobileDataWarning = sessionItem.coreSessionOptions?.forcePlaybackWithoutDataWarning == true
        if (!skipMobileDataWarning &&
            sessionItem.currentCoreSessionItem.isMobileDataWarningRequired() &&
            !dataWarningAcknowledged
        ) {
            showMobileDataWarning()
            return
        }
        startPlayback(sessionItem)
    }

    // The item is recorded before the async checks, so retries and error handlers see it even if
    // the start fails. Check order: an unplayable item sets a ReadyState exit; in
    // picture-in-picture, playback starts without the location or data checks; next comes the
    // one-time location request; otherwise the data warning path decides.
    private fun startSession(sessionItem: StartPlaybackSessionItem, dataWarningAcknowledged: Boolean = false) {
        currentSessionItem = sessionItem
        sessionJob?.cancel()
        sessionJob = scope.launch(dispatcherProvider.io()) {
            try {
                val isPlayable = isCoreSessionItemPlayableUseCase(
                    IsCoreSessionItemPlayableUseCase.Params(sessionItem.currentCoreSessionItem),
                )
                if (!isPlayable) {
                    setPlayerExitActionUseCase(
                        SetPlayerExitActionUseCase.PlayerExitActionParams(PlaybackStatus.ReadyState),
                    )
                    return@launch
                }

                // Comparing to true treats a missing value the same as not being in
                // picture-in-picture.
                val isInPictureInPictureMode = observeIsDeviceInPictureInPictureModeUseCase().firstOrNull() == true
                if (isInPictureInPictureMode) {
                    startPlayback(sessionItem)
                    return@launch
                }

                // Required only if it was not requested before, the options do not set
                // ignoreLocationCheck, and the device is on mobile data without the feature
                // available. When the request is sent, playback does not start here; a later start
                // request or retry has to follow.
                val isLocationPermissionRequired = !isLocationPermissionRequested &&
                    sessionItem.coreSessionOptions?.ignoreLocationCheck != true &&
                    isLocationPermissionRequiredToPlayback()
                if (isLocationPermissionRequired) {
                    inAppNotificationChannel.trySend(PlayerSideEffect.LaunchNativeLocationPermissionDialog)
                    isLocationPermissionRequested = true
                } else {
                    startPlaybackOrShowMobileDataWarning(sessionItem, dataWarningAcknowledged)
                }
            } catch (exception: PlayerSessionException) {
                // A session exception is logged, shown as an alert dialog, and the session is
                // ended. A thrown PlayerError instead goes into errorState and is handled by
                // listenToErrors.
                val playerError = exception.mapSessionErrorToPlayerError()
                Logger.error(ErrorContext(), exception, message = { "Player session start failed" })
                inAppNotificationChannel.trySend(PlayerSideEffect.ShowAlertDialog(playerError))
                endSessionUseCase()
            } catch (playerError: PlayerError) {
                errorState.value = playerError
            }
        }
    }

    // Returns the current flag and resets it
    private fun consumeIsResumingPlayback(): Boolean {
        val value = isResumingPlayback
        isResumingPlayback = false
        return value
    }

    // Restarts only if a session has ended since the last start, auto restart is not turned off
    // (missing options count as allowed), and isOvpOriginSupported is true; a null current item
    // fails that last check. The flag is consumed later by startPlayback, not here.
    private fun resumePlaybackIfPending() {
        if (!isResumingPlayback) return

        if (currentSessionItem?.coreSessionOptions?.shouldAutoRestart == false) return

        if (currentSessionItem?.currentCoreSessionItem?.isOvpOriginSupported == true) {
            retryPlayback()
        }
    }

    private fun updateBookmarksPeriodically() {
        // Read once when the listeners start, so a later config change does not alter the period.
        val bookmarksPulsePeriod = configs.get().bookmarksPulsePeriodInSeconds.seconds

        scope.launch(dispatcherProvider.io()) {
            var bookmarkJob: Job? = null
            // The first non-null playback time starts a single loop that saves a bookmark every
            // period. While that job is active, further time values are filtered out, and the loop
            // runs until the scope is cancelled or the loop fails. Example: with a 30-second
            // period, saves are tried about 30, 60 and 90 seconds after the first time value.
            getPlaybackCurrentTimeUseCase()
                .filterNotNull()
                .filter { bookmarkJob?.isActive != true }
                .onEach {
                    bookmarkJob = launch {
                        while (true) {
                            delay(bookmarksPulsePeriod)
                            saveBookmarkForAsset()
                        }
                    }
                }
                .flowOn(dispatcherProvider.io())
                .launchIn(this)
        }
    }

    private fun acceptSportsConsent() {
        scope.launch {
            sportsConsentManager.acceptConsent()
        }
    }

    // The exit action is set asynchronously on io, so callers return before it has been applied.
    private fun callPlayerExitAction(action: PlaybackStatus) {
        scope.launch(dispatcherProvider.io()) {
            setPlayerExitActionUseCase(
                SetPlayerExitActionUseCase.PlayerExitActionParams(action),
            )
        }
    }

    // Session and engine errors are each mapped to a PlayerError, logged and shown as a dialog,
    // and the engine branch logs under the Player feature. Failures are not rethrown, so onCreate
    // still starts the listeners.
    private suspend fun createPlayerController(
        videoPlayerView: VideoPlayerView,
        activity: Activity,
        lifecycle: Lifecycle,
    ) {
        try {
            createPlayerControllerUseCase(CreatePlayerControllerUseCase.Params(videoPlayerView, activity, lifecycle))
        } catch (exception: PlayerSessionException) {
            val playerError = exception.mapSessionErrorToPlayerError()
            Logger.error(ErrorContext(), exception, message = { "Creating player controller failed" })
            inAppNotificationChannel.trySend(PlayerSideEffect.ShowAlertDialog(playerError))
        } catch (exception: PlayerEngineException) {
            val playerError = exception.mapEngineErrorToPlayerError()
            Logger.error(
                ErrorContext(ErrorContext.Feature.Player),
                exception,
                message = { "Creating player controller failed" },
            )
            inAppNotificationChannel.trySend(PlayerSideEffect.ShowAlertDialog(playerError))
        }
    }

    // Suspends until the given state appears, then runs block once. If the flow completes first,
    // first throws NoSuchElementException.
    private suspend fun Flow<PlaybackState>.awaitForStatus(
        coreSessionStatus: PlaybackState,
        block: suspend () -> Unit,
    ) {
        first { it == coreSessionStatus }
        block()
    }

    // Cancels the pending start and ends the engine session in applicationScope, so that work
    // still runs if scope is cancelled right after. It also marks playback for resumption, so a
    // later StartCommand can restart it.
    private fun endSession() {
        sessionJob?.cancel()
        applicationScope.launch(dispatcherProvider.io()) {
            endSessionUseCase()
        }
        isResumingPlayback = true
        // Window size updates pass through again without debounce.
        windowSizeUpdateGate.value = null
    }

    // The stored error is dispatched again on destroy by notifyPlayerError.
    private fun setPlayerError(playerError: PlayerError) {
        errorState.value = playerError
        callPlayerExitAction(PlaybackStatus.FatalError(playerError.errorCode))
    }

    // A StartCommand runs synchronously, while bookmark and stop work is launched on io. For a
    // stop, the bookmark is saved before endSession, because saving needs an active session.
    private fun handlePlayerAction(playerCommand: PlayerCommand) {
        when (playerCommand) {
            PlayerCommand.StartCommand -> resumePlaybackIfPending()

            PlayerCommand.SaveBookmarkCommand -> {
                scope.launch(dispatcherProvider.io()) { saveBookmarkForAsset() }
            }

            is PlayerCommand.StopCommand -> {
                scope.launch(dispatcherProvider.io()) {
                    if (playerCommand.saveBookmark) {
                        saveBookmarkForAsset()
                    }
                    endSession()
                }
            }
        }
    }

    // Does nothing when no error was stored; otherwise it dispatches the last stored error
    // together with the current item, which may be null.
    private fun notifyPlayerError() {
        val error = errorState.value ?: return
        playerErrorInAppNotificationEmitterDispatcher.dispatch(
            error,
            currentSessionItem?.currentCoreSessionItem,
        )
    }

    // An unknown network, with no first value, never requires the permission. Example: on mobile
    // data with permissionsInfo.isAvailable false the result is true; on any other network it is
    // false.
    private suspend fun isLocationPermissionRequiredToPlayback(): Boolean {
        val networkConnection = getNetworkConnectionUseCase().firstOrNull()
        return networkConnection != null &&
            networkConnection.isMobileDataConnected() &&
            !permissionsInfo.isAvailable
    }

    // firstOrNull can return null, so isMobileDataConnected is called here on a nullable receiver.
    private suspend fun isNetworkOnMobileData(): Boolean =
        getNetworkConnectionUseCase().firstOrNull().isMobileDataConnected()

    // Maps errorCode through PlayerErrorCode.fromCode and attaches labels and the exception's
    // cause.
    private fun PlayerEngineException.mapEngineErrorToPlayerError(): PlayerError =
        createPlayerError(PlayerErrorCode.fromCode(errorCode), labels, cause)

    private fun PlayerSessionException.mapSessionErrorToPlayerError(): PlayerError {
        // A null or empty customMessage counts as absent, and toString() of the exception becomes
        // the code instead. Example: customMessage "" falls back to toString(), while " " is used
        // as it stands.
        val code = customMessage.takeUnless { it == "" }
        return createPlayerError(PlayerErrorCode.fromCode(code ?: toString()), labels, cause)
    }

    // Passes the listeners straight to the playback controller.
    override fun addListeners(vararg listeners: PlaybackListener) {
        legacyPlayerEngine.addListeners(*listeners)
    }

    override fun exitWithError(errorCode: String) {
        callPlayerExitAction(PlaybackStatus.FatalError(errorCode))
    }

    // Clears the resume flag and the controller at once. Then, on io, it dispatches any stored
    // error before cancelling the scope; cancelling from inside the scope stops every listener and
    // any pending launches.
    override fun onDestroy() {
        isResumingPlayback = false
        clearPlayerControllerUseCase()
        scope.launch(dispatcherProvider.io()) {
            notifyPlayerError()
            scope.cancel()
        }
    }

    override fun onRetry() {
        retryPlayback()
    }

    override fun stop() {
        legacyPlayerEngine.stop()
    }

    // Reports PlayingState as the exit status, unlike exitWithError, which reports FatalError with
    // the given code.
    override fun exit() {
        callPlayerExitAction(PlaybackStatus.PlayingState)
    }

    // Wraps the list in the Player overlay state before storing it.
    override fun setAdOverlayViews(list: List<AdOverlayView>) {
        setAdOverlayViewListUseCase.setOverlays(AdOverlayState.Player(list))
    }

    // Does nothing without a current item. Otherwise it reports acceptance to the item's callback,
    // sends a prefetch start, hides the dialog, and then resumes an active session or retries with
    // the warning acknowledged, so the check is not repeated.
    override fun onMobileDataWarningAcknowledgeButtonClick() {
        val sessionItem = currentSessionItem ?: return
        sessionItem.coreSessionOptions?.onPlaybackDataWarningResult?.invoke(true)
        sendPrefetchActionUseCase(
            PrefetchChannelUseCase.Params(SessionCommand.Start(sessionItem.currentCoreSessionItem)),
        )

        scope.launch(dispatcherProvider.io()) {
            viewState.update {
                it.copy(showMobileDataWarningDialog = false)
            }

            if (isPlaybackSessionActiveUseCase().first()) {
                resumePlayback()
            } else {
                retryPlayback(dataWarningAcknowledged = true)
            }
        }
    }

    // Null or blank slugs are ignored.
    override fun onMoreInfoSelected(slug: String?) {
        if (!slug.isNullOrBlank()) {
            scope.launch(dispatcherProvider.io()) {
                dispatchNavigationFromPlayerUseCase(PdpDestination.OpenInfoWebPage(slug))
            }
        }
    }

    // tryEmit on a MutableStateFlow always succeeds; listenToWindowSizeChanges later hands the
    // value to the manager.
    override fun onWindowSizeChanged(smallestWindowSizeClass: PlayerMetadata?, windowWidthSize: PlayerMetadata?) {
        windowSizeState.tryEmit(WindowSizeStore.WindowSizeInfo(smallestWindowSizeClass, windowWidthSize))
    }

    override fun onLocationSettingsRequested() {
        inAppNotificationChannel.trySend(PlayerSideEffect.NavigateToLocationSystemSettings)
    }

    // runBlocking blocks the calling thread until the controller has been created, so the
    // listeners start only after it exists. createPlayerController catches its own errors, so the
    // listeners start even if creation fails.
    override fun onCreate(videoPlayerView: VideoPlayerView, activity: Activity, lifecycle: Lifecycle) {
        runBlocking {
            createPlayerController(videoPlayerView, activity, lifecycle)
        }
        initializeListeners()
    }

    // Callers choose ignoreErrors, and Dagger supplies the other constructor arguments.
    @AssistedFactory
    interface Factory : PlayerViewPresenter.Factory {
        override fun create(ignoreErrors: Boolean): PlayerViewPresenterImpl
    }
}
