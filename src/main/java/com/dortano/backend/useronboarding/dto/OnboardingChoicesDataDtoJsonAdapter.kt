/*
 * Converts OnboardingChoicesDataDto to and from JSON such as {"choices":{"uuids":["a","b"]}},
 * where the Kotlin property uuids holds the whole inner ChoicesDto. Only the outer "choices" key
 * is handled here. The inner object goes to whatever ChoicesDto adapter Moshi supplies.
 */
package com.dortano.backend.useronboarding.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OnboardingChoicesDataDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<OnboardingChoicesDataDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("choices")

    private val choicesDtoAdapter: JsonAdapter<ChoicesDto> =
        moshi.adapter(ChoicesDto::class.java, emptySet(), "uuids")

    override fun toString(): String =
        "GeneratedJsonAdapter(${"OnboardingChoicesDataDto"})"

    override fun fromJson(reader: JsonReader): OnboardingChoicesDataDto {
        var choices: ChoicesDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // This branch passes the property name uuids together with the JSON key choices to
                // unexpectedNull.
                0 -> choices = choicesDtoAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "uuids",
                    "choices",
                    reader
                )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only a null or absent "choices" throws here; checks on the inner object belong to the
        // ChoicesDto adapter.
        return OnboardingChoicesDataDto(
            uuids = choices ?: throw JsonUtil.missingProperty("uuids", "choices", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OnboardingChoicesDataDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("choices")
        choicesDtoAdapter.toJson(writer, value.uuids)
        writer.endObject()
    }
}
