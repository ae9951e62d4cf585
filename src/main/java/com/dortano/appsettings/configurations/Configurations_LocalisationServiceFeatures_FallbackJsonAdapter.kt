/*
 * Converts between JSON objects and Configurations.LocalisationServiceFeatures.Fallback values.
 * Reading walks the object's keys once and stores each recognised value in a local variable. It
 * also clears one bit of a mask for each key seen. After the object closes, the mask decides
 * between the plain constructor and a reflective call to the Kotlin default-argument constructor,
 * which is looked up once and kept in constructorRef. Writing emits all six keys in a fixed order
 * through String adapters that are obtained from the Moshi instance at construction.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class Configurations_LocalisationServiceFeatures_FallbackJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configurations.LocalisationServiceFeatures.Fallback>() {
    /**
     * Key names in the order that fixes the indices selectName returns: territory is 0 up to
     * broadcastRegions at 5, and each index also names the mask bit cleared for that key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("territory",
        "activeTerritory", "language", "bouquetId", "subBouquetId", "broadcastRegions")

    /**
     * Used for reading and writing all five non-null string keys; a JSON null returned by it is
     * turned into an error by the callers rather than stored.
     */
    private val territoryAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "territory")

    /**
     * Same String type but declared nullable, so a JSON null for broadcastRegions is kept as null
     * instead of rejected.
     */
    private val broadcastRegionsAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "broadcastRegions")

    /**
     * Holds the default-argument constructor after the first lookup; volatile so a reference
     * stored by one thread is seen by others, while a race on first use only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Configurations.LocalisationServiceFeatures.Fallback>? =
            null

    override fun fromJson(reader: JsonReader): Configurations.LocalisationServiceFeatures.Fallback {
        var territory: String? = null
        var activeTerritory: String? = null
        var language: String? = null
        var bouquetId: String? = null
        var subBouquetId: String? = null
        var broadcastRegions: String? = null
        // Starts with every bit set, meaning every parameter defaults; bit n is cleared when the
        // key at options index n is read. A repeated key overwrites the variable and clears an
        // already clear bit, so the last value wins.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the key's index in options and consumes the name, or returns -1 without
            // consuming it for names not listed.
            when (reader.selectName(options)) {
                0 -> {
                    territory = territoryAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("territory", "territory", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    activeTerritory = territoryAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("activeTerritory", "activeTerritory", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    language = territoryAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("language", "language", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    bouquetId = territoryAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("bouquetId", "bouquetId", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    subBouquetId = territoryAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("subBouquetId", "subBouquetId", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // Unlike the other keys, an explicit null here still clears bit 5, so
                    // "broadcastRegions": null passes null to the constructor, while an absent key
                    // leaves the bit set and lets the constructor pick its default.
                    broadcastRegions = broadcastRegionsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName left the unknown name in the reader, so the name is skipped first
                    // and then its value, whatever shape that value has.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 has only the six low bits clear, so this matches exactly when all six keys
        // were present. Example: a document without language gives 0xffffffc4, since bit 2 (value
        // 4) stays set, and takes the reflective path.
        if (mask0 == 0xffffffc0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Configurations.LocalisationServiceFeatures.Fallback(
                territory = territory as String,
                activeTerritory = activeTerritory as String,
                language = language as String,
                bouquetId = bouquetId as String,
                subBouquetId = subBouquetId as String,
                broadcastRegions = broadcastRegions
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    Configurations.LocalisationServiceFeatures.Fallback::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Parameters follow the declared order, then the mask telling the constructor which
            // arguments to replace with defaults, then null for the marker parameter; for a set
            // bit the value passed, still null here, is ignored.
            return localConstructor.newInstance(
                territory,
                activeTerritory,
                language,
                bouquetId,
                subBouquetId,
                broadcastRegions,
                mask0,
                null
            )
        }
    }

    /**
     * Throws for a null value instead of writing JSON null; the message points to nullSafe() for
     * callers that need nulls.
     */
    override fun toJson(writer: JsonWriter, value: Configurations.LocalisationServiceFeatures.Fallback?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("territory")
        territoryAdapter.toJson(writer, value.territory)
        writer.name("activeTerritory")
        territoryAdapter.toJson(writer, value.activeTerritory)
        writer.name("language")
        territoryAdapter.toJson(writer, value.language)
        writer.name("bouquetId")
        territoryAdapter.toJson(writer, value.bouquetId)
        writer.name("subBouquetId")
        territoryAdapter.toJson(writer, value.subBouquetId)
        writer.name("broadcastRegions")
        broadcastRegionsAdapter.toJson(writer, value.broadcastRegions)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 73 is the exact length of the result: 21 characters for the prefix, 51 for the
        // type name and 1 for the closing parenthesis.
        return buildString(73) {
            append("GeneratedJsonAdapter(").append("Configurations.LocalisationServiceFeatures.Fallback").append(')')
        }
    }
}
