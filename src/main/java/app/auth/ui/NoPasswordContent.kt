/*
 * Shows a label with its EMAIL and RESEND placeholders filled in, styled as primary-colored body
 * text, with the resend text linked to the callback.
 */
package app.auth.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import auth.ui.components.HyperlinkText
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
internal fun ContentText(
    labelId: Int,
    email: String,
    callback: () -> Unit,
) {
    // This one string is used as both the RESEND value and the link key, so the two always match.
    val resendText = formattedLabelComposable(LabelStringIds.resend)
    HyperlinkText(
        fullText = formattedLabelComposable(
            labelId,
            "EMAIL" to email,
            "RESEND" to resendText,
        ),
        hyperLinks = mapOf(resendText to callback),
        textStyle = Theme.typography.bodyMedium.merge(TextStyle(color = Theme.colorScheme.text.primary)),
    )
}
