/*
 * Reads and writes CtaBucketDto as a JSON object, delegating each value to a Moshi adapter
 * resolved once at construction. Unknown keys are skipped, labelKey and renderHint stay null when
 * absent or null, and behaviour must be present and non-null or reading throws. Writing emits the
 * three keys in fixed order.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil

class CtaBucketDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CtaBucketDto>() {
    /**
     * selectName returns 0, 1 or 2 by position in this list, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("labelKey", "renderHint",
            "behaviour")

    private val labelKeyAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "labelKey")

    private val renderHintAdapter: JsonAdapter<RenderHintDto?> =
        moshi.adapter(RenderHintDto::class.java, emptySet(), "renderHint")

    private val behaviourAdapter: JsonAdapter<CallToActionBehaviourDto> =
        moshi.adapter(CallToActionBehaviourDto::class.java, emptySet(), "behaviour")

    override fun fromJson(reader: JsonReader): CtaBucketDto {
        var labelKey: String? = null
        var renderHint: RenderHintDto? = null
        var behaviour: CallToActionBehaviourDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> labelKey = labelKeyAdapter.fromJson(reader)
                1 -> renderHint = renderHintAdapter.fromJson(reader)
                2 -> {
                    // A present but null "behaviour" throws here; an absent one is caught only
                    // when the object is built.
                    behaviour = behaviourAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("behaviour",
                            "behaviour", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unmatched name must be skipped before its value, as selectName does not
                    // consume it.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CtaBucketDto(
                labelKey = labelKey,
                renderHint = renderHint,
                behaviour = behaviour ?: throw JsonUtil.missingProperty("behaviour", "behaviour", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: CtaBucketDto?) {
        // Writing a null bucket throws; use nullSafe() for nullable positions.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("labelKey")
        labelKeyAdapter.toJson(writer, value.labelKey)
        writer.name("renderHint")
        renderHintAdapter.toJson(writer, value.renderHint)
        writer.name("behaviour")
        behaviourAdapter.toJson(writer, value.behaviour)
        writer.endObject()
    }

    /**
     * 34 = 21 for the prefix + 12 for "CtaBucketDto" + 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("CtaBucketDto").append(')')
    }
}
