/*
 * Hosts the sign-in captcha screen. Render gets a SignInCaptchaViewModel, reads its UI state
 * through subscribeNavigation with the injected navigator, and passes that state and the view
 * model's emitEvent to CaptchaScreen.
 */
package com.dortano.feature.auth.ui.captcha

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.feature.auth.ui.captcha.compose.CaptchaScreen
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
public class CaptchaHostFragment : CaptchaHiltFragmentBase() {

    @Inject
    internal lateinit var navigator: NavigationHandler<CaptchaPresenter>

    @Composable
    override fun Render() {
        val viewModel = viewModel<SignInCaptchaViewModel>()
        // The by delegate reads the returned state, so CaptchaScreen recomposes whenever uiState
        // changes.
        val uiState by viewModel.subscribeNavigation(navigator)
        CaptchaScreen(
            state = uiState,
            onEvent = viewModel::emitEvent,
        )
    }
}
