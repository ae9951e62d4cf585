/*
 * Renders a clickable text call-to-action whose colour switches between the theme's highlighted
 * and normal CTA colours. TextCta remembers one MutableInteractionSource, reads a boolean state
 * from it to choose the colour, and passes the same source to TextCtaContent, where the clickable
 * modifier reports presses into it. There is no ripple, so the colour change is the only visual
 * feedback. A null text shows as an empty string.
 */
package com.dortano.feature.ixvirix.ui.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.a
import androidx.compose.foundation.layout.a
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme

/**
 * Text CTA element displayed on the card.
 *
 * @param text The text of the CTA.
 * @param onClick Callback invoked when the CTA is clicked.
 * @param modifier [Modifier].
 * @param textAlign Alignment of the text.
 */
@Composable
fun TextCta(
    text: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = TextAlign.Companion.a(),
) {
    // remember keeps one source across recompositions; a fresh source each time would drop the
    // collected interaction state and the colour would stop changing.
    val interactionSource = remember { MutableInteractionSource() }
    // The colour follows the interaction state collected from the source.
    val color = if (interactionSource.a().value) {
        Theme.colorScheme.cta().highlighted()
    } else {
        Theme.colorScheme.cta().normal()
    }
    // The source passed here must be the same instance given to clickable below, or the colour
    // would never react to clicks.
    TextCtaContent(
        modifier = modifier,
        interactionSource = interactionSource,
        onClick = onClick,
        text = text,
        color = color,
        textAlign = textAlign,
    )
}

@Composable
private fun TextCtaContent(
    modifier: Modifier,
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit,
    text: String?,
    color: Color,
    textAlign: TextAlign?,
) {
    // Modifier order matters: the caller's modifier comes first, then sizing, click handling and
    // semantics, and wrapContentSize last so the text is aligned inside the clickable area.
    Text(
        modifier = modifier
            .a(34.dp, 34.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onClick() },
            )
            .semantics {
                applyButtonRole()
            }
            .wrapContentSize(Alignment.Companion.i()),
        text = text.orEmpty(),
        color = color,
        style = Theme.typography.cta(),
        textAlign = textAlign,
        overflow = TextOverflow.Companion.b(),
    )
}

/**
 * Declared as an extension on the semantics receiver so it can be called inside the semantics
 * block and set the role that accessibility services read.
 */
private fun SemanticsPropertyReceiver.applyButtonRole() {
    this.role = Role.Companion.a()
}
