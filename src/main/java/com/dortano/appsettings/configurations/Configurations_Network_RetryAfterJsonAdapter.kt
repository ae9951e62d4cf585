/*
 * Converts Configurations.Network.RetryAfter to and from a JSON object with two integer keys,
 * maxRetryCount and maxRetryDelay. One primitive int adapter reads and writes both keys. Each key
 * read clears its own mask bit. After the object ends, the mask selects either the plain
 * constructor or the cached default-argument constructor.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class Configurations_Network_RetryAfterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configurations.Network.RetryAfter>() {
    private val options: JsonReader.Options = JsonReader.Options.of("maxRetryCount",
        "maxRetryDelay")

    /**
     * Shared by both keys; being primitive, it cannot write a null, which matches the non-null int
     * properties.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "maxRetryCount")

    @Volatile
    private var constructorRef: Constructor<Configurations.Network.RetryAfter>? = null

    override fun fromJson(reader: JsonReader): Configurations.Network.RetryAfter {
        // 0 is a placeholder for an absent key; the set mask bit makes the constructor use its
        // default instead.
        var maxRetryCount: Int = 0
        var maxRetryDelay: Int = 0
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Rejects JSON null, so once bit 0 is cleared the variable holds a value
                    // actually read.
                    maxRetryCount = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("maxRetryCount", "maxRetryCount", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    maxRetryDelay = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("maxRetryDelay", "maxRetryDelay", reader)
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
        // Both low bits must be clear. Example: an object with only maxRetryDelay 5 gives -1 and
        // 0xfffffffd = 0xfffffffd; bit 0 remains set, so maxRetryCount takes its default while
        // maxRetryDelay becomes 5.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Configurations.Network.RetryAfter(
                maxRetryCount = maxRetryCount,
                maxRetryDelay = maxRetryDelay
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Configurations.Network.RetryAfter> =
                    this.constructorRef ?:
                    Configurations.Network.RetryAfter::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The constructor looked up takes two int parameters, an int mask and the marker type;
            // the arguments follow that order, with null for the marker.
            return localConstructor.newInstance(
                maxRetryCount,
                maxRetryDelay,
                mask0,
                null
            )
        }
    }

    /**
     * Rejects a null value, then writes both keys in the same order that options lists them.
     */
    override fun toJson(writer: JsonWriter, value: Configurations.Network.RetryAfter?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("maxRetryCount")
        intAdapter.toJson(writer, value.maxRetryCount)
        writer.name("maxRetryDelay")
        intAdapter.toJson(writer, value.maxRetryDelay)
        writer.endObject()
    }

    override fun toString(): String {
        // 55 matches the result length: 21 for the prefix, 33 for the type name and 1 for the
        // parenthesis.
        return buildString(55) {
            append("GeneratedJsonAdapter(").append("Configurations.Network.RetryAfter").append(')')
        }
    }
}
