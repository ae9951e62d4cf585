/*
 * Converts AddPersonaRequest to and from JSON, where displayName is the only required member and
 * type, avatarId and yearOfBirth may be missing or null. The JSON key type maps to the personaType
 * property, so the name differs between the two sides. fromJson gathers values into locals, skips
 * unknown keys and checks displayName only after endObject. toJson writes all four keys in a fixed
 * order.
 */
package com.dortano.backend.personas.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class AddPersonaRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddPersonaRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "displayName",
        "type",
        "avatarId",
        "yearOfBirth"
    )

    private val displayNameAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "displayName"
    )

    private val personaTypeAdapter: JsonAdapter<PersonaDto.PersonaType> = moshi.adapter(
        PersonaDto.PersonaType::class.java,
        emptySet(),
        "personaType"
    )

    /**
     * One string adapter serves both avatarId and yearOfBirth, and yearOfBirth is kept as a
     * string.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "avatarId"
    )

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
            .append("AddPersonaRequest")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): AddPersonaRequest {
        var displayName: String? = null
        var personaType: PersonaDto.PersonaType? = null
        var avatarId: String? = null
        var yearOfBirth: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For example, {"displayName":null} fails here with unexpectedNull, while {} gets
                // through the loop and fails later with missingProperty. Both errors report the
                // JSON name displayName.
                0 -> displayName = displayNameAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("displayName", "displayName", reader)

                1 -> personaType = personaTypeAdapter.fromJson(reader)

                2 -> avatarId = stringAdapter.fromJson(reader)

                3 -> yearOfBirth = stringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With {"displayName":"A","extra":1}, the extra key is skipped and the result has
        // displayName A, with personaType, avatarId and yearOfBirth all null.
        return AddPersonaRequest(
            displayName = displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
            personaType = personaType,
            avatarId = avatarId,
            yearOfBirth = yearOfBirth
        )
    }

    override fun toJson(writer: JsonWriter, value_: AddPersonaRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("displayName")
        displayNameAdapter.toJson(writer, value_.displayName)
        writer.name("type")
        personaTypeAdapter.toJson(writer, value_.personaType)
        writer.name("avatarId")
        stringAdapter.toJson(writer, value_.avatarId)
        writer.name("yearOfBirth")
        stringAdapter.toJson(writer, value_.yearOfBirth)
        writer.endObject()
    }
}
