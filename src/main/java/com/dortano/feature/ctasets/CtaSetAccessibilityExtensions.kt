package com.dortano.feature.ctasets

import androidx.compose.runtime.Composable
import collections.cta.CollectionsCtaSetUiModel
import com.dortano.ui.labels.labelByKeyComposable

/**
 * Builds the accessibility label for a [CollectionsCtaSetUiModel].
 *
 * Uses [CollectionsCtaSetUiModel.accessibilityLabelKey] if available, and falls back to
 * [CollectionsCtaSetUiModel.labelKey]. The provided [fallbackLabel] is appended to the resolved label,
 * or returned on its own when neither key is set.
 *
 * @param fallbackLabel An additional label to append to the resolved accessibility label.
 * @return The resolved accessibility label string.
 */
@Composable
public fun CollectionsCtaSetUiModel?.getAccessibilityLabel(fallbackLabel: String?): String {
    // A null model yields an empty label, even when fallbackLabel is set.
    if (this == null) return ""

    val key = accessibilityLabelKey ?: labelKey
    if (key == null) return fallbackLabel ?: ""
    // Replacement values fill the label's placeholders in order; no replacements gives an empty
    // array.
    val replacement = replacement.orEmpty().toTypedArray()
    val baseLabel = key.labelByKeyComposable(*replacement)

    // A null fallbackLabel still leaves the trailing ", " separator, e.g. "Play, ".
    return "$baseLabel, ${fallbackLabel.orEmpty()}"
}
