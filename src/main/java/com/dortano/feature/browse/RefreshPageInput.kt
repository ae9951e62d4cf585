/*
 * Input for refreshing a page, exposing its id through PageInput, with segment lists, optional
 * ongoing persona activities and the request url.
 */
package com.dortano.feature.browse

import com.newrelic.agent.android.instrumentation.Instrumented
import catalog.Page

@Instrumented
public data class RefreshPageInput(
    override val id: Page.Id,
    val discoveryContentSegments: List<String>,
    val playOutContentSegments: List<String>,
    val accountSegments: List<String>,
    val ongoingPersonaActivities: List<String>?,
    val url: String,
): PageInput
