/*
 * Converts an Sps value to and from a JSON object with four keys: a list of Capability objects, a
 * list of strings and two strings. Each key has its own Moshi adapter, and the list adapters are
 * built from parameterized List types. Three keys reject an explicit JSON null, while playHost
 * accepts it and keeps it as null. A four-bit mask records which keys were read, and a missing key
 * sends construction through a cached reflective default-arguments constructor. toJson writes all
 * four keys in the order listed in options.
 */
package com.dortano.appsettings.configurations

import com.dortano.appsettings.configurations.Configurations.Sps
import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

class Configurations_SpsJsonAdapter(moshi: Moshi) : JsonAdapter<Sps>() {
    @Volatile
    private var constructorRef: Constructor<Sps>? = null

    /**
     * selectName returns the position in this list, so the indices 0 to 3 below follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "capabilities",
        "entitlementsRefreshSegment",
        "playHost",
        "throttledEndpoint"
    )

    private val capabilityListAdapter: JsonAdapter<List<Sps.Capability>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Sps.Capability::class.java),
                emptySet(), "capabilities")

    private val stringListAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                emptySet(), "entitlementsRefreshSegment")

    private val playHostAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "playHost")

    private val throttledEndpointAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "throttledEndpoint")

    override fun fromJson(reader: JsonReader): Sps {
        var capabilities: List<Sps.Capability>? = null
        var entitlementsRefreshSegment: List<String>? = null
        var playHost: String? = null
        var throttledEndpoint: String? = null
        // Bits 0 to 3 stand for capabilities, entitlementsRefreshSegment, playHost and
        // throttledEndpoint. Seeing all four leaves -1 with the low four bits cleared, which is
        // -16.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    capabilities = capabilityListAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("capabilities", "capabilities", reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    entitlementsRefreshSegment = stringListAdapter.fromJson(reader) ?:
                            throw JsonUtil.unexpectedNull("entitlementsRefreshSegment", "entitlementsRefreshSegment", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    // No null check here. An explicit null is stored and the bit is still cleared,
                    // so the key counts as present and null is passed on instead of a default.
                    playHost = playHostAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    throttledEndpoint = throttledEndpointAdapter.fromJson(reader) ?:
                            throw JsonUtil.unexpectedNull("throttledEndpoint", "throttledEndpoint", reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (mask0 == -16) {
            // playHost has no !! because null is an accepted value for it even when the key was
            // present.
            Sps(
                capabilities!!,
                entitlementsRefreshSegment!!,
                playHost,
                throttledEndpoint!!
            )
        } else {
            // Some fields were absent; the synthetic constructor applies their defaults.
            val localConstructor: Constructor<Sps> = this.constructorRef
                ?: Sps::class.java.getDeclaredConstructor(List::class.java,
                    List::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Example: JSON with only capabilities and throttledEndpoint clears bits 0 and 3,
            // giving mask0 of -10, so defaults fill entitlementsRefreshSegment and playHost.
            localConstructor.newInstance(
                    capabilities, entitlementsRefreshSegment, playHost, throttledEndpoint, mask0, null) as Sps
        }
    }

    override fun toJson(writer: JsonWriter, value: Sps?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("capabilities")
        capabilityListAdapter.toJson(writer, value.capabilities)
        writer.name("entitlementsRefreshSegment")
        stringListAdapter.toJson(writer, value.entitlementsRefreshSegment)
        writer.name("playHost")
        playHostAdapter.toJson(writer, value.playHost)
        writer.name("throttledEndpoint")
        throttledEndpointAdapter.toJson(writer, value.throttledEndpoint)
        writer.endObject()
    }

    override fun toString(): String {
        // 40 is the exact length of the appended text.
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("Configurations.Sps").append(')')
        }
    }
}
