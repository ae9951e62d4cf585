/*
 * Lists the tracking events the playback can report, and maps raw event names to them through a
 * string lookup. The lookup needs an exact match, and each recognised name yields one constant.
 * Any other string falls through to UNKNOWN, so callers get a value back and no exception.
 */
package com.sky.core.player.addon.common.metadata

/**
 * List of Trackings that can be notified by the playback.
 */
enum class TrackingType {
    ADVERT_CLICK,
    ADVERT_ERROR,
    ADVERT_IMPRESSION,
    ADVERT_RESUME,
    ADVERT_SKIPPED,
    ADVERT_START,
    BREAK_END,
    BREAK_START,
    EMPTY,
    COMPLETE,
    FIRST_QUARTILE,
    MID_POINT,
    THIRD_QUARTILE,
    VERIFICATION_NOT_EXECUTED,
    UNKNOWN,
    ;

    companion object {
        /**
         * The match is case-sensitive, so "Start" or "mid_point" give UNKNOWN. Only the two break
         * events accept two spellings.
         */
        fun getTrackingType(type: String): TrackingType {
            return when (type) {
                "start" -> {
                    ADVERT_START
                }

                "BREAK_START",
                "breakStart",
                -> {
                    // Both the constant's own name and the camelCase "breakStart" map here, and
                    // BREAK_END below works the same way.
                    BREAK_START
                }

                "firstQuartile" -> {
                    FIRST_QUARTILE
                }

                "midpoint" -> {
                    MID_POINT
                }

                "thirdQuartile" -> {
                    THIRD_QUARTILE
                }

                "complete" -> {
                    COMPLETE
                }

                "resume" -> {
                    ADVERT_RESUME
                }

                "click" -> {
                    ADVERT_CLICK
                }

                "BREAK_END",
                "breakEnd",
                -> {
                    BREAK_END
                }

                "skip" -> {
                    ADVERT_SKIPPED
                }

                "error" -> {
                    ADVERT_ERROR
                }

                "impression" -> {
                    ADVERT_IMPRESSION
                }

                "verificationNotExecuted" -> {
                    VERIFICATION_NOT_EXECUTED
                }

                "empty" -> {
                    EMPTY
                }

                else -> {
                    // Other constant names, such as "COMPLETE" or "ADVERT_START", also end up here
                    // as UNKNOWN.
                    UNKNOWN
                }
            }
        }
    }
}
