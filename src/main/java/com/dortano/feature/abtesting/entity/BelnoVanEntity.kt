package com.dortano.feature.abtesting.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BelnoVanEntity(
    val metadata: Metadata,
    val clientConfig: ClientConfig? = null,
    val labelReplacements: Map<String, String> = emptyMap(),
    val experiment: List<Experiment>? = emptyList(),
    val analytics: Analytics? = null,
) {

    @JsonClass(generateAdapter = true)
    data class ClientConfig(
        val chromecastConfig: ChromecastConfig? = null,
        val config: Map<String, Any?>? = null,
        val features: Map<String, Any?>? = null,
    ) {
        @JsonClass(generateAdapter = true)
        data class ChromecastConfig(
            val config: Map<String, Any?>? = null,
            val features: Map<String, Any?>? = null,
        )
    }

    @JsonClass(generateAdapter = true)
    data class Experiment(
        val name: String,
        val target: String,
    )

    @JsonClass(generateAdapter = true)
    data class Analytics(
        val experiments: String,
    )

    @JsonClass(generateAdapter = true)
    data class Metadata(
        // Defaults to "0" when eTag is missing
        val eTag: String = "0",
        val abProfileId: String,
        val timestampMs: Long,
        val experimentTimestampMs: Long,
    )

    /**
     * Metadata and labelReplacements are ignored, so entities differing only in eTag or timestamps
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        // optimization
        if (this === other) return true
        if (other !is BelnoVanEntity) return false

        // Only the client config, the experiment list's size and first entry
        // and the analytics experiments are compared
        return clientConfig == other.clientConfig &&
            experiment.sameList(other.experiment) &&
            analytics.sameExperiments(other.analytics)
    }

    /**
     * This hash uses the same fields as equals, so equal entities hash alike in sets or maps.
     */
    override fun hashCode(): Int {
        return listOf(clientConfig, experiment?.size, experiment?.firstOrNull(), analytics?.experiments).hashCode()
    }
}

/**
 * Two null lists compare equal; a null and an empty list do not, since their sizes are null and 0.
 */
private fun <T> List<T>?.sameList(other: List<T>?): Boolean {
    return this?.size == other?.size && this?.firstOrNull() == other?.firstOrNull()
}

private fun BelnoVanEntity.Analytics?.sameExperiments(other: BelnoVanEntity.Analytics?): Boolean {
    // Equal when both sides hold the same experiments string, or neither holds one.
    return this?.experiments == other?.experiments
}
