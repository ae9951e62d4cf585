/*
 * Converts DataDto to and from a JSON object whose only recognised key is "onboarding", handing
 * that key's value to the Moshi adapter for OnboardingDto. Unknown keys are skipped whole, nested
 * values included. A repeated "onboarding" key overwrites the earlier one.
 */
package com.dortano.backend.useronboarding.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DataDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DataDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("onboarding")

    /**
     * The trailing "onboarding" argument is only the field name Moshi reports if it cannot supply
     * an OnboardingDto adapter.
     */
    private val onboardingAdapter: JsonAdapter<OnboardingDto> = moshi.adapter(
        OnboardingDto::class.java,
        emptySet(),
        "onboarding"
    )

    override fun toString(): String = "GeneratedJsonAdapter(${"DataDto"})"

    override fun fromJson(reader: JsonReader): DataDto {
        var onboarding: OnboardingDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> onboarding = onboardingAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "onboarding",
                    "onboarding",
                    reader
                )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"other":1} the loop skips everything, onboarding stays null, and what
        // missingProperty returns is thrown.
        return DataDto(
            onboarding = onboarding ?: throw JsonUtil.missingProperty("onboarding", "onboarding", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DataDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("onboarding")
        onboardingAdapter.toJson(writer, value.onboarding)
        writer.endObject()
    }
}
