/*
 * Produces the SLE HUD's UI state and turns HUD gestures into player seeks. Metadata from
 * getHudMetadataUseCase is mapped to SleMetadata and combined with the shared HUD state into a
 * StateFlow, which starts with null metadata and a default HudState. Scrub, drag-end, rewind and
 * forward callbacks are function-typed properties. Small adapter classes or method references back
 * them and call the presenter's private methods, which call playerGateway. Double taps from the
 * base presenter are checked against the current stateFlow value, turned into ten-second seeks and
 * emitted again with a computed count. The other nested classes are standalone flow and lambda
 * wrappers that map values, send analytics events or push states into a channel.
 */
package com.dortano.player.ui.hud.sle

import com.dortano.player.model.sessionitem.HudMetadata
import app.torvivik.TorviVikVisibilityState
import com.dortano.player.ui.gestures.core.GestureTarget
import com.dortano.player.ui.gestures.core.SkippableEvent
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ads.model2.AdBreakEvent
import app.cast.model.ConnectionState
import app.player.controls.HudState
import app.quavitia.ThumbnailState
import com.dortano.feature.mediatracks.ui.MediaTracksState
import com.dortano.player.analytics.control.PauseControlClickedEventUseCase
import com.dortano.player.analytics.control.PlayControlClickedEventUseCase
import com.dortano.player.repository.KeyboardRouteRepository.KeyboardAction
import com.dortano.player.ui.WindowSizeStore.WindowSizeInfo
import com.dortano.player.ui.weldetor.WeldeTorState
import com.dortano.ui.core.extensions.isWindowWidthLarge
import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerState
import kotlinx.coroutines.channels.SendChannel
import quavitia.ProgressState

/**
 * Implementation of SLE [HudPresenter] which defines UI state producer.
 *
 * @param getHudMetadataUseCase Use case for obtaining hud metadata.
 * @param hudStateHolder Holder of the shared HUD state.
 * @param sideEffectsEmitter Side effects emitter of the current session item.
 * @param endOfEventMarker Implementation of the [EndOfEventMarker] interface.
 * @param recommendationsState Represents state of the recommendations overlay.
 * @param eventsListener Implementation of the [EventsListener] interface.
 * @param dispatcherProvider Provider of the [CoroutineDispatcher] for coroutine execution.
 */
@Suppress("LongParameterList")
internal class SleHudPresenterImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val getHudMetadataUseCase: GetHudMetadataUseCase,
    private val playerGateway: PlayerGateway,
    private val sideEffectsEmitter: SideEffectsEmitter,
    private val gestureConsumers: Set<GestureConsumer>,
    private val hudStateHolder: HudStateHolder,
    endOfEventMarker: EndOfEventMarker,
    recommendationsState: RecommendationsState,
    eventsListener: EventsListener,
) : HudPresenter<SleHudState>(
    endOfEventMarker = endOfEventMarker,
    hudStateHolder = hudStateHolder,
    recommendationsState = recommendationsState,
    eventsListener = eventsListener,
    dispatcherProvider = dispatcherProvider,
    gestureConsumers = gestureConsumers
) {

    /**
     * Keeps only emissions that are HudMetadata.Sle (or null) and converts each one into
     * SleMetadata, so other metadata kinds never reach stateFlow.
     */
    private val assetMappingFlow: Flow<SleMetadata?> =
        getHudMetadataUseCase()
            .filter { hudMetadata -> hudMetadata is HudMetadata.Sle? }
            /**
             * Mapping incoming [HudMetadata.Sle] into [SleMetadata].
             */
            .map { hudMetadata ->
                (hudMetadata as HudMetadata.Sle).let {
                    // A null description becomes an empty string here, while title, posterUrl and
                    // logoUrl are copied unchanged.
                    SleMetadata(
                        title = it.title,
                        description = it.description.orEmpty(),
                        posterUrl = it.posterUrl,
                        logoUrl = it.logoUrl
                    )
                }
            }

    /**
     * combine emits only after both assetMappingFlow and hudStateHolder.stateFlow have each
     * produced a value, so subscribers see the initial state until then. After that, each emission
     * from either source rebuilds SleHudState from the latest pair. Sharing runs in a scope from
     * createCoroutineScope and stops RecommendationsState.StopTimeoutMillis after the last
     * subscriber leaves.
     */
    override val stateFlow: StateFlow<SleHudState> = combine(
        assetMappingFlow,
        hudStateHolder.stateFlow
    ) { assetMetadata, hudState ->
        SleHudState(
            assetMetadata,
            hudState
        )
    }.stateIn(
        scope = createCoroutineScope.invoke(),
        started = SharingStarted.WhileSubscribed(RecommendationsState.StopTimeoutMillis),
        initialValue = SleHudState(
            assetMetadata = null,
            hudState = HudState()
        )
    )

    /**
     * Gestures handled by this presenter are addressed to the progress indicator.
     */
    override val gestureTarget: GestureTarget = GestureTarget.ProgressIndicator

    /**
     * Both this check and canSkipProgress go through presenter.canSkipProgress, so they always
     * return the same answer for the same event.
     */
    override val skipProgressCheck: (event: SkippableEvent) -> Boolean =
        SkipProgressCheckAdapter(this)

    override val canSkipProgress: (event: SkippableEvent) -> Boolean = CanSkipProgressAdapter(this)

    /**
     * updateProgress commits a position through onDragEnd and seekTo. scrubToProgress goes through
     * onProgressChangedWithDragToScrub, which calls peekProgress instead of seekTo.
     */
    override val updateProgress: (progress: Long) -> Unit = DragEndAdapter(this)
    override val scrubToProgress: (progress: Long) -> Unit = DragScrubAdapter(this)

    /**
     * Bound references to the private skip methods. Their non-suspending bodies satisfy the
     * suspend function type, and the position argument becomes the starting point of the skip.
     */
    override val skipRewind: suspend (startTimeInMilliseconds: Long, milliseconds: Int) -> Unit =
        ::skipRewindFrom

    override val skipForward: suspend (endTimeInMilliseconds: Long, milliseconds: Int) -> Unit =
        ::skipForwardFrom

    /**
     * Yields ChangeMarker.EndOfEvent whenever the offset is smaller than the duration, e.g. (5000,
     * 6000), and null when they are equal or the offset is larger.
     */
    override val isEndOfEventMarkerVisible: suspend (Long, Long) -> ChangeMarker.EndOfEvent? =
        EndOfEventMarkerFunction()

    /**
     * A single false emission, then completion, so picture-in-picture is always reported as off.
     */
    override val pictureInPictureFlow: Flow<Boolean?> = flowOf(false)

    /**
     * Flow that provides double tap events status.
     */
    override val doubleTapEventFlow: Flow<DoubleTapToSkipEvent?> =
            DoubleTapEventFlow(super.doubleTapEventFlow, this)

    /**
     * Registered a side effects subscription.
     */
    override fun subscribeForSideEffects() {
        // Each call launches a new coroutine in a scope from createCoroutineScope and registers a
        // listener on sideEffectsEmitter from inside it.
        createCoroutineScope.invoke()
            .launch {
                // Only TorviVikDismissal is acted on: it clears the next-up rail by passing null.
                // All other side effects are ignored.
                sideEffectsEmitter.setSideEffectListener { event ->
                    when (event) {
                        is SideEffectEvent.TorviVikDismissal -> nextUpRail.invoke(null)
                        else -> Unit
                    }
                }
            }
    }

    override fun handleTorviVikVisibilityState(state: TorviVikVisibilityState) {
        // Each visibility state is converted and pushed to nextUpRail.
        // TorviVikVisibilityCollector routes flow emissions through this method.
        nextUpRail.invoke(state.asStreamNextUpRail())
    }

    /**
     * The answer comes entirely from the base presenter's isGestureConsumedBy, so no local state
     * affects it.
     */
    private fun canSkipProgress(event: SkippableEvent): Boolean {
        return isGestureConsumedBy(event)
    }

    /**
     * Passes the dragged position and playerGateway to peekProgress without seeking the player
     * itself.
     */
    private fun onProgressChangedWithDragToScrub(progress: Long) {
        peekProgress.invoke(
            progress = progress,
            manager = playerGateway
        )
    }

    /**
     * Called once the drag finishes and seeks straight to the final dragged position.
     */
    private fun onDragEnd(progress: Long) {
        playerGateway.seekTo(position = progress)
    }

    private fun skipRewindFrom(
        currentTimeInMilliseconds: Long,
        milliseconds: Int
    ) {
        // Clamps at zero, so a rewind of 10000 ms from 4000 ms seeks to 0 instead of −6000.
        playerGateway.seekTo(
            position = (currentTimeInMilliseconds - milliseconds).coerceAtLeast(0L)
        )
    }

    private fun skipForwardFrom(
        currentTimeInMilliseconds: Long,
        milliseconds: Int,
    ) {
        // Adds the step without any upper bound: 55000 + 10000 seeks to 65000 whatever the content
        // length is.
        playerGateway.seekTo(position = currentTimeInMilliseconds + milliseconds)
    }

    /**
     * The Adapter function to handle the progress check in the presenter.
     */
    private class SkipProgressCheckAdapter(
        private val presenter: SleHudPresenterImpl
    ) : (SkippableEvent) -> Boolean {
        /**
         * Gives the same result as CanSkipProgressAdapter, because both call canSkipProgress.
         */
        override fun invoke(event: SkippableEvent): Boolean {
            return presenter.canSkipProgress(event)
        }
    }

    /**
     * The Adapter function to handle the ability to skip progress in the presenter.
     */
    private class CanSkipProgressAdapter(
        private val presenter: SleHudPresenterImpl
    ) : (SkippableEvent) -> Boolean {
        override fun invoke(event: SkippableEvent): Boolean {
            return presenter.canSkipProgress(event)
        }
    }

    /**
     * The Adapter function to handle the drag scrub event in the presenter.
     */
    private class DragScrubAdapter(
        private val presenter: SleHudPresenterImpl,
    ) : (Long) -> Unit {
        /**
         * invoke only forwards to scrubToProgress, so calling the object and calling the named
         * method behave the same.
         */
        override fun invoke(progress: Long) = scrubToProgress(progress)

        fun scrubToProgress(progress: Long) {
            presenter.onProgressChangedWithDragToScrub(progress)
        }
    }

    /**
     * The Adapter function to handle the drag end event in the presenter.
     */
    private class DragEndAdapter(
        private val presenter: SleHudPresenterImpl,
    ) : (Long) -> Unit {
        /**
         * invoke only forwards to invokeDragEnd, which in turn calls presenter.onDragEnd.
         */
        override fun invoke(progress: Long) = invokeDragEnd(progress)

        fun invokeDragEnd(progress: Long) {
            presenter.onDragEnd(progress)
        }
    }

    /**
     * The function which determines if the end of event marker is visible.
     */
    private class EndOfEventMarkerFunction : suspend (Long, Long) -> ChangeMarker.EndOfEvent? {
        override suspend fun invoke(offset: Long, duration: Long) = compareTimes(offset, duration)

        /**
         * A strict comparison, so an offset equal to the duration gives null.
         */
        suspend fun compareTimes(offset: Long, duration: Long) =
            if (offset < duration) ChangeMarker.EndOfEvent else null
    }

    /**
     * Wraps the base presenter's double-tap flow. Each upstream tap becomes exactly one emission,
     * either a recomputed event or null.
     */
    private class DoubleTapEventFlow(
        private val upstream: Flow<DoubleTapToSkipEvent>,
        private val presenter: SleHudPresenterImpl,
    ) : Flow<DoubleTapToSkipEvent?> {
        /**
         * Collection is cold: every collector starts its own collection of upstream, with its own
         * DoubleTapEventCollector.
         */
        override suspend fun collect(collector: FlowCollector<DoubleTapToSkipEvent?>) {
            upstream.collect(DoubleTapEventCollector(collector, presenter))
        }

        private class DoubleTapEventCollector(
            private val collector: FlowCollector<DoubleTapToSkipEvent?>,
            private val presenter: SleHudPresenterImpl
        ) : FlowCollector<DoubleTapToSkipEvent> {
            override suspend fun emit(value: DoubleTapToSkipEvent) {
                // Reads the current value of stateFlow at the moment the tap arrives instead of
                // collecting it, so the progress used is whatever was last cached.
                val sleHudState = presenter.stateFlow.value
                // Without progress there is nothing to seek from, so null is emitted and the tap
                // is dropped.
                val progress = sleHudState?.progress ?: run {
                    collector.emit(null)
                    return
                }
                // A missing current time also yields null, and playerGateway is not touched.
                val seekPosition = progress.currentTimeInMillis ?: run {
                    collector.emit(null)
                    return
                }
                // The buffer window end is used only for the fast-forward count and plays no part
                // in the seek target.
                val endPosition = progress.bufferWindowState.endTimeInMillis

                // Each double tap skips by 10 seconds.
                when (value) {
                    is DoubleTapToSkipEvent.RewindDoubleTapEvent -> {
                        // The seek runs on the io dispatcher, and withContext returns before the
                        // count is emitted, so the emission follows the seek call on the
                        // collector's own context.
                        withContext(presenter.dispatcherProvider.io()) {
                            presenter.skipRewindFrom(seekPosition, 10000)
                        }.also {
                            // The count is taken from the position before the skip, e.g.
                            // seekPosition 65000 gives 65000 / 10000 = 6, because integer division
                            // drops the remainder.
                            collector.emit(
                                DoubleTapToSkipEvent.RewindDoubleTapEvent(
                                    seekPosition.toInt() / 10000,
                                    10000
                                )
                            )
                        }
                    }

                    is DoubleTapToSkipEvent.FastForwardDoubleTapEvent -> {
                        withContext(presenter.dispatcherProvider.io()) {
                            presenter.skipForwardFrom(seekPosition, 10000)
                        }.also {
                            // Counts whole ten-second steps left before the buffer window end,
                            // e.g. end 120000 and seek 65000 give 55000 / 10000 = 5.
                            collector.emit(
                                DoubleTapToSkipEvent.FastForwardDoubleTapEvent(
                                    (
                                        endPosition
                                            .toInt() - seekPosition.toInt()
                                        ) / 10000,
                                    10000
                                )
                            )
                        }
                    }

                    else -> collector.emit(null)
                }
            }
        }
    }

    /**
     * Routes each collected visibility state through handleTorviVikVisibilityState, which converts
     * it and passes it to nextUpRail.
     */
    private class TorviVikVisibilityCollector(
        private val presenter: SleHudPresenterImpl,
    ) : FlowCollector<TorviVikVisibilityState> {
        override suspend fun emit(value: TorviVikVisibilityState) {
            presenter.handleTorviVikVisibilityState(value)
        }
    }

    /**
     * Each invocation sends one pause-control analytics event whose isClick flag is the HUD
     * visibility captured at construction.
     */
    public class SendHudVisibilityEventLambda(
        private val isHudVisible: Boolean,
        private val presenter: SleHudPresenterImpl,
    ) {
        /**
         * Suspends until the use case's execute returns.
         */
        public suspend operator fun invoke() {
            presenter.sendPauseControlClickedEventUseCase.execute(
                PauseControlClickedEventUseCase.Params(
                    isClick = isHudVisible
                )
            )
        }
    }

    /**
     * Works like SendHudVisibilityEventLambda but sends a play-control analytics event instead.
     */
    public class SendHudVisibilityChangeLambda(
        private val isHudVisible: Boolean,
        private val presenter: SleHudPresenterImpl,
    ) {
        public suspend operator fun invoke() {
            presenter.sendPlayControlClickedEventUseCase.execute(
                PlayControlClickedEventUseCase.Params(
                    isClick = isHudVisible
                )
            )
        }
    }

    /**
     * Emits true only for HudTrigger.Seek and false for every other trigger, one Boolean for each
     * upstream value.
     */
    public class ObserveHudVisibleFlow(private val upstream: Flow<hud.overlay.HudTrigger>) : Flow<Boolean> {
        public override suspend fun collect(collector: FlowCollector<Boolean>): Unit = upstream.collect(ObserveHudVisibleCollector(collector))

        public class ObserveHudVisibleCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<hud.overlay.HudTrigger> {
            public override suspend fun emit(value: hud.overlay.HudTrigger): Unit = collector.emit(value == hud.overlay.HudTrigger.Seek)
        }
    }

    /**
     * Emits one Boolean per window size update: the result of isWindowWidthLarge on its width
     * size.
     */
    public class ObserveHudStateFlow(private val upstream: Flow<WindowSizeInfo>) : Flow<Boolean> {
        public override suspend fun collect(collector: FlowCollector<Boolean>): Unit = upstream.collect(ObserveHudStateCollector(collector))

        public class ObserveHudStateCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<WindowSizeInfo> {
            public override suspend fun emit(value: WindowSizeInfo): Unit = collector.emit(isWindowWidthLarge(value.windowWidthSize))
        }
    }

    /**
     * Ignores all input and emits AdBreakEvent.AdBreakEnd exactly once on each invocation.
     */
    public class ObserveHudEventLambda() {
        public suspend operator fun invoke(collector: FlowCollector<AdBreakEvent>) {
            collector.emit(AdBreakEvent.AdBreakEnd)
        }
    }

    /**
     * Passes keyboard actions through unchanged except while the presenter's current state reports
     * an ad playing.
     */
    public class KeyUpDownEventsFlow(
        private val upstream: Flow<KeyboardAction>,
        private val presenter: SleHudPresenterImpl,
    ) : Flow<KeyboardAction> {
        public override suspend fun collect(collector: FlowCollector<KeyboardAction>): Unit =
            upstream.collect(KeyUpDownEventsCollector(collector, presenter))

        public class KeyUpDownEventsCollector(
            private val collector: FlowCollector<KeyboardAction>,
            private val presenter: SleHudPresenterImpl,
        ) : FlowCollector<KeyboardAction> {
            // The check is `!= true`, so a null hud or a null isAdPlaying lets the action through,
            // and only an explicit true drops it.
            public override suspend fun emit(value: KeyboardAction) {
                // Key events are dropped while an ad is playing.
                if (presenter.stateFlow.value?.hud?.isAdPlaying != true) {
                    collector.emit(value)
                }
            }
        }
    }

    /**
     * Builds SleHudState from nine values passed by position, so their order here must follow the
     * order of SleHudState's constructor parameters.
     */
    public class HudStateCombineLambda() {
        public suspend operator fun invoke(
            hudState: HudState,
            sleMetadata: SleMetadata,
            progressState: ProgressState,
            mediaTracks: MediaTracksState,
            adCountDownState: AdCountDownDisclaimerState,
            connectionState: ConnectionState,
            isLive: Boolean,
            weldeTorState: WeldeTorState,
            thumbnailState: ThumbnailState?
        ): SleHudState = SleHudState(
            hudState,
            sleMetadata,
            progressState,
            mediaTracks,
            adCountDownState,
            connectionState,
            isLive,
            weldeTorState,
            thumbnailState
        )
    }

    /**
     * Pushes each collected state into the channel, so an upstream flow can be drained into a
     * SendChannel.
     */
    public class ChannelSendCollector(private val channel: SendChannel<SleHudState>) : FlowCollector<SleHudState> {
        public override suspend fun emit(value: SleHudState): Unit = sendState(value)

        /**
         * send suspends while the channel's buffer is full and throws if the channel is closed,
         * and that exception reaches the flow's collector.
         */
        public suspend fun sendState(value: SleHudState) {
            channel.send(value)
        }
    }
}
