package app.service

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.modules.SerializersModule

/**
 * Serializers module whose default polymorphic deserializer for [MenuItemDto]
 * always resolves to [MenuItemDto.UnknownItemDto].
 */
object MenuSerializersModule {

    /**
     * Ignores the type name, so every unknown or absent discriminator becomes UnknownItemDto.
     */
    private val serializerFor: (String?) -> DeserializationStrategy<MenuItemDto>?
        get() = { className -> MenuItemDto.UnknownItemDto.serializer() }


    fun buildModule(): SerializersModule {
        return SerializersModule {
            // Applies only when no subclass matches.
            polymorphicDefaultDeserializer(MenuItemDto::class, serializerFor)
        }
    }
}
