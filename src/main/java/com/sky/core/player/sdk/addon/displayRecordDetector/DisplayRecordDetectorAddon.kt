/*
 * Addon that drives a DisplayRecordDetectorWrapper across a playback session: it starts the
 * wrapper when the device is configured and when a session is about to start, resets it on each
 * playout response, and shuts it down when the session ends after content, errors or is killed.
 * Whether it takes part at all depends on whether a delegate reference could be injected.
 */
package com.sky.core.player.sdk.addon.displayRecordDetector

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.DeviceContext
import addon.ads.DeviceAddon
import addon.ads.NoOpAddon
import app.metadata.model.VideoMetadata
import app.playout.PlayoutResponse
import app.playout.session.SessionMetadata
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import di.aware.DiContextAware
import java.lang.ref.WeakReference
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

@Instrumented
internal class DisplayRecordDetectorAddon(injector: DiContextAware) : NoOpAddon(), DeviceAddon {

    /**
     * Resolved once at construction; if none is bound it stays null, so start is never called and
     * shouldHandleSession returns false.
     */
    private var delegateRef: WeakReference<out AddonManagerDelegate>? = injector.direct.instanceOrNull()
    private val displayRecordDetectorWrapper: DisplayRecordDetectorWrapper by injector.di.instance()

    override fun configureDevice(deviceContext: DeviceContext) {
        delegateRef?.let { displayRecordDetectorWrapper.start(it, deviceContext) }
    }

    override fun shouldHandleSession(
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata,
    ): Boolean = delegateRef?.let { true } ?: false

    override fun name(): String = "displayRecordDetector"

    override fun onSessionEndAfterContentFinished() {
        displayRecordDetectorWrapper.shutdown()
    }

    override fun onSessionErrored() {
        displayRecordDetectorWrapper.shutdown()
    }

    override fun onSessionKilled() {
        displayRecordDetectorWrapper.shutdown()
    }

    override fun onPlayoutReceived(
        playoutResponse: PlayoutResponse,
        assetMetadata: VideoMetadata?,
    ) {
        displayRecordDetectorWrapper.reset()
    }

    override fun sessionWillStart(assetMetadata: VideoMetadata?) {
        delegateRef?.let { displayRecordDetectorWrapper.start(it) }
    }
}
