/*
 * Converts a Configurations.NumberedRailBackground, a String "mobile" and a nested tablet object,
 * to and from JSON. The tablet value is read and written through the nested type's own adapter,
 * which Moshi supplies. fromJson tracks in a mask which of the two keys appeared. If both appeared
 * it calls the plain constructor; otherwise it calls a reflectively found default-argument
 * constructor, cached after the first use.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class Configurations_NumberedRailBackgroundJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.NumberedRailBackground>() {
    /**
     * The positions here (0 for mobile, 1 for tablet) are the values selectName returns and the
     * branches fromJson switches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mobile", "tablet")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "mobile")

    /**
     * Delegates the whole nested "tablet" object to the adapter Moshi resolves for that type.
     */
    private val numberedRailTabletBackgroundAdapter: JsonAdapter<Configurations.NumberedRailTabletBackground> = moshi.adapter(Configurations.NumberedRailTabletBackground::class.java, emptySet(), "tablet")

    /**
     * Filled on the first read that lacks a key. It is volatile so the cached reference is visible
     * across threads.
     */
    @Volatile
    private var cachedConstructor: Constructor<Configurations.NumberedRailBackground>? = null

    override fun fromJson(reader: JsonReader): Configurations.NumberedRailBackground {
        //@formatter:off
        var mobile: String? = null
        var tablet: Configurations.NumberedRailTabletBackground? = null
        // Bits 1 and 2 start set and are cleared when mobile and tablet are read; unknown keys
        // leave the mask alone.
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
                    mobile = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("mobile",
                        "mobile", reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    // The nested adapter consumes the entire tablet object, including its own
                    // missing-key handling, before control returns here.
                    tablet =
                        numberedRailTabletBackgroundAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("tablet",
                            "tablet", reader)
                    mask = mask and (2.inv())
                }
            }
        }
        reader.endObject()
        // -1 & ~1 & ~2 = -4, so both keys were read and the non-null assertions cannot fail.
        if (mask == -4) {
            return Configurations.NumberedRailBackground(mobile!!, tablet!!)
        } else {
            val localConstructor = cachedConstructor
            val constructor: Constructor<Configurations.NumberedRailBackground>
            if (localConstructor != null) {
                constructor = localConstructor
            } else {
                // Reflection is needed because this constructor, with its trailing Int mask and
                // marker, is not callable from Kotlin source.
                constructor = Configurations.NumberedRailBackground::class.java.getDeclaredConstructor(
                    String::class.java,
                    Configurations.NumberedRailTabletBackground::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
                this.cachedConstructor = constructor
            }
            // Example: JSON with only "tablet" leaves the mask at -2. Bit 1 is still set, so the
            // null passed for mobile is replaced by its default.
            val instance = constructor.newInstance(mobile, tablet, mask, null)
            return instance
        }
        //@formatter:on
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.NumberedRailBackground?) {
        // Rejects null; callers wanting JSON null must wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mobile")
        stringAdapter.toJson(writer, value_.mobile)
        writer.name("tablet")
        numberedRailTabletBackgroundAdapter.toJson(writer, value_.tablet)
        writer.endObject()
    }

    /**
     * 59 = 21 for the prefix + 37 for the type name + 1 for ')'.
     */
    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("Configurations.NumberedRailBackground").append(')')
    }
}
