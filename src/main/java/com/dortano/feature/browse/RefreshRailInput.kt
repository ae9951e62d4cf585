/*
 * Input for refreshing one rail, exposing its content id through RailInput, with an optional page
 * id and expanded tile count, the url and segment lists.
 */
package com.dortano.feature.browse

import com.newrelic.agent.android.instrumentation.Instrumented
import catalog.Page
import app.catalog.model.RailDefinition

@Instrumented
public data class RefreshRailInput(
    override val id: RailDefinition.ContentId,
    val pageId: Page.Id?,
    val url: String,
    val discoveryContentSegments: List<String>,
    val playOutContentSegments: List<String>,
    val accountSegments: List<String>,
    val expandedTileCount: Int?
): RailInput
