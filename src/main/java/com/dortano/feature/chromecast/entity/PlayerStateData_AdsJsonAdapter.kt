/*
 * Converts PlayerStateData.Ads to and from a JSON object with the keys isAdPlaying, adPositions
 * and adPlayingContentType. isAdPlaying must be present and non-null. adPositions may be absent
 * but not null, and adPlayingContentType may be absent or null. fromJson tracks the two optional
 * keys in mask0 and then calls either the normal constructor or a cached reflective defaults
 * constructor. toJson writes all three keys.
 */
package com.dortano.feature.chromecast.entity

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

class PlayerStateData_AdsJsonAdapter(moshi: Moshi) : JsonAdapter<PlayerStateData.Ads>() {
    // Cached synthetic constructor that takes the defaults bitmask
    @Volatile
    private var constructorRef: Constructor<PlayerStateData.Ads>? = null

    public override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(")
        append("PlayerStateData.Ads")
        append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("isAdPlaying", "adPositions", "adPlayingContentType")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "isAdPlaying")

    private val listOfFloatAdapter: JsonAdapter<List<Float>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Float::class.javaObjectType), emptySet(), "adPositions")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "adPlayingContentType")

    public override fun fromJson(reader: JsonReader): PlayerStateData.Ads {
        var isAdPlaying: Boolean? = null
        var adPositions: List<Float>? = null
        var adPlayingContentType: String? = null
        // Only bits 1 and 2 are ever cleared. isAdPlaying, at index 0, has no bit because its
        // absence raises missingProperty instead.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for isAdPlaying or adPositions throws at once through
                    // unexpectedNull, naming the key.
                    isAdPlaying = booleanAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("isAdPlaying", "isAdPlaying",
                            reader)
                }
                1 -> {
                    adPositions = listOfFloatAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("adPositions",
                            "adPositions", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    adPlayingContentType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                else -> { }
            }
        }
        reader.endObject()
        // 0xfffffff9 is -1 with bits 1 and 2 cleared, meaning both adPositions and
        // adPlayingContentType were read. Example: an object holding only isAdPlaying leaves mask0
        // at -1, so the reflective branch runs with both defaults.
        if (mask0 == 0xfffffff9.toInt()) {
            // The cast of adPositions cannot fail here, since bit 1 is cleared only after a
            // non-null list was read.
            return PlayerStateData.Ads(
                isAdPlaying = isAdPlaying ?: throw JsonUtil.missingProperty("isAdPlaying", "isAdPlaying", reader),
                adPositions = adPositions as List<Float>,
                adPlayingContentType = adPlayingContentType,
            )
        } else {
            val localConstructor: Constructor<PlayerStateData.Ads> = this.constructorRef ?:
                PlayerStateData.Ads::class.java.getDeclaredConstructor(Boolean::class.java, List::class.java, String::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
                            this.constructorRef = it
                        }
            // isAdPlaying is still required on this path. adPositions may be null here, standing
            // in for the default that the set bit 1 selects.
            return localConstructor.newInstance(
                isAdPlaying ?: throw JsonUtil.missingProperty("isAdPlaying", "isAdPlaying", reader),
                adPositions, adPlayingContentType,
                mask0, null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: PlayerStateData.Ads?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys go out in the same order as options, with isAdPlaying through the primitive boolean
        // adapter.
        writer.beginObject()
        writer.name("isAdPlaying")
        booleanAdapter.toJson(writer, value_.isAdPlaying)
        writer.name("adPositions")
        listOfFloatAdapter.toJson(writer, value_.adPositions)
        writer.name("adPlayingContentType")
        stringAdapter.toJson(writer, value_.adPlayingContentType)
        writer.endObject()
    }
}
