package priraro.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * AB experience response.
 * Contains experiments, label replacements, client config, and analytics.
 */
@Serializable
@SerialName("com.dortano.backend.priraro.dto.BelnoVanDto")
data class BelnoVanDto(
    val clientConfig: ClientConfigDto? = null,
    val labelReplacements: List<LabelReplacementDto> = emptyList(),
    val experiments: List<ExperimentDto>? = emptyList(),
    val analytics: AnalyticsDto? = null
) {
    /**
     * Both keys are required and have no defaults, so kotlinx.serialization rejects an entry that
     * lacks either one.
     */
    @Serializable
    @SerialName("com.dortano.backend.priraro.dto.BelnoVanDto.LabelReplacementDto")
    data class LabelReplacementDto(
        val originalKey: String,
        val newKey: String
    )

    /**
     * Name and target are required, while the enclosing experiments list defaults to empty when
     * absent but decodes as null if the JSON carries an explicit null.
     */
    @Serializable
    @SerialName("com.dortano.backend.priraro.dto.BelnoVanDto.ExperimentDto")
    data class ExperimentDto(
        val name: String,
        val target: String
    )

    /**
     * Here experiments is a single required String, not a list of ExperimentDto like the outer
     * field.
     */
    @Serializable
    @SerialName("com.dortano.backend.priraro.dto.BelnoVanDto.AnalyticsDto")
    data class AnalyticsDto(
        val experiments: String
    )

    /**
     * config and features stay raw JsonObject trees, so their keys are not checked during
     * decoding, and every field may be absent.
     */
    @Serializable
    @SerialName("com.dortano.backend.priraro.dto.BelnoVanDto.ClientConfigDto")
    data class ClientConfigDto(
        val chromecastConfig: ChromecastConfigDto? = null,
        val config: JsonObject? = null,
        val features: JsonObject? = null
    ) {
        /**
         * Holds the same untyped config and features pair as ClientConfigDto, but only for
         * Chromecast.
         */
        @Serializable
        @SerialName("com.dortano.backend.priraro.dto.BelnoVanDto.ClientConfigDto.ChromecastConfigDto")
        data class ChromecastConfigDto(
            val config: JsonObject? = null,
            val features: JsonObject? = null
        )
    }
}
