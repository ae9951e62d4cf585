/*
 * Converts ProfileTokenRequest to and from a one-key JSON object. fromJson scans the keys, keeps
 * the value of privacyagreementaccepted and skips anything else, then requires that the key was
 * seen before it builds the request. toJson always writes the key.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import jsonutil.JsonUtil

public class ProfileTokenRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProfileTokenRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("privacyagreementaccepted")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isAccepted")

    override fun fromJson(reader: JsonReader): ProfileTokenRequest {
        reader.beginObject()
        // Nullable so that "never seen" can be told apart from false: {"privacyagreementaccepted":
        // false} gives false, while {} reaches the missingProperty throw below.
        var isAccepted: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> isAccepted = booleanAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("isAccepted", "privacyagreementaccepted", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ProfileTokenRequest(
            isAccepted ?: throw JsonUtil.missingProperty("isAccepted", "privacyagreementaccepted", reader))
    }

    override fun toJson(writer: JsonWriter, value_: ProfileTokenRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("privacyagreementaccepted")
        booleanAdapter.toJson(writer, value_.isAccepted)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ProfileTokenRequest").append(')')
    }
}
