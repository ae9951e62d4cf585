/*
 * Maps tune-in badging to its UI badge, optionally switching to the short label key and
 * translating each replacement into the matching badge content variant.
 */
package app.content.mapper

import app.catalog.model.Badging
import app.tiles3.TuneInBadgeUiModel

/**
 * With shortLabel, the key "promo" becomes "promo.short". Replacement keys are kept, and only the
 * values change type.
 */
fun Badging.TuneInBadging.toLabel(shortLabel: Boolean = false): TuneInBadgeUiModel =
    TuneInBadgeUiModel(
        labelKey = if (shortLabel) {
            "${label.labelKey}.short"
        } else {
            label.labelKey
        },
        replacement = label.replacements
            .mapValues { entry ->
                when (val value = entry.value) {
                    is Badging.TuneInBadging.Label.Replacement.Label ->
                        TuneInBadgeUiModel.BadgeContent.Label(value.labelKey)
                    is Badging.TuneInBadging.Label.Replacement.Value ->
                        TuneInBadgeUiModel.BadgeContent.Value(value.value)
                }
            },
    )
