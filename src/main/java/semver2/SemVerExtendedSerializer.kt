/*
 * Encodes a SemVerExtended as its toString() text and decodes it by strict parsing without
 * EnforceBuildMetadata. A missing build number is therefore accepted on read, but a non-strict
 * string throws SemVerException.
 */
package semver2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object SemVerExtendedSerializer : KSerializer<SemVerExtended> {
    override val descriptor = PrimitiveSerialDescriptor(SemVerExtended::class.toString(), PrimitiveKind.STRING)
    override fun deserialize(decoder: Decoder) = decoder.decodeString().toSemVerExtended()
    override fun serialize(encoder: Encoder, value: SemVerExtended) = encoder.encodeString(value.toString())
}
