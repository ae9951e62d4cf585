/*
 * Converts rail records and their asset metadata to domain resources. toLinkedDomain is the entry
 * point: a service record becomes Resource.Service, and an UpsellCtaLabelParams record becomes
 * Resource.Asset built from the alternate-id, metadata, experience, call-to-action, image and
 * related-asset mappers. Related assets call back into toLinkedDomain through toSlotDomain, so
 * nested assets are converted recursively as deep as the DTO tree goes. Enums throughout are
 * decoded by constant name.
 */
package app.mapper

import app.asset2.AirType
import app.asset2.AssetMetadata2
import app.asset2.BroadcastStatus
import app.asset2.BroadcastStatus2
import app.asset2.ExperienceAlternateIds
import app.asset2.HttpMethod
import app.asset2.PlaybackMethod
import app.asset2.RelatedAsset
import app.asset2.Resource
import playback.dto.AlternateIdsDto
import playback.dto.PlaybackAssetMetadataDto
import playback.dto.PlaybackMethodDto
import playback.dto.RailRecord
import playback.dto.RelatedAssetDto
import playback.dto.RoleDto

fun PlaybackAssetMetadataDto.AiringType.toTypeDomain(): AirType =
    AirType.valueOf(name)

/**
 * Every nested part is optional: present values go through their mappers, null lists stay null and
 * empty ones stay empty, and scalars are copied. An unknown airingType, eventStage or offerStage
 * name throws from valueOf and aborts the asset being mapped.
 */
fun PlaybackAssetMetadataDto.toProgrammeDomain(): AssetMetadata2 =
    AssetMetadata2(
        airingType = airingType?.toTypeDomain(),
        availableAt = availableAt,
        badging = badging?.toPageDomain(),
        channel = channel?.toListingDomain(),
        contentSegments = contentSegments,
        duration = duration?.toDurationDomain(),
        episodeNumber = episodeNumber,
        eventStage = eventStage?.toFormatDomain(),
        facts = facts?.map { it.toSectionDomain() },
        fanCriticRatings = fanCriticRatings?.map { it.toImageDomain() },
        genreData = genreData?.map { it.toPairDomain() },
        legalMetadata = legalMetadata?.toLegalMetadataDomain(),
        medalEvent = medalEvent,
        offerStage = offerStage?.toStateDomain(),
        placementTags = placementTags?.map { it.toPlacementTagDomain() },
        runtime = runtime,
        seasonNumber = seasonNumber,
        seriesName = seriesName,
        seriesTitle = seriesTitle,
        startTimeEpoch = startTimeEpoch,
        synopsis = synopsis,
        title = title,
        year = year,
    )

fun PlaybackAssetMetadataDto.EventStage.toFormatDomain(): BroadcastStatus2 =
    BroadcastStatus2.valueOf(name)

fun PlaybackAssetMetadataDto.OfferStage.toStateDomain(): BroadcastStatus =
    BroadcastStatus.valueOf(name)

fun AlternateIdsDto.toCreditDomain(): ExperienceAlternateIds =
    ExperienceAlternateIds(
        contentId = contentId,
        freeWheelContentId = freeWheelContentId,
        slug = slug,
    )

/**
 * RoleDto decodes to HttpMethod by name; toLinkedDomain uses it for a service record's method.
 */
fun RoleDto.toRoleDomain(): HttpMethod =
    HttpMethod.valueOf(name)

fun PlaybackMethodDto.toGenreDomain(): PlaybackMethod =
    PlaybackMethod.valueOf(name)

/**
 * target passes back into toLinkedDomain, closing the recursion for nested related assets.
 */
fun RelatedAssetDto.toSlotDomain(): RelatedAsset =
    RelatedAsset(
        relationship = relationship,
        target = target?.toLinkedDomain(),
    )

fun RailRecord.toLinkedDomain(): Resource {
    // As a when expression over the sealed RailRecord it must be exhaustive, so a new RailRecord
    // subtype fails to compile until it gets a branch here.
    return when (this) {
        is RailRecord.ServiceRecord -> Resource.Service(
            href = href,
            method = method?.toRoleDomain(),
            rel = rel,
            templated = templated,
            type = type,
        )

        is RailRecord.UpsellCtaLabelParams -> Resource.Asset(
            assetId = assetId,
            alternateIds = alternateIds?.toCreditDomain(),
            assetMetadata = assetMetadata?.toProgrammeDomain(),
            autoplay = autoplay,
            contentExperiences = contentExperiences?.map { it.toAssetDomain() },
            ctas = ctas?.map { it.toTimelineDomain() },
            disablePip = disablePip,
            images = images?.toBoundsDomain(),
            lastItemAddedTs = lastItemAddedTs,
            playbackMethod = playbackMethod?.toGenreDomain(),
            refreshPolicy = refreshPolicy?.toRefreshPolicyDomain(),
            relatedAssets = relatedAssets?.map { it.toSlotDomain() },
            relatedAssetsCount = relatedAssetsCount,
            skeleton = skeleton,
        )
    }
}
