/*
 * Turns call-to-action data into UI models for CTA sets. mapAction first switches on the action
 * kind and then on the action subtype to pick a CollectionsCtaSetUiModel.Type, and it returns null
 * for any combination it does not handle. toActionType and toCtaSetModel first require a label key
 * or a usable style, then run that mapping. A null at any step means the CTA is not shown.
 */
package com.dortano.feature.ctasets

import collections.cta.CollectionsCtaSetUiModel
import app.cta.Action
import app.cta.CallToActionBehaviour.ActionKind
import app.cta.CallToActionBehaviour.ActionSubtype
import app.cta.CallToAction
import app.cta.Ctas
import app.cta.EpisodeSeasonInfo

// region Action Mapping Logic
internal fun Action.mapAction(): CollectionsCtaSetUiModel.Type? {
    // Any action kind not listed here, and any subtype that a branch does not handle, gives null,
    // which callers treat as "cannot render".
    return when (action) {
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
private fun Action.mapUpsellAction(): CollectionsCtaSetUiModel.Type {
    return CollectionsCtaSetUiModel.Type.Premium(
        requiredContentSegments = requiredContentSegments,
        requiredAccountSegments = requiredAccountSegments,
    )
}

/**
 * map play actions
 */
private fun Action.mapPlayAction(): CollectionsCtaSetUiModel.Type? {
    // Programme, Episode, Sle and Fer all play by provider variant id. isResume is true only for a
    // positive stream position, so a null or 0 position starts playback from the beginning.
    return when (type) {
        ActionSubtype.Programme,
        ActionSubtype.Episode,
        ActionSubtype.Sle,
        ActionSubtype.Fer,
        -> CollectionsCtaSetUiModel.Type.Play(
            providerVariantId = pvid,
            isResume = streamPosition != null && streamPosition > 0,
        )

        ActionSubtype.Clip,
        ActionSubtype.Trailer,
        -> CollectionsCtaSetUiModel.Type.Trailer(pvid)

        ActionSubtype.Playlist -> CollectionsCtaSetUiModel.Type.Playlist(id)
        // For channel subtypes, a non-empty service key opens that channel and plays it; a null or
        // empty key falls back to plain LorbeRio. mapChannelsAction applies the same rule.
        ActionSubtype.LinearChannel,
        ActionSubtype.VodChannel,
        -> if (!serviceKey.isNullOrEmpty()) CollectionsCtaSetUiModel.Type.OpenLorbeRioAndPlayChannel(serviceKey) else CollectionsCtaSetUiModel.Type.LorbeRio
        else -> null
    }
}

private fun Action.mapChannelsAction(): CollectionsCtaSetUiModel.Type {
    return if (!serviceKey.isNullOrEmpty()) CollectionsCtaSetUiModel.Type.OpenLorbeRioAndPlayChannel(serviceKey) else CollectionsCtaSetUiModel.Type.LorbeRio
}

/**
 * map pdp actions
 */
private fun Action.mapPdpAction(): CollectionsCtaSetUiModel.Type? {
    return when (type) {
        ActionSubtype.Programme,
        ActionSubtype.Series,
        ActionSubtype.Sle,
        ActionSubtype.Epg,
        -> CollectionsCtaSetUiModel.Type.MoreInfo

        else -> null
    }
}

/**
 * Map watchlist actions
 */
private fun Action.mapWatchlistAction(): CollectionsCtaSetUiModel.Type? {
    return when (type) {
        // Toggle and Add both build MyStuff with isInWatchlist = false, and Remove builds it with
        // true, so the flag comes from the subtype alone.
        ActionSubtype.Toggle, ActionSubtype.Add -> CollectionsCtaSetUiModel.Type.MyStuff(isInWatchlist = false, uuid = uuid)
        ActionSubtype.Remove -> CollectionsCtaSetUiModel.Type.MyStuff(isInWatchlist = true, uuid = uuid)
        else -> {
            null
        }
    }
}

/**
 * Map "continue watching" actions
 */
private fun Action.mapContinueWatchingAction(): CollectionsCtaSetUiModel.Type? {
    return when (type) {
        // Remove is the only handled subtype; it carries the action's path.
        ActionSubtype.Remove -> CollectionsCtaSetUiModel.Type.Remove(path)
        else -> {
            null
        }
    }
}

/**
 * Map "open" actions
 */
private fun Action.mapOpenAction(): CollectionsCtaSetUiModel.Type? {
    return when (type) {
        ActionSubtype.Collection -> CollectionsCtaSetUiModel.Type.Collection(id)
        ActionSubtype.Subgroup -> CollectionsCtaSetUiModel.Type.SubGroup(id)
        else -> null
    }
}

/**
 * Map item type to CTA type
 */
private fun Ctas.ItemType.toCtaAction(): CollectionsCtaSetUiModel.CtaAction? {
    return when (this) {
        Ctas.ItemType.Play -> CollectionsCtaSetUiModel.CtaAction.Play
        Ctas.ItemType.Info -> CollectionsCtaSetUiModel.CtaAction.Info
        Ctas.ItemType.InclusionToggle -> CollectionsCtaSetUiModel.CtaAction.InclusionToggle
        Ctas.ItemType.Upsell -> CollectionsCtaSetUiModel.CtaAction.Upsell
        Ctas.ItemType.Trailer -> CollectionsCtaSetUiModel.CtaAction.Trailer
        Ctas.ItemType.Remove -> CollectionsCtaSetUiModel.CtaAction.Remove
        Ctas.ItemType.Open -> CollectionsCtaSetUiModel.CtaAction.Open
        Ctas.ItemType.LorbeRio -> CollectionsCtaSetUiModel.CtaAction.LorbeRio
        // Parent gives no CtaAction, so a Parent style counts the same as a missing style in the
        // label/style checks below.
        Ctas.ItemType.Parent -> null
    }
}

/**
 * map short cta to ctaaction
 */
internal fun CallToAction.toActionType(): CollectionsCtaSetUiModel.Type? {
    // A CTA needs a label key or a non-Parent style before it is mapped at all; otherwise null is
    // returned without mapping.
    val hasLabel = labelKey != null
    val hasItemType = style?.toCtaAction() != null
    if (!hasLabel && !hasItemType) return null

    return behaviour.mapAction()
}

/**
 * build series parameters
 */
private fun EpisodeSeasonInfo.buildSeriesParams(): List<Pair<String, String>>? {
    // Parameters are built only when at least one number is present, and a missing one defaults to
    // "1". For example, episode "3" with no season gives episodeNumber=3 and seasonNumber=1.
    val hasEpisodeInfo = episodeNumber != null || seasonNumber != null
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
    val ctaAction = style?.toCtaAction()
    val hasValidAction = labelKey != null || ctaAction != null
    if (!hasValidAction) return null

    // If the behaviour cannot be mapped, the whole model is dropped, even when a label or style
    // exists.
    val actionType = behaviour.mapAction() ?: return null
    val parameters = labelParameters?.buildSeriesParams()

    // isEnabled is always true here. replacement is null when there is no episode or season info,
    // and selected decides isHighlight.
    return CollectionsCtaSetUiModel(
        labelKey = labelKey,
        replacement = parameters,
        accessibilityLabelKey = accessibilityLabelKey,
        type = actionType,
        isHighlight = selected,
        isEnabled = true,
        style = ctaAction,
    )
}
// endregion
