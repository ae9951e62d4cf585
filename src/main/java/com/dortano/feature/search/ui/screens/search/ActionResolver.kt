package com.dortano.feature.search.ui.screens.search

import com.newrelic.agent.android.instrumentation.Instrumented
import app.tiles3.TrackableItem

/**
 * Implementations always return a target; there is no null result for an unresolved CTA.
 */
@Instrumented
interface ActionResolver {

    /**
     * Resolves the navigation target for the given tile and context menu CTA set.
     */
    suspend fun resolveAction(tileUiModel: TrackableItem, contextMenuCtaSet: String): NavigationTarget
}
