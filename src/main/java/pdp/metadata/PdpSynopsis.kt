package pdp.metadata

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import typography.adaptiveTextStyle

/**
 * Composes the PDP synopsis text.
 *
 * The text is capped at 300 characters with a trailing ellipsis, and a formatted label is set as
 * its accessibility content description. Nothing is rendered when the synopsis is null or blank.
 *
 * @param synopsis The synopsis text from the PDP payload.
 * @param modifier Optional modifier applied to synopsis text.
 */
@Composable
fun PdpSynopsis(
    synopsis: String?,
    modifier: Modifier = Modifier,
) {
    // Blank or whitespace-only synopses return early, so no empty text or description is emitted.
    val visibleSynopsis = synopsis?.takeUnless(String::isBlank) ?: return
    // The description is built from the full synopsis, so screen readers hear text the visual cap
    // cuts off.
    val synopsisContentDescription = formattedLabelComposable(
        labelId = LabelStringIds.pdpSynopsisDescription,
        "DESCRIPTION" to visibleSynopsis,
    )

    Text(
        text = visibleSynopsis
            .truncateWithEllipsis(maxChars = 300),
        modifier = modifier.semantics(mergeDescendants = false) {
            contentDescription = synopsisContentDescription
        },
        style = adaptiveTextStyle(
            Theme.typography.body,
            Theme.typography.body,
            Theme.typography.bodyLarge,
        ),
        color = Theme.colorScheme.content.primary,
    )
}

// Keeps the first maxChars characters and appends the ellipsis when the text is longer.
private fun String.truncateWithEllipsis(
    maxChars: Int,
    ellipsis: String = "…",
): String {
    // For example, 301 characters become the first 300 plus "…", 301 in all; exactly 300 stays
    // unchanged.
    return if (length > maxChars) {
        // Counts UTF-16 chars, so a cut can split a surrogate pair.
        take(maxChars) + ellipsis
    } else {
        this
    }
}
