package com.dortano.player.ui.main.view

import android.content.Context
import android.view.ViewGroup
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * The player view that a screen shows in its own container: made on first use, in the screen's
 * context, and moved into the container the screen attaches (out of any other parent first).
 */
@Instrumented
class PlayerViewManager(private val context: () -> Context) : PlayerViewContract {

    private val view = lazy { PlayerView(context()) }

    override val playerView: PlayerView by view

    override fun attachContainer(container: PlayerViewContainer) {
        val parent = playerView.parent
        if (parent === container) return
        (parent as? ViewGroup)?.removeView(playerView)
        container.addView(playerView)
    }

    /** Stops the view's playback and frees its resources (a view never made has none). */
    override fun release() {
        if (view.isInitialized()) playerView.release()
    }
}
