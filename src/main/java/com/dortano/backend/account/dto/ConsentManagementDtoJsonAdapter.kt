/*
 * Converts ConsentManagementDto to and from JSON, mapping the snake_case keys to the two
 * properties and rejecting input where either one is absent or null. Parsing keeps each field as a
 * nullable local and fills it while walking the object's keys. The DTO is built only after
 * endObject, once both values are known to be present.
 */
package com.dortano.backend.account.dto

import json.JsonUtil

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ConsentManagementDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConsentManagementDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("access_token", "consent_management_id")

    /**
     * One String adapter serves both properties, since both have the same type.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "accessToken")

    override fun fromJson(reader: JsonReader): ConsentManagementDto {
        var _reader = reader
        // Null here means the key has not been seen yet. Because the DTO's properties are
        // non-null, a null left after the loop marks a missing key.
        var accessToken: String? = null
        var consentManagementId: String? = null
        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 -> {
                    accessToken = stringAdapter.fromJson(_reader)
                    // A key that is present with a JSON null fails here through unexpectedNull.
                    // That error is distinct from the missingProperty error thrown after the loop
                    // for an absent key.
                    if (accessToken == null) {
                        throw JsonUtil.unexpectedNull("accessToken", "access_token", _reader)
                    }
                }
                1 -> {
                    consentManagementId = stringAdapter.fromJson(_reader)
                    if (consentManagementId == null) {
                        throw JsonUtil.unexpectedNull(
                            "consentManagementId",
                            "consent_management_id",
                            _reader
                        )
                    }
                }
                -1 -> {
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()

        // These checks run after endObject, so key order and extra keys do not matter. For
        // example, {"consent_management_id":"c","extra":1,"access_token":"t"} still yields both
        // values.
        if (accessToken == null) {
            throw JsonUtil.missingProperty("accessToken", "access_token", _reader)
        }
        if (consentManagementId == null) {
            throw JsonUtil.missingProperty("consentManagementId", "consent_management_id", _reader)
        }
        return ConsentManagementDto(
            accessToken = accessToken,
            consentManagementId = consentManagementId
        )
    }

    override fun toJson(writer: JsonWriter, value_: ConsentManagementDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value_.accessToken)
        writer.name("consent_management_id")
        stringAdapter.toJson(writer, value_.consentManagementId)
        writer.endObject()
    }

    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ConsentManagementDto").append(')')
    }
}
