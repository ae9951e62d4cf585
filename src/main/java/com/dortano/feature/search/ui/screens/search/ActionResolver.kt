package com.dortano.feature.search.ui.screens.search

import com.newrelic.agent.android.instrumentation.Instrumented
import app.tiles3.TrackableItem

/**
 * Null when no target applies (as ContextMenuProvider, which resolves the CTA set).
 */
@Instrumented
interface ActionResolver {

    /**
     * Resolves the navigation target for the given tile and context menu CTA set.
     */
    suspend fun resolveAction(tileUiModel: TrackableItem, contextMenuCtaSet: String?): NavigationTarget?
}
