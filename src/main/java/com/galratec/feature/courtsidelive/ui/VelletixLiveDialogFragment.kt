/*
 * Shows the live screen's Compose content in a full-screen, transparent dialog. The composable
 * content gets a Hilt view model, subscribes it with the injected navigator, and passes screen
 * events back to that view model. onViewCreated then clears the dialog window's animation, dim and
 * background so the content fills the screen edge to edge.
 */
package com.galratec.feature.courtsidelive.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.core.view.WindowCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject

internal class VelletixLiveDialogFragment : VelletixLiveHiltFragment() {

    @Inject lateinit var navigator: Navigator<VelletixLiveEvent2>

    @Composable
    override fun drawDialogContent() {
        val viewModel: VelletixLiveViewModel = hiltViewModel()
        val state = viewModel.subscribeNavigation(navigator).value
        VelletixLiveScreen(
            state = state,
            onEvent = viewModel::emitEvent
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a dialog window, the default dialog styling is left unchanged.
        val window = dialog?.window ?: return
        // Lets the content draw behind the system bars instead of being inset by them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.run {
            val layoutParams = attributes
            layoutParams.windowAnimations = 0
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            attributes = layoutParams
            // No dim and no background keep whatever lies behind the dialog visible.
            setDimAmount(0f)
            setBackgroundDrawable(null)
            statusBarColor = Color.TRANSPARENT
        }
    }
}
