/*
 * Renders a tile's eyebrow label as one white, upper-cased line and supplies the padding modifier
 * placed around it. Each adaptiveValue call gets a pair of values, with the smaller one first.
 */
package com.dortano.ui.collections.tilecomponents

import adaptive.adaptiveValue
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.labelByKeyComposable

@Composable
internal fun EyebrowText(text: String?, modifier: Modifier = Modifier) {
    // A null text draws nothing, so callers can pass an optional eyebrow without checking it
    // first.
    if (text == null) return
    // The key is resolved first and the resulting label is then upper-cased, so the key itself is
    // never shown.
    Text(
        text = labelByKeyComposable(text).uppercase(),
        modifier = modifier,
        color = Color.White,
        letterSpacing = adaptiveValue(0.64.sp, 0.96.sp),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = adaptiveValue(Theme.typography.labelSmall, Theme.typography.labelMedium)
    )
}

/**
 * composed lets adaptiveValue be read during composition, because this factory is not itself
 * composable; wrapContentWidth comes after the padding.
 */
internal fun Modifier.tileEyebrow() = composed {
    padding(start = adaptiveValue(8.dp, 12.dp), end = adaptiveValue(8.dp, 12.dp), bottom = 10.dp)
}.wrapContentWidth()
