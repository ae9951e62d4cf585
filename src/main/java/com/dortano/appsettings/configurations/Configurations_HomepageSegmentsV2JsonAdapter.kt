/*
 * Converts Configurations.HomepageSegmentsV2 to and from JSON objects with the keys
 * accountContentSegments and userTenure, and hands each value to a Moshi list adapter built once
 * in the constructor. fromJson walks the names in the object and records in a bit mask which keys
 * it saw. It then calls either the primary constructor or, when a key was absent, the class's
 * default-argument constructor, which it finds by reflection and caches. toJson writes both keys
 * in a fixed order.
 */
package com.dortano.appsettings.configurations

import json.Util
import json.Util.unexpectedNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

public class Configurations_HomepageSegmentsV2JsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.HomepageSegmentsV2>() {
    /**
     * selectName matches a name against this list and returns its index, 0 or 1, or -1 for any
     * other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accountContentSegments",
        "userTenure")

    private val accountContentSegmentsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "accountContentSegments")

    private val userTenureAdapter: JsonAdapter<List<Configurations.HomepageSegmentsV2.SegmentV2>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        Configurations.HomepageSegmentsV2.SegmentV2::class.java), emptySet(),
        "userTenure")

    @Volatile
    private var constructorRef: Constructor<Configurations.HomepageSegmentsV2>? = null

    /**
     * The capacity 55 is the exact length of the result, 21 + 33 + 1 characters.
     */
    public override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("Configurations.HomepageSegmentsV2").append(')')
    }

    public override fun fromJson(reader: JsonReader): Configurations.HomepageSegmentsV2 {
        var accountContentSegments: List<String>? = null
        var userTenure: List<Configurations.HomepageSegmentsV2.SegmentV2>? = null
        // Every bit starts set; key 0 clears bit 0 and key 1 clears bit 1, so a bit that is still
        // set marks a key absent from the input.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null result throws, so only an absent key leaves this variable null with
                    // its bit still set.
                    accountContentSegments = accountContentSegmentsAdapter.fromJson(reader) ?:
                            throw unexpectedNull("accountContentSegments", "accountContentSegments",
                            reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    userTenure = userTenureAdapter.fromJson(reader) ?: throw
                            unexpectedNull("userTenure", "userTenure", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The test passes only when both low bits were cleared; input holding only
        // accountContentSegments ends with mask 0xFFFFFFFE, fails the test and takes the
        // reflective route.
        return if (mask0 == 0xFFFFFFFC.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            Configurations.HomepageSegmentsV2(
                accountContentSegments = accountContentSegments as List<String>,
                userTenure = userTenure as List<Configurations.HomepageSegmentsV2.SegmentV2>
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Configurations.HomepageSegmentsV2> =
                this.constructorRef ?:
                    Configurations.HomepageSegmentsV2::class.java.getDeclaredConstructor(List::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Set bits in the mask make the constructor use the default for those parameters and
            // ignore the null passed in their place; the last null fills the marker slot.
            localConstructor.newInstance(
                accountContentSegments,
                userTenure,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: Configurations.HomepageSegmentsV2?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accountContentSegments")
        accountContentSegmentsAdapter.toJson(writer, value_.accountContentSegments)
        writer.name("userTenure")
        userTenureAdapter.toJson(writer, value_.userTenure)
        writer.endObject()
    }
}
