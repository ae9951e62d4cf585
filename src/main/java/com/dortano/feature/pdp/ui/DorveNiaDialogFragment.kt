/*
 * Shows a product detail page (PDP) inside a full-screen, transparent, edge-to-edge dialog window
 * and draws its Compose pager once the view model's state holds a PDP item. When the view is
 * created, it fades out the first descendant of the parent fragment's view, and onDestroy fades
 * that view back in. Both fades take 250 ms, or 0 ms when the state says to skip animation.
 * drawDialogContent copies that flag from state into a field, so only the fade in onDestroy is
 * sure to see a value from state.
 */
package com.dortano.feature.pdp.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.core.view.WindowCompat
import androidx.core.view.descendants
import androidx.lifecycle.viewmodel.compose.viewModel
import animation.fadeIn
import animation.fadeOut
import com.dortano.feature.pdp.ui.pager.PagerContent
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.rememberState
import com.dortano.ui.core.compose.ComposeDialogFragment
import javax.inject.Inject
import model.NavigationEvent

/**
 * Dialog fragment for Mini PDP
 */
class DorveNiaDialogFragment : ComposeDialogFragment() {

    @Inject
    lateinit var navigator: Navigator<NavigationEvent>

    /**
     * Written only by the LaunchedEffect in drawDialogContent; false on a new instance, so the
     * first fade-out uses 250 ms unless the state has already been copied.
     */
    private var animationSkipped = false

    /**
     * Null, so no fade runs, when there is no parent fragment, its view is not a ViewGroup, or the
     * view has no descendants.
     */
    private fun findParentView(): View? = (parentFragment?.view as? ViewGroup)
        ?.let { parent -> parent.descendants.firstOrNull() }

    /**
     * For example, a state with isAnimationSkipped true makes onDestroy restore the parent view
     * instantly instead of over 250 ms.
     */
    private val animationDuration get() = if (animationSkipped) 0L else 250L

    override fun onDestroy() {
        super.onDestroy()
        findParentView()?.fadeIn(animationDuration)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findParentView()?.fadeOut(animationDuration)

        // Every window change below is skipped when the dialog or its window is null.
        dialog?.window?.let { window ->
            val windowLayoutParams = window.attributes
            // Zero turns off the window's own enter and exit animation, so it does not play
            // alongside the parent fade.
            windowLayoutParams.windowAnimations = 0
            windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            windowLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            // Lets the dialog draw behind the system bars
            windowLayoutParams.flags = windowLayoutParams.flags or WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            // Cutout mode exists only from API 28, and short-edges mode lets content extend into
            // the cutout area.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                windowLayoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            // Setting the edited attributes back on the window applies them.
            window.attributes = windowLayoutParams
            // A dim of 0 leaves the content behind the dialog undimmed.
            window.setDimAmount(0f)
            isCancelable = true

            // Turning off decor fitting, together with the null background, lets Compose content
            // draw under the system bars.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.setBackgroundDrawable(null)
            // statusBarColor is deprecated, so it is set only below API 35.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                @Suppress("DEPRECATION")
                window.statusBarColor = Color.TRANSPARENT
            }
        }
    }

    @Composable
    override fun drawDialogContent() {
        val viewModel: DorveNiaViewModel = viewModel()
        val state by viewModel.rememberState(navigator)

        // Keyed on the flag, so the field is updated again each time the state changes it.
        LaunchedEffect(state.isAnimationSkipped) {
            animationSkipped = state.isAnimationSkipped
        }

        // Nothing is drawn while pdpItem is null.
        state.pdpItem?.let { pdpItem ->
            PagerContent(
                analysisScreen = state.title,
                pdpItem = pdpItem,
                currentPage = state.index,
                state = state,
                appVideoControlEvents = viewModel.appVideoControlEvents,
                viewModel::emitEvent,
            )
        }
    }
}
