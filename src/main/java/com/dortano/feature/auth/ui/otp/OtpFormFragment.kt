/*
 * Renders the OTP capture screen from a fragment. It gets OtpFormViewModel, collects its UI state
 * through subscribeNavigation with the injected navigator, and sends every screen event back to
 * the view model.
 */
package com.dortano.feature.auth.ui.otp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.feature.auth.ui.otp.compose.OtpCaptureScreen
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject

internal class OtpFormFragment : OtpHiltFragment() {

    @Inject
    lateinit var navigator: NavigationHandler<OtpFormNavigation>

    @Composable
    override fun Render() {
        // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so it outlives
        // recomposition.
        val viewModel = viewModel<OtpFormViewModel>()
        val uiState by subscribeNavigation(viewModel, navigator)
        OtpCaptureScreen(
            state = uiState,
            onEvent = viewModel::emitEvent,
        )
    }
}
