/*
 * Converts Configurations.HomepageSegmentsV2.SegmentV2 to and from JSON objects with the keys
 * atomContentSegment, start and end, using Moshi's String, primitive Int and boxed Int adapters.
 * fromJson records each key it sees in a three-bit mask. When all three keys appeared it builds
 * the object directly; otherwise it uses the default-argument constructor, found by reflection and
 * cached after first use. toJson writes all three keys every time.
 */
package com.dortano.appsettings.configurations

import json.Util
import json.Util.unexpectedNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class Configurations_HomepageSegmentsV2_SegmentV2JsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.HomepageSegmentsV2.SegmentV2>() {
    private val options: JsonReader.Options = JsonReader.Options.of("atomContentSegment", "start",
        "end")

    private val atomContentSegmentAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "atomContentSegment")

    private val startAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "start")

    /**
     * The boxed Int type lets this adapter return null, and fromJson keeps that null for end
     * instead of throwing.
     */
    private val endAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "end")

    @Volatile
    private var constructorRef: Constructor<Configurations.HomepageSegmentsV2.SegmentV2>? = null

    /**
     * The capacity 65 is the exact length of the result, 21 + 43 + 1 characters.
     */
    public override fun toString(): String = buildString(65) {
        append("GeneratedJsonAdapter(").append("Configurations.HomepageSegmentsV2.SegmentV2").append(')')
    }

    public override fun fromJson(reader: JsonReader): Configurations.HomepageSegmentsV2.SegmentV2 {
        var atomContentSegment: String? = null
        // start begins at 0 rather than null, so if the key is absent the reflective call still
        // passes an int to a primitive parameter, while bit 1 tells the constructor to use the
        // default.
        var start: Int? = 0
        var end: Int? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null result throws, so atomContentSegment stays null only when the key is
                    // absent.
                    atomContentSegment = atomContentSegmentAdapter.fromJson(reader) ?: throw
                            unexpectedNull("atomContentSegment", "atomContentSegment", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    start = startAdapter.fromJson(reader) ?: throw unexpectedNull("start", "start",
                            reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    // Unlike the other keys, a null here is accepted and still clears bit 2, so
                    // the object receives null rather than the default.
                    end = endAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF8 has its low three bits cleared; for example,
        // {"atomContentSegment":"a","start":5} ends with mask 0xFFFFFFFC, bit 2 is still set, and
        // the reflective path supplies the default for end.
        return if (mask0 == 0xFFFFFFF8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            Configurations.HomepageSegmentsV2.SegmentV2(
                atomContentSegment = atomContentSegment as String,
                start = start!!,
                end = end
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Configurations.HomepageSegmentsV2.SegmentV2> =
                this.constructorRef ?:
                    Configurations.HomepageSegmentsV2.SegmentV2::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments follow the parameter order looked up above, String, int, Integer, the
            // int mask and the marker; the final null fills the marker slot.
            localConstructor.newInstance(
                atomContentSegment,
                start,
                end,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: Configurations.HomepageSegmentsV2.SegmentV2?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("atomContentSegment")
        atomContentSegmentAdapter.toJson(writer, value_.atomContentSegment)
        writer.name("start")
        startAdapter.toJson(writer, value_.start)
        writer.name("end")
        endAdapter.toJson(writer, value_.end)
        writer.endObject()
    }
}
