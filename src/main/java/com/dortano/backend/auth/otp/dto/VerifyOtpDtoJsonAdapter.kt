/*
 * Maps VerifyOtpDto, reading the "class" string list into signInClass and "properties" into
 * VerifyOtpPropertyDto through the adapter Moshi provides for that type. Both members are
 * optional, so absent keys and JSON nulls simply leave the fields null. Unknown keys are skipped.
 * Writing emits "class" and then "properties", passing any nulls through to the delegate adapters.
 */
package com.dortano.backend.auth.otp.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class VerifyOtpDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VerifyOtpDto>() {
    /**
     * "class" is index 0 and "properties" is index 1, and the when branches below rely on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("class", "properties")

    private val signInClassAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(), "signInClass")

    private val propertiesAdapter: JsonAdapter<VerifyOtpPropertyDto?> =
        moshi.adapter(VerifyOtpPropertyDto::class.java, emptySet(), "properties")

    override fun toString(): String = "GeneratedJsonAdapter(" + "VerifyOtpDto" + ")"

    override fun fromJson(reader: JsonReader): VerifyOtpDto {
        reader.beginObject()

        var signInClass: List<String>? = null
        var properties: VerifyOtpPropertyDto? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    signInClass = signInClassAdapter.fromJson(reader)
                }
                1 -> {
                    properties = propertiesAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VerifyOtpDto(
            signInClass = signInClass,
            properties = properties,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: VerifyOtpDto?,
    ) {
        val nonNullValue: VerifyOtpDto = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // A null field is handed to the delegate as it is. Whether a null member then appears in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("class")
        signInClassAdapter.toJson(writer, nonNullValue.signInClass)
        writer.name("properties")
        propertiesAdapter.toJson(writer, nonNullValue.properties)
        writer.endObject()
    }
}
