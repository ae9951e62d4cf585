/*
 * Maps EmailEntity to and from a JSON object with alias, registrationDate and verified keys, all
 * optional. fromJson fills whichever keys appear, in any order, and leaves the rest null. toJson
 * rejects a null entity and writes the three keys in a fixed order.
 */
package com.dortano.feature.account.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.io.IOException

class EmailEntityJsonAdapter(moshi: Moshi) : JsonAdapter<EmailEntity>() {

    private val options: JsonReader.Options = JsonReader.Options.of("alias", "registrationDate", "verified")

    /**
     * Reused for both alias and registrationDate.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet<Annotation>(),
        "alias",
    )

    /**
     * Requested with the boxed Boolean type so that the nullable verified value can be carried
     * through the adapter.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(
        Boolean::class.javaObjectType,
        emptySet<Annotation>(),
        "verified",
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): EmailEntity {
        reader.beginObject()

        var alias: String? = null
        var registrationDate: String? = null
        var verified: Boolean? = null

        while (reader.hasNext()) {
            // Indexes 0 to 2 follow the order of the names in options. An unmatched key returns -1
            // and is skipped name first, then value.
            when (reader.selectName(options)) {
                0 -> {
                    alias = stringAdapter.fromJson(reader)
                }
                1 -> {
                    registrationDate = stringAdapter.fromJson(reader)
                }
                2 -> {
                    verified = booleanAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return EmailEntity(
            alias = alias,
            registrationDate = registrationDate,
            verified = verified,
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: EmailEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Each null property is still handed to its adapter as null. Whether the key then appears
        // in the output depends on the writer's null-serialization setting.
        writer.name("alias")
        stringAdapter.toJson(writer, value.alias)
        writer.name("registrationDate")
        stringAdapter.toJson(writer, value.registrationDate)
        writer.name("verified")
        booleanAdapter.toJson(writer, value.verified)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) { append("GeneratedJsonAdapter(").append("EmailEntity").append(')') }
}
