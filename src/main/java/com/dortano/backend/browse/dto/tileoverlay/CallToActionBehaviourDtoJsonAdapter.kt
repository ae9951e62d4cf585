/*
 * Converts CallToActionBehaviourDto to and from JSON with Moshi's streaming reader and writer.
 * Delegate adapters are resolved once in the constructor. fromJson routes each name through the
 * options table into a local, skips unknown names, then requires a non-null action before building
 * the DTO, while toJson writes all fourteen properties in a fixed order. Success and failure
 * behaviours delegate back to Moshi for this same DTO type, so nested behaviours recurse.
 */
package com.dortano.backend.browse.dto.tileoverlay

import util.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class CallToActionBehaviourDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CallToActionBehaviourDto>() {
    /**
     * Each name's position is the index selectName returns and the number of its when branch in
     * fromJson; reordering names without renumbering those branches sends values to the wrong
     * field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "action",
        "type",
        "uuid",
        "id",
        "pvid",
        "path",
        "slug",
        "providerSeriesId",
        "serviceKey",
        "streamPosition",
        "behaviourOnSuccess",
        "behaviourOnFailure",
        "requiredAccountSegments",
        "requiredContentSegments",
    )

    /**
     * Built exactly like nullableStringAdapter, differing only in the field name given for error
     * messages; action's non-null rule is enforced in fromJson.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "action")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * javaObjectType requests boxed java.lang.Long, matching the nullable Long? property instead
     * of primitive long.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "streamPosition")

    /**
     * Shared by behaviourOnSuccess and behaviourOnFailure and resolved for this same DTO type,
     * which is how nested behaviours are read and written.
     */
    private val behaviourAdapter: JsonAdapter<CallToActionBehaviourDto?> =
        moshi.adapter(CallToActionBehaviourDto::class.java, emptySet(), "behaviourOnSuccess")

    /**
     * Types.newParameterizedType keeps the String element type that a plain List class literal
     * would lose; both segment lists share this adapter.
     */
    private val segmentsAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "requiredAccountSegments",
    )

    override fun fromJson(reader: JsonReader): CallToActionBehaviourDto {
        // All locals start null so an absent action can be detected after the loop; absent
        // optional properties simply stay null.
        var action: String? = null
        var type: String? = null
        var uuid: String? = null
        var id: String? = null
        var pvid: String? = null
        var path: String? = null
        var slug: String? = null
        var providerSeriesId: String? = null
        var serviceKey: String? = null
        var streamPosition: Long? = null
        var behaviourOnSuccess: CallToActionBehaviourDto? = null
        var behaviourOnFailure: CallToActionBehaviourDto? = null
        var requiredAccountSegments: List<String>? = null
        var requiredContentSegments: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated name overwrites its earlier value, because every branch just reassigns
            // its local.
            when (reader.selectName(options)) {
                0 -> {
                    action = stringAdapter.fromJson(reader)
                    // An explicit JSON null for action fails here, before the missing-property
                    // check below.
                    if (action == null) {
                        throw JsonUtil.unexpectedNull("action", "action", reader)
                    }
                }

                1 -> {
                    type = nullableStringAdapter.fromJson(reader)
                }

                2 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                }

                3 -> {
                    id = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    pvid = nullableStringAdapter.fromJson(reader)
                }

                5 -> {
                    path = nullableStringAdapter.fromJson(reader)
                }

                6 -> {
                    slug = nullableStringAdapter.fromJson(reader)
                }

                7 -> {
                    providerSeriesId = nullableStringAdapter.fromJson(reader)
                }

                8 -> {
                    serviceKey = nullableStringAdapter.fromJson(reader)
                }

                9 -> {
                    streamPosition = nullableLongAdapter.fromJson(reader)
                }

                10 -> {
                    // For example {"action":"a","behaviourOnSuccess":{"action":"b"}} gives a
                    // nested behaviour with action b, decoded the same way one level deeper.
                    behaviourOnSuccess = behaviourAdapter.fromJson(reader)
                }

                11 -> {
                    behaviourOnFailure = behaviourAdapter.fromJson(reader)
                }

                12 -> {
                    requiredAccountSegments = segmentsAdapter.fromJson(reader)
                }

                13 -> {
                    requiredContentSegments = segmentsAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Reached only when action never appeared, e.g. {"type":"x"}.
        if (action == null) {
            throw JsonUtil.missingProperty("action", "action", reader)
        }

        return CallToActionBehaviourDto(
            action = action,
            type = type,
            uuid = uuid,
            id = id,
            pvid = pvid,
            path = path,
            slug = slug,
            providerSeriesId = providerSeriesId,
            serviceKey = serviceKey,
            streamPosition = streamPosition,
            behaviourOnSuccess = behaviourOnSuccess,
            behaviourOnFailure = behaviourOnFailure,
            requiredAccountSegments = requiredAccountSegments,
            requiredContentSegments = requiredContentSegments,
        )
    }

    /**
     * A null value is refused; writing null requires the nullSafe() wrapper named in the message.
     */
    override fun toJson(writer: JsonWriter, value_: CallToActionBehaviourDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property is written, nulls included, in options order; whether null-valued names
        // reach the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("action")
        stringAdapter.toJson(writer, value_.action)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value_.uuid)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("pvid")
        nullableStringAdapter.toJson(writer, value_.pvid)
        writer.name("path")
        nullableStringAdapter.toJson(writer, value_.path)
        writer.name("slug")
        nullableStringAdapter.toJson(writer, value_.slug)
        writer.name("providerSeriesId")
        nullableStringAdapter.toJson(writer, value_.providerSeriesId)
        writer.name("serviceKey")
        nullableStringAdapter.toJson(writer, value_.serviceKey)
        writer.name("streamPosition")
        nullableLongAdapter.toJson(writer, value_.streamPosition)
        writer.name("behaviourOnSuccess")
        behaviourAdapter.toJson(writer, value_.behaviourOnSuccess)
        writer.name("behaviourOnFailure")
        behaviourAdapter.toJson(writer, value_.behaviourOnFailure)
        writer.name("requiredAccountSegments")
        segmentsAdapter.toJson(writer, value_.requiredAccountSegments)
        writer.name("requiredContentSegments")
        segmentsAdapter.toJson(writer, value_.requiredContentSegments)
        writer.endObject()
    }

    /**
     * Only labels this adapter when printed; it plays no part in encoding.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(CallToActionBehaviourDto)"
    }
}
