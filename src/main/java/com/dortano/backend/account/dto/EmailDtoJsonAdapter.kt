/*
 * Converts EmailDto to and from JSON with the keys 'alias', 'registrationdate' and 'verified'.
 * Only alias is enforced: a null alias value or a missing alias key throws. The other two fields
 * accept absence or null and simply stay null. Writing emits all three keys in that fixed order.
 */
package com.dortano.backend.account.dto

import json.JsonUtil

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class EmailDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EmailDto>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("alias", "registrationdate", "verified")

    private val aliasAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "alias")

    /**
     * Declared nullable, and unlike alias its result gets no null check, so whatever it returns is
     * stored.
     */
    private val registrationDateAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "registrationDate")

    /**
     * javaObjectType requests the boxed Boolean, so the field's type is a nullable Boolean rather
     * than a primitive.
     */
    private val verifiedAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "verified")

    override fun fromJson(reader: JsonReader): EmailDto {
        var _reader = reader
        var alias: String? = null
        var registrationDate: String? = null
        var verified: Boolean? = null
        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 -> {
                    alias = aliasAdapter.fromJson(_reader)
                    if (alias == null) {
                        throw JsonUtil.unexpectedNull("alias", "alias", _reader)
                    }
                }

                // registrationdate and verified take whatever their adapters return, with no
                // check. A missing key leaves them null, and a repeated key keeps the last value.
                1 -> registrationDate = registrationDateAdapter.fromJson(_reader)
                2 -> verified = verifiedAdapter.fromJson(_reader)
                -1 -> {
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()

        // This is the absent-key case. For example, {"verified":true} ends the loop with alias
        // still null and fails here.
        if (alias == null) {
            throw JsonUtil.missingProperty("alias", "alias", _reader)
        }
        return EmailDto(
            alias = alias,
            registrationDate = registrationDate,
            verified = verified
        )
    }

    /**
     * Writes all three keys even when registrationDate or verified is null, and hands the null to
     * that field's adapter.
     */
    override fun toJson(writer: JsonWriter, value_: EmailDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("alias")
        aliasAdapter.toJson(writer, value_.alias)
        writer.name("registrationdate")
        registrationDateAdapter.toJson(writer, value_.registrationDate)
        writer.name("verified")
        verifiedAdapter.toJson(writer, value_.verified)
        writer.endObject()
    }

    public override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("EmailDto").append(')')
    }
}
