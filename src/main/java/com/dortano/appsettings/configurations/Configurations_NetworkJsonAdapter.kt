/*
 * Converts Configurations.Network to and from a JSON object with one key, retryAfter. The nested
 * object is handled by the adapter Moshi supplies for Configurations.Network.RetryAfter. fromJson
 * rejects an explicit null and records the key's presence in bit 0 of a mask. It then calls the
 * constructor directly, or the cached default-argument constructor when the key is absent.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class Configurations_NetworkJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configurations.Network>() {
    private val options: JsonReader.Options = JsonReader.Options.of("retryAfter")

    /**
     * Delegate for the nested object, obtained once from the Moshi instance and reused for both
     * directions.
     */
    private val retryAfterAdapter: JsonAdapter<Configurations.Network.RetryAfter> =
        moshi.adapter(Configurations.Network.RetryAfter::class.java, emptySet(), "retryAfter")

    @Volatile
    private var constructorRef: Constructor<Configurations.Network>? = null

    override fun fromJson(reader: JsonReader): Configurations.Network {
        var retryAfter: Configurations.Network.RetryAfter? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Only a present, non-null value clears bit 0; a JSON null throws instead of
                    // falling back to a default.
                    retryAfter = retryAfterAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("retryAfter", "retryAfter", reader)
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
        // Equals 0xfffffffe only if retryAfter was read; for an empty object the mask stays -1 and
        // the null retryAfter is ignored by the default-argument constructor.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Configurations.Network(
                retryAfter = retryAfter as Configurations.Network.RetryAfter
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Configurations.Network> = this.constructorRef ?:
                    Configurations.Network::class.java.getDeclaredConstructor(Configurations.Network.RetryAfter::class.java,
                    Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                retryAfter,
                mask0,
                null
            )
        }
    }

    /**
     * A null Network is rejected; otherwise the nested value is written through the same adapter
     * used for reading.
     */
    override fun toJson(writer: JsonWriter, value: Configurations.Network?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("retryAfter")
        retryAfterAdapter.toJson(writer, value.retryAfter)
        writer.endObject()
    }

    override fun toString(): String {
        // 44 is the exact result length: 21 for the prefix, 22 for the type name and 1 for the
        // parenthesis.
        return buildString(44) {
            append("GeneratedJsonAdapter(").append("Configurations.Network").append(')')
        }
    }
}
