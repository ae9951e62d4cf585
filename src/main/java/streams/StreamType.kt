package streams

import com.selnelix.domain.common.ContentType
import playback3.ProgramStatus

/**
 * This enum class represents the different types of streams available.
 */
enum class StreamType {
    LINEAR_OTT,
    DOWNLOADS,
    VOD_OTT,
    SLE_OTT,
    CLIP,
    PREVIEW,
    FER,
    UNKNOWN;

    /**
     * True just for CLIP and PREVIEW, so a new short-form type must be added here explicitly.
     */
    val isClipOrPreview: Boolean
        get() = this == CLIP || this == PREVIEW

    companion object {

        /**
         * Converts an event stage to a corresponding `StreamType`.
         *
         * @param eventStage The stage of the event as a `String`, or null if not specified.
         * @return The `StreamType` corresponding to the given event stage.
         */
        private fun stageToStreamType(
            eventStage: String?
        ): StreamType = when (eventStage) {
            // Only the replay stage maps to FER; any other stage, including null, falls back to
            // SLE_OTT.
            ProgramStatus.REPLAY.value -> FER
            else -> SLE_OTT
        }

        /**
         * Converts a video type string and content type into a StreamType.
         *
         * @param videoType The video type string, or null if not specified.
         * @return The [StreamType] enum value corresponding to the video type.
         */
        fun fromVideoType(
            videoType: String? = null,
            contentType: ContentType,
            eventStage: String? = null
        ): StreamType =
            // Try direct enum mapping first
            videoType?.takeIf { it.isNotBlank() }
                ?.let { type -> entries.find { it.name == type.uppercase() } }
                ?: when (contentType) { // Fallback to contentType if videoType doesn't match or is null/blank
                    // Live events are split by stage, so the same content type can yield FER or
                    // SLE_OTT.
                    ContentType.TYPE_ASSET_SLE -> stageToStreamType(
                        eventStage
                    )

                    // All live or slot based content types share the linear stream type.
                    ContentType.TYPE_LINEAR,
                    ContentType.TYPE_LINEAR_EPG,
                    ContentType.TYPE_WATCH_LIVE,
                    ContentType.TYPE_ASSET_LINEAR_SLOT -> LINEAR_OTT

                    else -> VOD_OTT
                }
    }
}
