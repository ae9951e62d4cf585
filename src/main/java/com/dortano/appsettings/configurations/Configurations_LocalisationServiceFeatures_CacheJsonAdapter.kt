/*
 * Converts Configurations.LocalisationServiceFeatures.Cache to and from a flat JSON object with
 * five Long-valued keys, and a single Long adapter handles all five despite its name. fromJson
 * clears one bit of a five-bit mask for each key it sees. It uses the primary constructor only
 * when all five keys appeared; otherwise it uses the reflective defaults constructor cached in
 * constructorRef, which gives each missing key its declared default. toJson always writes all five
 * keys in the order of the options list.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

internal class Configurations_LocalisationServiceFeatures_CacheJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configurations.LocalisationServiceFeatures.Cache>() {
    /**
     * Positions 0 to 4 follow this order. They match the when branches and the mask values 1, 2,
     * 4, 8 and 16 cleared for each key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fallbackTtlMs",
        "fixedNetworkBouquetTtlMs", "fixedNetworkTerritoryTtlMs", "mobileNetworkBouquetTtlMs",
        "mobileNetworkTerritoryTtlMs")

    /**
     * Used for all five keys in both directions, since every field is a Long with no qualifier
     * annotations.
     */
    private val fallbackTtlMsAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "fallbackTtlMs")

    /**
     * Concurrent first reads that miss a key may each do the reflective lookup. Whichever
     * assignment lands is kept and reused.
     */
    @Volatile
    private var constructorRef: Constructor<Configurations.LocalisationServiceFeatures.Cache>? =
            null

    override fun toString(): String = buildString(70) {
        append("GeneratedJsonAdapter(")
            .append("Configurations.LocalisationServiceFeatures.Cache")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): Configurations.LocalisationServiceFeatures.Cache {
        // Starting at -1 sets all 32 bits. Only the low five bits are ever cleared, one per key.
        var constructorMask = -1
        var fallbackTtlMs: Long? = 0L
        var fixedNetworkBouquetTtlMs: Long? = 0L
        var fixedNetworkTerritoryTtlMs: Long? = 0L
        var mobileNetworkBouquetTtlMs: Long? = 0L
        var mobileNetworkTerritoryTtlMs: Long? = 0L
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped with their values. A repeated key overwrites the earlier
            // value and clears the same bit again, which leaves the mask unchanged.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    fallbackTtlMs = fallbackTtlMsAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("fallbackTtlMs", "fallbackTtlMs", reader)
                    constructorMask = constructorMask and (1.inv())
                }
                1 -> {
                    // A JSON null for any of the five keys throws via JsonUtil.unexpectedNull. An
                    // explicit null never falls back to the default.
                    fixedNetworkBouquetTtlMs = fallbackTtlMsAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("fixedNetworkBouquetTtlMs",
                                "fixedNetworkBouquetTtlMs", reader)
                    constructorMask = constructorMask and (2.inv())
                }
                2 -> {
                    fixedNetworkTerritoryTtlMs = fallbackTtlMsAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("fixedNetworkTerritoryTtlMs",
                                "fixedNetworkTerritoryTtlMs", reader)
                    constructorMask = constructorMask and (4.inv())
                }
                3 -> {
                    mobileNetworkBouquetTtlMs = fallbackTtlMsAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("mobileNetworkBouquetTtlMs",
                                "mobileNetworkBouquetTtlMs", reader)
                    constructorMask = constructorMask and (8.inv())
                }
                4 -> {
                    mobileNetworkTerritoryTtlMs = fallbackTtlMsAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("mobileNetworkTerritoryTtlMs",
                                "mobileNetworkTerritoryTtlMs", reader)
                    constructorMask = constructorMask and (16.inv())
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -32, the mask with all five low bits cleared. Example: with only
        // "fallbackTtlMs" and "mobileNetworkTerritoryTtlMs" present, the mask is -1 & ~1 & ~16 =
        // 0xffffffee. Bits 1, 2 and 3 stay set, so the two fixed-network values and
        // mobileNetworkBouquetTtlMs take their defaults.
        return if (constructorMask == 0xffffffe0.toInt()) {
            Configurations.LocalisationServiceFeatures.Cache(
                fallbackTtlMs = fallbackTtlMs!!,
                fixedNetworkBouquetTtlMs = fixedNetworkBouquetTtlMs!!,
                fixedNetworkTerritoryTtlMs = fixedNetworkTerritoryTtlMs!!,
                mobileNetworkBouquetTtlMs = mobileNetworkBouquetTtlMs!!,
                mobileNetworkTerritoryTtlMs = mobileNetworkTerritoryTtlMs!!
            )
        } else {
            // Some fields were absent: use the synthetic constructor that fills in defaults
            val localConstructor = this.constructorRef ?:
                Configurations.LocalisationServiceFeatures.Cache::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The 0L placeholders for absent keys are passed in, but the constructor uses the
            // defaults instead, because those bits are still set in the mask.
            localConstructor.newInstance(
                fallbackTtlMs,
                fixedNetworkBouquetTtlMs,
                fixedNetworkTerritoryTtlMs,
                mobileNetworkBouquetTtlMs,
                mobileNetworkTerritoryTtlMs,
                constructorMask,
                null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Configurations.LocalisationServiceFeatures.Cache?
    ) {
        // Writing a null Cache throws. Wrap the adapter with nullSafe() to emit JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fallbackTtlMs")
        fallbackTtlMsAdapter.toJson(writer, value_.fallbackTtlMs)
        writer.name("fixedNetworkBouquetTtlMs")
        fallbackTtlMsAdapter.toJson(writer, value_.fixedNetworkBouquetTtlMs)
        writer.name("fixedNetworkTerritoryTtlMs")
        fallbackTtlMsAdapter.toJson(writer, value_.fixedNetworkTerritoryTtlMs)
        writer.name("mobileNetworkBouquetTtlMs")
        fallbackTtlMsAdapter.toJson(writer, value_.mobileNetworkBouquetTtlMs)
        writer.name("mobileNetworkTerritoryTtlMs")
        fallbackTtlMsAdapter.toJson(writer, value_.mobileNetworkTerritoryTtlMs)
        writer.endObject()
    }
}
