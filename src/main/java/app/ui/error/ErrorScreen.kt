/*
 * Shows a full-screen, centred error message with a retry button beneath it; the only behaviour is
 * passing the button's clicks to onRetry, which by default does nothing.
 */
package app.ui.error

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

/**
 * Full-screen error: the generic error message, centred, with a retry action under it that calls
 * [onRetry].
 */
@Composable
fun ErrorScreen(
    modifier: Modifier = Modifier,
    onRetry: () -> Unit = {},
) {
    // The caller's modifier is applied only here, before fillMaxSize, so it shapes the whole
    // screen and not the button.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = formattedLabelComposable(LabelStringIds.genericError),
            style = Theme.typography.body,
            textAlign = TextAlign.Center,
        )
        // The button gets a fresh Modifier, not the caller's; its 16 dp top padding separates it
        // from the message text above.
        TextButton(
            onClick = onRetry,
            modifier = Modifier.padding(top = 16.dp),
        ) {
            Text(text = formattedLabelComposable(LabelStringIds.retry))
        }
    }
}
