/*
 * Lays out a centred, full-size column padded 24 dp, holding the title and an optional button. The
 * test tags "error-screen" and "retry-button" let UI tests find the screen and its button.
 */
package browse.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

/**
 * Shown in place of content that failed to load: the generic error title and, when the caller can
 * load again, a retry button.
 */
@Composable
fun ErrorScreen(
    modifier: Modifier = Modifier,
    onRetry: (() -> Unit)? = null,
) {
    // The caller's modifier starts the chain, so the 24 dp padding and the test tag apply inside
    // whatever it adds.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(24.dp)
            .testTag("error-screen"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // TextAlign.Center keeps a title that wraps onto several lines centred, which
        // horizontalAlignment alone would not do.
        Text(
            text = formattedLabelComposable(LabelStringIds.genericErrorTitle),
            style = Theme.typography.titleLarge,
            textAlign = TextAlign.Center,
        )
        // With onRetry left at its null default, no button is composed at all; it is not shown
        // disabled.
        if (onRetry != null) {
            Button(
                onClick = onRetry,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .testTag("retry-button"),
            ) {
                Text(text = formattedLabelComposable(LabelStringIds.retry))
            }
        }
    }
}
