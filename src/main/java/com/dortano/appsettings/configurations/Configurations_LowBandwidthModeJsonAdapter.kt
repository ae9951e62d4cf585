/*
 * Converts Configurations.LowBandwidthMode to and from a JSON object whose keys ON and OFF each
 * hold a nested Configurations.LowBandwidthModeConfig object. Both nested values pass through one
 * adapter taken from the Moshi instance. Reading tracks the two keys with mask bits 0 and 1. It
 * chooses the plain constructor when both keys appeared and the cached default-argument
 * constructor otherwise.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class Configurations_LowBandwidthModeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configurations.LowBandwidthMode>() {
    /**
     * The JSON keys are upper case while the Kotlin properties are on and off; index 0 is ON and
     * index 1 is OFF.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ON",
        "OFF")

    /**
     * Whatever adapter the Moshi instance provides for LowBandwidthModeConfig; it handles the
     * contents of both ON and OFF.
     */
    private val configAdapter: JsonAdapter<Configurations.LowBandwidthModeConfig> =
        moshi.adapter(Configurations.LowBandwidthModeConfig::class.java, emptySet(), "on")

    @Volatile
    private var constructorRef: Constructor<Configurations.LowBandwidthMode>? = null

    override fun fromJson(reader: JsonReader): Configurations.LowBandwidthMode {
        var on: Configurations.LowBandwidthModeConfig? = null
        var off: Configurations.LowBandwidthModeConfig? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null object under ON is rejected; the error receives the property name
                    // first and the JSON key second.
                    on = configAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("on", "ON",
                            reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    off = configAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("off", "OFF",
                            reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc has bits 0 and 1 clear, so both keys must be present. With only OFF present,
        // the mask is 0xfffffffe and on takes its default.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Configurations.LowBandwidthMode(
                on = on as Configurations.LowBandwidthModeConfig,
                off = off as Configurations.LowBandwidthModeConfig
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Configurations.LowBandwidthMode> =
                    this.constructorRef ?:
                    Configurations.LowBandwidthMode::class.java.getDeclaredConstructor(
                    Configurations.LowBandwidthModeConfig::class.java,
                    Configurations.LowBandwidthModeConfig::class.java, Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // on or off may still be null here; the matching mask bit is then set, so the
            // constructor uses its default for that argument.
            return localConstructor.newInstance(
                on,
                off,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Configurations.LowBandwidthMode?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written back in upper case, matching the names fromJson looks for.
        writer.name("ON")
        configAdapter.toJson(writer, value.on)
        writer.name("OFF")
        configAdapter.toJson(writer, value.off)
        writer.endObject()
    }

    override fun toString(): String {
        // 53 is the exact result length: 21 for the prefix, 31 for the type name and 1 for the
        // parenthesis.
        return buildString(53) {
            append("GeneratedJsonAdapter(").append("Configurations.LowBandwidthMode").append(')')
        }
    }
}
