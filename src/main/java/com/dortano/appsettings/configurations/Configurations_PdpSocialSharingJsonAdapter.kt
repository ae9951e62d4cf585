/*
 * Maps Configurations.PdpSocialSharing to and from a JSON object with "debug" and "release" keys,
 * each holding a nested PdpSocialSharingId object. One Moshi adapter for that nested type serves
 * both keys. fromJson collects the two values and a presence mask. With both present it calls the
 * constructor directly; otherwise it goes through the Kotlin defaults constructor, found by
 * reflection on first need and kept in cachedConstructor. toJson writes debug, then release.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class Configurations_PdpSocialSharingJsonAdapter(moshi: Moshi) :
    JsonAdapter<Configurations.PdpSocialSharing>() {
    private val options: JsonReader.Options = JsonReader.Options.of("debug", "release")

    /**
     * Registered under the name "debug" but also used for release, since both properties share
     * this type.
     */
    private val pdpSocialSharingIdAdapter: JsonAdapter<Configurations
    .PdpSocialSharing.PdpSocialSharingId> = moshi.adapter(
        Configurations.PdpSocialSharing.PdpSocialSharingId::class.java,
        emptySet(),
        "debug"
    )

    @Volatile
    private var cachedConstructor: Constructor<Configurations.PdpSocialSharing>? = null

    /**
     * 53 is the exact length of the text built.
     */
    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("Configurations.PdpSocialSharing").append(')')
    }

    override fun fromJson(reader: JsonReader): Configurations.PdpSocialSharing {
        var result0: Configurations.PdpSocialSharing.PdpSocialSharingId? = null
        var result1: Configurations.PdpSocialSharing.PdpSocialSharingId? = null
        // Bit 0 tracks debug and bit 1 tracks release, and each is cleared only after a non-null
        // value is read. Reading both gives 0xfffffffc; reading only release gives 0xfffffffd,
        // which leaves bit 0 set, so debug takes its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for any other key, whose name and
            // value are then skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    result0 = pdpSocialSharingIdAdapter.fromJson(reader)
                    if (result0 == null) {
                        throw JsonUtil.unexpectedNull(
                            "debug", "debug", reader
                        )
                    }
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    result1 = pdpSocialSharingIdAdapter.fromJson(reader)
                    if (result1 == null) {
                        throw JsonUtil.unexpectedNull(
                            "release", "release", reader
                        )
                    }
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        if (mask == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Configurations.PdpSocialSharing(
                debug = result0!!,
                release = result1!!,
            )
        }

        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        return (cachedConstructor
            ?: Configurations.PdpSocialSharing::class.java.getDeclaredConstructor(
                Configurations.PdpSocialSharing.PdpSocialSharingId::class.java,
                Configurations.PdpSocialSharing.PdpSocialSharingId::class.java,
                Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                // Concurrent first calls may each perform the lookup, and each stores the same
                // declared constructor.
                cachedConstructor = it
            }).newInstance(
                result0,
                result1,
                mask,
                null
            )
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.PdpSocialSharing?) {
        // Null input is rejected here; callers needing null support must wrap the adapter, as the
        // message says.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("debug")
        pdpSocialSharingIdAdapter.toJson(writer, value_.debug)
        writer.name("release")
        pdpSocialSharingIdAdapter.toJson(writer, value_.release)
        writer.endObject()
    }
}
