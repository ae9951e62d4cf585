package com.dortano.feature.ctasets

import collections.cta.CollectionsCtaSetUiModel
import collections.cta.CtasRenderHint
import app.cta.CallToActionBehaviour
import app.cta.CallToAction
import app.cta.CtaSetError

/**
 * Resolves the appropriate CTA set from a tile's [Map] of CTA sets.
 *
 * The resolution hierarchy is:
 * 1. Tile-specific CTA set
 * 2. Rail (collection) CTA set
 * 3. Page-level CTA set (if provided)
 *
 * @param tileId The ID of the tile for which the CTA sets are resolved.
 * @param isCtaSetRenderHintReportEnabled Controls error reporting for CTA set availability.
 * @param isRemoveFromContinueWatchingEnabled Whether "Remove from Continue Watching" should be
 * included in the list of CTAs.
 * @param onReportCtaSetError A callback to report errors related to CTA set resolution.
 * @return A list of [CallToAction] objects to be displayed to the user, or an empty list if no valid
 * CTAs are found.
 */
internal fun Map<String?, List<CallToAction>>.resolveCtaSets(
    tileId: String,
    isCtaSetRenderHintReportEnabled: Boolean,
    isRemoveFromContinueWatchingEnabled: Boolean = false,
    tileCtaSetKey: String?,
    railCtaSetKey: String?,
    pageCtaSetKey: String?,
    onReportCtaSetError: (tileId: String, error: CtaSetError) -> Unit,
): List<CallToAction> {
    // An empty map returns early, so no missing-set error is reported.
    if (this.isEmpty()) return emptyList()
    val ctaSetKey = pickCtaSetKey(tileCtaSetKey, railCtaSetKey, pageCtaSetKey)
    // A null key still does a lookup, since the map allows a null key.
    return this[ctaSetKey]
        .reportIfMissing(isCtaSetRenderHintReportEnabled, ctaSetKey) { error ->
            onReportCtaSetError(tileId, error)
        }
        .orEmpty()
        .removeContinueWatching(isRemoveFromContinueWatchingEnabled)
        .filterMappable()
}

/**
 * Returns the first enabled, mappable CTA from the main CTA set, or, if there is none, from the
 * context menu set chosen by the same tile, rail, page order.
 */
internal fun Map<String?, List<CallToAction>>.findCtaSet(
    tileCtaSetKey: CtasRenderHint?,
    railCtaSetKey: CtasRenderHint?,
    pageCtaSetKey: CtasRenderHint?,
): CallToAction? {
    if (this.isEmpty()) return null

    return this[
        pickCtaSetKey(
            tileCtaSetKey?.ctaSetKey,
            railCtaSetKey?.ctaSetKey,
            pageCtaSetKey?.ctaSetKey,
        ),
    ].orEmpty().filterMappable()
        .firstOrNull { it.parentBehaviour }
        ?: this[
            pickCtaSetKey(
                tileCtaSetKey?.contextMenuKey,
                railCtaSetKey?.contextMenuKey,
                pageCtaSetKey?.contextMenuKey,
            ),
        ].orEmpty().filterMappable()
            .firstOrNull { it.parentBehaviour }
}

/**
 * Keeps only CTAs whose action maps to a UI action; unknown kinds or subtypes are dropped.
 */
internal fun List<CallToAction>.filterMappable(): List<CallToAction> = filter { it.behaviour.mapAction() != null }

private fun List<CallToAction>.removeContinueWatching(
    isRemoveFromContinueWatchingEnabled: Boolean,
): List<CallToAction> = if (isRemoveFromContinueWatchingEnabled) {
    // When the flag is on, the list passes through unchanged.
    this
} else {
    filterNot { it.behaviour.action == CallToActionBehaviour.ActionKind.ContinueWatching }
}

// Picks the most specific non-empty key; an "invalid" key at the most specific provided level yields no key.
private fun pickCtaSetKey(
    tileCtaSetKey: String?,
    railCtaSetKey: String?,
    pageCtaSetKey: String?,
): String? {
    val tileKey = tileCtaSetKey?.takeIf { it.isNotEmpty() }
    val railKey = railCtaSetKey?.takeIf { it.isNotEmpty() }
    val pageKey = pageCtaSetKey?.takeIf { it.isNotEmpty() }

    val invalid = "invalid"
    // An "invalid" rail key with no tile key, or an "invalid" page key with no tile or rail key,
    // means no set is used, rather than falling through to a less specific level.
    val shouldUsePageRender = (tileKey == null && railKey == invalid) ||
        (tileKey == null && railKey == null && pageKey == invalid)

    // An "invalid" tile key blocks any rail or page key, so the lookup goes to the null map key.
    if (tileKey == invalid || shouldUsePageRender) return null

    // Empty strings were turned into null above, so an empty tile key falls through to rail, then
    // page.
    return tileKey ?: railKey ?: pageKey
}

private fun reportMissingCtaSet(
    tileCtaSetKey: String?,
    railCtaSetKey: String?,
    pageCtaSetKey: String?,
    onReportCtaSetError: (CtaSetError) -> Unit,
) = onReportCtaSetError(
    CtaSetError.CtaSetButtonNotAvailable(pickCtaSetKey(tileCtaSetKey, railCtaSetKey, pageCtaSetKey)),
)

private fun List<CallToAction>?.reportIfMissing(
    isCtaSetRenderHintReportEnabled: Boolean,
    ctaSetName: String?,
    onReportCtaSetError: (CtaSetError) -> Unit,
): List<CallToAction>? {
    // Reports only when the lookup found no list; an empty list found under the key is not
    // reported.
    if (isCtaSetRenderHintReportEnabled && this == null) {
        onReportCtaSetError(CtaSetError.CtaSetNotFound(ctaSetName))
    }
    return this
}

internal fun CollectionsCtaSetUiModel?.validateCtaSet(
    isCtaSetRenderHintReportEnabled: Boolean,
    tileCtaSetKey: String?,
    railCtaSetKey: String?,
    pageCtaSetKey: String?,
    onReportCtaSetError: (CtaSetError) -> Unit,
): CollectionsCtaSetUiModel? {
    // The model is returned unchanged; only a null model with reporting on triggers the callback.
    if (isCtaSetRenderHintReportEnabled && this == null) {
        reportMissingCtaSet(tileCtaSetKey, railCtaSetKey, pageCtaSetKey, onReportCtaSetError)
    }
    return this
}

/**
 * Checks if there are any context menu options available from the given [Map] of CTA sets.
 *
 * This function determines if an overflow menu should be shown to the user by checking if there
 * is at least one valid and renderable CTA available within the context menu CTA sets, based on
 * the provided keys and feature flags.
 *
 * @param tileContextMenuCtaSetKey The key for a tile-specific context menu CTA set.
 * @param railContextMenuCtaSetKey The key for a rail-specific context menu CTA set.
 * @param pageContextMenuCtaSetKey The key for a page-level context menu CTA set.
 * @param isShowMoreOptionsEnabled A flag indicating whether the "show more options" feature is
 * enabled.
 * @param isRemoveFromContinueWatchingEnabled A flag indicating if the "Remove from Continue Watching"
 * option should be considered.
 * @return `true` if at least one renderable context menu option is found, `false` otherwise.
 */
internal fun Map<String?, List<CallToAction>>.hasContextMenuOptions(
    tileContextMenuCtaSetKey: String?,
    railContextMenuCtaSetKey: String?,
    pageContextMenuCtaSetKey: String?,
    isShowMoreOptionsEnabled: Boolean,
    isRemoveFromContinueWatchingEnabled: Boolean = false,
): Boolean {
    // Returns false for an empty map even when more options are enabled.
    if (this.isEmpty()) return false

    val tileContextMenuCtaSet = this[
        pickCtaSetKey(tileContextMenuCtaSetKey, railContextMenuCtaSetKey, pageContextMenuCtaSetKey),
    ].orEmpty()
    val contextMenuCtas = tileContextMenuCtaSet
        .removeContinueWatching(isRemoveFromContinueWatchingEnabled)
        .filterMappable()

    // Both the flag and at least one mappable CTA are needed; the list is still built when the
    // flag is off.
    return isShowMoreOptionsEnabled && contextMenuCtas.isNotEmpty()
}
