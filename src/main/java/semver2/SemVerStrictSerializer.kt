/*
 * Reads and writes SemVerStrict as one string. It writes toString() and parses with the default
 * Strict mode on read, so an encoded value round-trips whenever its text re-parses strictly.
 */
package semver2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object SemVerStrictSerializer : KSerializer<SemVerStrict> {
    override val descriptor = PrimitiveSerialDescriptor(SemVerStrict::class.toString(), PrimitiveKind.STRING)
    override fun deserialize(decoder: Decoder) = decoder.decodeString().toSemVerStrict()
    override fun serialize(encoder: Encoder, value: SemVerStrict) = encoder.encodeString(value.toString())
}
