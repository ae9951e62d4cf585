/*
 * Renders a full-screen error state chosen by the kind of failure passed in. Error checks the
 * throwable's type and delegates to one of two layouts. ErrorWithAction shows a message with a
 * retry button wired to the caller's callback, and FullScheduleError shows a centred message only.
 * No state is held here, and every label is resolved from LabelStringIds during composition.
 */
package error2

import adaptive.adaptiveValue
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonPrimaryBadge
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import java.util.NoSuchElementException

/**
 * A null throwable also fails the type check, so it falls through to FullScheduleError rather than
 * offering a retry.
 */
@Composable
internal fun Error(
    throwable: Throwable?,
    onRetryClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only a missing element offers a retry; any other failure shows the plain message.
        if (throwable is NoSuchElementException) {
            ErrorWithAction(onRetryClick)
        } else {
            FullScheduleError()
        }
    }
}

@Composable
internal fun ErrorWithAction(
    onRetryClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // adaptiveValue chooses the text style from two typography sizes, while the padding stays
        // fixed at 20dp.
        Text(
            text = LabelStringIds.errorMessage.formattedLabelComposable(),
            modifier = Modifier.padding(20.dp),
            textAlign = TextAlign.Center,
            style = adaptiveValue(Theme.typography.body, Theme.typography.bodyLarge),
        )
        // The button does no retry work itself: onRetryClick is passed through unchanged, so what
        // a retry does is left to the caller.
        ButtonPrimaryBadge(
            onClick = onRetryClick,
            text = LabelStringIds.retry.formattedLabelComposable(),
            null,
        )
    }
}

@Composable
internal fun FullScheduleError(modifier: Modifier = Modifier) {
    // Only this layout carries the error-message test tag, so a test that looks up that tag will
    // not find the retry variant.
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 32.dp)
            .testTag("error-message"),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = LabelStringIds.fullScheduleErrorMessage.formattedLabelComposable(),
            textAlign = TextAlign.Center,
            style = Theme.typography.body,
        )
    }
}
