/*
 * Converts tile overlay data between three forms: network DTOs, stored view-history entities and
 * the CTA domain model. On the way in, overlay, PDP, refresh policy and CTA DTOs each become
 * entities. CTA sets are flattened into rows tagged with their feature name and list position. On
 * the way out, groupByCtaSet rebuilds the per-feature CTA lists from those rows, and the
 * actionIndex written on the way in is what restores their order. Behaviour data passes through
 * BehaviourEntity in both directions, and its action and type strings become enums only on the way
 * out.
 */
package app.tellavan

import app.browse.tileoverlay.CallToActionBehaviourDto
import app.browse.tileoverlay.CallToActionLabelParametersDto
import app.browse.tileoverlay.CtaBucketDto
import app.browse.tileoverlay.CtaSetListDto
import app.browse.tileoverlay.TileOverlayDto
import app.cta.Action
import app.cta.CallToAction
import app.cta.CallToActionBehaviour
import app.cta.Ctas
import app.cta.EpisodeSeasonInfo
import app.catalog.model.TileOverlay
import browse.db.entity.BehaviourEntity
import browse.db.entity.LabelParametersEntity
import browse.db.entity.RefreshPolicyEntity
import browse.db.entity.TtlEntity
import app.mapper4.toVideoRecord
import browse.dto.PdpDto
import browse.dto.PlaybackSourceRecord
import viewhistory.entity.ViewHistoryCtaSetEntity
import viewhistory.entity.ViewHistoryEpisodeToPlayEntity
import viewhistory.entity.ViewHistoryPdpEntity
import viewhistory.entity.ViewHistoryTileOverlayEntity
import java.time.Instant

/**
 * Flattens all CTA set lists into entities; CTAs whose code has no entry in [ctasBucket] are skipped.
 */
fun Map<String, CtaSetListDto>?.collectCtaSets(
    tellaVanId: String,
    ctasBucket: Map<String, CtaBucketDto>?,
): List<ViewHistoryCtaSetEntity> {
    // If either map is null, the result is an empty list and nothing is thrown.
    if (this == null || ctasBucket == null) {
        return listOf()
    }

    // Each map key is a feature name. The CTAs of every feature are merged into one list, and
    // feature records which set each row came from.
    return this.flatMap { (ctaSetName, ctaSetList) ->
        val ctaSets = ctaSetList.ctas
            ?.mapIndexedNotNull { index, ctaSetDto ->
                val ctaBucketDto = ctasBucket[ctaSetDto.code]

                // index counts positions before filtering. For example, codes [a, b, c] where b
                // has no bucket entry give rows with actionIndex 0 and 2.
                if (ctaBucketDto != null) {
                    ViewHistoryCtaSetEntity(
                        tellaVanId = tellaVanId,
                        feature = ctaSetName,
                        code = ctaSetDto.code,
                        actionIndex = index,
                        selected = ctaSetDto.selected,
                        parentBehaviour = ctaSetDto.parentBehaviour,
                        accessibilityLabelKey = ctaBucketDto.accessibilityLabelKey,
                        labelKey = ctaBucketDto.labelKey,
                        labelParameters = ctaBucketDto.labelParameters?.toLinkInfo(),
                        renderHint = ctaBucketDto.renderHint?.toVideoRecord(),
                        behaviour = ctaBucketDto.behaviour.toEnrichment(),
                    )
                } else {
                    // Returning null drops this CTA through mapIndexedNotNull.
                    null
                }
            }
            .orEmpty()
        // A set list whose ctas is null becomes empty, so that feature adds no rows.
        ctaSets
    }
}

/**
 * A null selected or parentBehaviour becomes false. style is read from the render hint's style,
 * and is null when either is absent.
 */
private fun ViewHistoryCtaSetEntity.toPlaybackItem(): CallToAction {
    return CallToAction(
        selected = this.selected ?: false,
        parentBehaviour = this.parentBehaviour ?: false,
        labelKey = this.labelKey,
        labelParameters = this.labelParameters?.toImageRef(),
        accessibilityLabelKey = this.accessibilityLabelKey,
        style = this.renderHint?.style?.let { Ctas.ItemType.fromValue(it) },
        behaviour = this.behaviour.toPlaybackMetadata()
    )
}

/**
 * The rows are grouped by feature, and each group is sorted by actionIndex. For example, rows
 * (play, 1), (play, 0) and (info, 0) give play as [0, 1] and info as [0]. No filter on tellaVanId
 * is applied here, so the list passed in should hold only this overlay's rows.
 */
fun ViewHistoryTileOverlayEntity.groupByCtaSet(ctaSets: List<ViewHistoryCtaSetEntity>): TileOverlay {
    return TileOverlay(
        streamPosition = this.streamPosition,
        ctaSets = ctaSets.groupBy { it.feature }
            .mapValues { (_, value) ->
                value
                    .sortedBy(ViewHistoryCtaSetEntity::actionIndex)
                    .map(ViewHistoryCtaSetEntity::toPlaybackItem)
            },
    )
}

private fun LabelParametersEntity.toImageRef(): EpisodeSeasonInfo = EpisodeSeasonInfo(
    episodeNumber = this.episodeNumber,
    seasonNumber = this.seasonNumber,
)

/**
 * Copies the episode and season numbers into storage, and toImageRef performs the reverse mapping.
 */
private fun CallToActionLabelParametersDto.toLinkInfo(): LabelParametersEntity = LabelParametersEntity(
    episodeNumber = this.episodeNumber,
    seasonNumber = this.seasonNumber,
)

private fun CallToActionBehaviourDto.toEnrichment(): BehaviourEntity = BehaviourEntity(
    action = this.action,
    type = this.type,
    uuid = this.uuid,
    id = this.id,
    pvid = this.pvid,
    serviceKey = this.serviceKey,
    path = this.path,
    tileId = this.tileId,
    providerSeriesId = this.providerSeriesId,
    slug = this.slug,
    streamPosition = this.streamPosition,
    requiredAccountSegments = this.requiredAccountSegments,
    requiredContentSegments = this.requiredContentSegments,
)

/**
 * A null type stays null and is never passed to fromValue. behaviourOnSuccess and
 * behaviourOnFailure are always null after this conversion.
 */
private fun BehaviourEntity.toPlaybackMetadata() = Action(
    action = CallToActionBehaviour.ActionKind.fromValue(this.action),
    type = this.type?.let(CallToActionBehaviour.ActionSubtype::fromValue),
    uuid = this.uuid,
    id = this.id,
    pvid = this.pvid,
    serviceKey = this.serviceKey,
    path = this.path,
    tileId = this.tileId,
    providerSeriesId = this.providerSeriesId,
    slug = this.slug,
    streamPosition = this.streamPosition,
    behaviourOnSuccess = null,
    behaviourOnFailure = null,
    requiredAccountSegments = this.requiredAccountSegments,
    requiredContentSegments = this.requiredContentSegments,
)

/**
 * A null record gives null. cooldown is copied as is, and ttl is wrapped only when present.
 */
fun PlaybackSourceRecord?.toRecord(): RefreshPolicyEntity? {
    this ?: return null

    return RefreshPolicyEntity(
        cooldown = cooldown,
        ttl = ttl?.let { TtlEntity(value = it.value, type = it.type) }
    )
}

/**
 * episodeToPlay is null when the DTO has no episode. updatedAt may be null when no timestamp is given.
 */
internal fun PdpDto.toAtomNode(atomNodeId: String, createTimeStamp: Instant?): ViewHistoryPdpEntity = ViewHistoryPdpEntity(
    atomNodeId = atomNodeId,
    streamPosition = streamPosition,
    accessibilityLabelKey = accessibilityLabelKey,
    labelKey = labelKey,
    episodeToPlay = episode?.toItemRef(),
    updatedAt = createTimeStamp
)

/**
 * Keeps only the id, stream position, refresh policy and timestamp. The CTA sets are stored
 * separately by collectCtaSets under the same tellaVanId and are combined again in groupByCtaSet.
 */
fun TileOverlayDto.toTellaVanEntry(
    tellaVanId: String,
    refreshPolicy: RefreshPolicyEntity?,
    createTimeStamp: Instant?,
): ViewHistoryTileOverlayEntity {
    return ViewHistoryTileOverlayEntity(
        tellaVanId = tellaVanId,
        streamPosition = streamPosition,
        refreshPolicy = refreshPolicy,
        updatedAt = createTimeStamp
    )
}

/**
 * The DTO's atomId is stored as the entity's id.
 */
private fun PdpDto.EpisodeToPlayDto.toItemRef(): ViewHistoryEpisodeToPlayEntity = ViewHistoryEpisodeToPlayEntity(
    id = atomId,
    type = type,
    seasonNumber = seasonNumber,
    episodeNumber = episodeNumber,
    providerVariantId = providerVariantId,
    contentSegments = contentSegments
)
