/*
 * Shows a full-screen, transparent dialog whose Compose content is driven by DorveNiaViewModel,
 * while a view in the parent fragment is worked on alongside it. drawDialogContent collects UI
 * state through the injected navigator, copies the state's skipAnimation flag into a field and
 * renders DorveNiaScreen once a pdp is present. onViewCreated and onDestroy pass the anchor view a
 * delay computed from that field at call time.
 */
package com.galratec.feature.dorvenia.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.core.view.WindowCompat
import androidx.core.view.x0_2
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectUiState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import oi0.m_2
import se.f
import se.i

@AndroidEntryPoint
internal class DorveNiaDialogFragment : HiltDorveNiaFragment() {

    @Inject
    lateinit var navigator: Navigator<NavGraph>

    /**
     * Stays false until composition copies the flag from state, so the delay used in onViewCreated
     * is normally 250 ms.
     */
    private var skipAnimation: Boolean = false

    @Composable
    override fun drawDialogContent() {
        val viewModel = viewModel<DorveNiaViewModel>()
        val state = collectUiState(
            viewModel = viewModel,
            navigator = navigator
        )

        // Keyed on the flag, so the field is rewritten only when the flag changes, not on every
        // recomposition.
        LaunchedEffect(state.value.skipAnimation) {
            skipAnimation = state.value.skipAnimation
        }

        // Nothing is drawn while pdp is null.
        state.value.pdp?.let {
            DorveNiaScreen(
                pdp = it,
                locator = state.value.locator,
                state = state.value,
                dictionary = viewModel.dictionary,
                emitEvent = viewModel::emitEvent
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Does nothing if the parent fragment has no view or no matching child is found.
        findAnchorView()?.let { anchor ->
            anchor.f(getDelayMillis())
        }
        dialog?.window?.let { window ->
            val params = window.attributes
            // Zero turns off the window's own enter and exit animation.
            params.windowAnimations = 0
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            // These flags let the dialog draw behind the system bars and beyond the screen insets.
            params.flags = params.flags or WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS or
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            if (Build.VERSION.SDK_INT >= 28) {
                // The cutout mode field exists only from API 28, so older devices skip it.
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            window.attributes = params
            // Together with the null background below, a zero dim amount leaves everything outside
            // the content fully see-through.
            window.setDimAmount(0f)
            this@DorveNiaDialogFragment.setCancelable(true)
            // Content is laid out edge to edge, so insets must be handled by the Compose content.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.setBackgroundDrawable(null)
            if (Build.VERSION.SDK_INT < 35) window.statusBarColor = Color.TRANSPARENT
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        findAnchorView()?.let { anchor ->
            anchor.i(getDelayMillis())
        }
    }

    // Child of the parent fragment's root view that is animated while the dialog is shown
    private fun findAnchorView(): View? {
        return (parentFragment?.view as? ViewGroup)
            ?.let {
                x0_2.a(it)
                    ?.let { v -> m_2.O(v) }
            }
    }

    /**
     * For example, a skipAnimation of true gives 0L and false gives 250L.
     */
    private fun getDelayMillis() =  if (skipAnimation) 0L else 250L
}
