/*
 * Shows the account recovery card: a header row with an icon and subtitle, an explanation, the
 * recovery code taken from state, a steps text and a continue button, all inside
 * AuthenticationCard. State is only read for recoveryCode, and the single user action leaves
 * through onEvent as ContinueClick. Every element except the plain spacers carries a test tag, so
 * UI tests can find each label and the button.
 */
package accountrecovery

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.labels.getTitleFontSizeNormal
import com.dortano.feature.auth.ui.recovery.AccountRecoveryUiEvent
import com.dortano.feature.auth.ui.recovery.AccountRecoveryUiState
import com.dortano.feature.auth.ui.recovery.ContinueClick
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonPrimaryBadge
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds
import auth.ui.components.AuthenticationCard

/**
 * Stateless: the caller supplies the code and handles the ContinueClick event; nothing here keeps
 * state or triggers navigation itself.
 */
@Composable
fun AccountRecoveryCodeCardAfterResetPasswordView(
    state: AccountRecoveryUiState,
    onEvent: (AccountRecoveryUiEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // The card draws the title from the label id, with the normal title font size as its upper
    // bound and at most two lines.
    AuthenticationCard(
        labelId = LabelStringIds.accountRecoveryCardTitle,
        modifier = modifier,
        maxFontSize = getTitleFontSizeNormal(),
        maxLines = 2
    ) {
        Column {
            Row(
                modifier = Modifier.padding(bottom = 20.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 20dp end padding keeps the icon apart from the subtitle, and the row centers
                // both vertically.
                Icon(
                    painter = painterResource(DrawableResourceIds.accountRecoveryIcon),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = 20.dp)
                        .testTag("account-recovery-icon"),
                    tint = Theme.colorScheme.text.primary
                )
                Text(
                    text = LabelStringIds.accountRecoverySubtitle.formattedLabelComposable(),
                    style = Theme.typography.titleSmall,
                    color = Theme.colorScheme.text.primary,
                    modifier = Modifier.testTag("account-recovery-subtitle-label"),
                )
            }
            Text(
                text = LabelStringIds.accountRecoveryCodeText.formattedLabelComposable(),
                style = Theme.typography.bodyMedium,
                color = Theme.colorScheme.text.primary,
                modifier = Modifier.testTag("account-recovery-code-text-label"),
            )
            Spacer(modifier = Modifier.height(10.dp))

            // Only the code is wrapped in SelectionContainer, so the user can select and copy the
            // code while the surrounding labels stay unselectable.
            SelectionContainer {
                Text(
                    text = state.recoveryCode,
                    style = Theme.typography.titleSmall,
                    color = Theme.colorScheme.text.primary,
                    modifier = Modifier.testTag("account-recovery-code-label"),
                )
            }
            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = LabelStringIds.accountRecoveryCodeSteps.formattedLabelComposable(),
                style = Theme.typography.bodyMedium,
                color = Theme.colorScheme.text.primary,
                modifier = Modifier.testTag("account-recovery-code-steps-label"),
            )
            Spacer(modifier = Modifier.height(20.dp))

            // No badge and no separate content description are passed. defaultMinSize keeps the
            // button at least 40dp tall but lets it grow if the label wraps.
            ButtonPrimaryBadge(
                onClick = { onEvent(ContinueClick) },
                text = LabelStringIds.accountRecoveryContinue.formattedLabelComposable(),
                contentDescription = null,
                badge = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 40.dp)
                    .testTag("account-recovery-continue-button")
            )
        }
    }
}
