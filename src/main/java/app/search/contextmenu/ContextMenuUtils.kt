/*
 * Helpers for search context menus: one drops Remove CTAs while the continue-watching feature is
 * off, the other tells content tiles apart.
 */
package app.search.contextmenu

import app.catalog2.Catalogued
import app.catalog2.Programme
import app.catalog2.Series
import app.catalog2.SingleLiveEvent
import app.cta.CallToActionBehaviour.ActionSubtype
import app.cta.CallToAction

fun List<CallToAction>.filterRemoveActions(
    isRemoveFromContinueWatchingEnabled: Boolean,
): List<CallToAction> {
    return excludeRemoveActions(isRemoveFromContinueWatchingEnabled)
}

private fun List<CallToAction>.excludeRemoveActions(isRemoveFromContinueWatchingEnabled: Boolean): List<CallToAction> {
    val isRemoveAction: (CallToAction) -> Boolean = {
        it.behaviour.type == ActionSubtype.Remove
    }
    // With the flag on, the original list is returned as is.
    return if (!isRemoveFromContinueWatchingEnabled) {
        filterNot(isRemoveAction)
    } else {
        this
    }
}

/**
 * ShortForm and every other Catalogued type count as non-content here.
 */
fun Catalogued.isContentTile(): Boolean =
    this is Programme || this is Series || this is SingleLiveEvent
