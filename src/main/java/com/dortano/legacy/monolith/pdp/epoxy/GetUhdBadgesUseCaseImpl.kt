/*
 * Builds the UHD badge map for a detail page from the asset's badging, remote content metadata
 * URLs, localized labels, a 4K feature flag and an account-segment check. Missing badging, no UHD
 * video format or a failed eligibility check each yield an empty map. Otherwise the 4K logo goes
 * in first, and the branch below decides the Dolby Vision, HDR and Atmos badges.
 */
package com.dortano.legacy.monolith.pdp.epoxy

import app.features.FeatureFlag
import app.features.FeatureFlags
import hero.UhdBadgeType
import app.hero.UhdBadgesProperties
import provider.Provider
import com.dortano.feature.account.usecase.AccountSegmentFlagUseCase
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels

class GetUhdBadgesUseCaseImpl(
    private val configs: Provider,
    private val labels: Labels,
    private val featureFlags: FeatureFlags,
    private val checkAccountSegmentUHDUseCase: AccountSegmentFlagUseCase,
) : GetUhdBadgesUseCase {

    // Maps the asset's UHD video format to its badges, keyed by badge type
    override suspend fun invoke(params: GetUhdBadgesUseCase.Params): Map<UhdBadgeType, UhdBadgesProperties> {
        // The config and the flag are read on every call, even when the asset has no badging.
        val contentMetadata = configs.get().contentMetadata
        val supports4k = featureFlags.isEnabled(FeatureFlag.Support4K)
        return params.assetBadging?.let { assetBadging ->
            assetBadging.videoFormats?.let { videoFormats ->
                videoFormats.firstOrNull {
                    // Only the first video format matching the UHD badge is used; any later match
                    // is ignored.
                    it.videoFormat == PdpBadge.Uhd.badge
                }?.let { uhdVideoFormat ->
                    // Only display UHD video badges for 4K supported devices
                    val uhd = if (checkAccountSegmentUHDUseCase.execute() && supports4k) uhdVideoFormat else null

                    // The segment check is evaluated before the 4K flag, so it runs whenever a UHD
                    // format is found; uhd is null if either check is false.
                    if (uhd != null) {
                        val hdr = uhd.colourSpaces.contains(PdpBadge.Hdr.badge)
                        val dolbyVision = uhd.colourSpaces.contains(PdpBadge.DolbyVision.badge)
                        val dolbyAtmos = assetBadging.audioTracks.contains(PdpBadge.DolbyAtmos.badge)

                        // buildMap keeps insertion order, so LOGO_4K comes first. Example: Dolby
                        // Vision and HDR colour spaces plus an Atmos track give {LOGO_4K,
                        // DOLBY_VISION_ATMOS}, while HDR and Atmos without Dolby Vision give
                        // {LOGO_4K, HDR, DOLBY_ATMOS}.
                        buildMap<UhdBadgeType, UhdBadgesProperties> {
                            put(UhdBadgeType.LOGO_4K, UhdBadgesProperties(contentMetadata.uhdUrl, labels.getFormattedString(LabelStringIds.uhd)))

                            // Dolby Vision takes precedence: HDR is then never added, and Atmos is
                            // folded into the combined badge rather than added separately.
                            if (dolbyVision) {
                                if (dolbyAtmos) {
                                    put(UhdBadgeType.DOLBY_VISION_ATMOS, UhdBadgesProperties(contentMetadata.dolbyVisionAtmosUrl, labels.getFormattedString(LabelStringIds.dolbyVisionAtmos)))
                                } else {
                                    put(UhdBadgeType.DOLBY_VISION, UhdBadgesProperties(contentMetadata.dolbyVisionUrl, labels.getFormattedString(LabelStringIds.dolbyVision)))
                                }
                            } else {
                                if (hdr) put(UhdBadgeType.HDR, UhdBadgesProperties(contentMetadata.hdrUrl, labels.getFormattedString(LabelStringIds.hdr)))
                                if (dolbyAtmos) {
                                    put(UhdBadgeType.DOLBY_ATMOS, UhdBadgesProperties(contentMetadata.dolbyAtmosUrl, labels.getFormattedString(LabelStringIds.dolbyAtmos)))
                                }
                            }
                        }
                    } else {
                        // When the account is outside the segment or 4K is off, no badges are
                        // returned, not even the 4K logo.
                        emptyMap()
                    }
                }
            } ?: emptyMap()
        } ?: emptyMap()
    }
}
