/*
 * Renders the captcha screen in Compose, using a sign-up or sign-in view model depending on the
 * fragment arguments. State collected through the navigator drives CaptchaScreen, and screen
 * events go back to the view model.
 */
package com.dortano.feature.auth.ui.captcha

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.feature.auth.ui.captcha.compose.CaptchaScreen
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectState

/**
 * Fragment for captcha view
 */
internal class CaptchaFragment : com.dortano.ui.core.compose.ComposeFragment() {

    private companion object {}

    /**
     * Must be assigned before Render runs, because an unset lateinit throws when collectState
     * reads it.
     */
    lateinit var navigator: Navigator<CaptchaPresenter>

    @Composable
    override fun Render() {
        // A missing arguments bundle yields false, so sign-in is the default.
        val fromSignUp = arguments?.getBoolean("fromSignUp") == true
        val viewModel: CaptchaViewModel =
            if (fromSignUp) viewModel<SignUpCaptchaViewModel>() else viewModel<SignInCaptchaViewModel>()
        // Only the sign-up flow forwards the confirmation fragment result as a click action.
        if (viewModel is SignUpCaptchaViewModel) {
            setFragmentResultListener("GarveTiaConfirmation") { _, _ ->
                viewModel.emitEvent(CaptchaAction.GarveTiaClick)
            }
        }
        val state = readState(viewModel.collectState(navigator))
        CaptchaScreen(state = state, onEvent = viewModel::emitEvent)
    }

    private fun readState(state: State<CaptchaUiState>) = state.value
}
