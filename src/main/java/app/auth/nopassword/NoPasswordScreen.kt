/*
 * Draws the no-password screen from a NoPasswordUiState and reports user actions through the
 * onEvent callback as NoPasswordUiEvent values, keeping no state of its own. NoPasswordScreen
 * applies AuthTheme and the background from the state, then places NoPasswordFormContent inside.
 * NoPasswordFormContent builds a scaffold with a back-capable toolbar and a card holding the
 * title, a formatted message and a resend line. When state.loading is true, a dimmed loading
 * overlay is drawn over the form.
 */
package app.auth.nopassword

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.sp
import auth.ui.components.AuthToolbar
import auth.ui.components.AuthenticationCard
import app.labels.AuthTheme
import app.labels.AuthenticationScaffold
import app.labels.getTitleFontSizeNormal
import app.auth.ui.ContentText
import com.dortano.feature.auth.ui.nopassword.NoPasswordUiEvent
import com.dortano.feature.auth.ui.nopassword.NoPasswordUiState
import com.dortano.ui.core.compose.bodyTextStyle
import com.dortano.ui.core.compose.loading.LoadingWorm
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

/**
 * The scaffold's content lambda ignores its padding parameter, and this suppression silences the
 * lint warning about that.
 */
@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
private fun NoPasswordFormContent(
    state: NoPasswordUiState,
    onEvent: (NoPasswordUiEvent) -> Unit
) {
    // The transparent container color lets the background set by AuthenticationScaffold show
    // through behind the toolbar and the card.
    Scaffold(
        topBar = {
            AuthToolbar(
                modifier = Modifier
                    // Puts the toolbar first in accessibility traversal
                    .semantics { traversalIndex = -1f }
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.statusBars),
                onBackClick = { onEvent(NoPasswordUiEvent.BackClick) },
                appLogoUiModel = state.appLogo
            )
        },
        containerColor = Color.Transparent
    ) {
        // The title comes from the noPasswordTitle label, with its font size capped by
        // getTitleFontSizeNormal.
        AuthenticationCard(
            labelId = LabelStringIds.noPasswordTitle,
            maxFontSize = getTitleFontSizeNormal()
        ) {
            val htmlText = LabelStringIds.noPasswordMessage.formattedLabelComposable()
            // The message uses a fixed 16sp size and the theme's primary text color on top of the
            // shared body style.
            Text(
                text = htmlText,
                fontSize = 16.sp,
                color = Theme.colorScheme.text.primary,
                style = bodyTextStyle()
            )
            // The resend line shows state.email, and its callback emits ReSendConfirmationClick
            // for the caller to handle.
            ContentText(
                labelId = LabelStringIds.noPasswordResend,
                email = state.email,
                callback = { onEvent(NoPasswordUiEvent.ReSendConfirmationClick) }
            )
        }
    }
}

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
internal fun NoPasswordScreen(
    state: NoPasswordUiState,
    onEvent: (NoPasswordUiEvent) -> Unit
) {
    AuthTheme {
        // The background comes from the state, so the caller chooses it and this screen does not.
        AuthenticationScaffold(background = state.authenticationBackground) {
            NoPasswordFormContent(
                state = state,
                onEvent = onEvent
            )
            // The overlay is emitted after the form in the same content block, so it draws above
            // it, and the 0.7-alpha black layer dims the form.
            if (state.loading) {
                // Dimmed overlay shown while loading
                LoadingWorm(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.7f))
                )
            }
        }
    }
}
