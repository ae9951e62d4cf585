package com.dortano.feature.browse

import com.newrelic.agent.android.instrumentation.Instrumented
import catalog.Page

/**
 * Page refresh input; ongoingPersonaActivities may be null, unlike the segment lists.
 */
@Instrumented
public data class RefreshPageInput(
    override val id: Page.Id,
    override val discoveryContentSegments: List<String>,
    override val playOutContentSegments: List<String>,
    override val accountSegments: List<String>,
    override val ongoingPersonaActivities: List<String>?,
    val url: String,
): PageInput
