/*
 * Renders the account recovery screen. AccountRecoveryScreen applies AuthTheme, ScreenContent
 * draws the authentication background taken from state, and ScreenScaffold builds a transparent
 * Scaffold with the toolbar as its top bar and a body chosen by state.accountRecoveryScreenType.
 * State only flows down, and every user action goes back up through the single onEvent callback.
 * The toolbar applies safe-drawing insets itself, while the body takes the Scaffold's padding.
 * System back presses are consumed while this screen is shown.
 */
package app.accountrecovery.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.dp
import com.dortano.feature.auth.ui.recovery.AccountRecoveryScreenType
import com.dortano.feature.auth.ui.recovery.AccountRecoveryUiEvent
import com.dortano.feature.auth.ui.recovery.AccountRecoveryUiState
import com.dortano.ui.core.compose.AutoDecorFitsSystemWindows
import app.labels.AuthTheme
import app.labels.AuthenticationScaffold
import auth.ui.components.AuthToolbar
import accountrecovery.AccountRecoveryCodeCardAfterResetPasswordView
import accountrecovery.AccountRecoveryScreenAfterSignup

@Composable
fun AccountRecoveryScreen(
    state: AccountRecoveryUiState,
    onEvent: (AccountRecoveryUiEvent) -> Unit,
) {
    AuthTheme {
        ScreenContent(state, onEvent)
    }
}

@Composable
private fun ScreenContent(
    state: AccountRecoveryUiState,
    onEvent: (AccountRecoveryUiEvent) -> Unit,
) {
    // The background comes from state, and the rest of the screen is passed in as the scaffold's
    // content lambda.
    AuthenticationScaffold(
        state.authenticationBackground,
        content = {
            ScreenScaffold(state, onEvent)
        }
    )
}

@Composable
private fun ScreenScaffold(
    state: AccountRecoveryUiState,
    onEvent: (AccountRecoveryUiEvent) -> Unit,
) {
    // The window of the hosting activity is passed with false; if no Activity is found in the
    // context chain, the safe call passes a null window.
    AutoDecorFitsSystemWindows(LocalContext.current.findActivity()?.window, false)
    // Consume back presses so the user cannot leave this screen with the back button.
    BackHandler(onBack = {})
    // A transparent container colour lets the background drawn by AuthenticationScaffold show
    // through behind the top bar and the body.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            FormContent(state)
        },
        containerColor = Color.Transparent,
    ) { scaffoldPadding ->
        ContentForType(state, onEvent, scaffoldPadding)
    }
}

@Composable
private fun FormContent(
    state: AccountRecoveryUiState,
) {
    // A traversalIndex of -1f puts the toolbar ahead of siblings with the default index 0 in
    // accessibility order, and safe-drawing insets keep it clear of system bars and cutouts.
    AuthToolbar(
        modifier = Modifier
            .semantics { traversalIndex = -1f }
            .padding(horizontal = 24.dp)
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.safeDrawing),
        isBackVisible = true,
        appLogoUiModel = state.appLogo,
        onBackClick = {}
    )
}

@Composable
private fun ContentForType(
    state: AccountRecoveryUiState,
    onEvent: (AccountRecoveryUiEvent) -> Unit,
    scaffoldPadding: PaddingValues,
) {
    // Both branches receive the same state, onEvent and scaffold padding, so each body sits below
    // the top bar.
    when (state.accountRecoveryScreenType) {
        AccountRecoveryScreenType.AfterSignUp -> AccountRecoveryScreenAfterSignup(
            state = state,
            onEvent = onEvent,
            modifier = Modifier.padding(scaffoldPadding)
        )

        AccountRecoveryScreenType.AfterResettingPassword -> AccountRecoveryCodeCardAfterResetPasswordView(
            state = state,
            onEvent = onEvent,
            modifier = Modifier.padding(scaffoldPadding)
        )
    }
}

// Unwraps context wrappers until the hosting activity is found, if any.
private inline fun Context.findActivity(): Activity? {
    // Start from the receiver and walk down baseContext links.
    var context = this
    // Stops at the first Activity, or at the first context that is not a wrapper; for example, a
    // theme wrapper around an Activity is unwrapped once.
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext
    }
    // If the loop ended on a non-wrapper that is not an Activity, the safe cast yields null.
    return context as? Activity
}
