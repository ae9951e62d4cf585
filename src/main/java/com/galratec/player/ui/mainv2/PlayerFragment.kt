/*
 * Hosts the player screen in a Compose fragment. It obtains the PlayerViewModel, routes its
 * navigation through the injected handler, and forces sensor landscape with hidden system bars for
 * as long as the content stays in composition. The resulting state and the view model's emitEvent
 * go to PlayerEngineScreen, so surface and HUD events flow back into the view model.
 */
package com.galratec.player.ui.mainv2

import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import com.dortano.ui.core.compose.ComposeFragment
import javax.inject.Inject

@Instrumented
class PlayerFragment : ComposeFragment() {

    /**
     * Must be assigned before Render runs, since reading an unassigned lateinit property throws.
     */
    @Inject
    lateinit var navigator: NavigationHandler<PlayerNavigationEvent>

    @Composable
    override fun Render() {
        val hiltViewModel: PlayerViewModel = viewModel()
        val state by hiltViewModel.subscribeNavigation(navigator)
        // Without a ComponentActivity the composable returns early, drawing nothing and skipping
        // the orientation and bar changes.
        val activity = LocalActivity.current as? ComponentActivity ?: return

        // Landscape with hidden system bars while the player is shown
        DisposableEffect(Unit) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

            val insetsController =
                WindowInsetsControllerCompat(activity.window, activity.window.decorView)

            insetsController.hide(WindowInsetsCompat.Type.systemBars())
            // A swipe shows the bars only briefly before they hide again.
            insetsController.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

            onDispose {
                // Resets to unspecified rather than to whatever orientation the activity held
                // before.
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                insetsController.show(WindowInsetsCompat.Type.systemBars())
            }
        }

        PlayerEngineScreen(state, hiltViewModel::emitEvent)
    }
}
