/*
 * Shows a Compose screen driven by a fragment-scoped viewmodel. ArchStateHelper combines that
 * viewmodel with the injected navigator into state for GarveTiaScreen, and screen events return
 * through emitEvent. Back presses are also routed to the viewmodel.
 */
package com.galratec.feature.template.garvetia

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import com.dortano.ui.arch.ArchStateHelper
import com.dortano.ui.arch.Navigator
import com.galratec.feature.garvetia.ui.GarveTiaBaseFragment
import com.galratec.feature.garvetia.ui.GarveTiaEvent as UserOnboardingEvent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class GarveTiaFragment : GarveTiaBaseFragment() {

    private val viewModel: GarveTiaViewModel by viewModels()

    @Inject
    lateinit var navigator: Navigator<UserOnboardingEvent>

    /**
     * The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed and
     * a fresh one is added for each new view, without duplicates.
     */
    private fun registerBackPressCallback() {
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.onBackPressed()
                }
            },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackPressCallback()
    }

    @Composable
    override fun Render() {
        val state = ArchStateHelper.collectAsState(viewModel, navigator)
        GarveTiaScreen(
            state = state.value,
            onEvent = viewModel::emitEvent,
        )
    }
}
