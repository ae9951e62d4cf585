/*
 * Renders the screen shown when the user must check a message for a password reset link. It has a
 * toolbar with back and logo, and a card with a title, subtitle, the entered identifier, a
 * description and a continue button. Every user action goes out only through onEvent as a
 * ForgotPasswordEvent, and both system back and the toolbar back send the same BackClick. Before
 * drawing, it walks the context chain to find the hosting Activity and hands that window to
 * AutoDecorFitsSystemWindows with false. This is why the toolbar pads itself by the status bar
 * insets.
 */
package com.dortano.feature.auth.ui.forgotpassword

import android.app.Activity
import android.content.ContextWrapper
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import app.labels.getTitleFontSizeNormal
import auth.ui.components.AuthToolbar
import auth.ui.components.AuthenticationCard
import com.dortano.ui.core.compose.AutoDecorFitsSystemWindows
import com.dortano.ui.core.compose.boldStyle
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonPrimaryBadge
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
internal fun CheckMessageForResetLinkScreen(state: ForgotPasswordUiState, onEvent: (event: ForgotPasswordEvent) -> Unit) {
    val context = LocalContext.current
    // Stays null if no Activity is found in the wrapper chain, and a null window is then passed
    // below.
    var activity: Activity? = null
    var ctx = context
    // LocalContext can be a ContextWrapper around the Activity, so unwrap baseContext until an
    // Activity appears; the loop also ends once ctx is no longer a wrapper.
    while (ctx is ContextWrapper) {
        if (ctx is Activity) {
            activity = ctx
            break
        }
        ctx = ctx.baseContext
    }
    AutoDecorFitsSystemWindows(activity?.window, false)

    // Intercepts system back so it sends the same event as the toolbar's back arrow, leaving the
    // handling of back to whoever consumes the event.
    BackHandler { onEvent(ForgotPasswordEvent.BackClick) }

    // The toolbar sits in topBar, so the innerPadding given to the content keeps the card below
    // it; the transparent container lets what is behind the Scaffold show through.
    Scaffold(
        topBar = {
            CheckMessageContent(state, onEvent)
        },
        containerColor = Color.Transparent,
    ) { innerPadding ->
        ScaffoldContent(state, onEvent, innerPadding)
    }
}

@Composable
private fun CheckMessageContent(state: ForgotPasswordUiState, onEvent: (event: ForgotPasswordEvent) -> Unit) {
    AuthToolbar(
        modifier = Modifier
            .semantics { traversalIndex = -1f }
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.statusBars),
        onBackClick = {
            onEvent(ForgotPasswordEvent.BackClick)
        },
        appLogoUiModel = state.appLogo,
    )
}

@Composable
private fun ScaffoldContent(
    state: ForgotPasswordUiState,
    onEvent: (event: ForgotPasswordEvent) -> Unit,
    innerPadding: PaddingValues,
) {
    AuthenticationCard(
        labelId = LabelStringIds.checkMessageForResetLinkTitle,
        modifier = Modifier.padding(innerPadding),
        maxFontSize = getTitleFontSizeNormal(),
        maxLines = 1,
        content = { AuthenticationCardContent(state, onEvent) },
    )
}

@Composable
private fun ColumnScope.AuthenticationCardContent(state: ForgotPasswordUiState, onEvent: (event: ForgotPasswordEvent) -> Unit) {
    Text(
        text = formattedLabelComposable(LabelStringIds.checkMessageForResetLinkSubtitle),
        color = Theme.colorScheme.text.primary,
        fontSize = 16.sp,
        style = boldStyle(),
    )
    Text(
        text = formattedLabelComposable(LabelStringIds.checkMessageForResetLinkPhone, "phone" to state.identifier.value),
        color = Theme.colorScheme.text.primary,
        fontSize = 16.sp,
        style = TextStyle(color = Theme.colorScheme.text.primary),
    )
    Text(
        text = formattedLabelComposable(LabelStringIds.checkMessageForResetLinkDescription),
        color = Theme.colorScheme.text.primary,
        fontSize = 16.sp,
        style = TextStyle(color = Theme.colorScheme.text.primary),
    )
    ButtonPrimaryBadge(
        onClick = { onEvent(ForgotPasswordEvent.CheckEmailContinueClick) },
        text = formattedLabelComposable(LabelStringIds.checkMessageForResetLinkContinue),
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .testTag("check-message-reset-continue-button"),
        badge = null,
    )
}
