package com.dortano.feature.ctasets

import collections.cta.CollectionsCtaSetUiModel
import cta.Action
import cta.Action.ActionKind
import cta.Action.ActionSubtype
import cta.CallToAction
import cta.EpisodeSeasonInfo

// region Action Mapping Logic
internal fun Action.mapAction(): CollectionsCtaSetUiModel.CtaAction? {
    // Kinds not listed here give null, and filterMappable then drops those CTAs.
    return when (kind) {
        ActionKind.Upsell -> mapUpsellAction()
        ActionKind.Play -> mapPlayAction()
        ActionKind.Pdp -> mapPdpAction()
        ActionKind.Watchlist -> mapWatchlistAction()
        ActionKind.ContinueWatching -> mapContinueWatchingAction()
        ActionKind.Open -> mapOpenAction()
        ActionKind.Channels -> mapChannelsAction()
        else -> {
            null
        }
    }
}

/**
 * Map Upsell action
 */
private fun Action.mapUpsellAction(): CollectionsCtaSetUiModel.CtaAction {
    return CollectionsCtaSetUiModel.CtaAction.Premium(
        segments = requiredContentSegments,
        accountSegments = requiredAccountSegments,
    )
}

/**
 * map play actions
 */
private fun Action.mapPlayAction(): CollectionsCtaSetUiModel.CtaAction? {
    return when (subtype) {
        ActionSubtype.Programme,
        ActionSubtype.Episode,
        ActionSubtype.Sle,
        ActionSubtype.Fer,
        -> CollectionsCtaSetUiModel.CtaAction.Play(
            providerVariantId = providerVariantId,
            isResume = resumePosition != null && resumePosition > 0,
        )

        ActionSubtype.Clip,
        ActionSubtype.Trailer,
        -> CollectionsCtaSetUiModel.CtaAction.Trailer(providerVariantId)

        ActionSubtype.Playlist -> CollectionsCtaSetUiModel.CtaAction.Playlist(id)
        ActionSubtype.LinearChannel,
        ActionSubtype.VodChannel,
        -> if (!serviceKey.isNullOrEmpty()) CollectionsCtaSetUiModel.CtaAction.OpenLorbeRioAndPlayChannel(serviceKey) else CollectionsCtaSetUiModel.CtaAction.LorbeRio
        else -> null
    }
}

private fun Action.mapChannelsAction(): CollectionsCtaSetUiModel.CtaAction {
    return if (!serviceKey.isNullOrEmpty()) CollectionsCtaSetUiModel.CtaAction.OpenLorbeRioAndPlayChannel(serviceKey) else CollectionsCtaSetUiModel.CtaAction.LorbeRio
}

/**
 * map pdp actions
 */
private fun Action.mapPdpAction(): CollectionsCtaSetUiModel.CtaAction? {
    return when (subtype) {
        ActionSubtype.Programme,
        ActionSubtype.Series,
        ActionSubtype.Sle,
        ActionSubtype.Epg,
        -> CollectionsCtaSetUiModel.CtaAction.MoreInfo

        else -> null
    }
}

/**
 * Map watchlist actions
 */
private fun Action.mapWatchlistAction(): CollectionsCtaSetUiModel.CtaAction? {
    return when (subtype) {
        // Toggle is treated as an add, so it never removes.
        ActionSubtype.Toggle, ActionSubtype.Add -> CollectionsCtaSetUiModel.CtaAction.MyStuff(remove = false, id = uuid)
        ActionSubtype.Remove -> CollectionsCtaSetUiModel.CtaAction.MyStuff(remove = true, id = uuid)
        else -> {
            null
        }
    }
}

/**
 * Map "continue watching" actions
 */
private fun Action.mapContinueWatchingAction(): CollectionsCtaSetUiModel.CtaAction? {
    return when (subtype) {
        // Only the Remove subtype maps; any other Continue Watching subtype is dropped.
        ActionSubtype.Remove -> CollectionsCtaSetUiModel.CtaAction.Remove(path)
        else -> {
            null
        }
    }
}

/**
 * Map "open" actions
 */
private fun Action.mapOpenAction(): CollectionsCtaSetUiModel.CtaAction? {
    return when (subtype) {
        ActionSubtype.Collection -> CollectionsCtaSetUiModel.CtaAction.Collection(id)
        ActionSubtype.Subgroup -> CollectionsCtaSetUiModel.CtaAction.SubGroup(id)
        else -> null
    }
}

/**
 * Map item type to CTA type
 */
private fun CallToAction.ItemType.toCtaAction(): CollectionsCtaSetUiModel.CtaType? {
    return when (this) {
        CallToAction.ItemType.Play -> CollectionsCtaSetUiModel.CtaType.Play
        CallToAction.ItemType.Info -> CollectionsCtaSetUiModel.CtaType.Info
        CallToAction.ItemType.InclusionToggle -> CollectionsCtaSetUiModel.CtaType.InclusionToggle
        CallToAction.ItemType.Upsell -> CollectionsCtaSetUiModel.CtaType.Upsell
        CallToAction.ItemType.Trailer -> CollectionsCtaSetUiModel.CtaType.Trailer
        CallToAction.ItemType.Remove -> CollectionsCtaSetUiModel.CtaType.Remove
        CallToAction.ItemType.Open -> CollectionsCtaSetUiModel.CtaType.Open
        CallToAction.ItemType.LorbeRio -> CollectionsCtaSetUiModel.CtaType.LorbeRio
        // Parent has no CTA style, so it counts as having no item type.
        CallToAction.ItemType.Parent -> null
    }
}

/**
 * map short cta to ctaaction
 */
internal fun CallToAction.toActionType(): CollectionsCtaSetUiModel.CtaAction? {
    val hasLabel = labelKey != null
    val hasItemType = itemType?.toCtaAction() != null
    // A CTA needs a label key or a styled item type; otherwise the action is not mapped at all.
    if (!hasLabel && !hasItemType) return null

    return action.mapAction()
}

/**
 * build series parameters
 */
private fun EpisodeSeasonInfo.buildSeriesParams(): List<Pair<String, String>>? {
    val hasEpisodeInfo = episodeNumber != null || seasonNumber != null
    // Both numbers missing gives no parameters; if only one is present, the other defaults to "1",
    // e.g. season 3 alone becomes episode 1, season 3.
    if (!hasEpisodeInfo) return null

    return listOf(
        "episodeNumber" to (episodeNumber ?: "1"),
        "seasonNumber" to (seasonNumber ?: "1"),
    )
}

/**
 * map to UI model
 */
internal fun CallToAction.toCtaSetModel(): CollectionsCtaSetUiModel? {
    val ctaAction = itemType?.toCtaAction()
    val hasValidAction = labelKey != null || ctaAction != null
    if (!hasValidAction) return null

    // An action with no UI mapping drops the whole model, even with a label.
    val actionType = action.mapAction() ?: return null
    val parameters = episodeSeasonInfo?.buildSeriesParams()

    return CollectionsCtaSetUiModel(
        labelKey = labelKey,
        replacement = parameters,
        accessibilityLabelKey = accessibilityLabelKey,
        ctaAction = actionType,
        isHighlight = isHighlight,
        isVisibleToUser = true,
        style = ctaAction,
    )
}
// endregion
