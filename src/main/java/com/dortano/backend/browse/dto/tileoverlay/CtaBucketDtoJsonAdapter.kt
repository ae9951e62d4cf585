/*
 * Converts CtaBucketDto to and from JSON, delegating nested label parameters, RenderHintDto and
 * CallToActionBehaviourDto to adapters resolved from Moshi. fromJson collects values by options
 * index, skips unknown names and requires behaviour; toJson writes all five names in declaration
 * order.
 */
package com.dortano.backend.browse.dto.tileoverlay

import util.JsonUtil
import com.dortano.backend.browse.dto.RenderHintDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class CtaBucketDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CtaBucketDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "accessibilityLabelKey",
        "labelKey",
        "labelParameters",
        "renderHint",
        "behaviour",
    )

    /**
     * Serves both accessibilityLabelKey and labelKey; neither is checked for null.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "accessibilityLabelKey")

    private val labelParametersAdapter: JsonAdapter<CallToActionLabelParametersDto?> =
        moshi.adapter(CallToActionLabelParametersDto::class.java, emptySet(), "labelParameters")

    private val renderHintAdapter: JsonAdapter<RenderHintDto?> =
        moshi.adapter(RenderHintDto::class.java, emptySet(), "renderHint")

    /**
     * Declared with a non-null type parameter, yet fromJson still checks its result, so a decoded
     * null for behaviour is reported as an unexpected null rather than passed into the DTO.
     */
    private val behaviourAdapter: JsonAdapter<CallToActionBehaviourDto> =
        moshi.adapter(CallToActionBehaviourDto::class.java, emptySet(), "behaviour")

    override fun fromJson(reader: JsonReader): CtaBucketDto {
        var accessibilityLabelKey: String? = null
        var labelKey: String? = null
        var labelParameters: CallToActionLabelParametersDto? = null
        var renderHint: RenderHintDto? = null
        // behaviour stays null until its name is read; the other four locals may legitimately stay
        // null.
        var behaviour: CallToActionBehaviourDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    accessibilityLabelKey = stringAdapter.fromJson(reader)
                }

                1 -> {
                    labelKey = stringAdapter.fromJson(reader)
                }

                2 -> {
                    labelParameters = labelParametersAdapter.fromJson(reader)
                }

                3 -> {
                    renderHint = renderHintAdapter.fromJson(reader)
                }

                4 -> {
                    behaviour = behaviourAdapter.fromJson(reader)
                    if (behaviour == null) {
                        throw JsonUtil.unexpectedNull("behaviour", "behaviour", reader)
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Reached when no behaviour name occurred at all, e.g. {"labelKey":"k"}; an explicit null
        // was rejected inside the loop, and a nested behaviour missing its own action fails inside
        // behaviourAdapter first.
        if (behaviour == null) {
            throw JsonUtil.missingProperty("behaviour", "behaviour", reader)
        }

        return CtaBucketDto(
            accessibilityLabelKey = accessibilityLabelKey,
            labelKey = labelKey,
            labelParameters = labelParameters,
            renderHint = renderHint,
            behaviour = behaviour,
        )
    }

    /**
     * A null CtaBucketDto itself is refused with a NullPointerException.
     */
    override fun toJson(writer: JsonWriter, value_: CtaBucketDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Output order matches the options table, with behaviour written last.
        writer.beginObject()
        writer.name("accessibilityLabelKey")
        stringAdapter.toJson(writer, value_.accessibilityLabelKey)
        writer.name("labelKey")
        stringAdapter.toJson(writer, value_.labelKey)
        writer.name("labelParameters")
        labelParametersAdapter.toJson(writer, value_.labelParameters)
        writer.name("renderHint")
        renderHintAdapter.toJson(writer, value_.renderHint)
        writer.name("behaviour")
        behaviourAdapter.toJson(writer, value_.behaviour)
        writer.endObject()
    }

    /**
     * Only a label for printing this adapter; encoding does not use it.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(CtaBucketDto)"
    }
}
