/*
 * Draws a grey, bottom-rounded badge strip of responsive height that holds one line of auto-sized
 * uppercase text. The text comes from toText, which looks up a label by key and then substitutes
 * each placeholder key in the replacement map with either another label's text or a literal value.
 * A change in screen width rebuilds the text so it is sized again.
 */
package com.dortano.ui.collections.tilecomponents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.core.compose.elements.AutoResizeText
import com.dortano.ui.core.compose.elements.FontSizeRange
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.labelByKeyComposable as labelText
import responsive.responsiveValue
import app.tiles3.TuneInBadgeUiModel

@Composable
fun TuneInBadge(
    badge: TuneInBadgeUiModel,
    modifier: Modifier = Modifier,
) {
    // Background comes before padding, so the grey fill covers the whole strip and the padding of
    // 4, 8 or 0 dp only insets the text.
    Box(
        modifier = modifier
            .background(
                Color(0xFFE7E7E7),
                RoundedCornerShape(bottomEnd = 8.dp, bottomStart = 8.dp),
            )
            .height(tileTuneInBadgeHeight)
            .fillMaxWidth()
            .padding(horizontal = responsiveValue(4.dp, 8.dp, 0.dp)),
        contentAlignment = Alignment.Center,
    ) {
        // Re-creates the text whenever the screen width changes.
        key(LocalConfiguration.current.screenWidthDp) {
            // Where responsiveValue yields its second argument, min and max are both labelMedium's
            // size, so the text has no room to shrink.
            AutoResizeText(
                text = badge.toText().uppercase(),
                fontSizeRange = FontSizeRange(
                    min = responsiveValue(
                        Theme.typography.labelXs.fontSize,
                        Theme.typography.labelMedium.fontSize,
                    ),
                    max = responsiveValue(
                        Theme.typography.labelSmall.fontSize,
                        Theme.typography.labelMedium.fontSize,
                    ),
                ),
                style = responsiveValue(Theme.typography.labelSmall, Theme.typography.labelMedium),
                modifier = Modifier.align(Alignment.Center),
                maxLines = 1,
                color = Theme.colorScheme.text.primary,
            )
        }
    }
}

/**
 * Height shared with the badge Box above: 16 dp or 18 dp by responsive tier.
 */
val tileTuneInBadgeHeight: Dp
    @Composable get() = responsiveValue(16.dp, 18.dp)

@Composable
fun TuneInBadgeUiModel.toText(): String {
    // Replacements are applied one after another to the progressively edited text. For example, a
    // label "Ep {n}" with "{n}" mapped to Value("3") yields "Ep 3".
    var text = labelText(labelKey)
    // An empty map returns the looked-up label unchanged.
    if (replacement.isEmpty()) {
        return text
    }
    for ((key, value) in replacement) {
        // Label content is itself resolved through the label lookup, while Value content is
        // inserted verbatim.
        val replacement = when (value) {
            is TuneInBadgeUiModel.BadgeContent.Label -> labelText(value.labelKey)
            is TuneInBadgeUiModel.BadgeContent.Value -> value.value
        }
        // String.replace swaps every occurrence of the key, not just the first.
        text = text.replace(key, replacement)
    }
    return text
}
