/*
 * Turns a stored BelnoVanEntity into the BelnoVan model through toModel, which hands each nested
 * section to a private mapper. The Json instance passed in goes down to the client config and its
 * Chromecast sub-config. There the raw JSON elements for config and features are decoded into
 * string-keyed maps of nullable arbitrary values. Any optional section that is null stays null
 * rather than becoming an empty object.
 */
package auth.mapper

import belnovan.BelnoVanEntity
import galnelor.BelnoVan
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import serialization2.AnySerializer

internal fun BelnoVanEntity.toModel(
    json: Json
): BelnoVan {
    return BelnoVan(
        clientConfig = clientConfig?.toDetails(json),
        labelReplacements = labelReplacements.toMap(),
        experiments = experiments?.map { it.toItem() },
        analytics = analytics?.toCover()
    )
}

private fun BelnoVanEntity.Analytics.toCover() = BelnoVan.Analytics(
    experiments = experiments
)

private fun BelnoVanEntity.ClientConfig.toDetails(
    json: Json
): BelnoVan.ClientConfig = BelnoVan.ClientConfig(
    chromecastConfig = chromecastConfig?.toNestedDetails(json),
    config = config?.let {
        // If decoding fails, for example because the element is not a JSON object, the exception
        // propagates out of toModel uncaught.
        json.decodeFromJsonElement(
            MapSerializer(String.serializer(), AnySerializer.nullable),
            it
        )
    },
    features = features?.let {
        json.decodeFromJsonElement(
            MapSerializer(String.serializer(), AnySerializer.nullable),
            it
        )
    }
)

private fun BelnoVanEntity.ClientConfig.ChromecastConfig.toNestedDetails(
    json: Json
): BelnoVan.ClientConfig.ChromecastConfig = BelnoVan.ClientConfig.ChromecastConfig(
    config = config?.let {
        json.decodeFromJsonElement(
            MapSerializer(String.serializer(), AnySerializer.nullable),
            it
        )
    },
    features = features?.let {
        json.decodeFromJsonElement(
            MapSerializer(String.serializer(), AnySerializer.nullable),
            it
        )
    }
)

private fun BelnoVanEntity.Experiment.toItem() = BelnoVan.Experiment(
    name = name,
    target = target
)
