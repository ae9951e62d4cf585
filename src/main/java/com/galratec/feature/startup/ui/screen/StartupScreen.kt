/*
 * Draws the startup screen from a StartupUiState as a full-size background, with StartupActions
 * layered over it whenever the state has an action. Each callback, sign-in result and new intent
 * is forwarded to onEvent as a StartupEvent. ListenToNewIntents registers an onNewIntent listener
 * on the hosting ComponentActivity and removes it through NewIntentListenerDisposable when the
 * effect is disposed.
 */
package com.galratec.feature.startup.ui.screen

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.core.util.Consumer
import com.galratec.feature.startup.ui.ConfirmationClick
import com.galratec.feature.startup.ui.Shown
import com.galratec.feature.startup.ui.StartupEvent
import com.galratec.feature.startup.ui.StartupUiState

@Composable
fun StartupScreen(
    state: StartupUiState,
    onEvent: (StartupEvent) -> Unit,
) {
    ListenToNewIntents {
        onEvent(StartupEvent.CheckNotificationAndNavigation)
    }

    // Box stacks its children, so the action UI draws over the background.
    Box(modifier = Modifier.fillMaxSize()) {
        StartupBackground(
            background = state.background,
            modifier = Modifier.fillMaxSize(),
        )
        state.action?.let { action ->
            StartupActions(
                action = action,
                onInitialisationErrorDismiss = {
                    onEvent(StartupEvent.InitialisationErrorDismissClick)
                },
                onForceUpdateDialogShown = {
                    onEvent(Shown)
                },
                onForceUpdateConfirmationClick = {
                    onEvent(ConfirmationClick)
                },
                onLocalisationServiceUnavailableConfirmationClick = {
                    onEvent(StartupEvent.LocalisationServiceUnavailableConfirmationClick)
                },
                onStoreSignInResult = { result ->
                    onEvent(StartupEvent.ProcessSilentSignInResult(result))
                },
            )
        }
    }
}

/**
 * Sets each new intent received by the hosting [ComponentActivity] as its intent and then calls
 * [onNewIntent].
 */
@Composable
private fun ListenToNewIntents(onNewIntent: () -> Unit) {
    // Nothing is listened to when no ComponentActivity hosts the composition.
    val activity = LocalActivity.current as? ComponentActivity ?: return

    DisposableEffect(activity) {
        fun onNewIntentReceived(intent: Intent) {
            // The intent is stored first, so code that reads activity.intent after onNewIntent
            // sees the new intent rather than the launch intent.
            activity.intent = intent
            onNewIntent()
        }

        val listener = Consumer<Intent> { onNewIntentReceived(it) }
        activity.addOnNewIntentListener(listener)

        // Returned as the effect result, so the listener is removed when the activity key changes
        // or the composable leaves, which prevents duplicate registrations.
        NewIntentListenerDisposable(activity, listener)
    }
}
