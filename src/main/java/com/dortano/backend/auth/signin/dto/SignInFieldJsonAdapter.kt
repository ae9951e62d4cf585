/*
 * Converts a SignInField to and from a JSON object with the keys name, value and type. One String
 * adapter serves both name and type, and a general-purpose Any adapter serves value. Keys are
 * matched by their index in options; unknown keys are skipped and missing ones stay null.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SignInFieldJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SignInField>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "value", "type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    /**
     * Moshi's Any adapter turns JSON into maps, lists, strings, booleans or null, and reads every
     * number as Double, so {"value":3} yields 3.0.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
        "value")

    override fun fromJson(reader: JsonReader): SignInField {
        var name: String? = null
        var value: Any? = null
        var type: String? = null

        reader.beginObject()
        whileLoop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> value = nullableAnyAdapter.fromJson(reader)
                // Index 2 reuses the String adapter also used for name.
                2 -> type = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignInField(
            name = name,
            value = value,
            type = type
        )
    }

    override fun toJson(writer: JsonWriter, value: SignInField?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("value")
        nullableAnyAdapter.toJson(writer, value.value)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    /**
     * 33 is the exact length: 21 for the prefix, 11 for SignInField, 1 for the parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("SignInField").append(')')
    }
}
