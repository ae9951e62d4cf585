/*
 * Deserializes a RailRecord by inspecting the JSON object's keys before choosing the concrete
 * subtype serializer.
 */
package playback.dto

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

internal object RelatedAssetTargetSerializer : JsonContentPolymorphicSerializer<RailRecord>(RailRecord::class) {

    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<RailRecord> {
        // A non-object element fails here, before any key is checked.
        val dto = element.jsonObject
        // Order matters: an object with both href and assetId decodes as Href, and one with
        // neither throws.
        return when {
            "href" in dto -> RailRecord.Href.serializer()
            "assetId" in dto -> RailRecord.UpsellCtaLabelParams.serializer()
            else -> throw SerializationException("Unknown RelatedAssetTargetDto type: must contain either 'href' or 'assetId'")
        }
    }
}
