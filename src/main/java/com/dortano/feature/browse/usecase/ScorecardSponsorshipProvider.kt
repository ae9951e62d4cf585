/*
 * Builds a JSON string describing scorecard sponsorship: whether its feature flag is enabled, plus
 * placeholders holding the lowercased build label as the platform and a fixed asset id.
 */
package com.dortano.feature.browse.usecase

import app.appinfo.FlaggedLabel
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class ScorecardSponsorshipProvider(
    private val featureFlags: FeatureFlags,
    private val buildInfo: FlaggedLabel,
    private val json: Json
) : StringSupplier {
    /**
     * The flag and the label are read on each call rather than at construction.
     */
    override fun invoke(): String =
        json.encodeToString<GameSponsorship>(
            GameSponsorship(
                enabled = featureFlags.isEnabled(FeatureFlag.ScorecardSponsorship),
                placeholders = GameSponsorshipPlaceholders(
                    platform = buildInfo.label.lowercase(),
                    assetId = "sky:scorecard:monterosa"
                )
            )
        )
}
