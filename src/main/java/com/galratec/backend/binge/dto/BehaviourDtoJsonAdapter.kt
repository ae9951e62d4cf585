/*
 * Converts BehaviourDto to and from a JSON object, rejecting a missing or null action and passing
 * the other five fields through a nullable string adapter. fromJson records in an int mask which
 * defaulted fields appeared; when all four did it calls the Kotlin constructor directly, otherwise
 * it calls the synthetic defaults constructor found by reflection and cached in constructorRef.
 * toJson writes all six keys, null values included.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil
import java.lang.reflect.Constructor

class BehaviourDtoJsonAdapter(moshi: Moshi) : JsonAdapter<BehaviourDto>() {

    /**
     * Volatile so a constructor cached by one thread is seen by others; concurrent first calls may
     * each look it up, and the last store is kept.
     */
    @Volatile
    private var constructorRef: Constructor<BehaviourDto>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "action", "type", "pvid", "slug", "uuid", "providerSeriesId"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "action"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "type"
    )

    override fun fromJson(reader: JsonReader): BehaviourDto {
        // Bits cleared here mark defaulted parameters that were present in the JSON
        var mask = -1
        var action: String? = null
        var type: String? = null
        var pvid: String? = null
        var slug: String? = null
        var uuid: String? = null
        var providerSeriesId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    action = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "action", "action", reader
                    )
                }
                // type has no default, so it takes no mask bit; an absent type stays null exactly
                // as an explicit null would.
                1 -> type = nullableStringAdapter.fromJson(reader)
                2 -> {
                    pvid = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 2 even for an explicit null makes the defaults constructor keep
                    // the given value instead of substituting its default.
                    mask = mask and 4.inv()
                }
                3 -> {
                    slug = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    providerSeriesId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -61 is -1 with bits 2 to 5 (0x3C) cleared, meaning pvid, slug, uuid and providerSeriesId
        // all appeared; bits 0 and 1 belong to action and type and stay set.
        if (mask == -61) {
            return BehaviourDto(
                action = action ?: throw JsonUtil.missingProperty("action", "action", reader),
                type = type,
                pvid = pvid,
                slug = slug,
                uuid = uuid,
                providerSeriesId = providerSeriesId,
            )
        }
        // Missing defaulted fields are filled in by the synthetic defaults constructor
        val constructor = constructorRef ?: BehaviourDto::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // Example: JSON with only action and slug gives mask -1 and not 8 = -9, so bits 2, 4 and 5
        // stay set and pvid, uuid and providerSeriesId take their defaults; the trailing null
        // fills the marker parameter.
        return constructor.newInstance(
            action ?: throw JsonUtil.missingProperty("action", "action", reader),
            type,
            pvid,
            slug,
            uuid,
            providerSeriesId,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: BehaviourDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        stringAdapter.toJson(writer, value_.action)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("pvid")
        nullableStringAdapter.toJson(writer, value_.pvid)
        writer.name("slug")
        nullableStringAdapter.toJson(writer, value_.slug)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value_.uuid)
        writer.name("providerSeriesId")
        nullableStringAdapter.toJson(writer, value_.providerSeriesId)
        writer.endObject()
    }

    /**
     * Capacity 34 is the exact length: 21-character prefix, 12 for BehaviourDto, 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("BehaviourDto").append(')')
    }

}
