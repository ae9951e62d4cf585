package com.dortano.feature.ixvirix.ui.compose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.dortano.ui.core.compose.textElementWithVisibility
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.labelByKeyComposable
import dimensions.termsTopPadding

/**
 * A price displayed on the card.
 *
 * @param text The price text.
 * @param maxLines Maximum number of lines.
 * @param style Text style.
 */
@Composable
fun CardPrice(
    text: String?,
    maxLines: Int,
    style: TextStyle = Theme.typography.price(),
) = textElementWithVisibility(text = text) {
    // The price text is passed to the visibility helper and on to the content unchanged.
    CardPriceContent(
        text = text,
        maxLines = maxLines,
        style = style,
    )
}

@Composable
private fun CardPriceContent(
    text: String?,
    maxLines: Int,
    style: TextStyle,
) {
    // The nullable text is mapped to an empty string because Text needs a non-null value.
    Text(
        text = text.orEmpty(),
        style = style,
        color = Theme.colorScheme.content.primary(),
        overflow = TextOverflow.Companion.b(),
        maxLines = maxLines,
    )
}

/**
 * A strikethrough price displayed on the card.
 *
 * @param labelKey The label key.
 * @param style Text style.
 */
@Composable
fun CardStrikethroughPrice(
    labelKey: String?,
    style: TextStyle =
        Theme.typography.body()
            .copy(fontWeight = FontWeight(500)),
) = textElementWithVisibility(text = labelKey) {
    CardStrikethroughPriceContent(
        labelKey = labelKey,
        style = style,
    )
}

@Composable
private fun CardStrikethroughPriceContent(
    labelKey: String?,
    style: TextStyle,
) {
    // labelKey is a key, not display text; it is resolved through labelByKeyComposable, and null
    // becomes an empty key.
    Text(
        text = labelByKeyComposable(labelKey = labelKey.orEmpty()),
        style = style.merge(TextStyle(textDecoration = TextDecoration.Companion.b())),
        color = Theme.colorScheme.content.secondary(),
        overflow = TextOverflow.Companion.b(),
        maxLines = 1,
    )
}

/**
 * A description displayed on the card.
 *
 * @param text The description text.
 */
@Composable
fun CardDescription(
    text: String?,
) = textElementWithVisibility(text = text) {
    CardDescriptionContent(
        text = text,
    )
}

@Composable
private fun CardDescriptionContent(
    text: String?,
) {
    // Descriptions are capped at six lines with a fixed 20sp line height, so a card's height stays
    // bounded.
    Text(
        text = text.orEmpty(),
        style = Theme.typography.body().copy(
            fontWeight = FontWeight(500),
            lineHeight = 20.sp,
        ),
        color = Theme.colorScheme.content.primary(),
        overflow = TextOverflow.Companion.b(),
        maxLines = 6,
    )
}

/**
 * A terms text displayed on the card.
 *
 * @param text The terms text.
 * @param modifier [Modifier].
 */
@Composable
fun CardTerms(
    text: String?,
    modifier: Modifier = Modifier.padding(
        top = termsTopPadding,
    ),
) = textElementWithVisibility(text = text) {
    // Passing any modifier replaces the default, so the top padding is lost unless the caller adds
    // it again.
    CardTermsContent(
        text = text,
        modifier = modifier,
    )
}

@Composable
private fun CardTermsContent(
    text: String?,
    modifier: Modifier,
) {
    // Terms set no maxLines or overflow, so the full text is always laid out however long it is.
    Text(
        text = text.orEmpty(),
        modifier = modifier,
        style = Theme.typography.terms(),
        color = Theme.colorScheme.content.primary(),
    )
}
