package app.service

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.modules.SerializersModule

/**
 * Serializers module whose default polymorphic deserializer for [AssetCampaign]
 * always resolves to [AssetCampaign.UnknownItemDto].
 */
object MenuSerializersModule {

    /**
     * Ignores the type name, so every unknown or absent discriminator becomes UnknownItemDto.
     */
    private val serializerFor: (String?) -> DeserializationStrategy<AssetCampaign>?
        get() = { className -> AssetCampaign.UnknownItemDto.serializer() }


    fun buildModule(): SerializersModule {
        return SerializersModule {
            // Applies only when no subclass matches.
            polymorphicDefaultDeserializer(AssetCampaign::class, serializerFor)
        }
    }
}
