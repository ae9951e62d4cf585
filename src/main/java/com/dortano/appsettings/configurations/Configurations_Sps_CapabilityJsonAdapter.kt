/*
 * Converts an Sps.Capability with five string fields to and from a flat JSON object, reading and
 * writing all five through a single String adapter. Parsing accepts the keys in any order, skips
 * unknown keys and throws on an explicit null for any of them. It records presence in a five-bit
 * mask. When any key is missing, a reflective default-arguments constructor fills in defaults;
 * that constructor is looked up once and cached. toJson writes all five keys in the order they are
 * listed in options.
 */
package com.dortano.appsettings.configurations

import com.dortano.appsettings.configurations.Configurations.Sps
import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class Configurations_Sps_CapabilityJsonAdapter(moshi: Moshi) : JsonAdapter<Sps.Capability>() {
    /**
     * Filled on the first parse with a missing key, then reused by later calls on any thread.
     */
    @Volatile
    private var constructorRef: Constructor<Sps.Capability>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "container",
        "vcodec",
        "acodec",
        "protection",
        "transport"
    )

    /**
     * One adapter serves every field because all five are Strings whose nulls are rejected below.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "container")

    override fun fromJson(reader: JsonReader): Sps.Capability {
        var container: String? = null
        var vcodec: String? = null
        var acodec: String? = null
        var protection: String? = null
        var transport: String? = null
        // Bits 0 to 4 map to container, vcodec, acodec, protection and transport, matching the
        // option indices.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    container = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("container", "container", reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    vcodec = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("vcodec", "vcodec", reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    acodec = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("acodec", "acodec", reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    protection = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("protection", "protection", reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    transport = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("transport", "transport", reader)
                    // 0x10 is bit 4, the fifth field.
                    mask0 = mask0 and 0x10.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with the low five bits cleared. That means every key was read with a non-null
        // value, so each !! below holds.
        return if (mask0 == -32) {
            Sps.Capability(
                container!!,
                vcodec!!,
                acodec!!,
                protection!!,
                transport!!
            )
        } else {
            // Some fields were absent; the synthetic constructor applies their defaults.
            val localConstructor: Constructor<Sps.Capability> = this.constructorRef
                ?: Sps.Capability::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Example: an object lacking only protection leaves bit 3 set. Clearing bits 0, 1, 2
            // and 4 takes 23 off -1, giving mask0 of -24, and protection arrives as null for the
            // constructor to replace.
            localConstructor.newInstance(container, vcodec, acodec, protection, transport, mask0, null) as Sps.Capability
        }
    }

    override fun toJson(writer: JsonWriter, value: Sps.Capability?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("container")
        stringAdapter.toJson(writer, value.container)
        writer.name("vcodec")
        stringAdapter.toJson(writer, value.vcodec)
        writer.name("acodec")
        stringAdapter.toJson(writer, value.acodec)
        writer.name("protection")
        stringAdapter.toJson(writer, value.protection)
        writer.name("transport")
        stringAdapter.toJson(writer, value.transport)
        writer.endObject()
    }

    override fun toString(): String {
        // 51 equals the length of the appended text.
        return buildString(51) {
            append("GeneratedJsonAdapter(").append("Configurations.Sps.Capability").append(')')
        }
    }
}
