/*
 * Holds config-derived badge URLs and feature flags shared by every mapBadges call.
 */
package badging2

import appconfig.AppConfig

data class BadgingMapperParams(
    val configBadging: AppConfig.ContentMetadata2,
    val canDisplay4kBadges: Boolean,
    val isRatingSystemLogoEnabled: Boolean,
)
