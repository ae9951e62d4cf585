package com.dortano.feature.browse.mapper.data

import app.provider.AppConfigProvider
import app.features.FeatureFlag
import app.features.FeatureFlags

/**
 * Creates [AvailabilityMapperData]
 */
public class AvailabilityMapperDataFactory internal constructor(
    private val configs: AppConfigProvider,
    private val featureFlags: FeatureFlags
) {

    /**
     * Create and returns [AvailabilityMapperData].
     */
    public fun createAvailabilityMapperData(): AvailabilityMapperData =
        AvailabilityMapperData(
            configurations = configs.get(),
            isFreeToPremiumNoticeEnabled = featureFlags.isEnabled(FeatureFlag.FreeToPremiumNotice)
        )
}
