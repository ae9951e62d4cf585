/*
 * Renders one full-width line of 12sp text in the theme's primary text colour that calls onClick
 * when tapped, with both the tap handling and the colour driven by enabled.
 */
package com.dortano.feature.auth.ui.otp.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

import com.dortano.ui.core.compose.mediumStyle
import com.dortano.ui.design.Theme

@Composable
fun ClickableTextLink(
    clickableText: String,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Text(
        text = buildAnnotatedString {
            // When disabled, the primary colour keeps its hue but its alpha drops to 0.5, so the
            // link looks dimmed while clickable(enabled = false) ignores taps.
            withStyle(
                style = SpanStyle(
                    color = Theme.colorScheme.text.primary.copy(alpha = if (enabled) 1f else 0.5f),
                    fontSize = 12.sp
                )
            ) {
                append(text = clickableText)
            }
        },
        modifier = modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick),
        style = mediumStyle()
    )
}
