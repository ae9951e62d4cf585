/*
 * Describes one bundle of playback metadata for Conviva reporting. It holds an optional event with
 * its attributes and maps of content, stream, player, app, SDK and tag values. It also holds
 * optional device and ad maps, player or addon error details as nested data classes, a timestamp,
 * a retry count and the video size.
 */
package com.sky.core.player.sdk.addon.conviva.data

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.conviva.ConvivaEventType
import com.sky.core.player.sdk.common.ovp.PlaybackType

@Instrumented
internal interface ConvivaMetadata {
    /**
     * Nullable, so a bundle can carry no event; when present it pairs the event kind with its
     * attribute map.
     */
    val eventMetadata: Pair<ConvivaEventType, Map<String, Any>>?
    val retryCount: Int
    val contentMetadata: Map<String, Any>
    val deviceMetadata: Map<String, Any>?
    val playerErrorMetadata: PlayerErrorMetadata?
    val playbackType: PlaybackType
    val adMetadata: Map<String, Any>?
    val streamMetadata: Map<String, Any>
    val playerMetadata: Map<String, Any>
    val appMetadata: Map<String, Any>
    val timestamp: Long
    val videoWidth: Int
    val videoHeight: Int
    val addonErrorMetadata: AddonErrorMetadata?
    val sdkMetadata: Map<String, Any>
    val customTags: Map<String, Any>

    /**
     * Implementers get an empty map unless they override this getter.
     */
    val defaultMetadata: Map<String, Any>
        get() = emptyMap()

    @Instrumented
    data class PlayerErrorMetadata(
        val errorMsg: String,
        val isMuted: Boolean,
        val isFatal: Boolean,
        val errorMetadata: Map<String, Any>,
        val diagnostics: Diagnostics?,
    ) {
        @Instrumented
        data class Diagnostics(
            val isTransient: Boolean,
            val isRecoverable: Boolean,
            val info: String,
        )
    }

    @Instrumented
    data class AddonErrorMetadata(
        val errorMsg: String,
        val adsFailoverMetadata: Map<String, Any>,
    )
}
