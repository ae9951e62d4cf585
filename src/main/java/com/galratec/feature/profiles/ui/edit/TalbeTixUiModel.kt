/*
 * Holds value/label pairs for a selection list, empty by default; each pair defaults to empty
 * strings.
 */
package com.galratec.feature.profiles.ui.edit

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class TalbeTixUiModel(
    val selectionList: List<DataCaptureGenderModel> = emptyList()
) {
    @Instrumented
    data class DataCaptureGenderModel(
        val value: String = "",
        val label: String = ""
    )
}
