package app.content.mapper

import app.catalog.model.Badging2
import app.tiles3.TuneInBadgeUiModel

/**
 * With shortLabel, the key gets a ".short" suffix, e.g. "live.now" becomes "live.now.short";
 * replacements keep their keys and only change type.
 */
fun Badging2.TuneInBadging.toLabel(shortLabel: Boolean = false): TuneInBadgeUiModel =
    TuneInBadgeUiModel(
        label = if (shortLabel) {
            "${label.labelKey}.short"
        } else {
            label.labelKey
        },
        replacements = label.replacements
            .mapValues { entry ->
                when (val value = entry.value) {
                    is Badging2.TuneInBadging.Label.Replacement.LabelReplacement ->
                        TuneInBadgeUiModel.BadgeContent.Label(value.labelKey)
                    is Badging2.TuneInBadging.Label.Replacement.ValueReplacement ->
                        TuneInBadgeUiModel.BadgeContent.Value(value.value)
                }
            },
    )
