/*
 * Shows the sign-up captcha screen. Render gets a SignUpCaptchaViewModel, ties it to the injected
 * navigator to get state, and draws CaptchaScreen, sending its events to the view model. While
 * composed, a "GarveTiaConfirmation" fragment result becomes a GarveTiaClick action.
 */
package com.dortano.feature.auth.ui.captcha

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.feature.auth.ui.captcha.compose.CaptchaScreen
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject

public class SignUpCaptchaFragment : CaptchaHiltDialogBase() {

    @Inject
    internal lateinit var navigator: NavigationHandler<@JvmSuppressWildcards CaptchaPresenter>

    @Composable
    override fun Render() {
        val vm = viewModel<SignUpCaptchaViewModel>()
        val state by vm.subscribeNavigation(
            navigator = navigator,
        )

        // The listener is keyed on vm, so it is registered once for each view model instance.
        DisposableEffect(vm) {
            setFragmentResultListener("GarveTiaConfirmation") { _, _ ->
                vm.emitEvent(CaptchaAction.GarveTiaClick)
            }
            // The listener is removed when the composition leaves, so later results no longer
            // reach this view model.
            onDispose {
                clearFragmentResultListener("GarveTiaConfirmation")
            }
        }

        CaptchaScreen(
            state = state,
            onEvent = vm::emitEvent,
        )
    }

    private companion object
}
