/*
 * Adds query parameters to a manifest URI through a shared Uri.Builder. Each method returns this
 * utility, so calls can be chained. Each call appends to the same builder, so parameters pile up
 * in call order, and calling a method twice adds a duplicate parameter. The URI itself is built by
 * whoever holds the builder.
 */
package com.sky.core.player.sdk.util

import android.net.Uri

internal class ManifestManipulatorUtilImpl(
    private val builder: Uri.Builder,
) : ManifestManipulatorUtil {
    companion object {
        private const val QUERY_PARAM_AUDIO = "audio"
        private const val QUERY_PARAM_AUDIO_CODECS = "audioCodec"
        private const val QUERY_PARAM_SUBTITLE = "subtitle"
        private const val QUERY_PARAM_VALUE_ALL = "all"
        private const val QUERY_PARAM_FORCED_NARRATIVE = "forcedNarrative"
        private const val QUERY_PARAM_VALUE_TRUE = "true"
    }

    /**
     * let { this } drops the builder that appendQueryParameter returns and hands back this utility
     * instead.
     */
    override fun appendForcedNarrativeParam(): ManifestManipulatorUtil = builder.appendQueryParameter(
        QUERY_PARAM_FORCED_NARRATIVE,
        QUERY_PARAM_VALUE_TRUE
    ).let { this }

    override fun enableAllAudioLanguages(): ManifestManipulatorUtil = builder.appendQueryParameter(
        QUERY_PARAM_AUDIO,
        QUERY_PARAM_VALUE_ALL
    ).let { this }

    override fun enableAllSubtitleLanguages(): ManifestManipulatorUtil = builder.appendQueryParameter(
        QUERY_PARAM_SUBTITLE,
        QUERY_PARAM_VALUE_ALL
    ).let { this }

    /**
     * Appends the supported audio codecs as one comma-separated parameter; with no codecs nothing
     * is appended.
     */
    override fun addAudioCodecs(audioCodecs: Set<String>): ManifestManipulatorUtil = apply {
        if (audioCodecs.isNotEmpty()) {
            // Codecs follow the set's iteration order, for example ac-3,ec-3.
            builder.appendQueryParameter(QUERY_PARAM_AUDIO_CODECS, audioCodecs.joinToString(","))
        }
    }
}
