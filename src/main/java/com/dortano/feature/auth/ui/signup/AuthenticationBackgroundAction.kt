/*
 * Stores the sign-up screen's authentication background by converting the given widget to a view
 * state and copying it into the UI state, or clearing it when the widget is null.
 */
package com.dortano.feature.auth.ui.signup

import auth.model.AuthJourneyWidget
import app.labels.toViewState

internal object AuthenticationBackgroundAction {
    suspend fun SignUpViewModel.handleAuthenticationBackground(
        authJourneyWidget: AuthJourneyWidget?,
    ) {
        setStateFor { it.withAuthenticationResult(authJourneyWidget) }
    }

    private fun SignUpUiState.withAuthenticationResult(
        authJourneyWidget: AuthJourneyWidget?,
    ) = copy(
        authenticationBackground = authJourneyWidget?.toViewState(),
    )
}
