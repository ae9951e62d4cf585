package logcontext

/**
 * What an error log line is about, given as the tag of `Logger.error`: with no feature, the log
 * names none.
 */
data class ErrorContext(val feature: Feature? = null) {
    enum class Feature {
        Player,
    }
}
