/*
 * Converts the impression details object to and from a flat JSON object of fifteen optional keys:
 * thirteen strings, one long timestamp and one int tile position. Reading starts every property as
 * null and sets one property per recognised key through the adapter for its type. It skips unknown
 * keys and builds the object from whatever was found, so an empty JSON object gives one with all
 * properties null. Writing emits all fifteen keys in the same order as the options list. Three
 * adapters are shared across the keys of matching type.
 */
package com.dortano.backend.webscalecollector.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BrameVanRequest_PayloadImpressionEventDto_DataDto_ImpressionEventDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<BrameVanRequest.PayloadImpressionEventDto.DataDto.ImpressionEventDto>() {
    /**
     * selectName returns the position of a key in this list, from 0 for bound_id to 14 for
     * visitor_id, and each when branch in fromJson uses that number. Inserting a key shifts every
     * later index, so the branches must be renumbered along with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "bound_id",
        "device_platform",
        "device_type",
        "editorial_id",
        "event_timestamp",
        "experiment_id",
        "grid_vh",
        "household_id",
        "page_name",
        "persona_id",
        "rail_id",
        "tile_position",
        "tile_type",
        "unbound_id",
        "visitor_id",
    )

    /**
     * This adapter serves all thirteen string keys, not only bound_id, and the label passed names
     * only the first of them.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "boundId")

    /**
     * The boxed Long class is requested because the property is nullable, and a primitive long
     * cannot hold null.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "eventTimestamp",
    )

    /**
     * The boxed Integer class is used for the same reason as longAdapter, since tile_position is a
     * nullable Int.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "tilePosition",
    )

    override fun toString(): String =
        "GeneratedJsonAdapter(BrameVanRequest.PayloadImpressionEventDto.DataDto.ImpressionEventDto)"

    override fun fromJson(reader: JsonReader): BrameVanRequest.PayloadImpressionEventDto.DataDto.ImpressionEventDto {
        var boundId: String? = null
        var devicePlatform: String? = null
        var deviceType: String? = null
        var editorialId: String? = null
        var eventTimestamp: Long? = null
        var experimentId: String? = null
        var gridVh: String? = null
        var householdId: String? = null
        var pageName: String? = null
        var personaId: String? = null
        var railId: String? = null
        var tilePosition: Int? = null
        var tileType: String? = null
        var unboundId: String? = null
        var visitorId: String? = null

        reader.beginObject()
        // Keys may come in any order. A key seen twice keeps its last value, and a key never seen
        // leaves its local null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    boundId = stringAdapter.fromJson(reader)
                }

                1 -> {
                    devicePlatform = stringAdapter.fromJson(reader)
                }

                2 -> {
                    deviceType = stringAdapter.fromJson(reader)
                }

                3 -> {
                    editorialId = stringAdapter.fromJson(reader)
                }

                4 -> {
                    // A value that is not a whole number, such as 1.5 or "abc", makes this read
                    // throw instead of leaving the timestamp null.
                    eventTimestamp = longAdapter.fromJson(reader)
                }

                5 -> {
                    experimentId = stringAdapter.fromJson(reader)
                }

                6 -> {
                    gridVh = stringAdapter.fromJson(reader)
                }

                7 -> {
                    householdId = stringAdapter.fromJson(reader)
                }

                8 -> {
                    pageName = stringAdapter.fromJson(reader)
                }

                9 -> {
                    personaId = stringAdapter.fromJson(reader)
                }

                10 -> {
                    railId = stringAdapter.fromJson(reader)
                }

                11 -> {
                    // This key is read as an Int, so a number outside the Int range fails here
                    // even though it would fit the long timestamp.
                    tilePosition = integerAdapter.fromJson(reader)
                }

                12 -> {
                    tileType = stringAdapter.fromJson(reader)
                }

                13 -> {
                    unboundId = stringAdapter.fromJson(reader)
                }

                14 -> {
                    visitorId = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Every argument may be null, so no key is required and none raises missingProperty.
        return BrameVanRequest.PayloadImpressionEventDto.DataDto.ImpressionEventDto(
            boundId = boundId,
            devicePlatform = devicePlatform,
            deviceType = deviceType,
            editorialId = editorialId,
            eventTimestamp = eventTimestamp,
            experimentId = experimentId,
            gridVh = gridVh,
            householdId = householdId,
            pageName = pageName,
            personaId = personaId,
            railId = railId,
            tilePosition = tilePosition,
            tileType = tileType,
            unboundId = unboundId,
            visitorId = visitorId,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: BrameVanRequest.PayloadImpressionEventDto.DataDto.ImpressionEventDto?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each name is paired with exactly one value write before the next name, which the
        // JsonWriter requires.
        writer.name("bound_id")
        stringAdapter.toJson(writer, value_.boundId)
        writer.name("device_platform")
        stringAdapter.toJson(writer, value_.devicePlatform)
        writer.name("device_type")
        stringAdapter.toJson(writer, value_.deviceType)
        writer.name("editorial_id")
        stringAdapter.toJson(writer, value_.editorialId)
        writer.name("event_timestamp")
        // A null field still goes through name and the adapter. Whether it appears as an explicit
        // null depends on the writer's serializeNulls setting.
        longAdapter.toJson(writer, value_.eventTimestamp)
        writer.name("experiment_id")
        stringAdapter.toJson(writer, value_.experimentId)
        writer.name("grid_vh")
        stringAdapter.toJson(writer, value_.gridVh)
        writer.name("household_id")
        stringAdapter.toJson(writer, value_.householdId)
        writer.name("page_name")
        stringAdapter.toJson(writer, value_.pageName)
        writer.name("persona_id")
        stringAdapter.toJson(writer, value_.personaId)
        writer.name("rail_id")
        stringAdapter.toJson(writer, value_.railId)
        writer.name("tile_position")
        integerAdapter.toJson(writer, value_.tilePosition)
        writer.name("tile_type")
        stringAdapter.toJson(writer, value_.tileType)
        writer.name("unbound_id")
        stringAdapter.toJson(writer, value_.unboundId)
        writer.name("visitor_id")
        stringAdapter.toJson(writer, value_.visitorId)
        writer.endObject()
    }
}
