/*
 * Builds a BelnoVanEntity from the network response (imported as AbFeaturesResponse), with
 * metadata supplied by the caller. Sections are copied across without decoding. Label replacement
 * pairs become a map from original key to new key, and a repeated original key keeps its last
 * pair. toProfileResult maps only successes and passes failures through with the same error.
 */
package auth.mapper

import belnovan.BelnoVanEntity
import priraro.dto.BelnoVanDto as AbFeaturesResponse
import common.result.Result

fun AbFeaturesResponse.toProfile(
    abProfileId: String,
    timestampMs: Long,
    eTag: String?
) = BelnoVanEntity(
    metadata = BelnoVanEntity.Metadata(
        eTag ?: "0",
        abProfileId,
        timestampMs,
        timestampMs
    ),
    clientConfig = clientConfig?.toDetails(),
    labelReplacements = labelReplacements.associate { it.originalKey to it.newKey },
    experiments = experiments?.map { it.toItem() },
    analytics = analytics?.toCover()
)

private fun AbFeaturesResponse.AnalyticsDto.toCover() =
    BelnoVanEntity.Analytics(experiments)

private fun AbFeaturesResponse.ClientConfigDto.toDetails() =
    BelnoVanEntity.ClientConfig(
        chromecastConfig = chromecastConfig?.toNestedDetails(),
        config = config,
        features = features
    )

private fun AbFeaturesResponse.ClientConfigDto.ChromecastConfigDto.toNestedDetails() =
    BelnoVanEntity.ClientConfig.ChromecastConfig(
        config = config,
        features = features
    )

private fun AbFeaturesResponse.ExperimentDto.toItem() = BelnoVanEntity.Experiment(
    name = name,
    target = target
)

fun Result<AbFeaturesResponse, Throwable>.toProfileResult(
    abProfileId: String,
    timestampMs: Long,
    eTag: String?
): Result<BelnoVanEntity, Throwable> {
    return when (this) {
        is Result.Success -> Result.Success(this.value.toProfile(abProfileId, timestampMs, eTag))
        is Result.Failure -> Result.Failure(this.error)
    }
}
