/*
 * Converts AliasesEntity to and from a JSON object with a single email key, passing the nested
 * value to the adapter Moshi supplies for EmailEntity. fromJson leaves email null when the key is
 * absent. toJson throws on a null entity and otherwise always calls name("email") on the writer.
 */
package com.dortano.feature.account.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.io.IOException

class AliasesEntityJsonAdapter(moshi: Moshi) : JsonAdapter<AliasesEntity>() {

    private val options: JsonReader.Options = JsonReader.Options.of("email")

    private val emailEntityAdapter: JsonAdapter<EmailEntity?> = moshi.adapter<EmailEntity?>(
        EmailEntity::class.java,
        emptySet<Annotation>(),
        "email",
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): AliasesEntity {
        reader.beginObject()

        var email: EmailEntity? = null

        while (reader.hasNext()) {
            // selectName gives 0 for email and -1 for any other key. On -1 the name is still
            // unread, so it is skipped before its value. A repeated email key overwrites the
            // earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    email = emailEntityAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return AliasesEntity(
            email = email,
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: AliasesEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("email")
        emailEntityAdapter.toJson(writer, value.email)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(").append("AliasesEntity").append(')') }
}
