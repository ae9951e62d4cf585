/*
 * Maps tracking event names to a fixed set of ad and break event kinds, with UNKNOWN as the
 * fallback for any name that does not match.
 */
package ad.conviva.metadata

enum class EventType {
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
        fun fromString(type: String): EventType = fromTypeString(type)
        fun fromValue(type: String): EventType = fromTypeString(type)

        /**
         * Matching is exact and case-sensitive, so "START" or "Impression" give UNKNOWN. Only the
         * two break events also accept their upper-case enum spelling; the other names match only
         * in camel case, such as "verificationNotExecuted".
         */
        fun fromTypeString(type: String): EventType =
            when (type) {
                "breakStart", "BREAK_START" -> BREAK_START
                "breakEnd", "BREAK_END" -> BREAK_END
                "empty" -> EMPTY
                "verificationNotExecuted" -> VERIFICATION_NOT_EXECUTED
                "impression" -> ADVERT_IMPRESSION
                "start" -> ADVERT_START
                "firstQuartile" -> FIRST_QUARTILE
                "midpoint" -> MID_POINT
                "thirdQuartile" -> THIRD_QUARTILE
                "resume" -> ADVERT_RESUME
                "complete" -> COMPLETE
                "click" -> ADVERT_CLICK
                "error" -> ADVERT_ERROR
                "skip" -> ADVERT_SKIPPED
                else -> UNKNOWN
            }
    }
}
