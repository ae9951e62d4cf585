/*
 * Immutable record of one video quality option: string keys for its name and three descriptions,
 * an integer value, a selection flag and a type.
 */
package com.dortano.feature.mediaquality

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public data class VideoQuality(
    val nameKey: String,
    val descriptionPlayerKey: String,
    val descriptionDownloadKey: String,
    val descriptionStreamingKey: String,
    val value: Int,
    val isSelected: Boolean,
    val type: String
)
