/*
 * Drives the heads-up display for on-demand playback by holding two pieces of observable state: a
 * Compose visibility state and a position state flow that carries progress, titles and content
 * type. Touch, play and pause, track and double-tap handlers read that position snapshot, ask the
 * player to seek or change tracks, and then report user activity. Skips are only possible after
 * updateControlsState or updateViewData has filled the position state. Several small flow wrappers
 * adapt upstream sources (discovery results, session items, rail records) into the UI-facing types
 * by mapping each value as it is collected.
 */
package com.dortano.player.ui.hud.vod

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.ui.veldador.mappers.toEpisodesDiscoveryUiModel
import com.dortano.player.ui.veldador.mappers.toRecommendationsDiscoveryTileUiModel
import com.dortano.player.ui.veldador.usecase.VeldaDorUseCase
import com.dortano.player.ui.veldador.usecase.VeldaDorUseCase.VeldaDorResult
import com.dortano.player.ui.veldador.usecase.VeldaDorUseCase.VeldaDorResult.EpisodesResult
import com.dortano.player.ui.veldador.usecase.VeldaDorUseCase.VeldaDorResult.RecommendationsResult
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent.FastForwardDoubleTapEvent
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent.RewindDoubleTapEvent
import dagger.hilt.android.scopes.ActivityRetainedScoped
import javax.inject.Inject
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import player.model.SkipIntroMarkers
import uimodel.ContentItem

/**
 * Implementation of [VodHudPresenter].
 */
@ActivityRetainedScoped
public class VodHudPresenterImpl @Inject constructor(
    /**
     * Player configuration.
     */
    private val playerConfiguration: PlayerConfiguration,
    /**
     * User preferences.
     */
    private val userPreferences: UserPreferences,
    /**
     * Player dispatchers.
     */
    private val dispatchers: Dispatchers,
    /**
     * Video controls resolver.
     */
    private val videoControlsResolver: VideoControlsResolverService,
    /**
     * Player player.
     */
    private val player: Player,
    /**
     * Coroutine scope.
     */
    private val scope: CoroutineScope,
    /**
     * Content discovery use case.
     */
    private val veldaDorUseCase: VeldaDorUseCase,
    /**
     * Logger.
     */
    @VisibleForTesting
    internal val logger: PeacockLogger,
) : VodHudPresenter() {

    /**
     * Backing property for [hudState].
     */
    private val _hudState: MutableState<HudState> = mutableStateOf(HudState.EMPTY_HUD_STATE_WITH_HIDDEN_VISIBILITY)

    /**
     * Current HUD State.
     */
    override val hudState: State<HudState> get() = _hudState

    /**
     * Backing property for [positionState].
     */
    private val _positionState = MutableStateFlow<VodHudState?>(null)

    /**
     * Starts as null, and only updateControlsState and updateViewData replace it; both double-tap
     * paths do nothing while it is null or while its progress lacks a time or duration.
     */
    override val positionState: StateFlow<VodHudState?> = _positionState

    /**
     * Taken once from the player when the presenter is built, so hasSubtitle and
     * skipIntroMarkersFlow both read from this same source.
     */
    override val currentItem: Flow<CoreSessionItem?> = player.currentSessionItem()

    /**
     * A getter, not a stored value, so each read asks the resolver again and picks up any change
     * in its skip settings.
     */
    override val timeToFastForward: Long get() = videoControlsResolver.getSkipForwardInMilliseconds()

    override val timeToRewind: Long get() = videoControlsResolver.getSkipBackwardInMilliseconds()

    override val settings: UserPreferences get() = this.userPreferences

    /**
     * Recomputed on every read from the current item's subtitle track sets, and true if any set
     * offers a usable language.
     */
    override val hasSubtitle: Boolean
        get() {
            // The rule depends on the player engine: an ExoPlayer set counts only text entries
            // flagged visible for accessibility (null counts as not visible), while any other
            // engine accepts any non-empty set.
            fun Set<EntitledLanguage>.hasLanguageOptions(): Boolean {
                return when (player.platformPlayer) {
                    is ExoPlayer -> filterIsInstance<EntitledLanguage.Text>()
                        .any { it.isVisibleForAccessibility == true }
                    else -> filterIsInstance<EntitledLanguage>().isNotEmpty()
                }
            }
            return currentItem.toSubtitleTracks().any { it.hasLanguageOptions() }
        }

    /**
     * Each non-null gesture event reads the latest position snapshot, seeks on the IO dispatcher,
     * and then yields an event for the UI; it yields null when the position is unknown. Because
     * withContext suspends, the seek call has returned before the event is emitted. flowOn moves
     * the upstream gesture collection and this mapping onto the UI dispatcher.
     */
    override fun doubleTapToSkipEventAction(): Flow<DoubleTapToSkipEvent?> = player.doubleTapGestureEventMap
        .filterNotNull()
        .map { event ->
            val progress = _positionState.value?.progress
            val currentTimeInMillis = progress?.currentTimeInMillis?.toInt()
            val durationInMillis = progress?.durationInMillis?.toInt()

            // Both values must be present, because the rewind target depends on the current time
            // and the forward target is capped by the duration.
            if (currentTimeInMillis == null || durationInMillis == null) {
                null
            } else when (event) {

                is DoubleTapToSkipEvent.RewindDoubleTapEvent -> {
                    // Example with skipForwardTime of 10_000 and a position of 25_000: this seeks
                    // to 15_000 and reports skippedSeconds of 25_000 / 10_000 = 2.
                    withContext(dispatchers.io()) {
                        player.seek(
                            calculateSkipTimePosition(
                                currentTimeInMillis,
                            ).milliseconds,
                        )
                    }
                    RewindDoubleTapEvent(
                        skippedSeconds = currentTimeInMillis / 10_000,
                        skipTimeMillis = 10_000,
                    )
                }

                // Any event other than rewind is handled as a fast forward.
                else -> {
                    // The target is capped at the duration. With a position of 25_000, a duration
                    // of 60_000 and a step of 10_000, this seeks to min(35_000, 60_000) = 35_000.
                    // The reported skippedSeconds is (60_000 − 25_000) / 10_000 = 3.
                    withContext(dispatchers.io()) {
                        player.seek(
                            minOf(
                                currentTimeInMillis + playerConfiguration.skipForwardTime,
                                durationInMillis,
                            ).milliseconds,
                        )
                    }
                    FastForwardDoubleTapEvent(
                        skippedSeconds = (durationInMillis - currentTimeInMillis) / 10_000,
                        skipTimeMillis = 10_000,
                    )
                }
            }
        }
        .flowOn(dispatchers.ui())

    /**
     * Builds tile state that does not zoom on focus and draws the rail as a regular tile. The
     * actions argument is not passed on here.
     */
    @Composable
    public override fun VodRecommendationUi(
        railRecord: RailRecord,
        actions: RecommendationRailActions,
        modifier: Modifier,
        contentItemUiModel: ContentItem,
    ) {
        val state = rememberRecommendationRailTileState(
            railRecord = railRecord,
            contentItemUiModel = contentItemUiModel,
            shouldZoomOnFocus = false,
        )

        RecommendationRail(
            state = state,
            isSpecialTile = false,
            modifier = modifier,
        )
    }

    /**
     * Same as VodRecommendationUi, except that the rail is marked as a special tile and the caller
     * decides whether it uses the extended width.
     */
    @Composable
    override fun VodSpecialRecommendationUi(
        railRecord: RailRecord,
        actions: RecommendationRailActions,
        modifier: Modifier,
        useExtendedWidth: Boolean,
        contentItemUiModel: ContentItem,
    ) {
        val state = rememberRecommendationRailTileState(
            railRecord = railRecord,
            contentItemUiModel = contentItemUiModel,
            shouldZoomOnFocus = false,
        )

        RecommendationRail(
            state = state,
            useExtendedWidth = useExtendedWidth,
            isSpecialTile = true,
            modifier = modifier,
        )
    }

    /**
     * Returns a flow that emits the content discovery items mapped from the content discovery results.
     */
    override val veldaDorFlow: Flow<List<ContentItem>>
        get() = VeldaDorFlow(veldaDorUseCase.invoke(), presenter = this)

    /**
     * Returns a flow that signals updates to the current session item's skip intro markers.  Null indicates no skip
     * intro markers are available for the current item.
     */
    override fun skipIntroMarkersFlow(): Flow<SkipIntroMarkers?> = SkipMarkersFlow2(currentItem)

    /**
     * Emits the isSpecial flag of each rail record from recommendationLastUnitFlow, in order.
     */
    override fun specialRecommendationFlow(): Flow<Boolean> = SpecialFlagFlow(recommendationLastUnitFlow)

    /**
     * The hide timer is reset only while the controls are in the normal visible state. User
     * activity is reported in every state.
     */
    override fun onControlsTouched() {
        if (hudState.value == HudState.VISIBLE_NORMAL) {
            resetControlsHideTimer()
        }
        handleUserActivity()
    }

    override fun onControlsReleased() {
        handleUserActivity()
    }

    /**
     * Toggles visibility first and then records activity, so the activity handling sees the new
     * visibility.
     */
    override fun onToggleControlsVisibility() {
        toggleControlsVisibility()
        handleUserActivity()
    }

    /**
     * Sets the audio track with the provided [index].
     */
    override fun skipToAudioTrack(index: Int) {
        // Like the other user-driven handlers, this reports user activity after acting on the
        // player.
        player.setPreferredAudioTrack(index)
        handleUserActivity()
    }

    /**
     * Sets the subtitles with the provided [index].
     */
    override fun skipToSubtitle(index: Int) {
        player.setPreferredSubtitleTrack(index)
        handleUserActivity()
    }

    override fun onPlayPauseReleased(state: State<VideoPlayerState>) {
        player.updatePlayState()
        handleUserActivity()
    }

    /**
     * Gives callers a read-only view, so focus can only change through setIsRecommendationFocused.
     */
    override fun isRecommendationFocused(): StateFlow<Boolean> {
        return isRecommendationFocused.asStateFlow()
    }

    override fun setIsRecommendationFocused(focused: Boolean) {
        isRecommendationFocused.value = focused
    }

    /**
     * Only the item's id is passed to the discovery use case.
     */
    override fun onItemSelected(item: ContentItem) {
        veldaDorUseCase.onContentClicked(item.id)
    }

    /**
     * Skip backward action.
     *
     * @param currentTimeInMillis current time in milliseconds.
     */
    private fun skipBackwardAction(currentTimeInMillis: Int) {
        // Fire-and-forget: the seek runs in its own coroutine on the IO dispatcher, so the caller
        // returns before the seek completes.
        scope.launch(dispatchers.io()) {
            player.seek(
                calculateSkipTimePosition(
                    currentTimeInMillis,
                ).milliseconds,
            )
        }
    }

    /**
     * Skip forward action.
     *
     * @param currentTimeInMillis current time in milliseconds.
     * @param durationInMillis duration in milliseconds.
     */
    private fun skipForwardAction(currentTimeInMillis: Int, durationInMillis: Int) {
        // The target is capped at durationInMillis so the seek never goes past the end. For
        // example, 55_000 + 10_000 against a duration of 60_000 seeks to 60_000.
        scope.launch(dispatchers.io()) {
            player.seek(
                minOf(
                    currentTimeInMillis + playerConfiguration.skipForwardTime,
                    durationInMillis,
                ).milliseconds,
            )
        }
    }

    /**
     * Handles double tap to skip event.
     *
     * @param isFastForward is forward or rewind event.
     */
    override fun onDoubleTapToSkip(isFastForward: Boolean) {
        // Reads the same snapshot that doubleTapToSkipEventAction uses, but here seeking and event
        // emission are started as separate coroutines on the presenter's scope.
        val currentTimeInMillis = _positionState.value?.progress?.currentTimeInMillis?.toInt()
        val durationInMillis = _positionState.value?.progress?.durationInMillis?.toInt()

        if (currentTimeInMillis != null && durationInMillis != null) {
            if (isFastForward) {
                skipForwardAction(currentTimeInMillis, durationInMillis)
                // Emission is launched apart from the seek coroutine, so listeners may get the
                // event before the seek has finished.
                scope.launch {
                    _fastForwardEventFlow.emit(
                        event = DoubleTapToSkipEvent.FastForwardDoubleTapEvent(
                            skippedSeconds = (durationInMillis - currentTimeInMillis) / 10_000,
                            skipTimeMillis = 10_000,
                        ),
                    )
                }
            } else {
                // Rewind reuses calculateSkipTimePosition, so the target never drops below zero.
                // From 4_000 with a step of 10_000 it seeks to 0 and reports skippedSeconds of 0.
                skipBackwardAction(currentTimeInMillis)
                scope.launch {
                    _rewindEventFlow.emit(
                        DoubleTapToSkipEvent.RewindDoubleTapEvent(
                            skippedSeconds = currentTimeInMillis / 10_000,
                            skipTimeMillis = 10_000,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Updates the HUD state.
     *
     * @param newState new HUD state.
     */
    override fun toVisibility(newState: HudState) {
        // Because _hudState is a Compose MutableState, composables that read hudState recompose
        // after this assignment.
        _hudState.value = newState
    }

    /**
     * Replaces the whole snapshot. Later double-tap skips use this progress to work out their
     * targets.
     */
    override fun updateControlsState(positionState: VodHudState) {
        _positionState.value = positionState
    }

    /**
     * Calculates the skip time position.
     * If the current time is less than or equal to the skip forward time, zero is returned.
     * Otherwise, the current time minus the skip forward time is returned.
     *
     * @param currentTime The current time in milliseconds.
     * @return The skip time position in milliseconds.
     */
    private fun calculateSkipTimePosition(
        currentTime: Int,
    ): Int {
        // The target is clamped so a rewind never goes below zero. With skipForwardTime at 10_000,
        // a position of 4_000 returns 0, and a position of 25_000 returns 15_000.
        // The same configured step is used for both rewind and fast forward.
        return if (currentTime <= playerConfiguration.skipForwardTime) {
            // Also covers the position being exactly equal to the step, so 10_000 rewinds to 0 and
            // not to a negative value.
            0
        } else {
            currentTime - playerConfiguration.skipForwardTime
        }
    }

    /**
     * Called when the session item changes. It logs the asset id, which may be null, and then
     * replaces the position state with a fresh one.
     */
    public override fun updateViewData(currentItem: CoreSessionItem?) {
        logger.d(
            "HUD",
            "(${this::class.simpleName}) update view data to UI model. (Asset Id:${currentItem?.assetId})",
        )

        // Progress goes back to a new ProgressState and the title fields are blanked, so any
        // earlier progress is dropped until updateControlsState runs again.
        _positionState.value = VodHudState(
            progress = ProgressState(),
            contentTitle = "",
            episodeInformation = "",
            typeInformation = when {
                // Branches are checked in order. A linear item wins first. A trailer flag that is
                // true or null, which includes a null item, maps to TRAILER. VIDEO is reached only
                // when the trailer flag is false. Both flags false falls back to TRAILER.
                currentItem?.isLinear() == true -> ContentTypeDto.LINEAR
                currentItem?.type?.isTrailer in setOf(true, null) -> ContentTypeDto.TRAILER
                currentItem?.type?.isVideo in setOf(true, null) -> ContentTypeDto.VIDEO
                else -> ContentTypeDto.TRAILER
            },
            isOTT = playerConfiguration.isOttSteeringEnabled,
            isSubtitlesAvailable = Locale.languagesTag() !in player.currentSessionItem
                .toSubtitleTracks()
                .first()
                .filterIsInstance<LocalSubtitleTrack>(),
            isLinear = currentItem?.type?.isLinear == true,
            blockingReason = null,
        )
    }

    /**
     * Flow wrapper for [VeldaDorUseCase.VeldaDorResult]/[ContentItem] list.
     */
    protected class VeldaDorFlow(
        private val source: Flow<VeldaDorUseCase.VeldaDorResult>,
        private val presenter: VodHudPresenterImpl,
    ) : Flow<List<ContentItem>> {
        /**
         * @see Flow.collect
         */
        override suspend fun collect(collector: FlowCollector<List<ContentItem>>) {
            // Cold adapter: each collection starts collecting the source again and forwards every
            // mapped result downstream.
            source.collect(VeldaDorCollector(collector, presenter))
        }

        /**
         * Adapts the source flow of [VeldaDorResult] to the target flow of [ContentItem].
         *
         * @param collector the target flow collector
         */
        protected class VeldaDorCollector(
            private val collector: FlowCollector<List<ContentItem>>,
            private val presenter: VodHudPresenterImpl,
        ) : FlowCollector<VeldaDorUseCase.VeldaDorResult> {
            /**
             * @see FlowCollector.emit
             *
             * @param value the [VeldaDorResult] to map to [ContentItem]
             */
            override suspend fun emit(value: VeldaDorResult) {
                // Episode results and recommendation results go through different mappers. Each
                // mapper gets formatting functions built from the presenter's user preferences on
                // every emission, so a change in preferences shows up in the next list.
                val mapped = when (value) {
                    is EpisodesResult -> value.toEpisodesDiscoveryUiModel(
                        formatSeriesName = FormatSeriesNameFunction(presenter.userPreferences),
                        premiumBadge = PremiumBadgeFunction(presenter.userPreferences),
                    )

                    is RecommendationsResult -> value.toRecommendationsDiscoveryTileUiModel(
                        episodeNumber = PremiumBadgeFunction2(presenter.userPreferences),
                        formatRating = FanCriticRatingFunction(presenter.userPreferences),
                    )
                }
                // Emits one list per source result, with no filtering or merging of earlier lists.
                collector.emit(mapped)
            }
        }
    }

    /**
     * Flow wrapper for [CoreSessionItem?]/[SkipIntroMarkers?] map.
     */
    private class SkipMarkersFlow2(private val source: Flow<CoreSessionItem?>) :
        Flow<SkipIntroMarkers?> {
        /**
         * @see Flow.collect
         */
        override suspend fun collect(collector: FlowCollector<SkipIntroMarkers?>) {
            // Each source item becomes exactly one emission, and an item of null maps to markers
            // of null.
            source.collect(SkipMarkersCollector(collector))
        }

        /**
         * Adapts the source flow of [CoreSessionItem?] to the target flow of [SkipIntroMarkers?].
         *
         * @param collector the target flow collector
         */
        private class SkipMarkersCollector(private val collector: FlowCollector<SkipIntroMarkers?>) :
            FlowCollector<CoreSessionItem?> {
            /**
             * @see FlowCollector.emit
             *
             * @param value the [CoreSessionItem] to map to [SkipIntroMarkers]
             */
            override suspend fun emit(value: CoreSessionItem?) {
                // A null session item gives null markers, which signals that no skip intro markers
                // are available.
                collector.emit(value?.getSkipIntroMarkers())
            }
        }
    }

    /**
     * Flow wrapper for [RailRecord]/[Boolean] map.
     */
    private class SpecialFlagFlow(private val source: Flow<RailRecord>) : Flow<Boolean> {
        /**
         * Cold adapter that maps each rail record as it arrives and keeps no state between
         * emissions.
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(SpecialFlagCollector(collector))
        }

        /**
         * Forwards to the downstream collector that SpecialFlagFlow was given.
         */
        private class SpecialFlagCollector(
            private val collector: FlowCollector<Boolean>,
        ) : FlowCollector<RailRecord> {
            /**
             * Only the rail's isSpecial flag is passed on, so two records with the same flag
             * produce equal emissions.
             */
            override suspend fun emit(value: RailRecord) {
                collector.emit(value.rail.isSpecial)
            }
        }
    }
}
