package app.tellavan

import app.browse.tileoverlay.CallToActionBehaviourDto
import app.browse.tileoverlay.CallToActionLabelParametersDto
import app.browse.tileoverlay.CtaBucketDto
import app.browse.tileoverlay.CtaSetListDto
import app.cta.Action
import app.cta.CallToAction
import app.cta.EpisodeSeasonInfo
import app.catalog.model.TileOverlay
import browse.db.entity.BehaviourEntity
import browse.db.entity.LabelParametersEntity
import browse.db.entity.RefreshPolicyEntity
import browse.db.entity.RenderHintEntity
import browse.db.entity.TtlEntity
import browse.dto.EpisodeDto
import browse.dto.RefreshPolicy
import browse.dto.RenderHintDto
import browse.dto.ViewHistoryPdpDto
import browse.dto.ViewHistoryTileOverlayDto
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
    // Either input being null yields an empty list. Without a bucket no CTA could be resolved
    // anyway.
    if (this == null || ctasBucket == null) {
        return listOf()
    }

    // Each entity keeps its set name, so groupByCtaSet can rebuild the per-set lists from a flat
    // list.
    return this.flatMap { (ctaSetName, ctaSetList) ->
        val ctaSets = ctaSetList.ctas
            ?.mapIndexedNotNull { index, ctaSetDto ->
                val ctaBucketDto = ctasBucket[ctaSetDto.code]

                // actionIndex is the position in the original list, counted before unmatched codes
                // are dropped. For codes [a, x, b] where only x is missing, a gets 0 and b gets 2.
                if (ctaBucketDto != null) {
                    ViewHistoryCtaSetEntity(
                        tellaVanId = tellaVanId,
                        ctaSetName = ctaSetName,
                        code = ctaSetDto.code,
                        actionIndex = index,
                        selected = ctaSetDto.selected,
                        parentBehaviour = ctaSetDto.parentBehaviour,
                        accessibilityLabelKey = ctaBucketDto.accessibilityLabelKey,
                        labelKey = ctaBucketDto.labelKey,
                        labelParameters = ctaBucketDto.labelParameters?.toLinkInfo(),
                        renderHint = ctaBucketDto.renderHint?.toContentDetails(),
                        behaviour = ctaBucketDto.behaviour.toEnrichment(),
                    )
                } else {
                    // Dropped by mapIndexedNotNull, but the index is still used up.
                    null
                }
            }
            .orEmpty()
        // A set with a null ctas list adds nothing.
        ctaSets
    }
}

/**
 * A null selected or parentBehaviour becomes false. itemType is read from the render hint's title,
 * and is null when either is absent.
 */
private fun ViewHistoryCtaSetEntity.toPlaybackItem(): CallToAction {
    return CallToAction(
        selected = this.selected ?: false,
        parentBehaviour = this.parentBehaviour ?: false,
        labelKey = this.labelKey,
        labelParameters = this.labelParameters?.toImageRef(),
        accessibilityLabelKey = this.accessibilityLabelKey,
        itemType = this.renderHint?.title?.let { CallToAction.ItemType.fromValue(it) },
        behaviour = this.behaviour.toPlaybackMetadata()
    )
}

/**
 * Rows may arrive in any order. Sorting by actionIndex restores the original order within each
 * set, and gaps in the index are harmless. Sets with no rows do not appear in the map.
 */
fun ViewHistoryTileOverlayEntity.groupByCtaSet(ctaSets: List<ViewHistoryCtaSetEntity>): TileOverlay {
    return TileOverlay(
        refreshPolicy = this.refreshPolicy,
        ctaSet = ctaSets.groupBy { it.ctaSetName }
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

private fun CallToActionLabelParametersDto.toLinkInfo(): LabelParametersEntity = LabelParametersEntity(
    episodeNumber = this.episodeNumber,
    seasonNumber = this.seasonNumber,
)

private fun RenderHintDto.toContentDetails(): RenderHintEntity = RenderHintEntity(
    layout = this.layout,
    type = this.type,
    collectionTemplate = this.collectionTemplate,
    titleAlignment = this.titleAlignment,
    visibility = this.visibility,
    eyebrow = this.eyebrow,
    displayStyle = this.displayStyle,
    railTemplate = this.railTemplate,
    aspectRatio = this.aspectRatio,
    orientation = this.orientation,
    hideTitle = this.hideTitle,
    logoPosition = this.logoPosition,
    imageType = this.imageType,
    title = this.title,
    viewAllText = this.viewAllText,
    badge = this.badge,
    viewAllTemplate = this.viewAllTemplate,
    backgroundColor = this.backgroundColor,
    autoplay = this.autoplay,
    focusBehaviour = this.focusBehaviour,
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
    seriesUuid = this.seriesUuid,
    streamPosition = this.streamPosition,
    requiredAccountSegments = this.requiredAccountSegments,
    requiredContentSegments = this.requiredContentSegments,
)

/**
 * action is always passed to fromValue, but type only when it is non-null.
 */
private fun BehaviourEntity.toPlaybackMetadata() = Action(
    action = Action.ActionKind.fromValue(this.action),
    actionType = this.type?.let(Action.ActionSubtype::fromValue),
    uuid = this.uuid,
    id = this.id,
    pvid = this.pvid,
    serviceKey = this.serviceKey,
    path = this.path,
    tileId = this.tileId,
    providerSeriesId = this.providerSeriesId,
    seriesUuid = this.seriesUuid,
    streamPosition = this.streamPosition,
    null,
    null,
    requiredAccountSegments = this.requiredAccountSegments,
    requiredContentSegments = this.requiredContentSegments,
)

/**
 * A null policy gives null. A missing ttl is kept as null rather than defaulted.
 */
fun RefreshPolicy?.toRecord(): RefreshPolicyEntity? {
    this ?: return null

    return RefreshPolicyEntity(
        duration = duration,
        ttl = ttl?.let { TtlEntity(duration = it.duration, type = it.type) }
    )
}

/**
 * itemRef is null when the DTO has no episode. time may be null when no timestamp is given.
 */
fun ViewHistoryPdpDto.toAtomNode(atomNodeId: String, createTimeStamp: Instant?): ViewHistoryPdpEntity = ViewHistoryPdpEntity(
    atomNodeId = atomNodeId,
    streamPosition = streamPosition,
    accessibilityLabelKey = accessibilityLabelKey,
    labelKey = labelKey,
    itemRef = episode?.toItemRef(),
    time = createTimeStamp
)

/**
 * refreshPolicy is taken already converted, for example via toRecord, rather than read from the
 * DTO.
 */
fun ViewHistoryTileOverlayDto.toTellaVanEntry(
    tellaVanId: String,
    refreshPolicy: RefreshPolicyEntity?,
    createTimeStamp: Instant?,
): ViewHistoryTileOverlayEntity {
    return ViewHistoryTileOverlayEntity(
        tellaVanId = tellaVanId,
        streamPosition = streamPosition,
        refreshPolicy = refreshPolicy,
        createTimeStamp = createTimeStamp
    )
}

private fun EpisodeDto.toItemRef(): ViewHistoryEpisodeToPlayEntity = ViewHistoryEpisodeToPlayEntity(
    atomId = atomId,
    type = type,
    seasonNumber = seasonNumber,
    episodeNumber = episodeNumber,
    providerVariantId = providerVariantId,
    contentSegments = contentSegments
)
