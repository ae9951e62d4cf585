/*
 * Maps AndroidVersion to and from a single string. serialize writes toString(), and deserialize
 * parses it with the default Strict mode, so text that fails strict parsing makes decoding throw
 * SemVerException.
 */
package semver2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object AndroidVersionSerializer : KSerializer<AndroidVersion> {
    override val descriptor = PrimitiveSerialDescriptor(AndroidVersion::class.toString(), PrimitiveKind.STRING)
    override fun deserialize(decoder: Decoder) = decoder.decodeString().toAndroidVersion()
    override fun serialize(encoder: Encoder, value: AndroidVersion) = encoder.encodeString(value.toString())
}
