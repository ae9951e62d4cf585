/*
 * Reads and writes OnboardingDto as a JSON object with the keys "loadingTime", "maxOptions" and
 * "group". fromJson collects each value into a nullable local as its key appears, in any order,
 * and skips unknown keys. It builds the object only after the closing brace is read. toJson writes
 * the three keys in a fixed order, so output key order need not match the input. One Int adapter
 * is shared by both integer fields.
 */
package com.dortano.backend.useronboarding.dto

import jsonutil.JsonUtil
import com.dortano.backend.sections.dto.GroupDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OnboardingDtoJsonAdapter(moshi: Moshi) : JsonAdapter<OnboardingDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("loadingTime", "maxOptions", "group")

    /**
     * Fetched with the primitive Int class. The "loadingTime" argument only names the field in
     * Moshi's lookup error, even though maxOptions uses this adapter too.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "loadingTime")

    private val groupDtoAdapter: JsonAdapter<GroupDto> = moshi.adapter(
        GroupDto::class.java,
        emptySet(),
        "group"
    )

    override fun toString(): String =
        ("GeneratedJsonAdapter(${"OnboardingDto"})")

    override fun fromJson(reader: JsonReader): OnboardingDto {
        var loadingTime: Int? = null
        var maxOptions: Int? = null
        var group: GroupDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Branch indexes follow Options.of: 0 is loadingTime, 1 is maxOptions, and 2 is group.
            when (reader.selectName(options)) {
                0 -> loadingTime = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "loadingTime",
                    "loadingTime",
                    reader
                )

                1 -> maxOptions = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "maxOptions",
                    "maxOptions",
                    reader
                )

                2 -> group = groupDtoAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "group",
                    "group",
                    reader
                )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported in declaration order, so {"group":{...}} fails on loadingTime
        // and never reaches the check for maxOptions.
        return OnboardingDto(
            loadingTime = loadingTime ?: throw JsonUtil.missingProperty("loadingTime", "loadingTime", reader),
            maxOptions = maxOptions ?: throw JsonUtil.missingProperty("maxOptions", "maxOptions", reader),
            group = group ?: throw JsonUtil.missingProperty("group", "group", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OnboardingDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("loadingTime")
        intAdapter.toJson(writer, value.loadingTime)
        writer.name("maxOptions")
        intAdapter.toJson(writer, value.maxOptions)
        writer.name("group")
        groupDtoAdapter.toJson(writer, value.group)
        writer.endObject()
    }
}
