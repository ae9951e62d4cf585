/*
 * Hosts the onboarding Compose screen in a Hilt fragment: Render gets the view model, reads its
 * state through subscribeNavigation with the injected navigator, and hands that state plus
 * emitEvent to UserOnboardingScreen.
 */
package com.dortano.feature.useronboarding.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
internal class UserOnboardingFragment : OnboardingHiltFragment() {

    /**
     * Set by Hilt injection; reading it before then throws.
     */
    @Inject
    lateinit var navigator: NavigationHandler<UserOnboardingNavigation>

    @Composable
    override fun Render() {
        val viewModel = viewModel<UserOnboardingViewModel>()
        val uiState by subscribeNavigation(viewModel, navigator)
        UserOnboardingScreen(
            state = uiState,
            onEvent = viewModel::emitEvent,
        )
    }
}
