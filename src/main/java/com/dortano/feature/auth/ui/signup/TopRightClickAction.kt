/*
 * Handles the top-right click on sign-up. With the flex-form flag on, it opens the flex form.
 * Otherwise it opens sign-in once country codes have loaded, and it does nothing while they are
 * still loading.
 */
package com.dortano.feature.auth.ui.signup

internal object TopRightClickAction {
    suspend fun SignUpViewModel.handleTopRightClick(
        currentState: SignUpUiState,
        state: SignUpUiState,
    ) {
        if (state.isFlexFormWithoutSignupEnabledFF) {
            sendEffect(
                SignUpNavigation.NavigateToFlexForm(
                    deeplinkNavigation = getSignUpNavArgs().deeplinkNavigation,
                ),
            )
        } else if (!state.isLoadingCountryCodes) {
            // The flags are read from state, but the email comes from currentState.
            sendEffect(
                SignUpNavigation.NavigateToSignIn(
                    deeplinkNavigation = getSignUpNavArgs().deeplinkNavigation,
                    email = currentState.email,
                ),
            )
        }
    }
}
