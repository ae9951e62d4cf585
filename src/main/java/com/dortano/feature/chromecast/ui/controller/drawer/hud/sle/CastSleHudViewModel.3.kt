/*
 * Drives a cast HUD's binge card by pairing card state from the shared messages service with the
 * current tiles. While autoplay next is enabled and a start time and duration are known, it turns
 * a once-per-second countdown into visible card states. Each tick of time left passes through
 * BingeProgressFlow, which adds a progress fraction, then through BingeCountDownStateFlow, which
 * maps each pair to a TorviVikUiState. At progress 1.0 a queue-play-next cast message is sent and
 * the card is hidden.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.sle

import com.galratec.ui.binge.torvivik.TorviVikUiState
import com.dortano.core.common.extensions.between
import com.dortano.core.common.extensions.plusDuration
import com.dortano.ui.playbackcomponents.countdown.CountDownState
import app.cast.model.TorviVikState
import app.cast.model.CastActionMessage
import app.playback.actions.ActionMessageAction
import core.usecase.SuspendUseCaseWithParams
import java.time.Clock
import java.time.Instant
import kotlin.math.floor
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/**
 * HUD delegate calls go to hudViewModelDelegate. The clock and sendCastCustomMessageUseCase stay
 * as fields because the countdown and its collectors read them directly.
 */
internal class CastSleHudViewModel(
    hudViewModelDelegate: HudViewModelDelegate,
    dispatcherProvider: DispatcherProvider,
    uriSignatureTokenUseCase: UseCase<Unit, String?>,
    private val clock: Clock,
    private val sendCastCustomMessageUseCase: SuspendUseCaseWithParams<ActionMessageAction.ActionMessageParams, Unit>,
    private val sharedMessagesService: SharedMessagesService,
) : HudViewModelDelegate by hudViewModelDelegate, CastHudViewModel(
    dispatcherProvider = dispatcherProvider,
    uriSignatureTokenUseCase = uriSignatureTokenUseCase,
    clock = clock,
    sendCastCustomMessageUseCase = sendCastCustomMessageUseCase,
) {

    /**
     * Built once on first access, so all collectors share one chain.
     */
    override val bingeState: Flow<TorviVikUiState?> by lazy {
        combine(state, sharedMessagesService.updatedBingeCardState) { uiState, bingeCardState ->
            val tiles = uiState.torviVikUiState?.tiles ?: return@combine null
            bingeCardState to tiles
        }.filterNotNull().transformBingeCardStateWithProgress()
    }

    /**
     * Tiles cannot be clicked while shouldHostAutoplayNext returns true.
     */
    override val isTorviVikTileClickable: Boolean
        get() = !shouldHostAutoplayNext()

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun Flow<Pair<TorviVikState, List<Carouselable>>>.transformBingeCardStateWithProgress(): Flow<TorviVikUiState> =
        flatMapLatest { (bingeCardState, tiles) ->
            if (bingeCardState.isVisible.not()) {
                // A hidden card keeps the rest of the current UI state and only clears isVisible.
                return@flatMapLatest flowOf(
                    awaitState().torviVikUiState.copy(
                        isVisible = false
                    )
                )
            }
            // Without autoplay next, or without a start time or duration, the card is shown by
            // createVisibleBingeCard with no countdown.
            if (checkAutoplayNextEnabled().not())
                return@flatMapLatest createVisibleBingeCard(tiles)

            val startAtUtc = bingeCardState.startAtUtc ?: return@flatMapLatest createVisibleBingeCard(tiles)
            val duration = bingeCardState.duration ?: return@flatMapLatest createVisibleBingeCard(tiles)
            val now = Instant.now(clock)
            val endAt = startAtUtc.plusDuration(duration)
            // A countdown that has already ended hides the card instead of counting; for example,
            // one started 20s ago with a 15s duration.
            if (endAt <= now) return@flatMapLatest flowOf(awaitState().torviVikUiState.copy(isVisible = false))

            val remaining = Duration.between(now, endAt)

            val torviVikProgressEffect = BingeProgressFlow(
                flow<Duration> {
                    // One value per second for each whole second left, then zero at the end. With
                    // 5.3s left it emits 5.3s, 4.3s, ..., 1.3s and then 0s.
                    repeat(remaining.inWholeSeconds.toInt()) { index ->
                        emit(remaining - index.seconds)
                        delay(1.seconds)
                    }
                    // Waits out the fractional remainder, 0.3s in the 5.3s example, so the zero
                    // arrives at endAt.
                    delay(remaining - remaining.inWholeSeconds.seconds)
                    emit(Duration.ZERO)
                },
                duration,
            )

            BingeCountDownStateFlow(
                torviVikProgressEffect,
                this@CastSleHudViewModel,
                duration,
                tiles,
            )
        }

    /**
     * Wraps the time-left ticks anew on each collection, so every collector gets its own
     * BingeProgressCollector.
     */
    private class BingeProgressFlow(
        private val upstream: Flow<Duration>,
        private val total: Duration,
    ) : Flow<Pair<Duration, Float>> {
        override suspend fun collect(collector: FlowCollector<Pair<Duration, Float>>) {
            upstream.collect(BingeProgressCollector(collector, total))
        }
    }

    private class BingeProgressCollector(
        private val collector: FlowCollector<Pair<Duration, Float>>,
        private val total: Duration,
    ) : FlowCollector<Duration> {
        override suspend fun emit(value: Duration) {
            // Holds elapsed time, total minus time left: with 10s total and 5.3s left it is 4.7s,
            // giving progress 0.47. The final zero tick gives 10s and 1.0. If time left exceeds
            // total, elapsed is negative and progress is clamped to 0.
            val remaining = total - value
            // Progress rounded down to two decimals and kept within 0..1
            collector.emit(Pair(remaining, (floor((remaining / total).toFloat() * 100f) / 100f).coerceIn(0f, 1f)))
        }
    }

    /**
     * Like BingeProgressFlow, builds a fresh collector per collection, carrying the view model,
     * total and tiles into it.
     */
    private class BingeCountDownStateFlow(
        private val upstream: Flow<Pair<Duration, Float>>,
        private val viewModel: CastSleHudViewModel,
        private val total: Duration,
        private val tiles: List<Carouselable>
    ) : Flow<TorviVikUiState> {
        override suspend fun collect(collector: FlowCollector<TorviVikUiState>) {
            upstream.collect(
                BingeCountDownStateCollector(
                    collector,
                    viewModel,
                    total,
                    tiles,
                )
            )
        }
    }

    /**
     * Produces a fresh visible card carrying time left, total, progress and tiles, or at full
     * progress sends the play-next message and emits a hidden card.
     */
    private class BingeCountDownStateCollector(
        private val collector: FlowCollector<TorviVikUiState>,
        private val viewModel: CastSleHudViewModel,
        private val total: Duration,
        private val tiles: List<Carouselable>
    ) : FlowCollector<Pair<Duration, Float>> {
        override suspend fun emit(value: Pair<Duration, Float>) {
            // Subtracting again recovers the time left: 10s minus 4.7s elapsed gives 5.3s.
            val remaining = total - value.first
            val progress = value.second
            // Equality holds on the zero tick, where elapsed equals total, and the message is sent
            // before the hidden state is emitted.
            if (progress == 1.0f) {
                viewModel.sendCastCustomMessageUseCase.execute(
                    ActionMessageAction.ActionMessageParams(
                        CastActionMessage.QueuePlayNextMessage
                    )
                )
                // Copies the current UI state, keeping its other fields, with the countdown set to
                // Hidden.
                collector.emit(
                    viewModel.awaitState().torviVikUiState.copy(
                        isVisible = false,
                        countDownState = CountDownState(
                            visibility = CountDownState.Visibility.Hidden(false),
                        )
                    )
                )
            } else
                collector.emit(
                    TorviVikUiState(
                        isVisible = true,
                        countDownState = CountDownState(
                            visibility = CountDownState.Visibility.Visible(false),
                            remainingTime = remaining,
                            totalTime = total,
                            progress = progress,
                        ),
                        tiles = tiles,
                    )
                )
        }
    }
}
