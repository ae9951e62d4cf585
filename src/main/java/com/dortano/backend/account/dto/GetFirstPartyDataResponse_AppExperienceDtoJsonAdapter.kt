/*
 * Converts GetFirstPartyDataResponse.AppExperienceDto to and from a JSON object with the single
 * key 'initialdatacapturecomplete'. The flag is optional: an absent key gives null rather than
 * false. Callers must therefore treat null separately from a parsed false.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class GetFirstPartyDataResponse_AppExperienceDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GetFirstPartyDataResponse.AppExperienceDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("initialdatacapturecomplete")

    /**
     * The boxed Boolean from javaObjectType lets the value be null.
     */
    private val initialDataCaptureCompleteAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "initialDataCaptureComplete")

    override fun fromJson(reader: JsonReader): GetFirstPartyDataResponse.AppExperienceDto {
        var _reader = reader
        var initialDataCaptureComplete: Boolean? = null
        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                // For example, {"initialdatacapturecomplete":true,"x":1} sets the flag to true and
                // skips x through the -1 branch.
                0 -> initialDataCaptureComplete = initialDataCaptureCompleteAdapter.fromJson(_reader)
                -1 -> {
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        return GetFirstPartyDataResponse.AppExperienceDto(
            initialDataCaptureComplete = initialDataCaptureComplete
        )
    }

    /**
     * A null DTO is rejected outright. Callers with nullable values need the nullSafe wrapper
     * named in the message.
     */
    override fun toJson(writer: JsonWriter, value_: GetFirstPartyDataResponse.AppExperienceDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("initialdatacapturecomplete")
        initialDataCaptureCompleteAdapter.toJson(writer, value_.initialDataCaptureComplete)
        writer.endObject()
    }

    /**
     * The capacity of 64 matches the output length: 21 for the prefix, 42 for the type name and 1
     * for the closing parenthesis.
     */
    public override fun toString(): String = buildString(64) {
        append("GeneratedJsonAdapter(").append("GetFirstPartyDataResponse.AppExperienceDto").append(')')
    }
}
