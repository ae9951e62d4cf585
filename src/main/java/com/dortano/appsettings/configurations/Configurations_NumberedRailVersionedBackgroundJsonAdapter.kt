/*
 * Converts a Configurations.NumberedRailVersionedBackground, made of two NumberedRailBackground
 * values named phase1 and phase2, to and from JSON. Both phases go through one nested adapter,
 * which in turn handles each phase's mobile and tablet values. fromJson skips unknown keys and
 * uses a bit mask to choose between the plain constructor and a cached default-argument
 * constructor found by reflection.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class Configurations_NumberedRailVersionedBackgroundJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.NumberedRailVersionedBackground>() {
    /**
     * Index 0 is phase1 and index 1 is phase2; the when branches depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phase1", "phase2")

    /**
     * Both phases share this adapter, since they have the same type.
     */
    private val numberedRailBackgroundAdapter: JsonAdapter<Configurations.NumberedRailBackground> = moshi.adapter(Configurations.NumberedRailBackground::class.java, emptySet(), "phase1")

    /**
     * Holds the reflective constructor after the first read that misses a phase. It is volatile so
     * other threads see it once stored.
     */
    @Volatile
    private var cachedConstructor: Constructor<Configurations.NumberedRailVersionedBackground>? = null

    override fun fromJson(reader: JsonReader): Configurations.NumberedRailVersionedBackground {
        //@formatter:off
        var phase1: Configurations.NumberedRailBackground? = null
        var phase2: Configurations.NumberedRailBackground? = null
        // Bit 1 tracks phase1 and bit 2 tracks phase2; both start set and clear when read.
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
                    // Each phase is a full nested object, parsed completely before the loop moves
                    // to the next key.
                    phase1 =
                        numberedRailBackgroundAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("phase1",
                            "phase1", reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    phase2 =
                        numberedRailBackgroundAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("phase2",
                            "phase2", reader)
                    mask = mask and (2.inv())
                }
            }
        }
        reader.endObject()
        // -4 = -1 & ~1 & ~2, meaning both phases were read.
        if (mask == -4) {
            return Configurations.NumberedRailVersionedBackground(phase1!!, phase2!!)
        } else {
            val localConstructor = cachedConstructor
            val constructor: Constructor<Configurations.NumberedRailVersionedBackground>
            if (localConstructor != null) {
                constructor = localConstructor
            } else {
                // The parameter list must mirror the constructor: the two phase types, then the
                // Int mask and the marker class.
                constructor = Configurations.NumberedRailVersionedBackground::class.java.getDeclaredConstructor(
                    Configurations.NumberedRailBackground::class.java,
                    Configurations.NumberedRailBackground::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
                this.cachedConstructor = constructor
            }
            // Example: if only phase1 is present, the mask is -3. Bit 2 stays set, so phase2 takes
            // its default instead of the null passed here.
            val instance = constructor.newInstance(phase1, phase2, mask, null)
            return instance
        }
        //@formatter:on
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.NumberedRailVersionedBackground?) {
        // Throws for null; wrap the adapter with nullSafe() to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phase1")
        // The nested adapter writes each phase as its own JSON object under its key.
        numberedRailBackgroundAdapter.toJson(writer, value_.phase1)
        writer.name("phase2")
        numberedRailBackgroundAdapter.toJson(writer, value_.phase2)
        writer.endObject()
    }

    /**
     * 68 = 21 for the prefix + 46 for the type name + 1 for ')'.
     */
    override fun toString(): String = buildString(68) {
        append("GeneratedJsonAdapter(").append("Configurations.NumberedRailVersionedBackground")
                .append(')')
    }
}
