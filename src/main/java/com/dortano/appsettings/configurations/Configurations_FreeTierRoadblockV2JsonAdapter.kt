/*
 * Converts Configurations.FreeTierRoadblockV2 to and from a JSON object with the keys
 * resetAppStarts, resetLastViewAge and tierLevels. The Int values and the TierLevel list go
 * through adapters taken from the given Moshi. fromJson records in the bitmask mask0 which keys it
 * met. It calls the plain constructor when all three were present and the Kotlin defaults
 * constructor otherwise, so absent keys take the class's defaults. toJson writes all three keys on
 * every call.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class Configurations_FreeTierRoadblockV2JsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configurations.FreeTierRoadblockV2>() {
    /**
     * selectName returns the position of the key in this list, so branches 0, 1 and 2 in fromJson
     * stand for these keys in this order; unlisted keys give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("resetAppStarts",
            "resetLastViewAge", "tierLevels")

    /**
     * Shared by resetAppStarts and resetLastViewAge.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "resetAppStarts")

    private val tierLevelsAdapter: JsonAdapter<List<Configurations.FreeTierRoadblockV2.TierLevel>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            Configurations.FreeTierRoadblockV2.TierLevel::class.java), emptySet(), "tierLevels")

    @Volatile
    private var constructorRef: Constructor<Configurations.FreeTierRoadblockV2>? = null

    /**
     * 56 is the exact length: 21 characters of prefix, 34 of class name and one parenthesis.
     */
    override fun toString(): String =
            buildString(56) { append("GeneratedJsonAdapter(").append("Configurations.FreeTierRoadblockV2").append(')') }

    override fun fromJson(reader: JsonReader): Configurations.FreeTierRoadblockV2 {
        var resetAppStarts: Int? = 0
        var resetLastViewAge: Int? = 0
        var tierLevels: List<Configurations.FreeTierRoadblockV2.TierLevel>? = null
        // All bits start set and each key read clears its bit (values 1, 2, 4); with all three
        // read, mask0 is -1 with 7 cleared, which is -8.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws here rather than falling back to the default.
                    resetAppStarts = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("resetAppStarts",
                        "resetAppStarts", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    resetLastViewAge = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("resetLastViewAge",
                        "resetLastViewAge", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    tierLevels = tierLevelsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("tierLevels",
                        "tierLevels", reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // Example: JSON with only resetAppStarts and tierLevels clears the bits of value 1 and 4,
        // leaving -6, so the reflective branch runs; the still-set bit of value 2 makes the
        // constructor use the default for resetLastViewAge and ignore the 0 passed for it.
        return if (mask0 == -8) {
            // All parameters present, use the no-reflection constructor.
            Configurations.FreeTierRoadblockV2(
                resetAppStarts = resetAppStarts as Int,
                resetLastViewAge = resetLastViewAge as Int,
                tierLevels = tierLevels as List<Configurations.FreeTierRoadblockV2.TierLevel>
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<Configurations.FreeTierRoadblockV2> =
                this.constructorRef ?: Configurations.FreeTierRoadblockV2::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                resetAppStarts,   // resetAppStarts: kotlin.Int
                resetLastViewAge,   // resetLastViewAge: kotlin.Int
                tierLevels,   // tierLevels: kotlin.collections.List<com.dortano.appsettings.configurations.Configurations.FreeTierRoadblockV2.TierLevel>
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws; callers that need null support wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Configurations.FreeTierRoadblockV2?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resetAppStarts")
        intAdapter.toJson(writer, value_.resetAppStarts)
        writer.name("resetLastViewAge")
        intAdapter.toJson(writer, value_.resetLastViewAge)
        writer.name("tierLevels")
        tierLevelsAdapter.toJson(writer, value_.tierLevels)
        writer.endObject()
    }
}
