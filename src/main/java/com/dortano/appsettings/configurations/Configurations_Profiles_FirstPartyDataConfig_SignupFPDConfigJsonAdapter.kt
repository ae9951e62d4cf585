/*
 * Reads and writes SignupFPDConfig as a JSON object whose "requiredFields" key holds the
 * signupFields list and whose "alphaKeyboardForPostal" key holds a Boolean. fromJson records in a
 * bit mask which keys it has read. If both were read, it calls the primary constructor. Otherwise
 * it calls the Kotlin synthetic defaults constructor, found by reflection and cached in
 * constructorRef. toJson writes the same two keys, so its output parses back through fromJson.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

class Configurations_Profiles_FirstPartyDataConfig_SignupFPDConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.Profiles.FirstPartyDataConfig.SignupFPDConfig>() {

    /**
     * selectName returns the index of a name in this list, so the order here must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("requiredFields", "alphaKeyboardForPostal")

    private val signupFieldsAdapter:
            JsonAdapter<List<Configurations.Profiles.FirstPartyDataConfig.SignupFPDConfig.SignupFields>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Configurations.Profiles.FirstPartyDataConfig.SignupFPDConfig.SignupFields::class.java,
            ),
            emptySet(),
            "signupFields",
        )

    private val alphaKeyboardForPostalAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "alphaKeyboardForPostal",
        )

    @Volatile
    private var constructorRef:
            Constructor<Configurations.Profiles.FirstPartyDataConfig.SignupFPDConfig>? =
        null

    @Suppress("NAME_SHADOWING")
    override fun fromJson(reader: JsonReader): Configurations.Profiles.FirstPartyDataConfig.SignupFPDConfig {
        var signupFields: List<Configurations.Profiles.FirstPartyDataConfig.SignupFPDConfig.SignupFields>? =
            null
        // false is only a placeholder for the primitive parameter. If the key is absent, its mask
        // bit stays set and the constructor uses the declared default instead.
        var alphaKeyboardForPostal: Boolean? = false

        reader.beginObject()
        // A set bit means the key was not read. -1 starts with every bit set, and each recognised
        // key clears its own bit.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped name and value together, so the loop resumes at the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws here, so a cleared bit 0 always comes with a non-null
                    // signupFields.
                    signupFields = signupFieldsAdapter.fromJson(reader) ?: throw JsonUtil
                        .missingProperty("signupFields", "requiredFields", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    alphaKeyboardForPostal = alphaKeyboardForPostalAdapter.fromJson(reader) ?: throw JsonUtil
                        .missingProperty("alphaKeyboardForPostal", "alphaKeyboardForPostal", reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC is -1 with bits 0 and 1 cleared, which means both keys were read, so the !!
        // assertions below hold.
        if (mask == 0xFFFFFFFC.toInt()) {
            // All properties were read: call the constructor directly
            @Suppress("UNCHECKED_CAST")
            return Configurations.Profiles.FirstPartyDataConfig.SignupFPDConfig(
                signupFields = signupFields!!,
                alphaKeyboardForPostal = alphaKeyboardForPostal!!,
            )
        } else {
            // Example: {"requiredFields":[]} leaves mask at 0xFFFFFFFE. Bit 1 is still set, so the
            // synthetic constructor uses the default for alphaKeyboardForPostal. The final null
            // fills the DefaultConstructorMarker parameter.
            val constructor = constructorRef ?:
            Configurations.Profiles.FirstPartyDataConfig.SignupFPDConfig::class.java.getDeclaredConstructor(
                List::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            // Reflective call is necessary when there are absent arguments (masks)
            return constructor.newInstance(
                signupFields,
                alphaKeyboardForPostal,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: Configurations.Profiles.FirstPartyDataConfig.SignupFPDConfig?,
    ) {
        // Null is rejected rather than written as JSON null; wrap the adapter with nullSafe() for
        // nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("requiredFields")
        signupFieldsAdapter.toJson(writer, value.signupFields)
        writer.name("alphaKeyboardForPostal")
        alphaKeyboardForPostalAdapter.toJson(writer, value.alphaKeyboardForPostal)
        writer.endObject()
    }

    override fun toString(): String = buildString(82) {
        append("GeneratedJsonAdapter(").append("Configurations.Profiles.FirstPartyDataConfig.SignupFPDConfig")
            .append(')')
    }
}
