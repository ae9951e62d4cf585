/*
 * Renders a nullable string as primary-coloured text that ends in an ellipsis on overflow and
 * takes an optional alignment. Each composable wraps its Text in textElementWithVisibility.
 * Subtitle uses the theme's subtitle typography. Title uses a bold style at the fixed title size
 * and replaces the Text's own semantics with a single property set through d0 from the text.
 */
package com.dortano.feature.ixvirix.ui.compose.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.d0
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.dortano.ui.core.compose.boldStyle
import com.dortano.ui.core.compose.textElementWithVisibility
import com.dortano.ui.design.Theme
import app.ixvirix.compose.IxviRixDimensions

@Composable
fun Subtitle(
    text: String?,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
) {
    textElementWithVisibility(text) {
        Text(
            text = text.orEmpty(),
            modifier = modifier,
            style = Theme.typography.subtitle,
            color = Theme.colorScheme.text.primary,
            textAlign = textAlign,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
fun Title(
    text: String?,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
) {
    textElementWithVisibility(text) {
        // Keyed on text, so the semantics lambda is rebuilt only when the text changes.
        val semanticsModifier = remember(text) {
            { semanticsOwner: SemanticsPropertyReceiver ->
                semanticsOwner.d0(text.toString())
            }
        }

        Text(
            text = text.orEmpty(),
            modifier = modifier.clearAndSetSemantics(semanticsModifier),
            style = boldStyle(),
            color = Theme.colorScheme.text.primary,
            textAlign = textAlign,
            fontSize = IxviRixDimensions.TitleTextSize,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
