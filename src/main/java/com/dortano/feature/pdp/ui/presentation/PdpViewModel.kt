/*
 * This view model backs a detail screen for one asset. It observes the asset's availability, shows
 * an error notification on each failure, and turns each successful result into hero,
 * related-content and CTA state. User events arrive through handleEvent and go to CTA, tile, close
 * and player handlers, which mostly re-read the first availability result and then navigate or
 * build a playback source. Trailer playback runs through playbackStateHolder, whose play and pause
 * callbacks drive playerController, while engine state is copied into trailerState. Player
 * observation starts only when the autoplay use case returns true during init.
 */
package com.dortano.feature.pdp.ui.presentation

import com.galratec.eventhub.EventHub
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.mystuff.usecase.AddToMyStuffUseCase
import com.dortano.feature.mystuff.usecase.RemoveFromMyStuffUseCase2
import com.dortano.feature.pdp.ui.domain.AssetAvailabilitySource
import com.dortano.feature.pdp.ui.domain.toAssetId
import com.dortano.feature.pdp.ui.playback.PdpPlayerEngineDelegator
import com.dortano.feature.pdp.ui.playback.PdpSessionFactory
import com.dortano.feature.pdp.ui.util.AssetFetcher
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaAutoplayPreviewsUseCase
import com.dortano.player.mapper.OriginMapper
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.model.session.PlaybackOrigin as Origin
import com.dortano.player.models.PlaybackSource
import com.dortano.player.usecase.BooleanUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.JobPolicy
import com.dortano.ui.labels.LabelStringIds
import app.channel.events.AssetId
import app.channel.events.EmptyAssetIdentifier
import assetid.extractPdpType
import assetid.isLinear
import app.catalog2.LinearAsset
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.ContentMarker
import app.player2.StateHolder
import collections.cta.CollectionsCtaSetUiModel
import com.dortano.feature.ctasets.toCtaSetModel
import com.dortano.feature.pdp.ui.util.toPlaybackUiState
import app.report.ErrorReport
import badging2.toUiModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import logging.Log
import notificationevents.InAppNotificationEvents
import app.content.ui.PdpEvent
import app.content.ui.PdpItemSource
import app.content.ui.PdpUiModel
import app.content.ui.PdpUiState
import app.content.ui.PlaybackState
import playercontrol.PlayerControlEvent
import playercontrol.PlayerControlStateMachine
import app.playback.ViewIdProvider
import common.result.Result
import app.ralvono.toSectionGroup
import tiles.tileIdOf
import app.plans.mapper.collections
import app.plans.mapper.mapToRecommendationTiles
import app.plans.mapper.recommendationTiles
import app.tiles3.TrackableItem

/**
 * Holds a PdpUiState that starts at PdpUiState.DEFAULT, receives PdpEvent through handleEvent, and
 * sends PdpAction values out through navigate.
 */
@Instrumented
internal class PdpViewModel(
    private val addToMyStuffUseCase: AddToMyStuffUseCase,
    private val removeFromMyStuffUseCase: RemoveFromMyStuffUseCase2,
    private val navArgs: PdpItemSource,
    private val pdpDataFetcher: AssetAvailabilitySource,
    private val pdpTileClickHandler: PdpTileClickHandler,
    private val dispatcherProvider: DispatcherProvider,
    private val eventHub: EventHub,
    private val autoplayUseCase: GetCurrentPersonaAutoplayPreviewsUseCase,
    private val trailerAudioController: StateHolder,
    private val canPlaybackOnMobilePlaybackUseCase: BooleanUseCase,
    private val playerController: PdpPlayerEngineDelegator,
    private val inAppNotificationEvents: InAppNotificationEvents,
    private val uiModelConfigsProvider: AssetFetcher,
    private val playbackOriginToSessionInfoOriginMapper: OriginMapper,
) : BaseViewModel<PdpUiState, PdpEvent, PdpAction>(
    initialState = PdpUiState.DEFAULT,
) {

    /**
     * Null when navArgs has no basicDetails; the play, paywall and surface handlers then return
     * early, but availability is still observed with the null id.
     */
    private val assetId = navArgs.basicDetails?.toAssetId()

    /**
     * Converts PlayerControlEvent values into play or pause callbacks; each callback launches its
     * own coroutine, so dispatch returns before the controller has resumed or paused.
     */
    private val playbackStateHolder =
        PlayerControlStateMachine(
            onPlay = {
                launch { playerController.resume() }
            },
            onPause = {
                launch { playerController.pause() }
            },
        )

    /**
     * Data loading is wired first and does not wait for the autoplay check, which runs in a
     * separate coroutine.
     */
    init {
        fetchInitialData()

        launch {
            // observePlayableState runs the autoplay use case again, so a true result here leads
            // to a second call before the player is observed.
            if (autoplayUseCase.execute()) {
                startObservingPlayable()
            }
        }
    }

    /**
     * Returns null when there is no cached asset or, on the linear branch, no default variant. The
     * session is built before branching, from the mapped origin. A linear asset gets a trailer
     * request keyed by its default variant; any other asset gets a full asset request with
     * navArgs.genres as the rail privacy restrictions.
     */
    private suspend fun createPlaybackSource(
        playbackAssetId: AssetId,
        playbackOrigin: Origin,
    ): PlaybackSource? {
        // Re-reads the first availability result instead of using the state, so a failed or empty
        // fetch ends here with null.
        val cached = getCachedAsset() ?: return null
        val session = PdpSessionFactory.createSession(
            playbackOrigin = playbackOriginToSessionInfoOriginMapper.toSessionOrigin(playbackOrigin),
        )
        return if (cached.isLinear()) {
            val defaultVariantId = getDefaultVariantId(cached) ?: return null
            PdpSessionFactory.createTrailerPlaybackRequest(
                assetId = playbackAssetId,
                trailerId = defaultVariantId,
                session = session,
            )
        } else {
            PdpSessionFactory.createAssetPlaybackRequest(
                assetId = playbackAssetId,
                railPrivacyRestrictions = navArgs.genres,
                session = session,
            )
        }
    }

    /**
     * Sets up the load pipeline: availability results, then hero and related content, then the
     * asset's children mapped into CTAs. Only the final flow is collected, so the upstream steps
     * run only while it is collected.
     */
    private fun fetchInitialData() {
        val cachedAssetFlow = pdpDataFetcher
            .observeAvailability(assetId)
            .onEach { result ->
                if (result is Result.Failure) {
                    inAppNotificationEvents.emit(
                        InAppNotification(
                            icon = InAppNotification.Icon.Error,
                            message = InAppNotification.Label.StringResource(
                                label = LabelStringIds.pdpLoadError,
                            ),
                        ),
                    )
                    Log.debug(tag = PDP_LOG_TAG, message = {
                        "Failed to get Pdp asset, $assetId. ${result.error}"
                    })
                }
            }

        // For each success, the configs are fetched and state is updated before children are
        // requested; flatMapLatest cancels the children flow of an older asset when a newer one
        // arrives.
        val ctasFlow = cachedAssetFlow
            .mapNotNull { result -> if (result is Result.Success) result.value else null }
            .onEach { cached ->
                val uiModelConfigs = uiModelConfigsProvider.fetch(cached)
                setState {
                    copy(
                        model = model.copy(
                            heroUiModel = cached.toUiModel(uiModelConfigs) ?: model.heroUiModel,
                            relatedContentArea = cached.toSectionGroup(
                                userContentSegments = uiModelConfigs.userContentSegments,
                                tileFallbackBackgroundImageUrl = uiModelConfigs.tileFallbackBackgroundImageUrl,
                            ) ?: model.relatedContentArea,
                        ),
                    )
                }
            }
            .flatMapLatest { cached -> pdpDataFetcher.getAssetChildren(cached) }

        // Collected on the IO dispatcher; children whose toCtaSetModel returns null are dropped,
        // and the CTA list is replaced as a whole on each emission.
        collectFlow(
            ctasFlow
                .map { ctas -> ctas.mapNotNull { it.toCtaSetModel() } }
                .onEach { ctas ->
                    awaitState().let { state ->
                        setState { copy(model = model.copy(ctas = ctas)) }
                    }
                },
            dispatcherProvider.io(),
        )
    }

    /**
     * Yields null for a LinearAsset, when extractPdpType gives null, or when no entry has
     * isDefault set to true; a null isDefault counts as not default. Example: entries a(null),
     * b(true), c(true) give b's id.
     */
    private fun getDefaultVariantId(cached: LinkedEpisodesMarker) =
        cached.extractPdpType()
            .takeUnless { cached is LinearAsset }
            ?.firstOrNull { it.isDefault == true }
            ?.id

    /**
     * Each call collects the availability flow afresh and keeps only its first emission, mapping
     * Failure and an empty flow to null.
     */
    private suspend fun getCachedAsset() = when (val assetData = pdpDataFetcher.observeAvailability(assetId).firstOrNull()) {
        is Result.Success -> assetData.value
        is Result.Failure -> null
        null -> null
    }

    /**
     * Resolves the asset ID used for playback.
     *
     * @param assetId the ID the PDP was opened with.
     * @param providerVariantId the provider variant ID of the variant to play.
     * @return [AssetId.ContentAssetId] built from [providerVariantId] when [assetId] is an
     *         [AssetId.ChannelAssetId] and [providerVariantId] is available, otherwise [assetId] as-is.
     */
    private fun resolveAssetVariantId(
        assetId: AssetId,
        providerVariantId: String?,
    ): AssetId = when {
        assetId is AssetId.ChannelAssetId && providerVariantId != null -> AssetId.ContentAssetId(providerVariantId)
        else -> assetId
    }

    /**
     * Player events are launched in a coroutine because their handler suspends to read state.
     */
    override fun handleEvent(event: PdpEvent, currentState: PdpUiState) {
        when (event) {
            is PdpEvent.OnCtaClick -> handleCtaClick(currentState.model, event.type)
            is PdpEvent.OnTileClick -> handleTileClick(event.tileId.value, event.location)
            is PdpEvent.OnPdpClose -> navigate(PdpAction.Close)
            is PdpEvent.PlayerEvent -> launch { handlePlayerEvent(event) }
        }
    }

    /**
     * CTA types other than MyStuff, Play and Premium are ignored.
     */
    private fun handleCtaClick(model: PdpUiModel, type: CollectionsCtaSetUiModel.Type) {
        when (type) {
            is CollectionsCtaSetUiModel.Type.MyStuff -> handleMyStuffToggle(
                model = model,
                uuid = type.uuid,
                isInWatchlist = type.isInWatchlist,
            )
            is CollectionsCtaSetUiModel.Type.Play -> handlePlayCtaClick(type)
            is CollectionsCtaSetUiModel.Type.Premium -> handleNavigationCta(type)
            else -> Unit
        }
    }

    /**
     * Disables the MyStuff CTAs before the use case runs, so repeated taps cannot start
     * overlapping toggles; a null uuid is sent as an empty string.
     */
    private fun handleMyStuffToggle(
        model: PdpUiModel?,
        uuid: String?,
        isInWatchlist: Boolean,
    ) {
        // With no model nothing is disabled and no use case runs.
        model ?: return
        updateMyStuffState(model, false)
        launch(jobPolicy = JobPolicy.Named("MyStuffToggle")) {
            if (isInWatchlist) {
                removeFromMyStuffUseCase.execute(RemoveFromMyStuffUseCase2.Params(uuid.orEmpty()))
            } else {
                addToMyStuffUseCase.execute(AddToMyStuffUseCase.Params(uuid.orEmpty()))
            }
            // Re-enable the CTAs only after the use case returns. The CTAs are rebuilt from the
            // current state, not from the model captured at click time.
            updateMyStuffState(model, true)
        }
    }

    /**
     * An EmptyAssetIdentifier opens the channel by the cached asset's serviceKey, which is empty
     * when the asset is not a LinearAsset. Any other id is resolved through the CTA's provider
     * variant, and then the player opens with origin Pdp.
     */
    private fun handlePlayCtaClick(cta: CollectionsCtaSetUiModel.Type.Play) {
        launch launchAction@{
            val cached = assetId ?: return@launchAction
            if (cached is EmptyAssetIdentifier) {
                val asset = getCachedAsset() ?: return@launchAction
                navigate(PdpAction.OpenChannel((asset as? LinearAsset)?.serviceKey.orEmpty()))
            } else {
                val resolvedAssetId = resolveAssetVariantId(cached, cta.providerVariantId)
                val playbackSource = createPlaybackSource(resolvedAssetId, PlaybackOrigin.Pdp)
                // A missing source is logged and the click ends without navigating.
                if (playbackSource == null) {
                    Log.error(
                        ErrorReport(),
                    ) {
                        "Failed to create a playback source for Play CTA click " +
                            "for assetId $resolvedAssetId on PDP."
                    }
                    return@launchAction
                }
                navigate(PdpAction.OpenPlayer(playbackSource))
            }
        }
    }

    /**
     * Opens the paywall for the screen's own asset id with the segment lists carried by the CTA;
     * it does nothing when assetId is null.
     */
    private fun handleNavigationCta(cta: CollectionsCtaSetUiModel.Type.Premium) {
        val cached = assetId ?: return
        navigate(
            PdpAction.OpenUpsellPaywall(
                cached,
                cta.requiredContentSegments,
                cta.requiredAccountSegments,
            ),
        )
    }

    /**
     * Surface detach pauses the controller directly, outside the state machine, while restart,
     * visibility and the play/pause toggle go through playbackStateHolder.
     */
    private suspend fun handlePlayerEvent(event: PdpEvent.PlayerEvent) {
        when (event) {
            is PdpEvent.PlayerEvent.OnSurfaceAttach -> handleSurfaceAttach(event)
            is PdpEvent.PlayerEvent.OnMuteToggle -> playerController.toggleMute()
            is PdpEvent.PlayerEvent.OnPlayPauseToggle -> refreshPlaybackStatus()
            is PdpEvent.PlayerEvent.OnRestart -> playbackStateHolder.dispatch(PlayerControlEvent.RestartEvent)
            is PdpEvent.PlayerEvent.Visibility.Visible -> setPlayerVisible(true)
            is PdpEvent.PlayerEvent.Visibility.Hidden -> setPlayerVisible(false)
            is PdpEvent.PlayerEvent.OnSurfaceDetach -> launch { playerController.pause() }
        }
    }

    /**
     * Visibility changes send the Auto events, which differ from the Manual events the play/pause
     * toggle sends.
     */
    private fun setPlayerVisible(isVisible: Boolean) {
        val event = if (isVisible) PlayerControlEvent.AutoPlayEvent else PlayerControlEvent.AutoPauseEvent
        playbackStateHolder.dispatch(event)
    }

    /**
     * Chooses the toggle from the current trailer state: Playing gives ManualPauseEvent; any other
     * state, such as Queued or Finished, gives ManualPlayEvent.
     */
    private suspend fun refreshPlaybackStatus() {
        awaitState().let { state ->
            val event = if (state.model.trailerState is PlaybackState.Playing) {
                PlayerControlEvent.ManualPauseEvent
            } else {
                PlayerControlEvent.ManualPlayEvent
            }
            playbackStateHolder.dispatch(event)
        }
    }

    /**
     * Engine setup runs in its own coroutine, so handlePlayerEvent returns without waiting for the
     * asset lookup.
     */
    private fun handleSurfaceAttach(event: PdpEvent.PlayerEvent.OnSurfaceAttach) {
        launch {
            handleSurfaceReady(
                playerControllerHolder = event.playerControllerHolder,
            )
        }
    }

    /**
     * Finds the clicked tile in the cached asset, asks pdpTileClickHandler for a destination, and
     * navigates to it. Nothing happens when the asset cannot be read.
     */
    private fun handleTileClick(tileId: String, location: PdpEvent.OnTileClick.TileLocation) {
        launch launchAction@{
            val cached = getCachedAsset() ?: run {
                Log.debug(tag = PDP_LOG_TAG, message = {
                    "Failed to get Pdp asset, $assetId, to navigate to ${TrackableItem.Id(tileId)}"
                })
                return@launchAction
            }

            // Collections and recommendations are searched by comparing each tile's tileIdOf with
            // the clicked id, and the first match wins; Episodes gives no tile.
            val extractedTile: ContentMarker? = when (location) {
                PdpEvent.OnTileClick.TileLocation.Episodes -> null
                PdpEvent.OnTileClick.TileLocation.Collections -> cached.collections()
                    .mapToRecommendationTiles()
                    .find { it.tileIdOf() == tileId }

                PdpEvent.OnTileClick.TileLocation.Recommendations -> cached.recommendationTiles().find { it.tileIdOf() == tileId }
            }
            // When no tile matched, the click ends here without asking the handler.
            val destination = pdpTileClickHandler.handleTileClick(extractedTile ?: return@launchAction)

            when (destination) {
                is PdpDestination.Playlist -> navigate(PdpAction.OpenPlaylist(destination.atomId))
                is PdpDestination.Player -> {
                    // Only the Episodes location gives the PdpEpisodeList origin; every other
                    // location plays with origin Pdp.
                    val playbackOrigin = if (location == PdpEvent.OnTileClick.TileLocation.Episodes) {
                        PlaybackOrigin.PdpEpisodeList
                    } else {
                        PlaybackOrigin.Pdp
                    }
                    val playbackSource = createPlaybackSource(destination.assetId, playbackOrigin)
                    if (playbackSource == null) {
                        Log.error(
                            ErrorReport(),
                        ) {
                            "Failed to create a playback source for tile click " +
                                "for assetId ${destination.assetId} on PDP."
                        }
                        return@launchAction
                    }
                    navigate(PdpAction.OpenPlayer(playbackSource))
                }
                is PdpDestination.Paywall -> navigate(
                    PdpAction.OpenUpsellPaywall(
                        destination.assetId,
                        destination.requiredContentSegments,
                        destination.requiredAccountSegments,
                    ),
                )
                is PdpDestination.Pdp -> navigate(PdpAction.OpenPdp(extractedTile))
                else -> {
                    // noop
                }
            }
        }
    }

    /**
     * Copies each global mute state into the UI state on the main dispatcher.
     */
    private fun observeGlobalMuteState() {
        collectFlow(
            trailerAudioController.state.onEach { muteState ->
                setState { copy(muteState = muteState) }
            },
            dispatcherProvider.main(),
        )
    }

    /**
     * The autoplay flag is read once, but mobile playback permission is followed as a flow;
     * observePlayerSession and observeGlobalMuteState are called again for every emission where
     * both are true.
     */
    private fun observePlayableState() {
        launch {
            val isAutoplay = autoplayUseCase.execute()
            canPlaybackOnMobilePlaybackUseCase().collectLatest { canPlayback ->
                if (isAutoplay && canPlayback) {
                    observePlayerSession()
                    observeGlobalMuteState()
                }
            }
        }
    }

    /**
     * Copies each engine state into trailerState, then forwards Queued as ReadyEvent and Finished
     * as FinishedEvent to the state machine. State is written first, so a later play/pause toggle
     * sees the latest trailerState.
     */
    private fun observePlayerSession() {
        val playbackStateFlow = playerController.observePlayerEngineState()
        collectFlow(
            playbackStateFlow
                .map { engineState -> engineState.toPlaybackUiState() }
                .onEach { playbackState ->
                    setState {
                        copy(model = model.copy(trailerState = playbackState))
                    }
                    when (playbackState) {
                        is PlaybackState.Queued -> playbackStateHolder.dispatch(PlayerControlEvent.ReadyEvent)
                        is PlaybackState.Finished -> playbackStateHolder.dispatch(PlayerControlEvent.FinishedEvent)
                        else -> Unit
                    }
                },
        )
    }

    /**
     * Sets isEnabled to the given value on every MyStuff CTA in the current state and leaves the
     * other CTAs unchanged.
     */
    private fun updateMyStuffState(model: PdpUiModel, value: Boolean) {
        setState {
            this.model.ctas.map { cta ->
                val type = cta.type
                if (type is CollectionsCtaSetUiModel.Type.MyStuff) {
                    cta.copy(isEnabled = value)
                } else {
                    cta
                }
            }.let {
                copy(model = this.model.copy(ctas = it))
            }
        }
    }

    /**
     * Emits an error-icon notification that closes on touch; assetTitle fills the TITLE
     * placeholder of the string resource.
     */
    private fun showNotification(
        text: Int,
        assetTitle: String,
    ) {
        inAppNotificationEvents.emit(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.StringResource(text, mapOf(TITLE to assetTitle)),
                dismissOnTouch = true,
            ),
        )
    }

    private fun startObservingPlayable() {
        observePlayableState()
    }

    /**
     * Stops before creating an engine when there is no asset id, no cached asset or no default
     * variant. The engine must be created on the given surface before playTrailer, and the trailer
     * plays under the screen's own assetId, not a resolved variant id.
     */
    private suspend fun handleSurfaceReady(playerControllerHolder: ViewIdProvider) {
        if (assetId == null) return
        val cached = getCachedAsset() ?: return
        val defaultVariantId = getDefaultVariantId(cached) ?: return
        playerController.createPlayerEngine(playerControllerHolder)
        playerController.playTrailer(
            assetId = assetId,
            trailerId = defaultVariantId,
        )
    }

    /**
     * PDP_LOG_TAG labels the debug logs, and TITLE is the placeholder key used by
     * showNotification.
     */
    private companion object {
        private const val PDP_LOG_TAG = "PDP"
        const val TITLE = "TITLE"
    }
}
