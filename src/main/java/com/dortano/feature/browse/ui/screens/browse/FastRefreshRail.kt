package com.dortano.feature.browse.ui.screens.browse

import app.collections.group.Page
import com.newrelic.agent.android.instrumentation.Instrumented
import rail.Rail

/**
 * Carries typed page and rail ids, plus whether the rail is visible.
 */
@Instrumented
internal data class FastRefreshRail(
    val isVisible: Boolean,
    val pageId: Page.Id,
    val railId: Rail.Id,
) : BrowseEvent
