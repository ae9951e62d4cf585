/*
 * Turns a LabelKey into display text. If the feature flag or the repository setting asks for keys,
 * the raw key from LabelFetcher.getLabelKey is returned. Otherwise the fetched label is formatted
 * by PluralFormatter, chosen by the key's subtype and using the label's locale.
 */
package com.dortano.feature.labels.usecase

import com.dortano.feature.labels.LabelFetcher
import com.dortano.feature.labels.StringProvider
import com.dortano.feature.labels.repository.LabelRepository
import com.dortano.feature.labels.usecase.GetLabelUseCase.LabelKey
import app.features.FeatureFlag
import app.features.FeatureFlags
import plurals.PluralFormatter

public class GetLabelUseCaseImpl(
    private val configuration: StringProvider,
    private val labelRepository: LabelRepository,
    private val pluralizer: PluralFormatter,
    private val featureFlags: FeatureFlags,
    private val labelFetcher: LabelFetcher,
) : GetLabelUseCase {

    override suspend operator fun invoke(params: LabelKey): String {
        val key = params.key
        val labelKey = labelFetcher.getLabelKey(key)
        // The flag is checked before the repository setting, and either one being true returns the
        // key without fetching the label.
        if (featureFlags.isEnabled(FeatureFlag.ShowLabelKeys)) {
            return labelKey.key
        }
        if (labelRepository.isShowLabelKeys()) {
            return labelKey.key
        }
        val label = labelFetcher.getLabel(key)
        return if (label != null) {
            val (localizedLabel, isFallback, locale) = label
            val formattedValue = when (params) {
                is LabelKey.PluralLabelKey -> pluralizer.format(
                    label = localizedLabel,
                    locale = locale,
                    substitutions = params.substitutions,
                    quantity = params.quantity,
                )
                is LabelKey.SmartCountLabelKey -> pluralizer.formatCount(
                    label = localizedLabel,
                    locale = locale,
                    smartCount = params.smartCount,
                )
            }
            // A fallback label is prefixed with configuration.value, while a direct hit is
            // returned as formatted.
            if (isFallback) configuration.value + formattedValue else formattedValue
        } else {
            // With no label found, the same prefix is put before the resolved key instead.
            return configuration.value + labelKey.key
        }
    }
}
