/*
 * Shows the privacy agreement notice screen from a fragment, binding the view model's state with
 * the injected navigator and sending user events back through emitEvent.
 */
package com.galratec.feature.template.privacyagreementnotice

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.Navigator
import com.dortano.ui.core.compose.ComposeFragment
import javax.inject.Inject
import com.dortano.ui.arch.collectState as bindState
import com.galratec.feature.privacyagreement.ui.PrivacyAgreementNoticeEvent as PrivacyAgreementNoticeRoute
import com.galratec.feature.privacyagreement.ui.PrivacyAgreementNoticeView as PrivacyAgreementNoticeScreen
import com.galratec.feature.privacyagreement.ui.PrivacyAgreementNoticeViewModel

class PrivacyAgreementNoticeFragment : ComposeFragment() {

    @Inject
    lateinit var navigator: Navigator<PrivacyAgreementNoticeRoute>

    @Composable
    override fun Render() {
        // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so
        // recomposition reuses one view model rather than creating a new one.
        val viewModel = viewModel<PrivacyAgreementNoticeViewModel>()
        val state by viewModel.bindState(navigator)
        PrivacyAgreementNoticeScreen(state, viewModel::emitEvent)
    }

}
