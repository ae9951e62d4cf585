/*
 * Reads and writes SignupFields as a JSON object with a single "elements" key holding a list of
 * strings. fromJson clears bit 0 of a mask when it reads that key. If the key was read, it calls
 * the primary constructor directly. Otherwise it looks up the synthetic defaults constructor once,
 * caches it in constructorRef and passes it the mask, so the declared default for elements
 * applies.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

class Configurations_Profiles_FirstPartyDataConfig_SignupFPDConfig_SignupFieldsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.Profiles.FirstPartyDataConfig.SignupFPDConfig.SignupFields>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("elements")

    /**
     * Resolved once when the adapter is built and shared by fromJson and toJson.
     */
    private val elementsAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java,
        ),
        emptySet(),
        "elements",
    )

    @Volatile
    private var constructorRef:
            Constructor<Configurations.Profiles.FirstPartyDataConfig.SignupFPDConfig.SignupFields>? =
        null

    @Suppress("NAME_SHADOWING")
    override fun fromJson(reader: JsonReader): Configurations.Profiles.FirstPartyDataConfig.SignupFPDConfig.SignupFields {
        // Left null when the key is absent. The reflective path passes this null and relies on
        // mask bit 0 to make the constructor ignore it.
        var elements: List<String>? = null

        reader.beginObject()
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Names outside options, such as extra keys sent alongside "elements", are
                    // discarded without error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null raises JsonUtil.unexpectedNull rather than leaving the field
                    // unset.
                    elements =
                        elementsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("elements", "elements", reader)
                    mask = mask and 1.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFE is -1 with only bit 0 cleared, meaning "elements" was read. Any other value
        // means it was absent; for example, the mask stays -1 for {}.
        @Suppress("UNCHECKED_CAST")
        return if (mask == 0xFFFFFFFE.toInt()) {
            // All properties were read: call the constructor directly
            Configurations.Profiles.FirstPartyDataConfig.SignupFPDConfig.SignupFields(elements!!)
        } else {
            val constructor = constructorRef ?:
            Configurations.Profiles.FirstPartyDataConfig.SignupFPDConfig.SignupFields::class.java
                .getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                )
                .also { constructorRef = it }
            // Reflective call is necessary when there are absent arguments (masks)
            constructor.newInstance(
                elements,
                mask,
                null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: Configurations.Profiles.FirstPartyDataConfig.SignupFPDConfig.SignupFields?,
    ) {
        // Throws for a null value. toJson always writes the elements key, so its output parses
        // back through the direct-constructor branch.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("elements")
        elementsAdapter.toJson(writer, value.elements)
        writer.endObject()
    }

    override fun toString(): String = buildString(95) {
        append("GeneratedJsonAdapter(")
        append("Configurations.Profiles.FirstPartyDataConfig.SignupFPDConfig.SignupFields").append(')')
    }
}
