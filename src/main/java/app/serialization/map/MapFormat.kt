/*
 * Turns a kotlinx.serialization value into a map from property tags to raw values. encodeToMap
 * builds a fresh MapEncoder for each call, runs the serializer through it and returns the map it
 * filled, so no map is shared between calls. Tags come from NamedValueEncoder, which joins nested
 * element names with dots, so Person(name="A", address=Address(city="X")) becomes {name=A,
 * address.city=X}. Primitives are stored unchanged, and enums are stored as their element names.
 * Polymorphic values get an extra "type" entry holding the concrete serial name.
 */
@file:OptIn(InternalSerializationApi::class)

package app.serialization.map

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerialFormat
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.findPolymorphicSerializer
import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import kotlinx.serialization.internal.NamedValueEncoder
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

/**
 * The general entry point for all functions related to the map serialization.
 */
abstract class MapFormat private constructor(
    override val serializersModule: SerializersModule,
    // Marker parameter only; carries no value.
    ctorMarker: Nothing?,
) : SerialFormat {

    fun <T> encodeToMap(serializer: SerializationStrategy<T>, value: T): Map<String, Any?> {
        val encoder = MapEncoder()
        encoder.encodeSerializableValue(serializer, value)
        return encoder.map
    }

    /**
     * Shared instance with no registered serializers; the private constructor lets only classes
     * declared inside MapFormat extend it, passing null as the marker.
     */
    companion object Default : MapFormat(EmptySerializersModule(), null)

    private abstract inner class AbstractMapEncoder<Value : Any?> : NamedValueEncoder() {
        override val serializersModule: SerializersModule = this@MapFormat.serializersModule
        val map: MutableMap<String, Value?> = mutableMapOf()

        protected abstract fun transformValue(value: Any): Value

        final override fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T) {
            if (serializer is AbstractPolymorphicSerializer<*>) {
                @Suppress("UNCHECKED_CAST")
                val actualSerializer = (serializer as AbstractPolymorphicSerializer<Any>)
                    .findPolymorphicSerializer(this, value as Any)
                // This is written before the body, so for a Dog(name="Rex") with serial name Dog
                // the map reads {type=Dog, name=Rex}, with type inserted first.
                encodeTaggedString(nested("type"), actualSerializer.descriptor.serialName)
                actualSerializer.serialize(this, value)
            } else {
                serializer.serialize(this, value)
            }
        }

        override fun encodeTaggedEnum(tag: String, enumDescriptor: SerialDescriptor, ordinal: Int) {
            map[tag] = transformValue(enumDescriptor.getElementName(ordinal))
        }

        /**
         * A null property adds no entry, so its key is absent rather than mapped to null.
         */
        override fun encodeTaggedNull(tag: String) {}
        override fun encodeTaggedValue(tag: String, value: Any) {
            map[tag] = transformValue(value)
        }
    }

    private inner class MapEncoder : AbstractMapEncoder<Any?>() {
        override fun transformValue(value: Any) = value
    }
}
