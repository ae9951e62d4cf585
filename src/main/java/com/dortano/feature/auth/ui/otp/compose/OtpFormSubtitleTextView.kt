/*
 * Builds the subtitle text shown above the code field. It loads the label for stringRes and puts
 * the user identifier into it, in bold where the label contains the placeholder literally and as
 * plain substituted text otherwise.
 */
package com.dortano.feature.auth.ui.otp.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import com.dortano.ui.core.compose.bodyTextStyle
import com.dortano.ui.labels.formattedLabelComposable

@Composable
fun OtpFormSubtitleTextView(
    userIdentifier: String,
    stringRes: Int,
    identifierSubstitutionFormatKey: String,
    modifier: Modifier = Modifier,
) {
    val subtitle = formattedLabelComposable(stringRes)
    // For a key of identifier, the placeholder is "%{identifier}". Only the first occurrence is
    // bolded, because substringBefore and substringAfter split on the first match.
    val placeholder = "%{$identifierSubstitutionFormatKey}"
    val text = if (subtitle.contains(placeholder)) {
        val prefix = subtitle.substringBefore(placeholder)
        val suffix = subtitle.substringAfter(placeholder)
        // Highlights the user identifier in place of the placeholder.
        buildAnnotatedString {
            append(prefix)
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append(userIdentifier)
            }
            append(suffix)
        }
    } else {
        buildAnnotatedString {
            // When the label has no literal placeholder, the label formatter performs the
            // substitution itself and the identifier is not bolded.
            append(formattedLabelComposable(stringRes, identifierSubstitutionFormatKey to userIdentifier))
        }
    }

    Text(
        text = text,
        modifier = modifier.fillMaxWidth(),
        color = Color.Black,
        style = bodyTextStyle(),
    )
}
