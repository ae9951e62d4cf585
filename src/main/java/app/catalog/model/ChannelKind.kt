package app.catalog.model

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Supported types of channels
 */
@Instrumented
enum class ChannelKind(
    val value: String,
) {

    Linear("linear"),
    Vod("vod");

    // This extra object is needed to define static functions here.
    companion object Finder {

        /**
         * Matches the exact lowercase string, so "Vod" or "VOD" returns null.
         */
        fun findByValue(value: String): ChannelKind? =
            entries.find { it.value == value }
    }
}
