/*
 * Converts LinearChannel to and from JSON by hand-walking the reader and writer. Each property has
 * a delegate adapter obtained from Moshi at construction. fromJson collects values into local
 * nullable variables while it walks the object, then builds the data class once the object is
 * closed. toJson writes every property in a fixed order. Only id and type get null and presence
 * checks; all other properties pass through as nullable values.
 */
package com.galratec.core.unique

import model.ContentType
import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * A new instance is built per Moshi, and every delegate adapter is fetched once here rather than
 * on each call.
 */
class LinearChannelJsonAdapter(moshi: Moshi) : JsonAdapter<LinearChannel>() {

    /**
     * The position of each name is the index that selectName returns, so this order must match the
     * numbered branches in fromJson exactly; reordering it would store values into the wrong
     * properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "epgNumber", "formats", "id", "classification", "sectionNavigation",
        "logos", "logoStyle", "linkedServiceKeys", "formatType", "name", "next", "now",
        "serviceKey", "type", "contentSegments", "streamPosition"
    )

    /**
     * One adapter is shared by every nullable string property, including classification,
     * logoStyle, formatType, name and serviceKey, and not only epgNumber.
     */
    private val stringAdapter = moshi.adapter(String::class.java, emptySet(), "epgNumber")
    private val formatsAdapter = moshi.adapter(Formats::class.java, emptySet(), "formats")
    /**
     * This has the same type as stringAdapter but is kept apart, so the non-null id has a delegate
     * of its own.
     */
    private val idAdapter = moshi.adapter(String::class.java, emptySet(), "id")
    private val logosAdapter = moshi.adapter<List<ImageTemplate>>(
        Types.newParameterizedType(List::class.java, ImageTemplate::class.java), emptySet(), "logos"
    )
    private val linkedServiceKeysAdapter = moshi.adapter<List<LinkedServiceKey>>(
        Types.newParameterizedType(List::class.java, LinkedServiceKey::class.java), emptySet(), "linkedServiceKeys"
    )
    /**
     * Both next and now are read and written through this single adapter.
     */
    private val linearAssetAdapter = moshi.adapter(LinearAsset::class.java, emptySet(), "next")
    private val typeAdapter = moshi.adapter(ContentType::class.java, emptySet(), "type")
    private val contentSegmentsAdapter = moshi.adapter<List<String>>(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "contentSegments"
    )
    /**
     * javaObjectType asks for the boxed Integer, not the primitive int, so the nullable
     * streamPosition is requested as an object type.
     */
    private val streamPositionAdapter = moshi.adapter(Int::class.javaObjectType, emptySet(), "streamPosition")

    /**
     * Locals stay null until their key is seen, so any key missing from the input leaves its
     * property null.
     */
    override fun fromJson(reader: JsonReader): LinearChannel {
        var epgNumber: String? = null
        var formats: Formats? = null
        var id: String? = null
        var classification: String? = null
        var sectionNavigation: String? = null
        var logos: List<ImageTemplate>? = null
        var logoStyle: String? = null
        var linkedServiceKeys: List<LinkedServiceKey>? = null
        var formatType: String? = null
        var name: String? = null
        var next: LinearAsset? = null
        var now: LinearAsset? = null
        var serviceKey: String? = null
        var type: ContentType? = null
        var contentSegments: List<String>? = null
        var streamPosition: Int? = null

        reader.beginObject()
        // If a key appears twice, the later value overwrites the earlier one. For example,
        // "name":"A" followed by "name":"B" yields name B.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> epgNumber = stringAdapter.fromJson(reader)
                1 -> formats = formatsAdapter.fromJson(reader)
                // An explicit JSON null for id fails at once with unexpectedNull, which differs
                // from the missingProperty error thrown when the key is absent.
                2 -> id = idAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("id", "id", reader)
                3 -> classification = stringAdapter.fromJson(reader)
                4 -> sectionNavigation = stringAdapter.fromJson(reader)
                5 -> logos = logosAdapter.fromJson(reader)
                6 -> logoStyle = stringAdapter.fromJson(reader)
                7 -> linkedServiceKeys = linkedServiceKeysAdapter.fromJson(reader)
                8 -> formatType = stringAdapter.fromJson(reader)
                9 -> name = stringAdapter.fromJson(reader)
                10 -> next = linearAssetAdapter.fromJson(reader)
                11 -> now = linearAssetAdapter.fromJson(reader)
                12 -> serviceKey = stringAdapter.fromJson(reader)
                13 -> type = typeAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("type", "type", reader)
                14 -> contentSegments = contentSegmentsAdapter.fromJson(reader)
                15 -> streamPosition = streamPositionAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The required checks run only after endObject, so an absent id or type is reported only
        // once the whole object has been consumed.
        return LinearChannel(
            epgNumber = epgNumber,
            formats = formats,
            id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
            classification = classification,
            sectionNavigation = sectionNavigation,
            logos = logos,
            logoStyle = logoStyle,
            linkedServiceKeys = linkedServiceKeys,
            formatType = formatType,
            name = name,
            next = next,
            now = now,
            serviceKey = serviceKey,
            type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
            contentSegments = contentSegments,
            streamPosition = streamPosition
        )
    }

    /**
     * Every property is named in a fixed order. If a property is null, whether its key appears in
     * the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: LinearChannel?) {
        // A null LinearChannel is rejected; a caller that needs to write null has to wrap this
        // adapter with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("epgNumber"); stringAdapter.toJson(writer, value.epgNumber)
        writer.name("formats"); formatsAdapter.toJson(writer, value.formats)
        writer.name("id"); idAdapter.toJson(writer, value.id)
        writer.name("classification"); stringAdapter.toJson(writer, value.classification)
        writer.name("sectionNavigation"); stringAdapter.toJson(writer, value.sectionNavigation)
        writer.name("logos"); logosAdapter.toJson(writer, value.logos)
        writer.name("logoStyle"); stringAdapter.toJson(writer, value.logoStyle)
        writer.name("linkedServiceKeys"); linkedServiceKeysAdapter.toJson(writer, value.linkedServiceKeys)
        writer.name("formatType"); stringAdapter.toJson(writer, value.formatType)
        writer.name("name"); stringAdapter.toJson(writer, value.name)
        writer.name("next"); linearAssetAdapter.toJson(writer, value.next)
        writer.name("now"); linearAssetAdapter.toJson(writer, value.now)
        writer.name("serviceKey"); stringAdapter.toJson(writer, value.serviceKey)
        writer.name("type"); typeAdapter.toJson(writer, value.type)
        writer.name("contentSegments"); contentSegmentsAdapter.toJson(writer, value.contentSegments)
        writer.name("streamPosition"); streamPositionAdapter.toJson(writer, value.streamPosition)
        writer.endObject()
    }

    /**
     * This label identifies the adapter when it is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(LinearChannel)"
}
