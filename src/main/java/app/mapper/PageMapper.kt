/*
 * Maps a playback asset experience DTO to the domain model field by field. Nested objects and
 * lists go through their own mapper extensions, and nulls stay null. The wrapper variant unwraps
 * the asset first and then applies the same mapping.
 */
package app.mapper

import app.asset2.PlaybackAssetExperience
import playback.dto.PlaybackAssetExperienceDto
import playback.dto.PlaybackExperience

/**
 * The DTO's id becomes experienceId. Scalar fields such as autoplay, disablePip, lastItemAddedTs,
 * relatedAssetsCount and skeleton are copied unchanged.
 */
fun PlaybackAssetExperienceDto.toPage(): PlaybackAssetExperience =
    PlaybackAssetExperience(
        experienceId = id,
        assetId = assetId,
        alternateIds = alternateIds?.toCreditDomain(),
        assetMetadata = assetMetadata?.toProgrammeDomain(),
        autoplay = autoplay,
        contentExperiences = contentExperiences?.map { it.toAssetDomain() },
        ctas = ctas?.map { it.toTimelineDomain() },
        disablePip = disablePip,
        images = images?.toBoundsDomain(),
        lastItemAddedTs = lastItemAddedTs,
        playbackMethod = playbackMethod?.toKindDomain(),
        refreshPolicy = refreshPolicy?.mapTheme(),
        relatedAssets = relatedAssets?.map { it.toSlotDomain() },
        relatedAssetsCount = relatedAssetsCount,
        skeleton = skeleton,
    )

/**
 * wrapper.asset is read without null checks, so both properties have non-null types here.
 */
fun PlaybackExperience.toPageFromWrapper(): PlaybackAssetExperience =
    wrapper.asset.toPage()
