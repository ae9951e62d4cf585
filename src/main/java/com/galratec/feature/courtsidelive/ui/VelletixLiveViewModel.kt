package com.galratec.feature.courtsidelive.ui

import app.asset2.ContentExperience
import app.asset2.PlaybackAssetExperience
import app.asset2.Resource
import com.galratec.feature.courtsidelive.analytics.VelletixAnalytics
import com.galratec.feature.courtsidelive.analytics.PlayerEvent
import com.galratec.feature.courtsidelive.ui.ads.VelletixLiveAdsController
import com.galratec.feature.courtsidelive.ui.components.inapppip.PipPosition
import com.galratec.feature.courtsidelive.ui.components.navigation.CameraSource
import com.galratec.feature.courtsidelive.ui.components.navigation.VelletixLiveClip
import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationContent
import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationItem
import com.galratec.feature.courtsidelive.ui.helper.AudioStateController
import com.galratec.feature.courtsidelive.ui.helper.isLive
import com.galratec.feature.courtsidelive.ui.helper.toNavigationType
import com.galratec.feature.courtsidelive.ui.playback.VelletixViewController
import com.galratec.feature.courtsidelive.ui.playback.PlaybackAction
import com.galratec.feature.courtsidelive.ui.playback.PlaybackManager
import com.galratec.feature.courtsidelive.ui.playback.playlistrefresh.toRefreshPolicy
import com.galratec.feature.courtsidelive.ui.retry.RetryResult
import com.galratec.feature.courtsidelive.ui.retry.RetryManager
import com.galratec.feature.courtsidelive.ui.retry.collectRetryableErrors
import com.galratec.feature.courtsidelive.ui.sportsconsent.SportsConsentRepository
import com.galratec.feature.courtsidelive.ui.timeout.VelletixLivePlaybackTimeoutMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.player.engine.QueueState
import com.dortano.player.ui.ViewId
import com.dortano.player.usecase.ObserveCoreExperienceUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.ViewModelConfig
import config.ConfigProvider
import errorreport.NonFatalError
import app.error2.AppError
import features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import logging.Logger
import app.catalog.GenreTitleSource
import playback4.AssetIdType
import app.playback.MuteState
import app.playback.SessionState
import app.playback.isMuted
import app.playback.toggle
import app.content.model.PlaylistRefreshPolicy
import common.result.Result
import app.asset3.AssetLoader
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

/**
 * ViewModel for the Velletix Live screen.
 *
 * This ViewModel manages all business logic for the Velletix Live playback experience,
 * including:
 * - Playback experience management and state handling
 * - Navigation between single-stream and playlist content
 * - In-App Picture-in-Picture (IAPiP) coordination
 * - Advertisement integration
 * - Sound control
 * - Retry, timeout and disabling of failing items
 *
 * The ViewModel uses a reactive architecture with Flow-based state management and
 * coordinates with specialized managers for playback, PIP, analytics, and consent.
 *
 * @property adsManager Handles advertisement loading and playback
 * @property playbackManager Coordinates video player instances and content selection
 * @property pipManager Manages in-app picture-in-picture state
 * @property getPlaybackExperienceUseCase Use case for fetching playback experience data
 * @property configs Application configuration provider
 * @property featureFlags Feature flag manager for feature gating
 * @property sportsConsentManager Manages user consent and privacy settings
 * @property audioController Controls audio mute/unmute state
 * @property analytics Handles event tracking and analytics reporting
 * @property velletixLiveNavArgs Navigation arguments containing the velletix event ID
 *
 * @see VelletixLiveState
 * @see PlayerUiEvent
 * @see VelletixLiveEvent
 */
@Instrumented
internal class VelletixLiveViewModel(
    private val adsManager: VelletixLiveAdsController,
    private val playbackManager: VelletixViewController,
    private val pipManager: PlaybackManager,
    private val getPlaybackExperienceUseCase: AssetLoader,
    private val configs: ConfigProvider,
    private val featureFlags: FeatureFlags,
    private val sportsConsentManager: SportsConsentRepository,
    private val audioController: AudioStateController,
    private val getSportsideLiveSupportLogoUseCase: GenreTitleSource,
    private val analytics: AnalyticsListener,
    velletixLiveNavArgs: LabelProvider,
    private val retryManager: RetryManager,
    private val timeoutMonitor: VelletixLivePlaybackTimeoutMonitor,
    private val telemetryTracker: VelletixAnalytics,
    private val observeUserExperiencePrefetchStatus: ObserveCoreExperienceUseCase
) : BaseViewModel<VelletixLiveState, PlayerUiEvent, VelletixLiveEvent2>(
    VelletixLiveState.initial().copy(
        playerPrefetchDistance = if (featureFlags.isEnabled(FeatureFlag.VelletixPrefetch)) 2 else 0
    )
) {
    /** Job for managing advertisement playback lifecycle. */
    private var sAdsJob: Job? = null

    /** The identifier of the velletix event being displayed. */
    private val velletixId = velletixLiveNavArgs.label

    /**
     * Initializes the ViewModel and starts observing state changes.
     *
     * Sets up reactive flows for:
     * - Playback experience data
     * - Ad state management
     * - Player view states
     * - Relationship-based PIP transitions
     */
    init {
        initSoundState()

        launch {
            observePlaybackExperience()
            observeItemReEnableEvents()
            // Only observe ads and interstitial state if the VelletixSponsorship flag is enabled
            if (featureFlags.isEnabled(FeatureFlag.VelletixSponsorship)) {
                observeAdsState()
                observeCurrentInterstitial()
            }
        }

        playbackManager
            .observeViewPlayers()
            .onEach { playerStates ->
                val state = awaitState()

                val isPlaybackAllowed = state.isPlaybackAllowed
                // The screen counts as loading while any player session is loading. Controls and
                // the header stay hidden until all sessions are loaded and playback is allowed.
                val loading = playerStates.values.any {
                    it.asActive()?.sessionState?.sessionStatus == SessionState.SessionStatus.Loading
                }
                val isPlaybackActive = isPlaybackAllowed && !loading
                val currentNavItem = state.navigationState.items.getOrNull(state.navigationState.currentIndex)
                val currentId = currentNavItem?.playerItem
                // Track labels come only from the player of the currently selected item, using the
                // first track marked as selected.
                val mediaTracks = currentId
                    ?.let { playerStates[it] }
                    ?.let { (it as? QueueState.Active)?.sessionState?.mediaTracks }
                val audioTrackLabels = mediaTracks?.audioTracks?.firstOrNull { it.isSelected }?.languageLabel
                val subtitleTrackLabels = mediaTracks?.subtitleTracks?.firstOrNull { it.isSelected }?.languageLabel
                setState {
                    copy(
                        isLoading = loading,
                        playerEngineStates = playerStates,
                        headerState = headerState.copy(
                            selectedAudioLabel = audioTrackLabels,
                            selectedSubtitleLabel = subtitleTrackLabels
                        ),
                        isControlsVisible = isPlaybackActive,
                        isHeaderVisible = isPlaybackActive
                    )
                }
            }
            .launchWhileVisible()

        observeSoundState()
        observeRelationshipChanges()
        observePlaybackManagerEvents()
        observePipVisibility()
        observeFocusedStream()
        observePlayerErrors()
        observeTimeoutErrors()
        observePrefetchStatus()
    }

    /**
     * Handles UI events from the player.
     *
     * @param event The UI event to handle
     * @param currentState The current state snapshot when the event occurred
     */
    override fun handleEvent(event: PlayerUiEvent, currentState: VelletixLiveState) {
        when (event) {
            is PlayerUiEvent.PipTapped -> opCompositeNavigation(currentState)

            is PlayerUiEvent.SetPipOffset -> updatePipOffset(event.pipOffset)

            is PlayerUiEvent.SetPipPosition -> updatePipPosition(event.pipPosition)

            is PlayerUiEvent.SetParentSize -> updatePipParentSize(event.parentSize)

            is PlayerUiEvent.SetPlayerAreaSize -> {
                updateSurfaceSize(event.size)
            }

            is PlayerUiEvent.NavigationItemSelected -> {
                setNavigationItemSelected(event.index, event.itemId, event.relationship)
            }

            is PlayerUiEvent.AdEvent -> handleAdsEvent(event)

            is PlayerUiEvent.ControlClickEvent -> handleSoundEvent(event)

            is PlayerUiEvent.PlaybackControlEvent -> handlePlaylistControlEvent(event)

            is AttachData -> handleInteractionEvent(event, currentState)

            is VelletixLiveEvent.PageSelected -> handlePlaybackEvent(event, currentState)

            is Detach -> handlePlayerSurfaceDetach(event)

            is VelletixLiveEvent.NavigationItemExited -> handleVisibilityEvent(event, currentState)

            is VelletixLiveEvent.PagePrefetched -> handleFocusEvent(event)

            is PlayerUiEvent.DialogEvent -> handleRetryEvent(event)

            is PlayerUiEvent.PanelEvent -> event.handle(currentState)

            else -> Unit
        }
    }

    /**
     * Sets the initial sound state to unmuted.
     */
    private fun initSoundState() {
        audioController.setState(MuteState.Unmuted)
    }

    /**
     * Updates the PIP offset.
     */
    private fun updatePipOffset(pipOffset: IntOffset) {
        setState { copy(pipState = pipState.copy(offset = pipOffset)) }
    }

    /**
     * Updates the PIP position.
     */
    private fun updatePipPosition(pipPosition: PipPosition) {
        setState { copy(pipState = pipState.copy(position = pipPosition)) }
    }

    /**
     * Updates the size of the container the PIP is placed in.
     */
    private fun updatePipParentSize(parentSize: IntSize) {
        setState { copy(pipState = pipState.copy(parentSize = parentSize)) }
    }

    /**
     * Updates the surface size when the player container dimensions change.
     *
     * @param size The packed surface size (width in upper 32 bits, height in lower 32 bits)
     */
    private fun updateSurfaceSize(size: IntSize) {
        setState { copy(playerAreaSize = size) }
        // Only send surface size to ads if the VelletixSponsorship flag is enabled
        if (featureFlags.isEnabled(FeatureFlag.VelletixSponsorship)) {
            // The size packs width into the upper 32 bits and height into the lower 32 bits. For
            // example, 0x0000_0780_0000_0438 gives width 1920 and height 1080. The mask keeps the
            // low bits from being sign-extended.
            adsManager.onSurfaceSizeChanged(
                size.width,
                size.height
            )
        }
    }

    /**
     * Handles advertisement-related UI events.
     *
     * Processes ad size change events directly and forwards all other ad events
     * to the ads controller.
     *
     * No-op when the VelletixSponsorship feature flag is disabled.
     *
     * @param event The advertisement event to handle
     */
    private fun handleAdsEvent(event: PlayerUiEvent.AdEvent) {
        // Only handle ads events if the VelletixSponsorship flag is enabled
        if (!featureFlags.isEnabled(FeatureFlag.VelletixSponsorship)) return

        when (event) {
            is PlayerUiEvent.AdEvent.LogoSizeChanged -> {
                // This uses the same packing as the surface size: the upper 32 bits hold the width
                // and the lower 32 bits hold the height.
                adsManager.onPlayerSizeChanged(
                    event.size.width,
                    event.size.height
                )
            }

            else -> launch(ViewModelConfig.defaultContext.get()) {
                when (event) {
                    PlayerUiEvent.AdEvent.LogoAdStarted -> adsManager.skipAd()
                    PlayerUiEvent.AdEvent.LogoAdEnded -> adsManager.onAdBreakEnded()
                    PlayerUiEvent.AdEvent.LogoAdError -> adsManager.onAdBreakStarted()
                    PlayerUiEvent.AdEvent.InterstitialAdStarted -> adsManager.resumeAds()
                    PlayerUiEvent.AdEvent.InterstitialAdEnded -> adsManager.resetAds()
                    PlayerUiEvent.AdEvent.InterstitialAdError -> adsManager.refreshAds()
                    PlayerUiEvent.AdEvent.RefreshAds -> adsManager.pauseAds()
                    is PlayerUiEvent.AdEvent.LogoSizeChanged -> Unit
                }
            }
        }
    }

    /**
     * Handles dialog-related UI events.
     *
     * @param event The dialog event to handle
     */
    private fun handleRetryEvent(event: PlayerUiEvent.DialogEvent) = launch {
        when (event) {
            // A data warning keeps the screen open and only acknowledges it on the view that
            // raised it; any other error closes the screen.
            is PlayerUiEvent.DialogEvent.OkClick -> when (event.playbackError) {
                is AppError.DataWarningError -> playbackManager.muteView(event.viewId)
                else -> navigateBack()
            }

            PlayerUiEvent.DialogEvent.CancelClick -> navigateBack()
        }
    }

    /**
     * Toggles the audio mute state and updates the audio controller.
     */
    private fun toggleMute() {
        val newState = audioController.state.value.toggle()
        audioController.setState(newState)
    }

    /**
     * Initiates advertisement loading for the given experience when sponsorship is enabled.
     *
     * @param experience The playback experience used for ad targeting
     */
    private fun startAdsIfEnabled(experience: PlaybackAssetExperience) {
        if (featureFlags.isEnabled(FeatureFlag.VelletixSponsorship)) {
            // The job is kept so that onCleared can cancel a load that is still in progress.
            sAdsJob = launch(ViewModelConfig.defaultContext.get()) {
                val selectedContentExperience = chooseContentExperience(experience.contentExperiences)
                val selectedAssetId = experience.alternateIds?.freeWheelContentId
                adsManager.loadAds(
                    selectedAssetId,
                    selectedContentExperience,
                )
            }
        }
    }

    /**
     * Observes playback-related events from the playback manager.
     *
     * Monitors playlist clip loading, allowed view IDs, view events and playlist errors,
     * coordinating state synchronization between the ViewModel and the playback manager.
     */
    private fun observePlaybackManagerEvents() {
        playbackManager.observeErrors()
            .onEach { event ->
                updateNavigationItemWithClips(event.playlistId, event.clips, event.refreshPolicy)
            }
            .launchWhileVisible()

        playbackManager.observeViewIds()
            .onEach { viewIds ->
                setState { copy(attachedPlayerSurfaces = viewIds) }
            }
            .launchWhileVisible()

        playbackManager.observeNavigationEvents()
            .onEach { event ->
                handleViewEvent(event)
            }
            .launchWhileVisible()

        playbackManager.observeEvents()
            .onEach { event ->
                handlePlaylistError(event.playlistId, event.error)
            }
            .launchWhileVisible()
    }

    /**
     * Observes relationship changes from the state to coordinate PIP updates.
     *
     * When the selected item type or PIP visibility changes, triggers an update to the
     * PIP manager.
     */
    private fun observeRelationshipChanges() {
        // The pair is deduplicated, so the PIP is updated only when the item type or the
        // visibility actually changes.
        states()
            .map { it.selectedAssetRelationship to it.pipState.showPip }
            .distinctUntilChanged()
            .onEach { (relationship, isVisible) ->
                pipManager.updatePip(relationship, isVisible)
            }
            .launchWhileVisible()
    }

    /**
     * Observes Picture-in-Picture visibility state changes.
     *
     * Updates the UI state to reflect whether PIP is currently enabled.
     */
    private fun observePipVisibility() {
        pipManager.getPipEnabledFlow()
            .onEach { visible ->
                setState {
                    copy(pipState = pipState.copy(showPip = visible))
                }
            }
            .launchWhileVisible()
    }

    /**
     * Observes sound state changes and updates the UI state accordingly.
     *
     * This monitors the [AudioStateController] for changes in the global sound state
     * and updates the header state to reflect whether the player is currently muted.
     */
    private fun observeSoundState() {
        audioController.state
            .onEach { soundState ->
                setState {
                    copy(headerState = headerState.copy(isMuted = soundState.isMuted()))
                }
            }
            .launchWhileVisible()
    }

    private fun observePlayerErrors() {
        if (!featureFlags.isEnabled(FeatureFlag.VelletixRetry)) return
        // This is a second subscription to the player states. It feeds the timeout monitor before
        // the errors are checked, so the monitor has the latest state when a retry decision is
        // made.
        playbackManager.observeViewPlayers()
            .onEach { states ->
                syncPlayerStates(states)
                handleRetryableErrors(states)
            }
            .launchWhileVisible()
    }

    private fun observePrefetchStatus() {
        if (!featureFlags.isEnabled(FeatureFlag.VelletixPrefetch)) return
        observeUserExperiencePrefetchStatus()
            .onEach { isUserExperienceAvailable ->
                playbackManager.onPrefetchStatusChanged(isUserExperienceAvailable)

                val state = awaitState()
                // The PIP manager is told about availability only while the composite view is
                // selected.
                if (state.selectedAssetRelationship == CameraSource.Composite) {
                    pipManager.prefetch(isUserExperienceAvailable)
                }
            }
            .launchWhileVisible()
    }

    private fun observeTimeoutErrors() {
        if (!featureFlags.isEnabled(FeatureFlag.VelletixRetry)) return
        timeoutMonitor.getTimeoutErrors()
            .onEach { event ->
                val state = awaitState()
                val item = state.navigationState.items.firstOrNull { it.playerItem == event.viewId }
                if (item != null) {
                    Logger.w(tag = LOG) { "CSL: Timeout error for item ${item.id} (viewId: ${event.viewId})" }
                    // A timeout for an item that has already been disabled is ignored, for the
                    // same reason as player errors are.
                    if (!retryManager.isDisabled(item.id)) {
                        handleItemError(item.id, event.error)
                    }
                }
            }
            .launchWhileVisible()
    }

    private fun syncPlayerStates(states: Map<ViewId, QueueState>) {
        states.forEach { (viewId, playerState) ->
            timeoutMonitor.onPlayerStateChanged(viewId, playerState)
        }
    }

    /**
     * Observes playback experience data and forwards successful responses
     * to [handlePlaybackExperienceSuccess].
     */
    private fun observePlaybackExperience() {
        getPlaybackExperienceUseCase(velletixId, AssetIdType.ProviderVariant, true)
            .map { result ->
                if (result is Result.Success) {
                    handlePlaybackExperienceSuccess(result)
                }
            }
            .launch()
    }

    /**
     * Handles a successfully loaded playback experience:
     * 1. Extracts the PIP asset and content IDs from the related items
     * 2. Updates the PIP metadata and builds the navigation items
     * 3. Starts ads if enabled
     * 4. Submits the privacy restrictions to the consent manager
     * 5. Resolves and stores the display title
     */
    private suspend fun handlePlaybackExperienceSuccess(result: Result.Success<PlaybackAssetExperience, Throwable>) {
        val pipRelationsName = configs.get().velletixLive().pipRelationsName
        val identifiers = extractPlaybackIdentifiers(result, pipRelationsName)
        val assetId = identifiers.first
        val contentId = identifiers.second
        val selectedContentExperience = chooseContentExperience(result.value.contentExperiences)

        pipManager.setContent(assetId, contentId, selectedContentExperience)

        // The PIP metadata and the navigation items are set in one setState. This keeps the items
        // and the primary PIP content consistent with each other.
        setState {
            copy(
                pipState = pipState.copy(
                    assetId = assetId,
                    contentId = contentId,
                ),
                navigationState = navigationState.copy(
                    items = buildNavigationItems(result.value, pipRelationsName, selectedContentExperience)
                )
            )
        }

        startAdsIfEnabled(result.value)
        // Update consent status when experience is loaded
        sportsConsentManager.submitPrivacyRestrictions(result.value.assetMetadata?.legalMetadata?.privacyRestrictions.orEmpty())

        val title = getSportsideLiveSupportLogoUseCase.findGenreTitle(result.value.assetMetadata?.genreData)

        // If no genre title is found, the configured default text is used.
        val displayTitle = title ?: configs.get().velletixLive().defaultAltText

        setState {
            copy(headerState = headerState.copy(selectedAudioLabel = displayTitle))
        }
    }

    /**
     * Finds the related asset matching [pipRelationsName] and returns its asset ID
     * (empty when missing) and content ID.
     */
    private fun extractPlaybackIdentifiers(
        result: Result.Success<PlaybackAssetExperience, Throwable>,
        pipRelationsName: String
    ): Pair<String, String?> {
        val asset = result.value.relatedAssets
            ?.firstOrNull { relatedAsset ->
                val name = relatedAsset.relationship
                name != null && name.equals(pipRelationsName, ignoreCase = true)
            }
            ?.target as? Resource.Asset
        // When no related asset matches the PIP relation name, or its resource is not an Asset,
        // the asset ID becomes an empty string and the content ID becomes null.
        val assetId = asset?.assetId ?: ""
        val contentId = asset?.alternateIds?.contentId
        return Pair(assetId, contentId)
    }

    /**
     * Observes the focused navigation item and tells the playback manager
     * which view is focused.
     */
    private fun observeFocusedStream() {
        val stateFlow = states()
        val focusedIndexFlow = stateFlow
            .map { it.navigationState.currentIndex }
            .distinctUntilChanged()

        // Indexes with no item are skipped, so an out-of-range index does not reach the playback
        // manager.
        focusedIndexFlow
            .mapNotNull { index -> awaitState().navigationState.items.getOrNull(index)?.playerItem }
            .onEach { viewId ->
                playbackManager.resetView(viewId)
            }
            .launchWhileVisible()
    }

    /**
     * Selects a navigation item and updates the playback and PIP state.
     *
     * This function handles:
     * - Updating the current index, selected item and item type
     * - Choosing the transition direction
     * - Tracking selection analytics events
     * - Stopping ads when sponsorship is enabled
     *
     * @param index The index of the navigation item to select
     * @param itemId The ID of the selected navigation item
     * @param relationship The camera source type of the selected item
     */
    private fun setNavigationItemSelected(
        index: Int,
        itemId: String,
        relationship: CameraSource
    ) {
        launch(ViewModelConfig.defaultContext.get()) {
            // The state is read twice. The first read is only used to get the previous index that
            // decides the direction. The state taken right after it supplies the items.
            val currentIndex = awaitState().navigationState.currentIndex
            val direction = if (index < currentIndex) {
                SwipeDirection.RightToLeft
            } else {
                SwipeDirection.LeftToRight
            }
            val state = awaitState()
            val selectedNavigationItem = state.navigationState.items.getOrNull(index)
            setState {
                copy(
                    selectedMainAssetId = itemId,
                    selectedAssetRelationship = relationship,
                    navigationState = navigationState.copy(
                        currentIndex = index
                    ),
                    slideDirection = direction
                )
            }
            // Reselecting the current index, or an index with no item, updates the state but sends
            // no analytics.
            if (index != currentIndex && selectedNavigationItem != null) {
                analytics.onEvent(
                    PlayerEvent.SelectCamera(
                        velletixId,
                        selectedNavigationItem.label,
                        selectedNavigationItem.relationship.name,
                    )
                )
                // The previous item's ID comes from the snapshot taken before setState, so it
                // reflects the item being left. This relies on currentIndex being within the
                // bounds of the item list.
                telemetryTracker.trackNavigation(
                    getNavigationItemId(state.navigationState.items[currentIndex]),
                    getNavigationItemId(state.navigationState.items[index]),
                )
            }
            if (featureFlags.isEnabled(FeatureFlag.VelletixSponsorship)) {
                adsManager.stopAds()
            }
        }
    }

    /**
     * Handles item interaction events from the navigation UI.
     *
     * @param event The interaction event
     * @param currentState The current state snapshot when the event occurred
     */
    private fun handleInteractionEvent(event: AttachData, currentState: VelletixLiveState) {
        launch {
            val index = currentState.navigationState.items.indexOfFirst { it.id == event.navigationItem.id }
            playbackManager.attachPlayerToItem(
                event.playerControllerHolder,
                event.navigationItem,
                currentState.mediaTracksState.verticalOffset,
                index == currentState.navigationState.currentIndex
            )
        }
    }

    /**
     * Handles navigation item focus events.
     *
     * Delegates to the playback manager.
     *
     * @param event The focus event containing the focused item's view ID and item
     */
    private fun handleFocusEvent(event: VelletixLiveEvent.PagePrefetched) = launch {
        playbackManager.focusNavigationItem(event.id, event.navigationItem, event.startingFocusType)
    }

    /**
     * Handles player surface detach events.
     *
     * Stops the timeout monitoring for the detached item and removes its view
     * from the playback manager.
     *
     * @param event The item clicked/detached event
     */
    private fun handlePlayerSurfaceDetach(event: Detach) = launch {
        timeoutMonitor.stopMonitoring(event.navigationItem.playerItem)
        playbackManager.selectNavigationItem(event.navigationItem)
    }

    /**
     * Handles player visibility events.
     *
     * @param event The visibility event
     * @param currentState The current state snapshot when the event occurred
     */
    private fun handleVisibilityEvent(event: VelletixLiveEvent.NavigationItemExited, currentState: VelletixLiveState) = launch {
        playbackManager.showNavigationItem(event.id, event.navigationItem)
    }

    /**
     * Handles menu events.
     *
     * @param currentState The current state snapshot when the event occurred
     */
    private fun PlayerUiEvent.PanelEvent.handle(currentState: VelletixLiveState) = launch {
        when (val event = this@handle) {
            PlayerUiEvent.PanelEvent.ButtonClick -> setMediaTracksMenuVisible(!currentState.mediaTracksState.isMenuVisible)
            PlayerUiEvent.PanelEvent.DismissClick -> setMediaTracksMenuVisible(false)
            is PlayerUiEvent.PanelEvent.TrackClick -> {
                // A null track skips selection, but the menu still closes.
                event.mediaTrack?.let { playbackManager.selectMediaTrack(event.viewId, it) }
                setMediaTracksMenuVisible(false)
            }

            is PlayerUiEvent.PanelEvent.SubtitlesVerticalOffset -> {
                playbackManager.scrollView(event.viewId, event.verticalOffset)
                setState { copy(mediaTracksState = mediaTracksState.copy(verticalOffset = event.verticalOffset)) }
            }
        }
    }

    private fun setMediaTracksMenuVisible(visible: Boolean) {
        setState {
            copy(
                headerState = headerState.copy(isMediaTracksMenuVisible = visible),
                mediaTracksState = mediaTracksState.copy(isMenuVisible = visible)
            )
        }
    }

    /**
     * Handles player control events such as mute/unmute and close.
     *
     * @param event The player control event
     */
    private fun handleSoundEvent(event: PlayerUiEvent.ControlClickEvent) {
        when (event) {
            PlayerUiEvent.ControlClickEvent.SoundClick -> toggleMute()
            PlayerUiEvent.ControlClickEvent.CloseClick -> navigateBack()
        }
    }

    /**
     * Handles the playlist controls (toggle pause, previous and next clip) and reports each one
     * after the playback manager has acted on it.
     */
    private fun handlePlaylistControlEvent(event: PlayerUiEvent.PlaybackControlEvent) = launch {
        when (event) {
            is PlayerUiEvent.PlaybackControlEvent.TogglePause -> {
                playbackManager.togglePause(event.viewId)
                trackAnalyticsForViewId(event.viewId) { PlayerEvent.Pause(it) }
            }

            is PlayerUiEvent.PlaybackControlEvent.PreviousClip -> {
                playbackManager.onPlaylistPreviousClip(event.viewId)
                trackAnalyticsForViewId(event.viewId) { PlayerEvent.PrevClip(it) }
            }

            is PlayerUiEvent.PlaybackControlEvent.NextClip -> {
                playbackManager.navigateToNext(event.viewId)
                // Next is reported as user-initiated, unlike automatic advance.
                trackAnalyticsForViewId(event.viewId) { PlayerEvent.NextClip(it, true) }
            }
        }
    }

    /**
     * Handles playback-related events.
     *
     * @param event The playback event
     */
    private fun handlePlaybackEvent(event: VelletixLiveEvent.PageSelected, currentState: VelletixLiveState) = launch {
        // The timeout monitor starts before playback is requested, so it also covers the time
        // spent showing the item.
        if (featureFlags.isEnabled(FeatureFlag.VelletixRetry)) {
            timeoutMonitor.startMonitoring(event.id, event.navigationItem.id)
        }
        playbackManager.showItemWithSubtitles(
            event.id,
            event.navigationItem,
            currentState.mediaTracksState.verticalOffset,
            event.startingFocusType
        )
    }

    private fun navigateBack() {
        // Final ads play in the background while the close event is sent right away.
        launch(ViewModelConfig.defaultContext.get()) {
            adsManager.playAds()
        }
        analytics.onEvent(PlayerEvent.Exit(velletixId))
        navigate(VelletixLiveEvent2.Close)
    }

    /**
     * Builds an identifier for a navigation item.
     *
     * For single streams, uses the content ID.
     * For playlists, uses the playlist ID.
     *
     * @param navigationItem The navigation item to generate an ID for
     * @return A string identifier for the navigation item
     */
    private fun getNavigationItemId(navigationItem: NavigationItem): String? {
        return when (val contentType = navigationItem.content) {
            is NavigationContent.SingleStream -> contentType.contentId
            is NavigationContent.Playlist -> contentType.playlistId
        }
    }

    private suspend fun reEnableItem(itemId: String) {
        val state = awaitState()
        val items = state.navigationState.items
        val itemIndex = items.indexOfFirst { it.id == itemId }
        if (itemIndex == -1) return

        val updatedItems = items.mapIndexed { index, item ->
            if (index == itemIndex) item.copy(isDisabled = false) else item
        }
        setState {
            copy(
                navigationState = navigationState.copy(
                    items = updatedItems
                )
            )
        }

        // The index is compared with the state read before the update. If the re-enabled item is
        // the one on screen, it is restarted so playback resumes without a new selection.
        if (itemIndex == state.navigationState.currentIndex) {
            Logger.i(tag = LOG) { "CSL: Re-enabled item $itemId is currently selected, restarting" }
            restartItem(itemId)
        }
    }

    private suspend fun handleItemError(itemId: String, error: AppError, playlistId: String? = null) {
        val state = awaitState()
        val item = state.navigationState.items.firstOrNull { it.id == itemId }
        // A disabled item ignores any further errors. Without this check, a late timeout or player
        // error would record another failure and could disable the item and navigate away a second
        // time.
        if (item?.isDisabled == true) {
            Logger.i(tag = LOG) { "CSL: Skipping error for item $itemId (already disabled)" }
            return
        }

        // Retry waits for the configured delay and then restarts the item in this coroutine.
        // Disable reports the error and marks the item unusable, moving on if it was the selected
        // one.
        when (retryManager.recordFailure(itemId, error)) {
            is RetryResult.Retry -> retryItemLoad(itemId)
            RetryResult.Exhausted -> {
                Logger.w(tag = LOG) { "CSL: Disabling item $itemId after max retries" }
                reportItemError(error, item, playlistId)
                disableItemAndNavigateNext(itemId)
            }
        }
    }

    private suspend fun disableItemAndNavigateNext(itemId: String) {
        val state = awaitState()
        val items = state.navigationState.items
        val itemIndex = items.indexOfFirst { it.id == itemId }
        if (itemIndex == -1) return

        val updatedItems = items.mapIndexed { index, item ->
            if (index == itemIndex) item.copy(isDisabled = true) else item
        }
        setState {
            copy(
                navigationState = navigationState.copy(
                    items = updatedItems
                )
            )
        }

        // Only a failure on the selected item moves the selection. Disabling a background item
        // leaves the user where they are.
        if (itemIndex != state.navigationState.currentIndex) return
        navigateToNextAvailableItem(itemIndex)
    }

    private suspend fun navigateToNextAvailableItem(currentIndex: Int) {
        val items = awaitState().navigationState.items
        // Walk the items circularly, starting after the current one
        val nextIndex = (currentIndex + 1 until items.size + currentIndex)
            .map { it % items.size }
            .firstOrNull { !items[it].isDisabled }

        // A null result means every other item is disabled. The screen then closes instead of
        // staying on a failed item. The equality check cannot match, because the walk never
        // reaches currentIndex.
        if (nextIndex == null || nextIndex == currentIndex) {
            Logger.error(tag = LOG, throwable = NonFatalError()) {
                "No enabled items available for navigation, closing screen"
            }
            navigateBack()
            return
        }

        val nextItem = items[nextIndex]
        setNavigationItemSelected(nextIndex, nextItem.id, nextItem.relationship)
    }

    private suspend fun retryItemLoad(itemId: String) {
        val delayMillis = configs.get().velletixLive().retryDelayMillis
        delay(delayMillis)
        restartItem(itemId)
    }

    private suspend fun restartItem(itemId: String) {
        val state = awaitState()
        val item = state.navigationState.items.firstOrNull { it.id == itemId } ?: return
        // Monitoring restarts before the view does, so a restart that stalls again produces a new
        // timeout.
        timeoutMonitor.startMonitoring(item.playerItem, item.id)
        when (val content = item.content) {
            is NavigationContent.Playlist -> {
                // A playlist is reset by its playlistId. A single stream is restarted by its view
                // ID.
                playbackManager.fetchPlaylistClips(content.playlistId)
            }

            is NavigationContent.SingleStream -> {
                playbackManager.unmuteView(item.playerItem)
            }
        }
    }

    private fun reportItemError(error: AppError, item: NavigationItem?, playlistId: String?) {
        // Playlist failures go through the playlist path with their own playlistId.
        // AppError.PlaylistError is reported only for a playlist item; when no playlistId is
        // passed, the item's own playlistId is used.
        if (error is AppError.PlaylistError && item?.content !is NavigationContent.Playlist) return
        when (val content = item?.content) {
            is NavigationContent.SingleStream -> {
                telemetryTracker.trackStreamError(
                    content.contentId.orEmpty(),
                    error.code
                )
            }

            is NavigationContent.Playlist -> {
                telemetryTracker.trackPlaylistError(
                    (playlistId ?: content.playlistId).orEmpty(),
                    content.clips.firstOrNull()?.contentId,
                    error.code
                )
            }

            null -> Unit
        }
    }

    private suspend fun handleRetryableErrors(states: Map<ViewId, QueueState>) {
        states.collectRetryableErrors().forEach { (viewId, error) ->
            val item = awaitState().navigationState.items.firstOrNull { it.playerItem == viewId }
            // An item the retry manager already disabled is skipped, so a failed player that is
            // still reporting errors does not keep recording failures.
            if (item != null && !retryManager.isDisabled(item.id)) {
                handleItemError(item.id, error)
            }
        }
    }

    private suspend fun handlePlaylistError(playlistId: String, error: Throwable) {
        val state = awaitState()
        val item = state.navigationState.items.firstOrNull {
            val content = it.content
            content is NavigationContent.Playlist && content.playlistId == playlistId
        }

        // The error is wrapped in AppError.PlaylistError, and the playlistId is passed along for
        // reporting.
        if (item != null && !retryManager.isDisabled(item.id)) {
            handleItemError(item.id, AppError.PlaylistError(error), playlistId)
        }
    }

    private fun observeItemReEnableEvents() {
        retryManager.reEnabledItems
            .onEach { itemId ->
                reEnableItem(itemId)
            }
            .launchWhileVisible()
    }

    private suspend fun handleViewEvent(event: PlaybackAction) {
        trackAnalyticsForViewId(event.viewId, event.clipIndex) { providerVariantId ->
            when (event) {
                is PlaybackAction.AutoAdvance -> PlayerEvent.NextClip(providerVariantId, false)
                is PlaybackAction.Restart -> PlayerEvent.Autoplay(providerVariantId)
            }
        }
    }

    /**
     * Resolves the clip ID for the item shown in [viewId] and sends the event
     * created by [eventFactory] for it.
     */
    internal suspend fun trackAnalyticsForViewId(
        viewId: ViewId,
        clipIndex: Int = 0,
        eventFactory: (String) -> PlayerEvent
    ) {
        val navigationItem = awaitState().navigationState.items.firstOrNull { it.playerItem == viewId }
        val clipId = getClipId(navigationItem, clipIndex)
        if (clipId != null) {
            analytics.onEvent(eventFactory(clipId))
        }
    }

    private fun getClipId(navigationItem: NavigationItem?, clipIndex: Int): String? =
        when (val content = navigationItem?.content) {
            is NavigationContent.SingleStream -> content.contentId
            is NavigationContent.Playlist -> content.clips.getOrNull(clipIndex)?.contentId
            null -> null
        }

    private suspend fun updateNavigationItemWithClips(
        playlistId: String,
        clips: List<VelletixLiveClip>,
        refreshPolicy: PlaylistRefreshPolicy?
    ) {
        val state = awaitState()
        val item = state.navigationState.items.firstOrNull {
            val content = it.content
            content is NavigationContent.Playlist && content.playlistId == playlistId
        }
        // Clips can arrive for a playlist that has no navigation item, for example when the
        // playlist flag filtered it out. They are logged and dropped.
        if (item == null) {
            Logger.w(tag = LOG) {
                "updateNavigationItemWithClips: Navigation item not found for playlistId=$playlistId"
            }
            return
        }

        val updatedItems = state.navigationState.items.map { navigationItem ->
            val content = navigationItem.content
            // Every item with this playlistId gets the clips and is marked loaded. Other items are
            // kept as they are.
            if (content is NavigationContent.Playlist && content.playlistId == playlistId) {
                navigationItem.copy(
                    content = content.copy(clips = clips, isLoaded = true, refreshPolicy = refreshPolicy)
                )
            } else {
                navigationItem
            }
        }
        setState { copy(navigationState = navigationState.copy(items = updatedItems)) }

        // The index is looked up again by playerItem, so the clip update can tell the playback
        // manager whether this playlist is the one being shown.
        val updatedIndex = updatedItems.indexOfFirst { it.playerItem == item.playerItem }
        val isCurrentItem = updatedIndex == state.navigationState.currentIndex
        playbackManager.onPlaylistClipsLoaded(item.playerItem, playlistId, clips, refreshPolicy, isCurrentItem)
    }

    /**
     * Hides the playback controls.
     */
    private fun resetTransientFlags() {
        setState { copy(isControlsVisible = false) }
    }

    private fun opCompositeNavigation(currentState: VelletixLiveState) {
        // If there is no composite item, nothing happens and the header stays as it is.
        val compositeItem = currentState.navigationState.items.firstOrNull { it.relationship == CameraSource.Composite }
        if (compositeItem == null) return
        setNavigationItemSelected(
            index = currentState.navigationState.items.indexOf(compositeItem),
            itemId = compositeItem.id,
            relationship = compositeItem.relationship,
        )
        setState { copy(isHeaderVisible = true) }
    }

    /**
     * Hides the header.
     */
    private fun clearTransientFlags() {
        setState { copy(isHeaderVisible = false) }
    }

    /**
     * Builds the navigation item for the composite view from the experience.
     */
    private fun buildCompositeItem(experience: PlaybackAssetExperience, contentExperience: String?): NavigationItem {
        val itemId = experience.id
        val title = experience.assetMetadata?.title ?: ""
        val imageUrl = experience.images?.fallback?.url ?: ""
        val live = experience.assetMetadata?.eventStage?.isLive() == true
        val content = NavigationContent.SingleStream(
            velletixId,
            experience.alternateIds?.contentId
        )
        return NavigationItem(itemId, CameraSource.Composite, imageUrl, title, live, content, contentExperience)
    }

    /**
     * Builds the list of navigation items: the composite item first,
     * followed by the items of the related assets.
     */
    private fun buildNavigationItems(
        experience: PlaybackAssetExperience,
        pipRelationsName: String,
        contentExperience: String?
    ): List<NavigationItem> = buildList {
        // The composite item always sits at index 0, ahead of the related items.
        add(buildCompositeItem(experience, contentExperience))
        addAll(buildRelatedItems(experience, pipRelationsName, contentExperience))
    }

    /**
     * Maps the related assets (except the PIP relation) to navigation items.
     * Playlist items are only included when the VelletixPlaylist flag is enabled.
     */
    private fun buildRelatedItems(
        experience: PlaybackAssetExperience,
        pipRelationsName: String,
        contentExperience: String?
    ): List<NavigationItem> {
        val relatedAssets = experience.relatedAssets ?: return emptyList()
        return relatedAssets
            .filterNot { relatedAsset ->
                val name = relatedAsset.relationship
                // The PIP relation is used only for the PIP metadata and is never shown as a
                // navigation item. The name is matched case-insensitively, as in
                // extractPlaybackIdentifiers.
                name != null && name.equals(pipRelationsName, ignoreCase = true)
            }
            .map { it to it.relationship.toNavigationType() }
            .filterNot { (_, type) ->
                type == CameraSource.Playlist && !featureFlags.isEnabled(FeatureFlag.VelletixPlaylist)
            }
            .mapNotNull { (relatedAsset, type) ->
                val asset = relatedAsset.target as? Resource.Asset ?: return@mapNotNull null
                val itemId = asset.assetId
                val title = asset.assetMetadata?.title ?: ""
                val imageUrl = asset.images?.fallback?.url ?: ""
                val live = asset.assetMetadata?.eventStage?.isLive() == true
                val content = when (type) {
                    CameraSource.Playlist -> NavigationContent.Playlist(
                        asset.assetId,
                        emptyList(),
                        asset.images?.icon?.url,
                        refreshPolicy = asset.refreshPolicy?.toRefreshPolicy()
                    )

                    else -> NavigationContent.SingleStream(asset.assetId, asset.alternateIds?.contentId)
                }
                NavigationItem(
                    itemId,
                    type,
                    imageUrl,
                    title,
                    live,
                    content,
                    contentExperience,
                    disablePip = asset.disablePip == true
                )
            }
    }

    /**
     * Picks the content experience ID with the highest configured priority.
     * IDs missing from the priority list rank last.
     */
    private fun chooseContentExperience(contentExperiences: List<ContentExperience>?): String? {
        val priority = configs.get().velletixLive().contentExperiencePriority
        // A null list yields no experience. The priority list is read first either way.
        if (contentExperiences == null) return null
        // Each ID is ranked by its position in the priority list, and an unlisted ID ranks as
        // Int.MAX_VALUE. For example, with priority [b, a], the IDs [a, c, b] give ranks 1, MAX
        // and 0, so b is picked. Among equal ranks the first one wins. The result is null when the
        // list is empty or every ID is null.
        return contentExperiences
            .mapNotNull { it.id }
            .minByOrNull { id -> priority.indexOf(id).takeIf { it >= 0 } ?: Int.MAX_VALUE }
    }

    /**
     * Observes ad state changes and updates the header logos and the ads data
     * when ads are loaded.
     */
    private fun observeAdsState() {
        adsManager.adsData
            .onEach { adState ->
                if (adState is DataState.Success) {
                    setState {
                        copy(
                            headerState = headerState.copy(
                                sponsorAltText = adState.value.logoAd?.altText,
                                sponsorLogoUrl = adState.value.logoAd?.image
                            ),
                            adsData = adState
                        )
                    }
                }
            }
            .launch()
    }

    /**
     * Observes interstitial state changes and updates the current interstitial state.
     *
     * Collects interstitial data from the [adsManager] and updates the current interstitial state.
     */
    private fun observeCurrentInterstitial() {
        adsManager.activeAd
            .onEach { interstitial ->
                setState {
                    copy(currentInterstitialAd = interstitial)
                }
            }
            .launchWhileVisible()
    }

    /**
     * Cleans up resources when the ViewModel is cleared.
     *
     * - Cancels the advertisement job and plays the final advertisement (if ads were enabled)
     * - Clears the sports consent manager
     * - Clears the playback manager
     * - Clears the PIP manager
     * - Clears the retry state and cancels timeout monitoring
     */
    override fun onCleared() {
        super.onCleared()
        // Only cleanup ads if the VelletixSponsorship flag was enabled
        if (featureFlags.isEnabled(FeatureFlag.VelletixSponsorship)) {
            // The in-flight ad load is cancelled before the final ads are played.
            sAdsJob?.cancel()
            launch(ViewModelConfig.defaultContext.get()) {
                adsManager.playAds()
            }
        }
        sportsConsentManager.clear()
        playbackManager.clear()
        pipManager.clear()
        // Retry counts and timers are cleared last, after the playback and PIP managers have been
        // cleared.
        retryManager.clearAll()
        timeoutMonitor.cancelAll()
    }

    companion object {
        private const val LOG = "VelletixLive-ViewModel"
    }
}
