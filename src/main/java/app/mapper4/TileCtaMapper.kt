package app.mapper4

import calltoaction.Action
import calltoaction.CallToAction
import calltoaction.EpisodeSeasonInfo
import cta.ActionDto
import cta.CtaDto
import cta.CtaGroupDto
import cta.LabelParametersDto
import entity.ActionEntity
import browse.db.entity.GenreTag
import browse.db.entity.LabelParametersEntity

/**
 * Returns null when either map is null. Items whose id is missing from ctasBucket are dropped, but
 * index still counts them, so stored indexes can have gaps.
 */
fun Map<String, CtaGroupDto>?.toActionListEntity(tileId: String, ctasBucket: Map<String, CtaDto>?): List<GenreTag>? {
    if (this != null && ctasBucket != null) {
        return mapValues { (key, group) -> group.items?.mapIndexedNotNull { index, item ->
            val cta = ctasBucket[item.id] ?: return@mapIndexedNotNull null
            GenreTag(tileId, key, index, item.id, item.parameterId, item.render, cta.label, cta.variant, cta.parameters?.toTextInfoEntity(), cta.media?.toImageSourceEntity(), cta.action.toEndEntity())
        } ?: emptyList() }.values.flatten()
    }
    return null
}

/**
 * Null highlight and sponsor flags read as false.
 */
fun GenreTag.toTile(): CallToAction = CallToAction(isHighlighted ?: false, isSponsored ?: false, title, labelParameters?.toTextInfoModel(), analyticsId, renderHint?.title?.let { CallToAction.ItemType.fromValue(it) }, action.toEndModel())
private fun ActionDto.toEndEntity(): ActionEntity = ActionEntity(kind, subtype, label, url, packageName, deepLink, id, campaignId, dialogId, feature, timeoutLength, metadata, tags)
/**
 * The two null arguments are always passed as null on this path.
 */
private fun ActionEntity.toEndModel(): Action = Action(Action.ActionKind.fromValue(kind), subtype?.let { Action.ActionSubtype.fromValue(it) }, label, uri, packageName, packageDeepLink, id, campaignId, dialogId, feature, timeoutLength, null, null, metadata, tags)
private fun LabelParametersDto.toTextInfoEntity(): LabelParametersEntity = LabelParametersEntity(season, episode)
/**
 * The constructor takes episode before season, the reverse of the entity's order.
 */
private fun LabelParametersEntity.toTextInfoModel(): EpisodeSeasonInfo = EpisodeSeasonInfo(episode, season)
