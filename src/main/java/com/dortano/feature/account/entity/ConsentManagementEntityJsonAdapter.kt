/*
 * Reads and writes ConsentManagementEntity as a JSON object whose accessToken and
 * consentManagementId keys must both hold non-null strings. fromJson collects the two keys in any
 * order into nullable locals and skips unknown keys. It builds the entity only once the object is
 * closed. toJson writes both keys in a fixed order.
 */
package com.dortano.feature.account.entity

import json.JsonUtil

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.io.IOException

class ConsentManagementEntityJsonAdapter(moshi: Moshi) : JsonAdapter<ConsentManagementEntity>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "accessToken",
        "consentManagementId",
    )

    /**
     * Shared by both fields, even though it was requested under the accessToken name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet<Annotation>(),
        "accessToken",
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ConsentManagementEntity {
        reader.beginObject()

        var accessToken: String? = null
        var consentManagementId: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present key whose value is JSON null fails at once through
                    // JsonUtil.unexpectedNull, instead of being treated like an absent key.
                    accessToken = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "accessToken",
                        "accessToken",
                        reader,
                    )
                }
                1 -> {
                    consentManagementId = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "consentManagementId",
                        "consentManagementId",
                        reader,
                    )
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Absence is detected only here, after endObject. For {"accessToken":"a"} the loop
        // finishes normally, and the missing consentManagementId then raises
        // JsonUtil.missingProperty.
        return ConsentManagementEntity(
            accessToken = accessToken ?: throw JsonUtil.missingProperty("accessToken", "accessToken", reader),
            consentManagementId = consentManagementId ?: throw JsonUtil.missingProperty(
                "consentManagementId",
                "consentManagementId",
                reader,
            ),
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ConsentManagementEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("accessToken")
        stringAdapter.toJson(writer, value.accessToken)
        writer.name("consentManagementId")
        stringAdapter.toJson(writer, value.consentManagementId)
        writer.endObject()
    }

    /**
     * Capacity 45 equals 21 characters for the prefix, 23 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(45) { append("GeneratedJsonAdapter(").append("ConsentManagementEntity").append(')') }
}
