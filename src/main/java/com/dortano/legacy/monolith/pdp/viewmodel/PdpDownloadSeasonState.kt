/*
 * Season download state with progress and quality picker options; state and progress are var, so
 * instances can change in place.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal data class PdpDownloadSeasonState(
    var downloadSeasonState: DownloadSeasonState = DownloadSeasonState.Initial,
    val qualityPickerSettings: QualityPickerSettings? = null,
    var downloadProgress: Float? = null,
    val showQualityPickerOnDownload: Boolean
)
