/*
 * Converts a Configurations.PCMS to and from a JSON object with six keys: two Strings, root and
 * version, and four Configurations.PCMS.PCMSValue entries. fromJson reads keys in any order, skips
 * unknown ones and clears one mask bit per key it finds. A complete object goes to the plain
 * constructor; a partial one goes through a default-argument constructor looked up by reflection
 * once and then cached. toJson writes all six keys in the order declared in options.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class Configurations_PCMSJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.PCMS>() {
    /**
     * selectName maps these names to 0 through 5; each index must match its branch and its mask
     * bit (1, 2, 4, 8, 0x10, 0x20).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("root", "version",
            "providerSeriesId", "sle", "node", "nodeBySlug")

    /**
     * Used for both root and version.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "root")

    /**
     * One adapter handles all four PCMSValue properties.
     */
    private val pCMSValueAdapter: JsonAdapter<Configurations.PCMS.PCMSValue> = moshi.adapter(Configurations.PCMS.PCMSValue::class.java, emptySet(), "providerSeriesId")

    /**
     * Volatile cache for the reflective constructor. Concurrent first reads may each look it up,
     * but later reads reuse whichever one was stored.
     */
    @Volatile
    private var cachedConstructor: Constructor<Configurations.PCMS>? = null

    override fun fromJson(reader: JsonReader): Configurations.PCMS {
        //@formatter:off
        var root: String? = null
        var version: String? = null
        var providerSeriesId: Configurations.PCMS.PCMSValue? =
                null
        var sle: Configurations.PCMS.PCMSValue? = null
        var node: Configurations.PCMS.PCMSValue? = null
        var nodeBySlug: Configurations.PCMS.PCMSValue? = null
        // Starts at -1 (all bits set); each of the six keys clears one low bit, and unknown keys
        // leave it unchanged.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 -> {
                    // A JSON null for any of the six keys throws instead of being treated as
                    // missing.
                    root = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("root",
                            "root", reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    version = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("version",
                            "version", reader)
                    mask = mask and (2.inv())
                }
                2 -> {
                    providerSeriesId = pCMSValueAdapter.fromJson(reader) ?:
                            throw JsonUtil.unexpectedNull("providerSeriesId", "providerSeriesId", reader)
                    mask = mask and (4.inv())
                }
                3 -> {
                    sle = pCMSValueAdapter.fromJson(reader) ?:
                            throw JsonUtil.unexpectedNull("sle", "sle", reader)
                    mask = mask and (8.inv())
                }
                4 -> {
                    node = pCMSValueAdapter.fromJson(reader) ?:
                            throw JsonUtil.unexpectedNull("node", "node", reader)
                    // 0x10 and 0x20 are bits 16 and 32, for the fifth and sixth keys.
                    mask = mask and (0x10.inv())
                }
                5 -> {
                    nodeBySlug = pCMSValueAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("nodeBySlug", "nodeBySlug", reader)
                    mask = mask and (0x20.inv())
                }
            }
        }
        reader.endObject()
        // Clearing the six low bits of -1 gives -64, so all six keys were read and every !! holds.
        if (mask == -64) {
            return Configurations.PCMS(root!!, version!!, providerSeriesId!!, sle!!, node!!, nodeBySlug!!)
        } else {
            val localConstructor = cachedConstructor
            val constructor: Constructor<Configurations.PCMS>
            if (localConstructor != null) {
                constructor = localConstructor
            } else {
                // Six value parameters followed by the Int mask and the marker class; the types
                // and their order must match the constructor exactly.
                constructor = Configurations.PCMS::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Configurations.PCMS.PCMSValue::class.java,
                    Configurations.PCMS.PCMSValue::class.java,
                    Configurations.PCMS.PCMSValue::class.java,
                    Configurations.PCMS.PCMSValue::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
                this.cachedConstructor = constructor
            }
            // Example: JSON missing only nodeBySlug gives a mask of -64 | 0x20 = -32. Only bit
            // 0x20 is set, so nodeBySlug takes its default and the other five values are kept.
            val instance = constructor.newInstance(root, version, providerSeriesId,
                sle, node, nodeBySlug, mask, null)
            return instance
        }
        //@formatter:on
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.PCMS?) {
        // Rejects null; wrap the adapter with nullSafe() to emit a JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("root")
        stringAdapter.toJson(writer, value_.root)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("providerSeriesId")
        // Each PCMSValue is written by its own adapter, in whatever form that adapter produces.
        pCMSValueAdapter.toJson(writer, value_.providerSeriesId)
        writer.name("sle")
        pCMSValueAdapter.toJson(writer, value_.sle)
        writer.name("node")
        pCMSValueAdapter.toJson(writer, value_.node)
        writer.name("nodeBySlug")
        pCMSValueAdapter.toJson(writer, value_.nodeBySlug)
        writer.endObject()
    }

    /**
     * 41 = 21 for the prefix + 19 for the type name + 1 for ')'.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("Configurations.PCMS").append(')')
    }
}
