/*
 * Converts a Configurations.NumberedRailTabletBackground, two String values "portrait" and
 * "landscape", to and from a JSON object. fromJson clears one mask bit per key it reads and
 * ignores other keys. With both keys present it uses the plain constructor, otherwise a
 * default-argument constructor found by reflection and cached. toJson always writes both keys.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class Configurations_NumberedRailTabletBackgroundJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.NumberedRailTabletBackground>() {
    /**
     * selectName returns 0 for portrait and 1 for landscape, matching the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("portrait", "landscape")

    /**
     * A single String adapter reads and writes both properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "portrait")

    /**
     * Set on the first read that misses a key and reused afterwards; volatile makes the stored
     * reference visible to other threads.
     */
    @Volatile
    private var cachedConstructor: Constructor<Configurations.NumberedRailTabletBackground>? = null

    override fun fromJson(reader: JsonReader): Configurations.NumberedRailTabletBackground {
        //@formatter:off
        var portrait: String? = null
        var landscape: String? = null
        // All bits start set; bit 1 clears on portrait and bit 2 on landscape. A duplicate key
        // only replaces the value.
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
                    // A null value throws here, so a present key can never produce a null
                    // property.
                    portrait = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("portrait",
                        "portrait", reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    landscape = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("landscape",
                        "landscape", reader)
                    mask = mask and (2.inv())
                }
            }
        }
        reader.endObject()
        // -4 means both bits were cleared, which makes both !! assertions hold.
        if (mask == -4) {
            return Configurations.NumberedRailTabletBackground(portrait!!, landscape!!)
        } else {
            val localConstructor = cachedConstructor
            val constructor: Constructor<Configurations.NumberedRailTabletBackground>
            if (localConstructor != null) {
                constructor = localConstructor
            } else {
                // Parameter types must match the constructor exactly: two Strings, the Int mask
                // and the marker class, or the lookup fails.
                constructor = Configurations.NumberedRailTabletBackground::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
                this.cachedConstructor = constructor
            }
            // Example: an empty object {} leaves the mask at -1, so both parameters take their
            // defaults and the null arguments are ignored.
            val instance = constructor.newInstance(portrait, landscape, mask, null)
            return instance
        }
        //@formatter:on
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.NumberedRailTabletBackground?) {
        // A null value is refused; nullSafe() is the way to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("portrait")
        stringAdapter.toJson(writer, value_.portrait)
        writer.name("landscape")
        stringAdapter.toJson(writer, value_.landscape)
        writer.endObject()
    }

    /**
     * 65 = 21 for the prefix + 43 for the type name + 1 for ')'.
     */
    override fun toString(): String = buildString(65) {
        append("GeneratedJsonAdapter(").append("Configurations.NumberedRailTabletBackground").append(')')
    }
}
