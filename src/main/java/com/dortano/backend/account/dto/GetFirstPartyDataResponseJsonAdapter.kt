/*
 * Converts GetFirstPartyDataResponse to and from a JSON object whose only recognised key is
 * 'profile'. The profile value is parsed and written by the adapter Moshi returns for ProfileDto.
 * This class therefore handles only the outer object and never checks the profile's contents.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class GetFirstPartyDataResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GetFirstPartyDataResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("profile")

    private val profileAdapter: JsonAdapter<GetFirstPartyDataResponse.ProfileDto?> =
        moshi.adapter(GetFirstPartyDataResponse.ProfileDto::class.java, emptySet(), "profile")

    override fun fromJson(reader: JsonReader): GetFirstPartyDataResponse {
        var _reader = reader
        var profile: GetFirstPartyDataResponse.ProfileDto? = null
        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                // There is no null check: a missing or null 'profile' leaves profile null, and a
                // repeated key keeps the last value.
                0 -> profile = profileAdapter.fromJson(_reader)
                -1 -> {
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        return GetFirstPartyDataResponse(
            profile = profile
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetFirstPartyDataResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("profile")
        profileAdapter.toJson(writer, value_.profile)
        writer.endObject()
    }

    public override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("GetFirstPartyDataResponse").append(')')
    }
}
