package com.dortano.feature.browse.ui.screens.group

import com.newrelic.agent.android.instrumentation.Instrumented

import content.Page

import rails.Rail

/**
 * Event carrying a rail's visibility, identified by its page and rail ids.
 */
@Instrumented
internal data class FastRefreshRail(
    val isVisible: Boolean,
    val pageId: Page.Id,
    val railId: Rail.Id,
) : GroupDetailEvent
