package com.dortano.player.ui.hud.vod

import com.dortano.feature.bookmarks.usecase.SetBookmarkUseCase
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import playback.session2.PlaybackState
import kotlin.time.Duration.Companion.milliseconds

/**
 * Coroutine work runs in the coroutineScope from the delegated CoroutineScopeProviderImpl, and
 * flatMapLatest, which needs the opt-in, cancels the inner flow each time the outer flow emits.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class VodHudPresenterImpl(
    private val sessionRepository: SessionRepository,
    private val bookmarkRepository: SetBookmarkUseCase,
    private val doubleTapController: GetDoubleTapController,
    private val veldaDorUseCase: GetVeldaDorUseCase,
    private val getProviderVariantId: () -> String?,
    private val isLocalPlayback: () -> Boolean,
) : VodHudPresenter,
    CoroutineScopeProvider by CoroutineScopeProviderImpl() {
    private companion object {
        /**
         * With a 3_600_000 ms duration and no positive credits marker, credits start at 3_593_000
         * ms.
         */
        private const val CREDITS_DEFAULT_MILLIS = 7_000L
    }

    /**
     * Channel() with no capacity has no buffer, so a value is taken only by a receiver already
     * waiting.
     */
    private val seekControl = Channel<Unit>()

    init {
        // Bookmark collection starts at construction and lasts until the scope is cancelled.
        observeBookmarkTrigger()
    }

    /**
     * Start of the credits: the asset's own marker when it is positive, otherwise
     * [CREDITS_DEFAULT_MILLIS] before the end of the content.
     */
    fun observeOnAssetCredits(): Flow<Long?> =
        sessionRepository.sessionItemChanged.flatMapLatest {
            // The item is read once per change, so later duration updates reuse its marker until
            // the next change restarts the inner flow.
            val sessionItem = sessionRepository.sessionItem
            sessionRepository.durationMs.map { durationMs ->
                sessionItem?.skipIntroMarkers?.startOfCredits?.takeIf { it > 0 }
                    ?: durationMs?.minus(CREDITS_DEFAULT_MILLIS)
            }
        }

    /**
     * The content rating is shown only while playing, with no ad break active and the controls hidden.
     */
    fun observePlayerContentRating(state: Flow<VodHudState>): Flow<Boolean> =
        combine(
            state.map { !it.ads.isAdBreakActive && !it.controls.isVisible },
            sessionRepository.player.playbackState.map { it == PlaybackState.PLAYING },
        ) { canShow, isPlaying -> canShow && isPlaying }

    private fun observeBookmarkTrigger() {
        coroutineScope.launch {
            // The start position is read once, so a start of 120_000 ms drops a trigger at 120_000
            // and keeps one at 120_001.
            val startPositionMs = sessionRepository.startPositionMs
            sessionRepository.bookmarkTrigger
                .filter { it > startPositionMs }
                .collect { positionMs ->
                    val position = positionMs.milliseconds
                    // Without a provider variant id this trigger saves nothing, and collection
                    // goes on with the next trigger.
                    val providerVariantId = getProviderVariantId() ?: return@collect
                    // Saves run inside collect, so triggers are handled one at a time in order,
                    // and isLocalPlayback is read again for each one.
                    bookmarkRepository.execute(
                        SetBookmarkUseCase.Params(
                            position,
                            providerVariantId = providerVariantId,
                            isLocal = isLocalPlayback(),
                        ),
                    )
                }
        }
    }

    fun observeAds() =
        sessionRepository.adEvents.flatMapLatest { event ->
            if (!event.isAdBreakStart) {
                // Events that are not an ad break start emit once, paired with null.
                flowOf(event to null)
            } else {
                // Offered without suspending: when nothing is receiving from seekControl the
                // signal is dropped, and the ad break start is still mapped onward.
                seekControl.trySend(Unit)
                // Each controller emission is paired with this start event until the next ad event
                // replaces the flow.
                doubleTapController.invoke().map { event to it }
            }
        }

    /**
     * combine emits once both sources have emitted, and again when either emits; pairs with false
     * are dropped.
     */
    fun observeVeldaDor() =
        sessionRepository.sessionItemChanged
            .combine(veldaDorUseCase.invoke()) { _, enabled -> sessionRepository.sessionItem to enabled }
            .filter { it.second }
}
