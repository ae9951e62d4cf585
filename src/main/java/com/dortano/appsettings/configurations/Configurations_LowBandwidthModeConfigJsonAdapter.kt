/*
 * Converts Configurations.LowBandwidthModeConfig to and from a JSON object with the single key
 * imageQuality, which may be null. Reading records in a one-bit mask whether the key was present.
 * The plain constructor is used when it was, and the cached default-argument constructor when it
 * was not.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class Configurations_LowBandwidthModeConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configurations.LowBandwidthModeConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("imageQuality")

    /**
     * Boxed Int adapter, so a JSON null reads as null rather than failing, and a null property is
     * also written through it.
     */
    private val imageQualityAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "imageQuality")

    @Volatile
    private var constructorRef: Constructor<Configurations.LowBandwidthModeConfig>? = null

    override fun fromJson(reader: JsonReader): Configurations.LowBandwidthModeConfig {
        var imageQuality: Int? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // No null check: an explicit null still clears bit 0 and reaches the plain
                    // constructor as null, whereas an absent key keeps the bit set and leaves the
                    // value to the constructor's default.
                    imageQuality = imageQualityAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Here 0xfffffffe means bit 0 is clear, so imageQuality was present; an empty object
        // leaves the mask at -1 and takes the reflective path.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Configurations.LowBandwidthModeConfig(
                imageQuality = imageQuality
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Configurations.LowBandwidthModeConfig> =
                    this.constructorRef ?:
                    Configurations.LowBandwidthModeConfig::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Passes the value, the mask and null for the marker; with bit 0 set the null
            // imageQuality passed is ignored.
            return localConstructor.newInstance(
                imageQuality,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Configurations.LowBandwidthModeConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("imageQuality")
        imageQualityAdapter.toJson(writer, value.imageQuality)
        writer.endObject()
    }

    override fun toString(): String {
        // 59 equals the result length: 21 for the prefix, 37 for the type name and 1 for the
        // parenthesis.
        return buildString(59) {
            append("GeneratedJsonAdapter(").append("Configurations.LowBandwidthModeConfig").append(')')
        }
    }
}
