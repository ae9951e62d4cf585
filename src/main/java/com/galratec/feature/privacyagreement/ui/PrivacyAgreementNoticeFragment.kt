/*
 * Renders the privacy notice by subscribing its view model to the navigator, then passing the
 * returned state and the view model's event sink to the view.
 */
package com.galratec.feature.privacyagreement.ui

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation

class PrivacyAgreementNoticeFragment : PrivacyAgreementBaseFragment() {

    /**
     * Must be assigned before Render runs, because reading an unset lateinit property throws.
     */
    lateinit var navigator: NavigationHandler<PrivacyAgreementNoticeEvent>

    @Composable
    override fun Render() {
        val viewModel = viewModel<PrivacyAgreementNoticeViewModel>()
        val state = viewModel.subscribeNavigation(navigator)

        PrivacyAgreementNoticeView(
            braviLorState = state.value,
            onEvent = viewModel::emitEvent
        )
    }
}
