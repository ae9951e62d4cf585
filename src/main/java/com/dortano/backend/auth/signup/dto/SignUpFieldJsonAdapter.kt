/*
 * Converts SignUpField to and from a JSON object with keys name, value and type. The two string
 * keys share one String adapter and value goes through Moshi's adapter for Any, so fromJson stores
 * whatever JSON shape arrives and toJson writes it back by its runtime class.
 */
package com.dortano.backend.auth.signup.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SignUpFieldJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignUpField>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "value", "type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Reading through the Any adapter yields maps, lists, strings, booleans or doubles; a value of
     * 3 comes back as 3.0.
     */
    private val objectAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(), "value")

    override fun fromJson(reader: JsonReader): SignUpField {
        var name: String? = null
        var value: Any? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader)
                }
                1 -> {
                    value = objectAdapter.fromJson(reader)
                }
                2 -> {
                    // type reuses the adapter built for name, since both are plain strings.
                    type = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys absent from the input leave name, value or type null here.
        return SignUpField(
            name = name,
            value = value,
            type = type,
        )
    }

    override fun toJson(writer: JsonWriter, value: SignUpField?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("value")
        objectAdapter.toJson(writer, value.value)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("SignUpField").append(')')
    }
}
