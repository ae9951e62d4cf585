/*
 * Receives route changes and forwards each one to the event emitter on the main thread.
 */
package com.sky.core.player.sdk.bridge.internal.mediaroute

import android.os.Handler
import android.os.Looper
import com.sky.core.player.addon.common.playout.MediaRouteInfo
import com.sky.core.player.sdk.bridge.internal.EventEmitter
import com.sky.core.player.sdk.util.OnMediaRouteInfoChangedListener

internal class MediaRouteEmitter(private val emitter: EventEmitter) : OnMediaRouteInfoChangedListener {

    /**
     * Returns at once. emit runs later, after messages already queued on the main looper, even
     * when this is called on the main thread.
     */
    override fun onMediaRouteInfoChanged(mediaRouteInfo: MediaRouteInfo) {
        // Route changes are forwarded on the main thread
        Handler(Looper.getMainLooper())
            .post {
                emitter.emit(mediaRouteInfo)
            }
    }
}
