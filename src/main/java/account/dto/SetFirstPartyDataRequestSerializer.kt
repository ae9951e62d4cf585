/*
 * Hand-written kotlinx.serialization serializer that maps SetFirstPartyDataRequest's camel-case
 * properties to lowercase wire names. Encoding writes the elements in index order through
 * encodeStringField, with the boolean last. Decoding loops over decodeElementIndex, stores each
 * element in a local and builds the request once the decoder reports it is done. Indices in the
 * descriptor, serialize, deserialize and the helper must stay aligned.
 */
package account.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

// The string fields 0-6 are omitted from the output when null or blank.
object SetFirstPartyDataRequestSerializer : KSerializer<SetFirstPartyDataRequest> {

    /**
     * Declaration order fixes the indices used below: the strings take 0-6 and the flag takes 7.
     * The strings are marked optional so input may lack them, while the flag is not.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("SetFirstPartyDataRequest") {
        element("firstname", String.serializer().nullable.descriptor, isOptional = true)
        element("lastname", String.serializer().nullable.descriptor, isOptional = true)
        element("birthyear", String.serializer().nullable.descriptor, isOptional = true)
        element("birthdate", String.serializer().nullable.descriptor, isOptional = true)
        element("birthmonth", String.serializer().nullable.descriptor, isOptional = true)
        element("zipcode", String.serializer().nullable.descriptor, isOptional = true)
        element("gender", String.serializer().nullable.descriptor, isOptional = true)
        element("initialdatacapturecomplete", Boolean.serializer().descriptor)
    }

    /**
     * A blank value is dropped just like null; for example, a first name of three spaces is not
     * written, so decoding this output gives null rather than the blank string.
     */
    override fun serialize(encoder: Encoder, value: SetFirstPartyDataRequest) {
        encoder.encodeStructure(descriptor) {
            // Only write common personal data if they are non-null and non-blank.
            encodeStringField(0, value.firstName)
            encodeStringField(1, value.lastName)
            encodeStringField(2, value.birthYear)
            encodeStringField(3, value.birthDate)
            encodeStringField(4, value.birthMonth)
            encodeStringField(5, value.zipCode)
            encodeStringField(6, value.gender)
            // initialdatacapturecomplete is always written
            encodeBooleanElement(descriptor, 7, value.initialDataCaptureComplete)
        }
    }

    /**
     * Elements may arrive in any order. Absent strings keep their null defaults, and a string
     * given explicitly as null also decodes to null.
     */
    override fun deserialize(decoder: Decoder): SetFirstPartyDataRequest =
        decoder.decodeStructure(descriptor) {
            val STRING = String.serializer()

            var firstname: String? = null
            var lastname: String? = null
            var birthyear: String? = null
            var birthdate: String? = null
            var birthmonth: String? = null
            var zipcode: String? = null
            var gender: String? = null
            var initialdatacapturecomplete: Boolean? = null

            // Runs until DECODE_DONE; if an index is seen twice, the later value overwrites the
            // earlier one.
            loop@ while (true) {
                when (val i = decodeElementIndex(descriptor)) {
                    0 -> firstname = decodeNullableSerializableElement(descriptor, 0, STRING)
                    1 -> lastname = decodeNullableSerializableElement(descriptor, 1, STRING)
                    2 -> birthyear = decodeNullableSerializableElement(descriptor, 2, STRING)
                    3 -> birthdate = decodeNullableSerializableElement(descriptor, 3, STRING)
                    4 -> birthmonth = decodeNullableSerializableElement(descriptor, 4, STRING)
                    5 -> zipcode = decodeNullableSerializableElement(descriptor, 5, STRING)
                    6 -> gender = decodeNullableSerializableElement(descriptor, 6, STRING)
                    7 -> initialdatacapturecomplete = decodeBooleanElement(descriptor, 7)
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw SerializationException("Unexpected index: $i")
                }
            }

            // The flag is the only element whose absence fails decoding: it stays null unless
            // index 7 was read, and the elvis on the last argument then throws.
            SetFirstPartyDataRequest(
                firstname,
                lastname,
                birthyear,
                birthdate,
                birthmonth,
                zipcode,
                gender,
                initialdatacapturecomplete ?: throw SerializationException("Missing field initialdatacapturecomplete")
            )
        }

    /**
     * Uses the enclosing object's descriptor, so index must be one of its string slots 0-6.
     */
    private fun CompositeEncoder.encodeStringField(
        index: Int,
        value: String?,
    ) {
        // isNullOrBlank smart-casts value to a non-null String inside the branch, which
        // encodeStringElement requires.
        if (!value.isNullOrBlank()) {
            encodeStringElement(descriptor, index, value)
        }
    }
}
