/*
 * Decodes and encodes a GetLorbeRioResponse as a JSON object through Moshi, handing each of its
 * six properties to a child adapter built once from the given Moshi. fromJson matches each key
 * against options and keeps decoded values in locals. Only after the object closes does it check
 * that the five required properties appeared; renderHint may be missing or null. toJson writes all
 * six names in a fixed order.
 */
package com.dortano.backend.lorberio.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetLorbeRioResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GetLorbeRioResponse>() {
    /**
     * The position of each name here is the index selectName returns, so the numbered branches in
     * fromJson depend on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("channels", "sections", "control", "links", "jitterInSeconds", "renderHint")

    /**
     * Adapters are looked up once here and reused on every call; the last argument is the field
     * name Moshi puts in an error if the lookup fails.
     */
    private val channelsAdapter: JsonAdapter<List<ChannelDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ChannelDto::class.java), emptySet(), "channels")
    private val sectionsAdapter: JsonAdapter<List<SectionDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SectionDto::class.java), emptySet(), "sections")
    private val controlAdapter: JsonAdapter<ControlDto> = moshi.adapter(ControlDto::class.java, emptySet(), "control")
    private val linksAdapter: JsonAdapter<List<LinkDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, LinkDto::class.java), emptySet(), "links")

    private val jitterInSecondsAdapter: JsonAdapter<JitterDto> = moshi.adapter(JitterDto::class.java, emptySet(), "jitterInSeconds")
    private val renderHintAdapter: JsonAdapter<RenderHintCtaFilterDto> =
        moshi.adapter(RenderHintCtaFilterDto::class.java, emptySet(), "renderHint")

    override fun fromJson(reader: JsonReader): GetLorbeRioResponse {
        // Locals start as null so that, after the loop, null means the key never appeared.
        var channels: List<ChannelDto>? = null

        var sections: List<SectionDto>? = null

        var control: ControlDto? = null

        var links: List<LinkDto>? = null

        var jitterInSeconds: JitterDto? = null

        var renderHint: RenderHintCtaFilterDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is decoded again and overwrites the earlier value, so the last
            // occurrence wins.
            when (reader.selectName(options)) {
                0 -> {
                    channels = channelsAdapter.fromJson(reader)
                    // An explicit JSON null for a required list fails here, at the current reader
                    // position, rather than later when the response is built.
                    if (channels == null) {
                        throw JsonUtil.unexpectedNull("channels", "channels", reader)
                    }
                }

                1 -> {
                    sections = sectionsAdapter.fromJson(reader)
                    if (sections == null) {
                        throw JsonUtil.unexpectedNull("sections", "sections", reader)
                    }
                }

                2 -> {
                    control = controlAdapter.fromJson(reader)
                    if (control == null) {
                        throw JsonUtil.unexpectedNull("control", "control", reader)
                    }
                }

                3 -> {
                    links = linksAdapter.fromJson(reader)
                    if (links == null) {
                        throw JsonUtil.unexpectedNull("links", "links", reader)
                    }
                }

                4 -> {
                    jitterInSeconds = jitterInSecondsAdapter.fromJson(reader)
                    if (jitterInSeconds == null) {
                        throw JsonUtil.unexpectedNull("jitterInSeconds", "jitterInSeconds", reader)
                    }
                }

                5 -> {
                    // There is no null check because renderHint is the one optional property, so a
                    // null value and a missing key both leave it null.
                    renderHint = renderHintAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // After skipName, the unmatched key's value is discarded whatever its type or
                    // nesting, so the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required keys are checked only here, after endObject, in this order; a body holding just
        // channels therefore fails on sections through JsonUtil.missingProperty.
        return GetLorbeRioResponse(
            channels = channels ?: throw JsonUtil.missingProperty("channels", "channels", reader),
            sections = sections ?: throw JsonUtil.missingProperty("sections", "sections", reader),
            control = control ?: throw JsonUtil.missingProperty("control", "control", reader),
            links = links ?: throw JsonUtil.missingProperty("links", "links", reader),
            jitterInSeconds = jitterInSeconds ?: throw JsonUtil.missingProperty("jitterInSeconds", "jitterInSeconds", reader),
            renderHint = renderHint,
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetLorbeRioResponse?) {
        return when {
            // A null response is refused rather than written, so a caller that needs a JSON null
            // must use the nullSafe wrapper named in the message.
            value_ == null -> throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            else -> {
                writer.beginObject()
                writer.name("channels")
                channelsAdapter.toJson(writer, value_.channels)
                writer.name("sections")
                sectionsAdapter.toJson(writer, value_.sections)
                writer.name("control")
                controlAdapter.toJson(writer, value_.control)
                writer.name("links")
                linksAdapter.toJson(writer, value_.links)
                writer.name("jitterInSeconds")
                jitterInSecondsAdapter.toJson(writer, value_.jitterInSeconds)
                writer.name("renderHint")
                renderHintAdapter.toJson(writer, value_.renderHint)
                writer.endObject()
            }
        }
    }

    /**
     * 45 is only the builder's starting capacity; the text produced is
     * GeneratedJsonAdapter(GetLorbeRioResponse).
     */
    override fun toString() = buildString(45) {
        append("GeneratedJsonAdapter(").append("GetLorbeRioResponse").append(')')
    }
}
