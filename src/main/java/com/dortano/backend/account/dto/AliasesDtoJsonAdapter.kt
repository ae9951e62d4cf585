/*
 * Converts AliasesDto to and from a JSON object with the single recognised key 'email'. The key's
 * value is read and written by the adapter Moshi supplies for EmailDto.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class AliasesDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AliasesDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("email")

    private val emailAdapter: JsonAdapter<EmailDto?> =
        moshi.adapter(EmailDto::class.java, emptySet(), "email")

    override fun fromJson(reader: JsonReader): AliasesDto {
        var _reader = reader
        var email: EmailDto? = null
        _reader.beginObject()
        while (_reader.hasNext()) {
            // selectName gives 0 for 'email' and -1 for any other key. On -1 the name is still
            // unread, so skipName and then skipValue discard the pair. A repeated 'email' key
            // keeps the last value, and an absent one leaves email null.
            when (_reader.selectName(options)) {
                0 -> email = emailAdapter.fromJson(_reader)

                -1 -> {
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        return AliasesDto(
            email = email
        )
    }

    override fun toJson(writer: JsonWriter, value_: AliasesDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        emailAdapter.toJson(writer, value_.email)
        writer.endObject()
    }

    public override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("AliasesDto").append(')')
    }
}
