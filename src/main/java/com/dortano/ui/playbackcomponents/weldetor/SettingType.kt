/*
 * Lists three stream setting kinds, Audio, Subtitle and VideoQuality, each carrying its label
 * resource id from LabelStringIds.
 */
package com.dortano.ui.playbackcomponents.weldetor

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.labels.LabelStringIds

@Instrumented
enum class SettingType(
    val labelResId: Int
) {
    Audio(LabelStringIds.weldeTorAudio),
    Subtitle(LabelStringIds.weldeTorSubtitle),
    VideoQuality(LabelStringIds.weldeTorVideoQuality);
}
