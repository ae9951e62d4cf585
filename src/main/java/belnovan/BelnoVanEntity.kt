/*
 * Holds an A/B testing payload: metadata, optional client config with raw JSON sections, label
 * replacements, experiments (read from the "experiment" key) and analytics. Equality and hashing
 * look only at the client config, the experiment count and first experiment, and the analytics
 * string, so entities differing only in metadata or label replacements are equal.
 */
package belnovan

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("com.dortano.feature.abtesting.entity.BelnoVanEntity")
data class BelnoVanEntity(
    val metadata: Metadata,
    val clientConfig: ClientConfig? = null,
    val labelReplacements: Map<String, String> = emptyMap(),
    @SerialName("experiment")
    val experiments: List<Experiment>? = emptyList(),
    val analytics: Analytics? = null,
) {
    /**
     * eTag falls back to "0" when absent; the other three fields have no default, so decoding
     * fails without them.
     */
    @Serializable
    @SerialName("com.dortano.feature.abtesting.entity.BelnoVanEntity.Metadata")
    data class Metadata(
        val eTag: String = "0",
        val abProfileId: String,
        val timestampMs: Long,
        val experimentTimestampMs: Long,
    )

    @Serializable
    @SerialName("com.dortano.feature.abtesting.entity.BelnoVanEntity.Experiment")
    data class Experiment(
        val name: String,
        val target: String,
    )

    /**
     * The config and features objects stay as untyped JSON and compare structurally through the
     * data-class equals.
     */
    @Serializable
    @SerialName("com.dortano.feature.abtesting.entity.BelnoVanEntity.ClientConfig")
    data class ClientConfig(
        val chromecastConfig: ChromecastConfig? = null,
        val config: JsonObject? = null,
        val features: JsonObject? = null,
    ) {
        @Serializable
        @SerialName("com.dortano.feature.abtesting.entity.BelnoVanEntity.ClientConfig.ChromecastConfig")
        data class ChromecastConfig(
            val config: JsonObject? = null,
            val features: JsonObject? = null,
        )
    }

    @Serializable
    @SerialName("com.dortano.feature.abtesting.entity.BelnoVanEntity.Analytics")
    data class Analytics(
        val experiments: String,
    )

    // Only the client config, the experiment count and first experiment, and the analytics experiments are compared.
    override fun equals(other: Any?): Boolean = if(this !== other) when (other) {
        is BelnoVanEntity -> clientConfig == other.clientConfig && experiments.isSameAs(other.experiments) && analytics.isSameAs(other.analytics)
        else -> false
    } else true

    /**
     * Built from the same fields as equals, so equal entities hash alike; with everything null it
     * is 31 * (31 * 0 + -1) + 0 = -31.
     */
    override fun hashCode(): Int =
        31 * (31 * clientConfig.hashCode() + (experiments?.size ?: -1)) + experiments?.firstOrNull().hashCode()

    /**
     * Equal when both sides hold the same experiments string, or neither holds one.
     */
    private fun Analytics?.isSameAs(other: Analytics?) = this?.experiments == other?.experiments

    /**
     * A null list matches only null, not an empty list; same-size lists with equal first elements
     * match even if later elements differ.
     */
    private fun <T> List<T>?.isSameAs(other: List<T>?): Boolean = this?.size == other?.size && this?.firstOrNull() == other?.firstOrNull()
}
