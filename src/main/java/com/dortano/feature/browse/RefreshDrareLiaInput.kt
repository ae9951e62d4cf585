/*
 * Groups what a tile refresh needs: the tile id, the request url, and the discovery, play-out and
 * account segment lists.
 */
package com.dortano.feature.browse

import com.newrelic.agent.android.instrumentation.Instrumented
import app.catalog.model.Content

@Instrumented
public data class RefreshDrareLiaInput(
    val tileId: Content.Id,
    val url: String,
    val discoveryContentSegments: List<String>,
    val playOutContentSegments: List<String>,
    val accountSegments: List<String>,
)
