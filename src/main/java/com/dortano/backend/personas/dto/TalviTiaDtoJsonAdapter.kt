/*
 * Reads and writes TalviTiaDto as a JSON object with five keys. The links, childTypes and
 * attributes values go to adapters for their own classes, and id and type share one string
 * adapter. fromJson gathers each field into a local while scanning keys, then requires all five
 * after the object closes before constructing the DTO. toJson writes the same keys in declaration
 * order. The adapters are resolved once, when the instance is built, so a Moshi unable to supply
 * any of them fails at construction rather than at parse time.
 */
package com.dortano.backend.personas.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Adapter for TalviTiaDto; nested objects are parsed by adapters obtained from Moshi, so
 * their own null and missing rules apply inside each value.
 */
class TalviTiaDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TalviTiaDto>() {
    /**
     * Indexes 0 to 4 here are the branch values matched in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "links",
        "id",
        "type",
        "childTypes",
        "attributes"
    )

    private val linksAdapter: JsonAdapter<TalviTiaDto.Links> = moshi.adapter(
        TalviTiaDto.Links::class.java,
        emptySet(),
        "links"
    )

    /**
     * Shared by id and type; the "id" argument is only the lookup label.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    private val childTypesAdapter: JsonAdapter<TalviTiaDto.ChildTypes> = moshi.adapter(
        TalviTiaDto.ChildTypes::class.java,
        emptySet(),
        "childTypes"
    )

    private val attributesAdapter: JsonAdapter<TalviTiaDto.Attributes> = moshi.adapter(
        TalviTiaDto.Attributes::class.java,
        emptySet(),
        "attributes"
    )

    /**
     * The capacity is only a starting size for the builder and does not limit the text.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("TalviTiaDto").append(')')
    }

    /**
     * A later duplicate of a key replaces the earlier value. A JSON null for any known key throws
     * immediately, while a missing key throws only once the constructor arguments are evaluated.
     */
    override fun fromJson(reader: JsonReader): TalviTiaDto {
        var links: TalviTiaDto.Links? = null
        var id: String? = null
        var type: String? = null
        var childTypes: TalviTiaDto.ChildTypes? = null
        var attributes: TalviTiaDto.Attributes? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // Fields inside links are checked by linksAdapter, so a null self passes here
                // while a null links object throws.
                0 -> links = linksAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "links",
                    "links",
                    reader
                )

                1 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
                2 -> type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "type",
                    "type",
                    reader
                )

                3 -> childTypes = childTypesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "childTypes",
                    "childTypes",
                    reader
                )

                4 -> attributes = attributesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "attributes",
                    "attributes",
                    reader
                )
            }
        }
        // Closing the object first means missing keys are only reported after the whole object has
        // been scanned.
        reader.endObject()
        return TalviTiaDto(
            links = links ?: throw JsonUtil.missingProperty("links", "links", reader),
            id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
            type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
            childTypes = childTypes ?: throw JsonUtil.missingProperty("childTypes", "childTypes", reader),
            attributes = attributes ?: throw JsonUtil.missingProperty("attributes", "attributes", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TalviTiaDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("links")
        linksAdapter.toJson(writer, value_.links)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("childTypes")
        childTypesAdapter.toJson(writer, value_.childTypes)
        writer.name("attributes")
        attributesAdapter.toJson(writer, value_.attributes)
        writer.endObject()
    }
}
