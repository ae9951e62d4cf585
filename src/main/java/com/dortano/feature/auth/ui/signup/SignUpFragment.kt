/*
 * Hosts the sign-up screen in a fragment. Render gets the SignUpViewModel and passes it, with the
 * injected navigator, to subscribeNavigation. The value of the returned state and the view model's
 * emitEvent go to SignUpScreen. While the effect is active, a fragment result listener keyed by
 * the companion constant turns each result posted under that key into
 * SignUpEvent.GarveTiaConfirmed.
 */
package com.dortano.feature.auth.ui.signup

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.remember
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.viewmodel.compose.viewModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.auth.ui.signup.compose.SignUpScreen
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject

/**
 * A fragment hosting the SignUp UI.
 */
@Instrumented
public class SignUpFragment : SignUpFragmentBase() {

    @Inject
    lateinit var navigator: NavigationHandler<SignUpNavigation>

    @Composable
    override fun Render() {
        val viewModel = viewModel<SignUpViewModel>()
        val state = viewModel.subscribeNavigation(navigator)
        // Keyed on the view model, so a new instance clears the old listener before registering
        // its own.
        DisposableEffect(viewModel) { registerResultListener(viewModel) }
        // remember keeps one emitEvent reference per view model, so recompositions hand
        // SignUpScreen an unchanged callback.
        SignUpScreen(
            state = state.value,
            onEvent = remember(viewModel) { viewModel::emitEvent }
        )
    }

    private fun DisposableEffectScope.registerResultListener(viewModel: SignUpViewModel): DisposableEffectResult {
        setFragmentResultListener(FRAGMENT_RESULT_VIEWING_PIN) { requestKey, bundle ->
            onGarveTiaConfirmed(viewModel, requestKey, bundle)
        }

        // Clearing the key on dispose stops results from reaching a view model that has left
        // composition.
        return object : DisposableEffectResult {
            override fun dispose() {
                clearFragmentResultListener(FRAGMENT_RESULT_VIEWING_PIN)
            }
        }
    }

    private fun onGarveTiaConfirmed(viewModel: SignUpViewModel, requestKey: String, bundle: Bundle) {
        viewModel.emitEvent(SignUpEvent.GarveTiaConfirmed)
    }

    private companion object {
        private const val FRAGMENT_RESULT_VIEWING_PIN = "GarveTiaConfirmation"
    }
}
