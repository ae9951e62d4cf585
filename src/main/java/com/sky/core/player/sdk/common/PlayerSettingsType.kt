/*
 * Lists player settings, each with a serial name matching the setting keys used by
 * DeviceCapabilityMapper and an optional integer id.
 */
package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented
import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
@Instrumented
enum class PlayerSettingsType(val id: Int? = null) {
    @SerialName("heuristics")
    HEURISTICS(id = null),

    @SerialName("vodPlaybackRate")
    VOD_PLAYBACK_RATE(id = 1),

    @SerialName("dynamicBufferSize")
    DYNAMIC_BUFFER_SIZE(id = 2),

    @SerialName("dynamicLivePlaybackRate")
    DYNAMIC_LIVE_PLAYBACK_RATE(id = 4),

    @SerialName("dynamicBookmark")
    DYNAMIC_BOOKMARK(id = 16),

    @SerialName("parallelChunkDownload")
    PARALLEL_CHUNK_DOWNLOAD(id = 64),

    @SerialName("audioStallWorkaroundDenylist")
    AUDIO_STALL_WORKAROUND_DENYLIST;

    companion object {
        /**
         * Returns every entry except HEURISTICS and AUDIO_STALL_WORKAROUND_DENYLIST, which are
         * also the only two entries with a null id; any new entry is included unless it is added
         * to this exclusion list.
         */
        fun getSettableTypes(): List<PlayerSettingsType> = entries.filter { it !in listOf(HEURISTICS, AUDIO_STALL_WORKAROUND_DENYLIST) }
    }
}
