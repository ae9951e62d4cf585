/*
 * Shows the vertical video screen in a dialog fragment whose window is stretched to full screen
 * and made transparent and edge-to-edge. The Compose content gets a Hilt view model, collects its
 * state while routing navigation to the injected handler, and sends screen events back to the view
 * model. Window styling runs once the view exists.
 */
package com.dortano.feature.verticalvideo.ui.shared

import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.core.view.WindowCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class VerticalVideoFragment : VerticalVideoSharedHiltFragment() {
    @Inject
    lateinit var navigator: NavigationHandler<VerticalVideoNavigation>

    @Composable
    override fun drawDialogContent() {
        val viewModel = hiltViewModel<VerticalVideoViewModel>()
        val state by subscribeNavigation(viewModel, navigator)
        // Keying remember on the view model keeps one lambda instance across recompositions.
        val onEvent = remember(viewModel) { viewModel::emitEvent }
        VerticalVideoScreen(state = state, onEvent = onEvent)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // No window styling happens when dialog is null.
        dialog?.window?.apply {
            setupEdgeToEdge(this)
            resetWindowStyling(this)
        }
    }

    private fun setupEdgeToEdge(window: Window) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    private fun resetWindowStyling(window: Window) {
        window.attributes = window.attributes.apply {
            windowAnimations = 0
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            // This flag lets the window draw the transparent status bar colour set below.
            flags = flags or WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        }
        window.setDimAmount(0f)
        window.setBackgroundDrawable(null)
        window.statusBarColor = android.graphics.Color.TRANSPARENT
    }

}
