package com.sky.core.player.sdk.util

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Feature utilities that perform small, effective actions that developers may wish to perform on their
 * manifests prior to playback.
 */
@Instrumented
internal interface ManifestManipulatorUtil {
    /**
     * This feature utility allows a client to supply a [Set] of audio codecs e.g. "ac3", "ec3", "atmos",
     * to filter the available audio streams capable of playback.
     */
    fun addAudioCodecs(audioCodecs: Set<String>): ManifestManipulatorUtil

    /**
     * This feature utility allows a forced narrative track to be appended to SegmentTemplates to enforce
     * group-wide audio and subtitle track selection, to prevent conflicts when supplementary
     * audio or subtitle tracks are present.
     */
    fun appendForcedNarrativeParam(): ManifestManipulatorUtil

    /**
     * Returns the manipulator so calls can be chained, like the methods above.
     */
    fun enableAllAudioLanguages(): ManifestManipulatorUtil
    fun enableAllSubtitleLanguages(): ManifestManipulatorUtil
}
