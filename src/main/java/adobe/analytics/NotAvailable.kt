package adobe.analytics

/** The value the media metadata reports for a missing or blank value. */
internal const val NOT_AVAILABLE = "N/A"

/** This value, or [NOT_AVAILABLE] when it is missing or blank. */
internal fun String?.orNotAvailable(): String = if (isNullOrBlank()) NOT_AVAILABLE else this
