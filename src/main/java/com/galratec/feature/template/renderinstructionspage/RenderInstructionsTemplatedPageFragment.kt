/*
 * Shows a Compose page driven by RenderInstructionsViewModel. ArchStateHelper combines it with the
 * injected navigator, and screen events return through emitEvent.
 */
package com.galratec.feature.template.renderinstructionspage

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.ArchStateHelper
import com.dortano.ui.arch.Navigator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class RenderInstructionsTemplatedPageFragment : TemplatedPageFragment() {

    @Inject
    lateinit var navigator: Navigator<RenderInstructionsTemplatedPageDestination>

    /**
     * This only calls the superclass and adds no setup of its own.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    @Composable
    override fun Render() {
        // The viewmodel is fetched during composition from the nearest ViewModelStoreOwner, not
        // through a fragment property delegate.
        val viewModel = viewModel<RenderInstructionsViewModel>()
        val state = ArchStateHelper.collectAsState(viewModel, navigator)
        RenderInstructionsScreen(
            state = state.value,
            onEvent = viewModel::emitEvent,
        )
    }
}
