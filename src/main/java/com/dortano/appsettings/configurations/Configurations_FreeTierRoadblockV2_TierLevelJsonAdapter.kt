/*
 * Converts Configurations.FreeTierRoadblockV2.TierLevel to and from a JSON object with the keys
 * appStarts, days, id and maxViews, using Int, Long and String adapters from the given Moshi.
 * fromJson clears one bit of mask0 for each key it reads. It builds the object directly only when
 * all four keys arrived; otherwise it uses the Kotlin defaults constructor, so missing keys take
 * the class's defaults. toJson writes all four keys in the same order.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class Configurations_FreeTierRoadblockV2_TierLevelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configurations.FreeTierRoadblockV2.TierLevel>() {
    /**
     * Position in this list gives the when branches: 0 appStarts, 1 days, 2 id, 3 maxViews.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appStarts", "days", "id",
            "maxViews")

    /**
     * Shared by appStarts and maxViews.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "appStarts")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "days")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    @Volatile
    private var constructorRef: Constructor<Configurations.FreeTierRoadblockV2.TierLevel>? = null

    /**
     * 66 is the exact length: 21 prefix characters, 44 of class name and one parenthesis.
     */
    override fun toString(): String =
            buildString(66) { append("GeneratedJsonAdapter(").append("Configurations.FreeTierRoadblockV2.TierLevel").append(')') }

    override fun fromJson(reader: JsonReader): Configurations.FreeTierRoadblockV2.TierLevel {
        var appStarts: Int? = 0
        var days: Long? = 0L
        // id starts null because String has no zero value; if the key is missing it stays null,
        // and the defaults constructor replaces it only because the bit of value 4 is still set.
        var id: String? = null
        var maxViews: Int? = 0
        // Bits of value 1, 2, 4 and 8 track the four keys; -1 with all four cleared is -16.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is read twice; the later value wins, and clearing its bit
            // again changes nothing.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    appStarts = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("appStarts",
                        "appStarts", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    days = longAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("days", "days", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    maxViews = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("maxViews",
                        "maxViews", reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // Example: JSON with appStarts, id and maxViews but no days clears 1, 4 and 8, so mask0 is
        // -14; the reflective path runs, and the set bit of value 2 makes the constructor replace
        // the 0L for days with its default.
        return if (mask0 == -16) {
            // All parameters present, use the no-reflection constructor.
            Configurations.FreeTierRoadblockV2.TierLevel(
                appStarts = appStarts as Int,
                days = days as Long,
                id = id as String,
                maxViews = maxViews as Int
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<Configurations.FreeTierRoadblockV2.TierLevel> =
                this.constructorRef ?: Configurations.FreeTierRoadblockV2.TierLevel::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Passes the four values in declared order, then the mask and a null for the marker
            // parameter, matching the looked-up signature.
            localConstructor.newInstance(
                appStarts,   // appStarts: kotlin.Int
                days,   // days: kotlin.Long
                id,   // id: kotlin.String
                maxViews,   // maxViews: kotlin.Int
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws; nullable uses need nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Configurations.FreeTierRoadblockV2.TierLevel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appStarts")
        intAdapter.toJson(writer, value_.appStarts)
        writer.name("days")
        longAdapter.toJson(writer, value_.days)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("maxViews")
        intAdapter.toJson(writer, value_.maxViews)
        writer.endObject()
    }
}
