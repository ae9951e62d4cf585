/*
 * Maps the current startup action to the single piece of UI it needs. Three actions show a
 * blocking dialog, and the store sign-in action runs AttemptStoreSignIn instead. Each callback
 * parameter is forwarded unchanged to the matching composable, so the caller decides what happens
 * on confirm, on display or with the sign-in result.
 */
package com.galratec.feature.startup.ui.screen

import androidx.compose.runtime.Composable
import com.galratec.feature.startup.ui.StartupUiState.StartupAction
import com.dortano.feature.auth.store.PartnerSignInError
import com.dortano.feature.auth.store.PartnerSignInResponse
import common.result.Result

@Composable
internal fun StartupActions(
    action: StartupAction,
    onInitialisationErrorDismiss: () -> Unit,
    onForceUpdateDialogShown: () -> Unit,
    onForceUpdateConfirmationClick: () -> Unit,
    onLocalisationServiceUnavailableConfirmationClick: () -> Unit,
    onStoreSignInResult: (Result<PartnerSignInResponse, PartnerSignInError>) -> Unit,
) {
    // One branch per action and no else, so only the composable for the current action enters
    // composition.
    when (action) {
        StartupAction.InitialisationError -> {
            InitialisationErrorDialog(onConfirmButtonClick = onInitialisationErrorDismiss)
        }

        StartupAction.ForceUpdate -> {
            // Only this branch reports that its dialog was displayed, through onShown, besides
            // handling the confirm click.
            ForceUpdateDialog(
                onShown = onForceUpdateDialogShown,
                onConfirmButtonClick = onForceUpdateConfirmationClick,
            )
        }

        StartupAction.LocalisationFailed -> {
            LocalisationServiceUnavailableDialog(onConfirmButtonClick = onLocalisationServiceUnavailableConfirmationClick)
        }

        StartupAction.StoreSignIn -> {
            AttemptStoreSignIn(onResult = onStoreSignInResult)
        }
    }
}
