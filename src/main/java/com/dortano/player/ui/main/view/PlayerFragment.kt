package com.dortano.player.ui.main.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.callback.Callback2
import app.ui.overlays.PlayerOverlayCallbacks
import app.ui.overlays.ScreenOrientationController
import com.newrelic.agent.android.instrumentation.Instrumented
import javax.inject.Inject

/**
 * The player screen's fragment (the start destination of the player container's graph): it shows
 * the player view, whose presenter starts the sessions that the activity's view model offers. While
 * it is shown the system bars are hidden and the orientation follows the player; navigation that
 * the player asks for (details page, upsell, paywall) is handled for as long as it lives.
 */
@Instrumented
class PlayerFragment : PlayerFragmentBase(0) {

    @Inject
    lateinit var navigateFromPlayerIntegration: Callback2

    @Inject
    lateinit var systemUiManager: PlayerOverlayCallbacks

    @Inject
    lateinit var screenOrientationManager: ScreenOrientationController

    private var playerView: PlayerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigateFromPlayerIntegration.execute()
    }

    // The layout is the player view alone, filling the container.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PlayerView(inflater.context).also { playerView = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        screenOrientationManager.toggleOrientation()
        systemUiManager.handleUnlock()
    }

    override fun onDestroyView() {
        playerView?.release()
        playerView = null
        systemUiManager.handleLock()
        screenOrientationManager.applyOrientationLock()
        super.onDestroyView()
    }
}
