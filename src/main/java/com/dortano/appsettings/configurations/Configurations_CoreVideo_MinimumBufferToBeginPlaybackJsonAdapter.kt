/*
 * Converts MinimumBufferToBeginPlayback, which holds eight optional integers, between JSON and
 * instances using Moshi. fromJson reads keys in any order, skips unknown keys and clears one mask
 * bit per key it sees. With all eight present it calls the constructor directly. Otherwise it
 * calls a cached reflected constructor that takes the mask and fills in defaults for absent keys.
 * toJson writes all eight keys under their JSON spellings, so its output reads back through
 * fromJson.
 */
package com.dortano.appsettings.configurations

import com.dortano.appsettings.configurations.Configurations.CoreVideo.MinimumBufferToBeginPlayback
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import json.JsonUtil

class Configurations_CoreVideo_MinimumBufferToBeginPlaybackJsonAdapter(moshi: Moshi) :
    JsonAdapter<MinimumBufferToBeginPlayback>() {

    /**
     * The indexes 0 to 7 follow this order. The JSON names "singleLiveEvent" and "fullEventReplay"
     * feed the constructor parameters sle and fer.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "download",
        "vod",
        "linear",
        "singleLiveEvent",
        "clip",
        "preview",
        "fullEventReplay",
        "verticalClip"
    )
    /**
     * A single nullable boxed-Int adapter serves all eight fields.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "download"
    )

    @Volatile
    private var constructorRef: Constructor<MinimumBufferToBeginPlayback>? = null

    override fun fromJson(reader: JsonReader): MinimumBufferToBeginPlayback {
        reader.beginObject()
        // Bits 0x1 through 0x80 stand for the eight keys in the order of options. A bit that stays
        // set means that key was absent.
        var _mask0: Int = 0xffffffff.toInt()
        var download: Int? = null
        var vod: Int? = null
        var linear: Int? = null
        var singleLiveEvent: Int? = null
        var clip: Int? = null
        var preview: Int? = null
        var fullEventReplay: Int? = null
        var verticalClip: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is accepted and still clears the bit. An explicit null therefore
                    // reaches the property as null, while an absent key gets the default.
                    download = integerAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x1.inv()
                }
                1 -> {
                    vod = integerAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x2.inv()
                }
                2 -> {
                    linear = integerAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x4.inv()
                }
                3 -> {
                    singleLiveEvent = integerAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x8.inv()
                }
                4 -> {
                    clip = integerAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x10.inv()
                }
                5 -> {
                    preview = integerAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x20.inv()
                }
                6 -> {
                    fullEventReplay = integerAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x40.inv()
                }
                7 -> {
                    verticalClip = integerAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x80.inv()
                }
            }
        }
        reader.endObject()
        // Only all eight keys present gives 0xffffff00. Example: {"vod":5,"clip":null} clears 0x2
        // and 0x10, leaving 0xffffffed. The constructor then takes vod=5 and clip=null and uses
        // defaults for the other six.
        if (_mask0 == 0xffffff00.toInt()) {
            return MinimumBufferToBeginPlayback(
                download = download,
                vod = vod,
                linear = linear,
                sle = singleLiveEvent,
                clip = clip,
                preview = preview,
                fer = fullEventReplay,
                verticalClip = verticalClip
            )
        }
        // Absent properties get their defaults through the synthetic default-arguments constructor
        val localConstructor: Constructor<MinimumBufferToBeginPlayback> = this.constructorRef
            ?: MinimumBufferToBeginPlayback::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The arguments must match the reflected parameter list: the eight boxed ints in options
        // order, then the int mask, then null for the marker.
        return localConstructor.newInstance(
            download,
            vod,
            linear,
            singleLiveEvent,
            clip,
            preview,
            fullEventReplay,
            verticalClip,
            _mask0,
            null
        )
    }

    /**
     * value.sle is written under "singleLiveEvent" and value.fer under "fullEventReplay", the same
     * names that options reads back.
     */
    override fun toJson(writer: JsonWriter, value: MinimumBufferToBeginPlayback?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("download")
        integerAdapter.toJson(writer, value.download)
        writer.name("vod")
        integerAdapter.toJson(writer, value.vod)
        writer.name("linear")
        integerAdapter.toJson(writer, value.linear)
        writer.name("singleLiveEvent")
        integerAdapter.toJson(writer, value.sle)
        writer.name("clip")
        integerAdapter.toJson(writer, value.clip)
        writer.name("preview")
        integerAdapter.toJson(writer, value.preview)
        writer.name("fullEventReplay")
        integerAdapter.toJson(writer, value.fer)
        writer.name("verticalClip")
        integerAdapter.toJson(writer, value.verticalClip)
        writer.endObject()
    }

    override fun toString(): String = buildString(75) {
        append("GeneratedJsonAdapter(")
        append("Configurations.CoreVideo.MinimumBufferToBeginPlayback")
        append(')')
    }
}
