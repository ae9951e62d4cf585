/*
 * Hosts a Compose screen that renders ImmersiveTemplate from TemplateViewModel state collected
 * with the injected navigator, and forwards UI events back to the view model. Pointer changes go
 * to the konami handler, which sends NavigatorEvent.Start once it sees KONAMI_SEQUENCE. The
 * cookie-settings callback opens the OneTrust consent UI for the host activity.
 */
package com.galratec.feature.template.immersive

import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.lib.onetrust.OneTrustManager
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectState
import com.dortano.ui.konamihandler.KonamiCodeInputHandler
import com.dortano.ui.konamihandler.KonamiInput
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class BraviLorImmersiveFragment : BaseComposeFragment() {

    @Inject
    internal lateinit var navigator: Navigator<NavigatorEvent>

    @Inject
    internal lateinit var oneTrustManager: OneTrustManager

    @Inject
    internal lateinit var konamiCodeInputHandler: KonamiCodeInputHandler

    @Composable
    override fun Render() {
        val viewModel = viewModel<TemplateViewModel>()
        val state = viewModel.collectState(navigator)

        konamiCodeInputHandler.listen(KONAMI_SEQUENCE) {
            // The send is launched in the fragment's lifecycleScope, so it is cancelled if that
            // lifecycle is destroyed before it completes.
            lifecycleScope.launch {
                navigator.send(NavigatorEvent.Start)
            }
        }

        ImmersiveTemplate(
            uiState = state.value,
            onEvent = viewModel::emitEvent,
            onShowCookieSettings = {
                // The activity is resolved once, before the consent UI is requested.
                val activity = requireActivity()
                oneTrustManager.showConsent { activity }
            },
            registerPointerInputChange = konamiCodeInputHandler::registerPointerInputChange,
        )
    }

    private companion object {

        /**
         * The handler must see these six inputs in this order: up, up, down, left, left, right,
         * each built with an argument of 1.
         */
        val KONAMI_SEQUENCE = listOf(
            KonamiInput.Direction.Up(1),
            KonamiInput.Direction.Up(1),
            KonamiInput.Direction.Down(1),
            KonamiInput.Direction.Left(1),
            KonamiInput.Direction.Left(1),
            KonamiInput.Direction.Right(1),
        )
    }
}
