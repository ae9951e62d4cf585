/*
 * Renders a cast line of up to three lines: a dark gray label prefix followed by the cast string.
 * Nothing is drawn when the cast is null or blank.
 */
package pdp.metadata

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import responsive.select

@Composable
internal fun PdpCast(cast: String?, modifier: Modifier = Modifier) {
    // A null, empty or whitespace-only cast returns before the prefix label is looked up, so no
    // empty row is emitted.
    if (cast.isNullOrBlank()) return

    val castPrefix = formattedLabelComposable(LabelStringIds.pdpCastPrefix)
    val text = buildAnnotatedString {
        withStyle(
            SpanStyle(
                color = Color.DarkGray
            )
        ) {
            // The trailing space separates the prefix from the names. Only the prefix gets the
            // dark gray span; the cast itself takes the Text color.
            append("$castPrefix ")
        }
        append(cast)
    }

    Text(
        text = text,
        style = Theme.typography.run { select(caption, caption, body) },
        color = Theme.colorScheme.text.primary,
        maxLines = 3,
        modifier = modifier,
    )
}
