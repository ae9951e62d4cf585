package com.galratec.telemetry.blended

import androidx.lifecycle.Lifecycle
import imageloading.AssetMetadataController
import app.provider.Provider2
import app.mirazo.CurrentScreenSource
import app.mirazo.Screen
import com.galratec.eventhub.EventHub
import com.dortano.core.lifecycle.app.AppLifecycleStateSource
import com.dortano.core.time.ClockSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.k_2
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import logging.Log
import metrics.appstart.Trigger
import timing.delay
import kotlin.reflect.KClass
import kotlin.time.Duration

/**
 * Utility class to help compute when a screen has fully rendered in Blended Mode.
 *
 * While the app is in the foreground and the tracked screen is the current one, events of the given type are collected
 * from the event hub. At the same time image loading events are counted (started/success/failed/cancelled) to know
 * whether all images requested for the screen are done.
 *
 * For every received event a partial render event of type R is emitted: it carries the timestamp of the event and, when
 * all images are done, the time at which they completed (or the event timestamp if no image load was observed).
 *
 * When the event is considered complete and all images are done, a full render event of type R is emitted after the
 * configured delay. Every newer emission cancels a previously scheduled full render.
 */
class ScreenRenderingCompletionTracker(
    // the global source of application lifecycle events
    private val appLifecycle: AppLifecycleStateSource,

    // the global event hub
    private val eventHub: EventHub,

    // the image loading controller
    private val imageLoading: AssetMetadataController,

    // the tracker for screens
    private val currentScreenTracker: CurrentScreenSource,

    // reference clock
    private val deviceClock: ClockSource,

    // timeout delay
    private val configs: Provider2
) {

    @Suppress("UNCHECKED_CAST")
    fun <T : Trigger, R> renderScreen(
        trackedScreen: Screen,
        screenRenderedEventClass: KClass<T>,
        createPartialRender: (T, Duration, Duration?) -> R,
        createFullRender: () -> R,
        isRenderComplete: (T) -> Boolean = { true },
        onFullRenderScheduled: () -> Unit = { },
    ): Flow<R> {

        // Uses the target state so a transition to STARTED counts as foreground before it
        // finishes.
        val inForeground = appLifecycle.getState()
            .map { state -> state.targetState.isAtLeast(Lifecycle.State.STARTED) }
            .distinctUntilChanged()

        return inForeground
            .flatMapLatest { isRunning ->
                if (isRunning) {
                    // Screen changes are only followed while started; going to background switches
                    // to an empty flow, cancelling all work below.
                    k_2.G(currentScreenTracker.getScreenFlow())
                } else {
                    // An empty flow completes at once, so nothing is emitted until the app returns
                    // to the foreground.
                    flow { }
                }
            }
            .flatMapLatest { screen ->
                if (screen::class != trackedScreen::class) {
                    return@flatMapLatest flow { }
                }
                val renderTriggers = eventHub.events()
                    .filter { event -> event.event::class == screenRenderedEventClass }
                    .distinctUntilChangedBy { it.event }
                    .onEach { Log.debug(tag = "ScreenRenderingCompletion") { "[$screen] Received $it" } }

                val imagesTrigger = monitorImageLoadingForScreen(screen)

                channelFlow {
                    var finalJob: Job? = null

                    // combine waits for at least one render event; image state alone never emits.
                    renderTriggers
                        .combine(imagesTrigger) { completed, images -> completed to images }
                        .collect { pair ->

                            val (triggerEvent, imageLoadingState) = pair

                            val lastTimestampOfEvents = triggerEvent.uptime
                            val lastTimestampOfImages = imageLoadingState.uptime

                            // Prefers the time images finished; if done without any image event
                            // seen, uses the event time; null while loads are pending.
                            val finalImageTimestamp = when {
                                imageLoadingState.isDone && lastTimestampOfImages != null -> lastTimestampOfImages
                                imageLoadingState.isDone -> triggerEvent.uptime
                                else -> null
                            }

                            val partialEvent = createPartialRender(
                                triggerEvent.event as T,
                                lastTimestampOfEvents,
                                finalImageTimestamp
                            )

                            Log.debug(tag = "ScreenRenderingCompletion") { "[$screen] Emitting partial event: $partialEvent" }
                            send(partialEvent)

                            // A full render needs both the event to be complete and all images
                            // done; any other emission cancels a pending full render so a later
                            // event restarts the delay.
                            if (isRenderComplete(triggerEvent.event as T) && imageLoadingState.isDone) {
                                finalJob?.cancel()

                                // Launched inside channelFlow so the pending job is cancelled with
                                // the collection when the screen or foreground state changes.
                                finalJob = launch {

                                    // The callback runs only when images actually finished at a
                                    // known time, not when done came from the initial seed.
                                    if (imageLoadingState.uptime != null) {
                                        onFullRenderScheduled()
                                    }

                                    val config = configs.get()
                                    val timeoutDelay = config.renderCompletion().fullRenderDelay()
                                    // The delay is read from config on every scheduling, so a
                                    // config change applies to the next full render.
                                    delay(timeoutDelay)

                                    val finalEvent = createFullRender()
                                    Log.debug(tag = "ScreenRenderingCompletion") { "[$screen] Emitting full event: $finalEvent" }
                                    send(finalEvent)
                                }
                            } else {
                                finalJob?.cancel()
                            }
                        }
                }
            }
    }

    private fun monitorImageLoadingForScreen(
        screen: Screen
    ): Flow<ImageLoadingState> {
        // Counters live per call and are captured by the flow, so each screen subscription starts
        // from zero; re-collecting the returned flow keeps the old counts.
        var counterStarted = 0
        var counterSuccess = 0
        var counterFailed = 0
        var counterCancelled = 0

        return imageLoading.loadMetricEvents()
            .onEach { loadMetricEvent ->
                when (loadMetricEvent) {
                    is AssetMetadataController.ShowLocationPermissionPrompt.Started -> {
                        counterStarted++
                    }

                    is AssetMetadataController.ShowLocationPermissionPrompt.Success -> {
                        counterSuccess++
                    }

                    is AssetMetadataController.ShowLocationPermissionPrompt.Failed -> {
                        counterFailed++
                    }

                    is AssetMetadataController.ShowLocationPermissionPrompt.Cancelled -> {
                        counterCancelled++
                    }
                }

                Log.debug(tag = "ScreenRenderingCompletion") {
                    "[$screen] Stats: $counterStarted/$counterSuccess/$counterFailed/$counterCancelled | Event: $loadMetricEvent"
                }
            }
            .map {
                // Counts "done" as no more starts than finishes, so zero events or a stray extra
                // success also count as done. Example: 3 started, 2 success, 1 cancelled gives 3
                // <= 3, done.
                val allDone = counterStarted <= (counterSuccess + counterFailed + counterCancelled)
                ImageLoadingState(
                    isDone = allDone,
                    uptime = if (allDone) deviceClock.uptime() else null
                )
            }
            .onStart { emit(ImageLoadingState(isDone = true, uptime = null)) }
            .distinctUntilChangedBy { state -> state.isDone }
    }

    private data class ImageLoadingState(val isDone: Boolean, val uptime: Duration?)
}
