/*
 * Hosts the sign-up data capture Compose screen. The screen is drawn from the state that
 * subscribeNavigation returns when given the injected navigator, and the screen's events go back
 * to the view model through emitEvent.
 */
package com.dortano.feature.auth.ui.datacapture

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.feature.auth.ui.datacapture.compose.SignUpDataCaptureScreen
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SignUpDataCaptureFragment : DataCaptureHiltFragment() {
    /**
     * Set by Hilt injection; reading it before then throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var navigator: NavigationHandler<DataCaptureNavigation>

    @Composable
    override fun Render() {
        val viewModel = viewModel<SignUpDataCaptureViewModel>()
        val state = viewModel.subscribeNavigation(navigator).value

        SignUpDataCaptureScreen(
            state = state,
            onEvent = viewModel::emitEvent,
        )
    }
}
