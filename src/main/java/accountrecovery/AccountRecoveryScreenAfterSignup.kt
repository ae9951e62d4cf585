/*
 * Shows a full-screen account recovery page: a title, the selectable recovery code from state, a
 * details text and a confirm button that sends GotIt through onEvent. The layout adapts to the
 * window width class. On compact windows the details text is unbounded and the button spans the
 * full width. On wider windows the text is capped at 500dp and the button keeps its natural width.
 */
package accountrecovery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.dortano.feature.auth.ui.recovery.AccountRecoveryUiEvent
import com.dortano.feature.auth.ui.recovery.AccountRecoveryUiState
import com.dortano.feature.auth.ui.recovery.GotIt
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonPrimaryBadge
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import responsive.grid.getWindowWidthSizeClass

/**
 * internal, so it is reachable only inside this module; it reads only state.recoveryCode.
 */
@Composable
internal fun AccountRecoveryScreenAfterSignup(
    state: AccountRecoveryUiState,
    onEvent: (AccountRecoveryUiEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // fillMaxSize with Arrangement.Center places the whole block in the vertical middle of the
    // screen, while the 24dp padding keeps it off the edges.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = LabelStringIds.accountRecoveryTitle.formattedLabelComposable(),
            style = Theme.typography.headlineSmall,
            modifier = Modifier.testTag("account-recovery-title"),
        )
        Spacer(modifier = Modifier.height(8.dp))

        // Selection lets the user copy the code, which is shown in the same headline style as the
        // title.
        SelectionContainer {
            Text(
                text = state.recoveryCode,
                style = Theme.typography.headlineSmall,
            )
        }
        Spacer(modifier = Modifier.height(16.dp))

        // The width class is checked here and again for the button, so both decisions follow the
        // same window size during each composition.
        Text(
            text = LabelStringIds.accountRecoveryDetails.formattedLabelComposable(),
            style = Theme.typography.bodyLarge,
            // Limit the text width on screens wider than compact
            modifier = (if (getWindowWidthSizeClass() == WindowWidthSizeClass.Compact) {
                Modifier
            } else {
                Modifier.widthIn(max = 500.dp)
            }).testTag("account-recovery-details"),
        )
        Spacer(modifier = Modifier.height(24.dp))

        // On wider windows wrapContentWidth followed by widthIn(min = 138.dp) widens a label that
        // measures, say, 90dp to 138dp, while a longer label keeps its own width.
        ButtonPrimaryBadge(
            // Full-width button on compact screens only
            modifier = (if (getWindowWidthSizeClass() == WindowWidthSizeClass.Compact) {
                Modifier.fillMaxWidth()
            } else {
                Modifier
                    .wrapContentWidth()
                    .widthIn(min = 138.dp)
            }).testTag("account-recovery-confirm-button"),
            text = LabelStringIds.accountRecoveryConfirm.formattedLabelComposable(),
            contentDescription = null,
            badge = null,
            onClick = { onEvent(GotIt) }
        )
    }
}
