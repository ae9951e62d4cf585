/*
 * Converts a JSON object with a nested ErrorBackground and five ints to and from
 * Configurations.Channel. The nested object goes to whatever adapter moshi supplies for that type,
 * and the ints share one primitive adapter. fromJson clears one mask bit per field read and calls
 * the direct constructor only when all six fields appeared. Otherwise the reflectively found
 * default-arguments constructor, cached in constructorCache, receives the mask. toJson writes the
 * six names in the order of options.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [Configurations.Channel].
 *
 * Fields (6 total):
 *   errorBackground              → nested ErrorBackground object
 *   maxNumberMimeVia      → Int
 *   minWatchTimeMimeVia   → Int
 *   timeToLiveMimeVia     → Int
 *   hideCurrentProgrammeChannels → Int
 *   assetsPerChannelCapLimit     → Int
 *
 * Each property read from the JSON clears its bit in the mask; when any bit is left,
 * the synthetic default-arguments constructor fills in the missing properties.
 */
public class Configurations_ChannelJsonAdapter(moshi: Moshi) : JsonAdapter<Configurations.Channel>() {
    /**
     * Index order ties each name to its branch number in fromJson and to the bit 1 shl index;
     * reordering the names here without changing the branches would store values in the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "errorBackground",
        "maxNumberMimeVia",
        "minWatchTimeMimeVia",
        "timeToLiveMimeVia",
        "hideCurrentProgrammeChannels",
        "assetsPerChannelCapLimit",
    )

    /**
     * Resolved once, when this adapter is built, and used both to read and to write the nested
     * object.
     */
    private val errorBackgroundAdapter: JsonAdapter<Configurations.Channel.ErrorBackground> =
        moshi.adapter(Configurations.Channel.ErrorBackground::class.java, emptySet(), "errorBackground")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "maxNumberMimeVia")

    @Volatile
    private var constructorCache: Constructor<Configurations.Channel>? = null

    override fun fromJson(reader: JsonReader): Configurations.Channel {
        // Nullable locally only to show it has not been read yet; the direct-constructor branch
        // relies on a non-null value whenever bit 0 is cleared.
        var errorBackground: Configurations.Channel.ErrorBackground? = null
        var maxNumberMimeVia: Int = 0
        var minWatchTimeMimeVia: Int = 0
        var timeToLiveMimeVia: Int = 0
        var hideCurrentProgrammeChannels: Int = 0
        var assetsPerChannelCapLimit: Int = 0
        // Six fields use the low bits 0x3F, and clearing all of them from -1 gives -64. Example:
        // JSON holding only errorBackground and maxNumberMimeVia gives -1 and ~1 and ~2 = -4, so
        // the four remaining ints take their declared defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for the nested object is rejected rather than defaulted; the
                    // nested adapter handles the object's own fields.
                    errorBackground = errorBackgroundAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("errorBackground", "errorBackground", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    maxNumberMimeVia = intAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("maxNumberMimeVia", "maxNumberMimeVia", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    minWatchTimeMimeVia = intAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("minWatchTimeMimeVia", "minWatchTimeMimeVia", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    timeToLiveMimeVia = intAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("timeToLiveMimeVia", "timeToLiveMimeVia", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    hideCurrentProgrammeChannels = intAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("hideCurrentProgrammeChannels", "hideCurrentProgrammeChannels", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    assetsPerChannelCapLimit = intAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("assetsPerChannelCapLimit", "assetsPerChannelCapLimit", reader)
                    mask = mask and 0x20.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached only when every known key appeared at least once; a duplicate key overwrites the
        // earlier value and clears a bit that is already cleared.
        return if (mask == -64) {
            Configurations.Channel(
                errorBackground = errorBackground as Configurations.Channel.ErrorBackground,
                maxNumberMimeVia = maxNumberMimeVia,
                minWatchTimeMimeVia = minWatchTimeMimeVia,
                timeToLiveMimeVia = timeToLiveMimeVia,
                hideCurrentProgrammeChannels = hideCurrentProgrammeChannels,
                assetsPerChannelCapLimit = assetsPerChannelCapLimit,
            )
        } else {
            // Parameter types follow the property order, then one Int for the mask, then the
            // marker type; adding a property means adding its type here, to newInstance and to the
            // mask check.
            val localConstructor: Constructor<Configurations.Channel> = constructorCache
                ?: Configurations.Channel::class.java.getDeclaredConstructor(
                    Configurations.Channel.ErrorBackground::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorCache = it }
            // errorBackground may be null here when its key was absent; the set bit 0 tells the
            // constructor to use the declared default instead.
            localConstructor.newInstance(
                errorBackground,
                maxNumberMimeVia,
                minWatchTimeMimeVia,
                timeToLiveMimeVia,
                hideCurrentProgrammeChannels,
                assetsPerChannelCapLimit,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.Channel?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("errorBackground")
        // Uses the same nested adapter as fromJson, so reading and writing share one format.
        errorBackgroundAdapter.toJson(writer, value_.errorBackground)
        writer.name("maxNumberMimeVia")
        intAdapter.toJson(writer, value_.maxNumberMimeVia)
        writer.name("minWatchTimeMimeVia")
        intAdapter.toJson(writer, value_.minWatchTimeMimeVia)
        writer.name("timeToLiveMimeVia")
        intAdapter.toJson(writer, value_.timeToLiveMimeVia)
        writer.name("hideCurrentProgrammeChannels")
        intAdapter.toJson(writer, value_.hideCurrentProgrammeChannels)
        writer.name("assetsPerChannelCapLimit")
        intAdapter.toJson(writer, value_.assetsPerChannelCapLimit)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Configurations.Channel)"
}
