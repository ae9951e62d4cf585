/*
 * Converts SignUpErrorDto to and from a JSON object with the keys class, properties and entities,
 * delegating each value to an adapter looked up once from Moshi at construction. fromJson fills
 * locals as keys arrive and builds the DTO at the end, while toJson writes the three keys in a
 * fixed order.
 */
package com.dortano.backend.auth.signup.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SignUpErrorDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignUpErrorDto>() {
    /**
     * Order matters: selectName returns the position of a matched key in this table, so 0 is
     * class, 1 properties and 2 entities, and the when branches below rely on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("class", "properties", "entities")

    /**
     * The JSON key class is stored in the Kotlin property signUpClass.
     */
    private val signUpClassAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "signUpClass")

    private val propertiesAdapter: JsonAdapter<SignUpErrorDto.Properties> = moshi.adapter(SignUpErrorDto.Properties::class.java, emptySet(), "properties")

    private val entitiesAdapter: JsonAdapter<List<SignUpResponseDto>> = moshi.adapter(Types.newParameterizedType(List::class.java, SignUpResponseDto::class.java), emptySet(), "entities")

    override fun fromJson(reader: JsonReader): SignUpErrorDto {
        var signUpClass: List<String>? = null
        var properties: SignUpErrorDto.Properties? = null
        var entities: List<SignUpResponseDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice overwrites the earlier value, and a key that never appears
            // leaves its field null.
            when (reader.selectName(options)) {
                0 -> {
                    signUpClass = signUpClassAdapter.fromJson(reader)
                }
                1 -> {
                    properties = propertiesAdapter.fromJson(reader)
                }
                2 -> {
                    entities = entitiesAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName consumes nothing on a miss, so the name must be skipped before
                    // its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignUpErrorDto(
            signUpClass = signUpClass,
            properties = properties,
            entities = entities,
        )
    }

    override fun toJson(writer: JsonWriter, value: SignUpErrorDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("class")
        signUpClassAdapter.toJson(writer, value.signUpClass)
        writer.name("properties")
        propertiesAdapter.toJson(writer, value.properties)
        writer.name("entities")
        entitiesAdapter.toJson(writer, value.entities)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("SignUpErrorDto").append(')')
    }
}
