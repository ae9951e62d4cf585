/*
 * Maps tile call-to-action groups to flat stored rows and back to models. Each group item is
 * joined by code with a shared bucket of definitions. Labels, render hints and behaviour come from
 * the bucket, and the selection flags come from the item. Behaviour and label parameters have
 * private converters for each direction.
 */
package app.mapper4

import app.cta.Action
import app.cta.CallToAction
import app.cta.CallToActionBehaviour
import app.cta.Ctas
import app.cta.EpisodeSeasonInfo
import app.browse.tileoverlay.CallToActionBehaviourDto as ActionDto
import app.browse.tileoverlay.CtaBucketDto as CtaDto
import app.browse.tileoverlay.CtaSetListDto as CtaGroupDto
import app.browse.tileoverlay.CallToActionLabelParametersDto as LabelParametersDto
import browse.db.entity.BehaviourEntity as ActionEntity
import browse.db.entity.GenreTag
import browse.db.entity.LabelParametersEntity

/**
 * Returns null when either map is null. Items whose code is missing from ctasBucket are dropped, but
 * index still counts them, so stored indexes can have gaps.
 */
fun Map<String, CtaGroupDto>?.toActionListEntity(tileId: String, ctasBucket: Map<String, CtaDto>?): List<GenreTag>? {
    if (this != null && ctasBucket != null) {
        // Each row keeps its group key, so flattening the map values still records which group it
        // came from. A group with null ctas adds no rows.
        return mapValues { (key, group) -> group.ctas?.mapIndexedNotNull { index, item ->
            val cta = ctasBucket[item.code] ?: return@mapIndexedNotNull null
            GenreTag(tileId, key, index, item.code, item.selected, item.parentBehaviour, cta.accessibilityLabelKey, cta.labelKey, cta.labelParameters?.toTextInfoEntity(), cta.renderHint?.toVideoRecord(), cta.behaviour.toEndEntity())
        } ?: emptyList() }.values.flatten()
    }
    return null
}

/**
 * Null selected and parent-behaviour flags read as false.
 */
fun GenreTag.toTile(): CallToAction = CallToAction(selected ?: false, parentBehaviour ?: false, labelKey, labelParameters?.toTextInfoModel(), accessibilityLabelKey, renderHint?.style?.let { Ctas.ItemType.fromValue(it) }, assetType.toEndModel())
/**
 * Copies the behaviour fields one-to-one into the stored form.
 */
private fun ActionDto.toEndEntity(): ActionEntity = ActionEntity(action, type, uuid, id, pvid, slug, path, tileId, providerSeriesId, serviceKey, streamPosition, requiredAccountSegments, requiredContentSegments)
/**
 * ActionKind is always resolved from action, and the subtype is resolved only when type is
 * present.
 */
private fun ActionEntity.toEndModel(): Action = Action(CallToActionBehaviour.ActionKind.fromValue(action), type?.let { CallToActionBehaviour.ActionSubtype.fromValue(it) }, uuid, id, pvid, slug, path, tileId, providerSeriesId, serviceKey, streamPosition, null, null, requiredAccountSegments, requiredContentSegments)
private fun LabelParametersDto.toTextInfoEntity(): LabelParametersEntity = LabelParametersEntity(episodeNumber = episodeNumber, seasonNumber = seasonNumber)
private fun LabelParametersEntity.toTextInfoModel(): EpisodeSeasonInfo = EpisodeSeasonInfo(episodeNumber = episodeNumber, seasonNumber = seasonNumber)
