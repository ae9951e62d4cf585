package collection

import com.selnelix.domain.node.entity.common.Badging
import com.selnelix.domain.node.entity.common.Images
import com.dortano.feature.contentratings.model.TargetAudience
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import player.model.SkipIntroMarkers
import pdp.series.EventTimeInfo

/**
 * Instances are written through the hand-written Serializer object, so property changes have to be
 * mirrored in its descriptor, childSerializers and writeSelf.
 */
@Serializable
class CollectionItem : AssetBase() {
    companion object {
        // Lazily created serializers for the properties that need one; other entries stay null.
        private val childSerializers: Array<Lazy<KSerializer<Any>>?>

        /**
         * Lets callers reach the serializer through CollectionItem.serializer() instead of naming
         * the Serializer object.
         */
        fun serializer(): KSerializer<CollectionItem> {
            return CollectionItem.Serializer
        }
    }

    /**
     * Collection item object Serializer
     */
    @OptIn(InternalSerializationApi::class)
    object Serializer : GeneratedSerializer<CollectionItem> {
        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            // Delegates to the default implementation, which suits a class with no type
            // parameters.
            return super.typeParametersSerializers()
        }

        override val descriptor: SerialDescriptor
        override fun serialize(encoder: Encoder, value: CollectionItem) {
            val serialDesc = descriptor
            // Every field is written inside one structure, so beginStructure and endStructure must
            // stay paired around writeSelf, including when no optional fields are present.
            val output = encoder.beginStructure(descriptor)
            // writeSelf writes the fields in element-index order against serialDesc, which has to
            // be the same descriptor the structure was opened with.
            CollectionItem.writeSelf(value, output, serialDesc)
            output.endStructure(serialDesc)
        }

        override fun childSerializers(): Array<KSerializer<*>> =
            CollectionItem.childSerializers.run {
                // Each primitive serializer is fetched once and reused for every slot of that type
                // instead of once per slot.
                val stringSerializer = String.serializer()
                val intSerializer = Int.serializer()
                val booleanSerializer = Boolean.serializer()
                val doubleSerializer = Double.serializer()
                val longSerializer = Long.serializer()
                // Entry i must be the serializer for the property at element index i of the
                // descriptor, so adding, removing or reordering a property means shifting this
                // array in step; a mismatch makes encoding or decoding use the wrong serializer
                // for that slot.
                arrayOf<KSerializer<*>>(
                    stringSerializer.nullable, // 0
                    this[1]!!.value.nullable, // 1
                    stringSerializer, // 2
                    this[3]!!.value.nullable, // 3
                    intSerializer.nullable, // 4
                    stringSerializer.nullable, // 5
                    stringSerializer.nullable, // 6
                    booleanSerializer, // 7
                    stringSerializer.nullable, // 8
                    Badging.serializer().nullable, // 9
                    stringSerializer.nullable, // 10
                    stringSerializer.nullable, // 11
                    stringSerializer.nullable, // 12
                    stringSerializer.nullable, // 13
                    stringSerializer.nullable, // 14
                    stringSerializer.nullable, // 15
                    stringSerializer.nullable, // 16
                    stringSerializer.nullable, // 17
                    stringSerializer.nullable, // 18
                    stringSerializer.nullable, // 19
                    stringSerializer.nullable, // 20
                    this[21]!!.value.nullable, // 21
                    doubleSerializer.nullable, // 22
                    stringSerializer.nullable, // 23
                    intSerializer.nullable, // 24
                    this[25]!!.value.nullable, // 25
                    doubleSerializer.nullable, // 26
                    stringSerializer.nullable, // 27
                    stringSerializer.nullable, // 28
                    intSerializer.nullable, // 29
                    stringSerializer.nullable, // 30
                    doubleSerializer.nullable, // 31
                    stringSerializer, // 32
                    stringSerializer.nullable, // 33
                    doubleSerializer.nullable, // 34
                    EventTimeInfo.Serializer, // 35
                    this[36]!!.value.nullable, // 36
                    stringSerializer.nullable, // 37
                    stringSerializer.nullable, // 38
                    this[39]!!.value.nullable, // 39
                    stringSerializer.nullable, // 40
                    stringSerializer.nullable, // 41
                    stringSerializer.nullable, // 42
                    stringSerializer.nullable, // 43
                    stringSerializer.nullable, // 44
                    Images.serializer().nullable, // 45
                    booleanSerializer, // 46
                    this[47]!!.value, // 47
                    stringSerializer, // 48
                    stringSerializer.nullable, // 49
                    stringSerializer.nullable, // 50
                    stringSerializer.nullable, // 51
                    stringSerializer.nullable, // 52
                    stringSerializer.nullable, // 53
                    stringSerializer.nullable, // 54
                    stringSerializer.nullable, // 55
                    stringSerializer.nullable, // 56
                    stringSerializer.nullable, // 57
                    this[58]!!.value.nullable, // 58
                    doubleSerializer.nullable, // 59
                    stringSerializer.nullable, // 60
                    stringSerializer.nullable, // 61
                    stringSerializer.nullable, // 62
                    intSerializer.nullable, // 63
                    stringSerializer.nullable, // 64
                    stringSerializer.nullable, // 65
                    stringSerializer.nullable, // 66
                    stringSerializer.nullable, // 67
                    stringSerializer.nullable, // 68
                    booleanSerializer, // 69
                    SkipIntroMarkers.serializer().nullable, // 70
                    this[71]!!.value, // 71
                    longSerializer.nullable, // 72
                    longSerializer.nullable, // 73
                    this[74]!!.value.nullable, // 74
                    stringSerializer.nullable, // 75
                    TargetAudience.serializer().nullable, // 76
                    stringSerializer.nullable, // 77
                    stringSerializer.nullable, // 78
                    stringSerializer.nullable, // 79
                    stringSerializer.nullable, // 80
                    stringSerializer.nullable, // 81
                    stringSerializer.nullable, // 82
                    booleanSerializer, // 83
                    stringSerializer.nullable, // 84
                    stringSerializer.nullable, // 85
                    stringSerializer.nullable, // 86
                    stringSerializer.nullable // 87
                )
            }
    }
}
