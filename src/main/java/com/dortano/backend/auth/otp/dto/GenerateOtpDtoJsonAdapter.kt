/*
 * Converts GenerateOtpDto to and from a JSON object whose "class" key maps to signInClass.
 * fromJson passes each value to a list adapter or to the GenerateOtpPropertyDto adapter Moshi
 * supplies, which in turn reads the nested data object, so one call parses the whole three-level
 * tree. Missing or null keys leave fields null and unknown keys are skipped.
 */
package com.dortano.backend.auth.otp.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class GenerateOtpDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GenerateOtpDto>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("class", "properties")

    /**
     * Types.newParameterizedType builds the List<String> type at runtime, since a class literal
     * alone cannot carry the element type.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(
                    Types.newParameterizedType(List::class.java, String::class.java),
                    emptySet(), "signInClass"
            )

    private val generateOtpPropertyDtoAdapter: JsonAdapter<GenerateOtpPropertyDto> =
            moshi.adapter(
                    GenerateOtpPropertyDto::class.java,
                    emptySet(), "properties"
            )

    override fun fromJson(reader: JsonReader): GenerateOtpDto {
        reader.beginObject()

        var signInClass: List<String>? = null
        var properties: GenerateOtpPropertyDto? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key replaces the earlier list or object instead of merging with it.
                0 -> signInClass = listOfStringAdapter.fromJson(reader)
                1 -> properties = generateOtpPropertyDtoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return GenerateOtpDto(
                signInClass = signInClass,
                properties = properties
        )
    }

    override fun toJson(writer: JsonWriter, value_: GenerateOtpDto?) {
        val value = value_ ?: throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        // The JSON key is "class", not the Kotlin property name.
        writer.name("class")
        listOfStringAdapter.toJson(writer, value.signInClass)
        writer.name("properties")
        generateOtpPropertyDtoAdapter.toJson(writer, value.properties)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("GenerateOtpDto").append(')')
    }
}
