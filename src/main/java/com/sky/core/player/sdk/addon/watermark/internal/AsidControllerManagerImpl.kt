/*
 * Connects player events to an ASiD session controller and receives that controller's callbacks. A
 * start goes through a config build, a UI visibility check and an asynchronous controller start.
 * Only a successful start begins the position ticker, which feeds positions to the controller.
 * Overlay, security, tamper and terminate callbacks run in the coroutine scope: analytics are
 * reported first, then the UI or termination action. The video size from onVideoSizeChanged is
 * kept for sizing overlays and for answering getVideoSize.
 */
package com.sky.core.player.sdk.addon.watermark.internal

import android.graphics.Bitmap
import com.tordezo.asidott.AsidCallbacks
import com.tordezo.asidott.AsidConfig
import com.tordezo.asidott.AsidSecurityIssue
import com.tordezo.asidott.AsidVideoDimensions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.playout.PlayoutResponse

internal class AsidControllerManagerImpl(
    getAsidController: (AsidCallbacks) -> AsidSessionController,
    private val coroutineScope: CoroutineScope,
    private val watermarkUiManager: WatermarkUi,
    private val playbackPositionTicker: PlaybackPositionTicker,
    private val requestTerminateSession: TerminationAction,
    private val getAsidConfig: AsidConfigProvider,
    private val analyticsProvider: WatermarkEvents,
    private val mockAsidControllerHandler: AsidControllerHandler,
    private val log: Logger2,
) : AsidControllerManager, AsidCallbacks {

    /**
     * Created lazily with this instance as its callbacks, so every session callback lands here;
     * reset also creates it if no session was ever started.
     */
    private val controller: AsidSessionController by lazy { getAsidController(this) }

    /**
     * Volatile because getVideoSize and the launched coroutines read these sizes, possibly on
     * threads other than the one reporting size changes; both stay 0 until the first size event.
     */
    @Volatile
    private var videoWidth: Int = 0

    @Volatile
    private var videoHeight: Int = 0

    override suspend fun startSession(playoutResponse: PlayoutResponse) {
        startIfNeeded(playoutResponse) {
            startTicking(playoutResponse = playoutResponse)
        }
    }

    /**
     * There are three cases. If the controller is active, only the ticker starts. If it is
     * starting but not active, nothing happens; because starting only clears in terminateSession,
     * this includes a failed start, until reset. If neither, a null config silently ends the
     * attempt.
     */
    private fun startIfNeeded(playoutResponse: PlayoutResponse, onControllerStarted: () -> Unit) {
        if (controller.isActive()) {
            onControllerStarted()
        } else if (controller.isStarting().not()) {
            getAsidConfig.createConfig(playoutResponse = playoutResponse)?.let {
                watermarkUiManager.requestVisibilityCheck { isVisible ->
                    onConfigReady(config = it, onControllerStarted, isVisible)
                }
            }
        }
    }

    /**
     * A hidden view skips controller.start entirely, so the starting flag stays clear and a later
     * startSession can try again.
     */
    private fun onConfigReady(config: AsidConfig, onControllerStarted: () -> Unit, isVisible: Boolean) {
        if (isVisible) {
            controller.start(config) {
                onStartResult(onControllerStarted, started = it)
            }
        }
    }

    /**
     * On failure the ticker is never started and any overlays are cleared.
     */
    private fun onStartResult(onControllerStarted: () -> Unit, started: Boolean) {
        if (started) {
            onControllerStarted()
        } else {
            watermarkUiManager.clear()
        }
    }

    /**
     * Callbacks return at once; their analytics and UI work finish later in coroutineScope.
     */
    private fun launch(block: suspend () -> Unit) {
        coroutineScope.launch { block() }
    }

    /**
     * Ticks go through controller::setPlaybackPosition, which drops positions while the session is
     * not active.
     */
    private fun startTicking(playoutResponse: PlayoutResponse) {
        playbackPositionTicker.start(
            playoutResponse = playoutResponse,
            tick = controller::setPlaybackPosition,
        )
        mockAsidControllerHandler.onContentPlaying()
    }

    override fun updateLiveEdgeDelta(liveEdgeDelta: Long) {
        playbackPositionTicker.setLiveOffsetMs(offsetMs = liveEdgeDelta)
    }

    override fun updateCurrentTime(currentTimeInMillis: Long) {
        playbackPositionTicker.setReplayOffsetMs(offsetMs = currentTimeInMillis)
    }

    override fun stop() {
        playbackPositionTicker.stop()
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        log.log("onVideoSizeChanged: width=$width, height=$height")
        videoWidth = width
        videoHeight = height
    }

    /**
     * Terminating first clears the controller's active and starting flags, so the next
     * startSession begins a fresh start instead of being ignored.
     */
    override fun reset() {
        controller.terminateSession()
        mockAsidControllerHandler.reset()
        playbackPositionTicker.stop()
        watermarkUiManager.clear()
    }

    override fun hideOverlay(scheduleId: Int) {
        launch {
            analyticsProvider.onHideOverlay(scheduleId = scheduleId)
            watermarkUiManager.hideOverlay(scheduleId = scheduleId)
        }
    }

    override fun onSecurityIssue(numIssues: Int, lastKnownIssue: AsidSecurityIssue?) {
        launch {
            analyticsProvider.onSecurityIssue(numIssues = numIssues, lastKnownIssue = lastKnownIssue)
        }
    }

    override fun onTamper(lastIssueType: AsidSecurityIssue?) {
        launch {
            analyticsProvider.onTamper(lastIssueType = lastIssueType)
        }
    }

    /**
     * Only reports and asks for termination through the action; the controller's flags stay set
     * until reset calls terminateSession.
     */
    override fun onTerminate() {
        launch {
            analyticsProvider.onTerminate()
            requestTerminateSession()
        }
    }

    /**
     * Analytics record every show request, even with a null bitmap; a null bitmap draws nothing.
     * Before any size event the overlay gets 0 by 0 content size.
     */
    override fun showOverlay(
        scheduleId: Int,
        watermark: Bitmap?,
        visibilityRatio: Float,
        alpha: Int,
    ) {
        launch {
            analyticsProvider.onShowOverlay(scheduleId = scheduleId, watermark = watermark)
            watermark?.let {
                watermarkUiManager.showOverlay(
                    watermark = it,
                    scheduleId = scheduleId,
                    contentWidth = videoWidth,
                    contentHeight = videoHeight,
                )
            }
        }
    }

    /**
     * Each call builds a new dimensions object from the last stored size and reports it to
     * analytics before returning it.
     */
    override fun getVideoSize(): AsidVideoDimensions = AsidVideoDimensions().apply {
        width = videoWidth
        height = videoHeight
        analyticsProvider.onGetVideoSize(dimensions = this)
    }
}
