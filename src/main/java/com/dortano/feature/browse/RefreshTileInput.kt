/*
 * Carries a content id and URL with the same three segment lists as RefreshScheduleInput, but has
 * no schedule id or display start.
 */
package com.dortano.feature.browse

import app.catalog.model.Content
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class RefreshTileInput(
    val url: String,
    val id: Content.Id,
    val discoveryContentSegments: List<String>,
    val playOutContentSegments: List<String>,
    val accountSegments: List<String>,
)
