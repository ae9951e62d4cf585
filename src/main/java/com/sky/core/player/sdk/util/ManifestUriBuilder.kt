/*
 * Adds manifest query parameters to a mutable Uri.Builder owned by the caller. Each method changes
 * that builder in place and returns this, so calls can be chained, and calling a method twice
 * appends a duplicate parameter.
 */
package com.sky.core.player.sdk.util

import android.net.Uri

public actual class ManifestUriBuilder(private val builder: Uri.Builder) : ManifestManipulatorUtil {
    @Suppress("EmptyFunctionBlock")
    public companion object {
    }
    actual override fun addAudioCodecs(audioCodecs: Set<String>): ManifestManipulatorUtil {
        // An empty set adds nothing; {"a","b"} adds audioCodec with the value "a,b".
        if (audioCodecs.isNotEmpty()) {
            builder.appendQueryParameter("audioCodec", audioCodecs.joinToString(","))
        }
        return this
    }
    actual override fun appendForcedNarrativeParam(): ManifestManipulatorUtil {
        builder.appendQueryParameter("forcedNarrative", "true")
        return this
    }
    actual override fun enableAllSubtitleLanguages(): ManifestManipulatorUtil {
        builder.appendQueryParameter("subtitle", "all")
        return this
    }

    actual override fun enableAllAudioLanguages(): ManifestManipulatorUtil {
        builder.appendQueryParameter("audio", "all")
        return this
    }
}
