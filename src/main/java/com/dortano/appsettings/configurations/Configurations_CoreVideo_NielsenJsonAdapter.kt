/*
 * Converts the Nielsen setting, a required list of strings plus an optional string, between JSON
 * and instances using Moshi. fromJson reads the two keys in any order, skips other keys and tracks
 * the keys it saw in a bit mask. If both keys were present it calls the constructor directly.
 * Otherwise it calls a cached reflected constructor that fills defaults for the missing ones.
 * toJson writes both keys in a fixed order.
 */
package com.dortano.appsettings.configurations

import com.dortano.appsettings.configurations.Configurations.CoreVideo.Nielsen
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import json.JsonUtil

class Configurations_CoreVideo_NielsenJsonAdapter(moshi: Moshi) :
    JsonAdapter<Nielsen>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "allowedPlaybackTypes",
        "nrsUrl"
    )
    /**
     * Built from the parameterized type List<String>, so Moshi decodes a JSON array of strings.
     */
    private val listAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ),
        emptySet(),
        "allowedPlaybackTypes"
    )
    /**
     * Declared nullable, so nrsUrl can come in and go out as JSON null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "nrsUrl"
    )

    @Volatile
    private var constructorRef: Constructor<Nielsen>? = null

    override fun fromJson(reader: JsonReader): Nielsen {
        reader.beginObject()
        var allowedPlaybackTypes: List<String>? = null
        var nrsUrl: String? = null
        var _mask0: Int = 0xffffffff.toInt()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for the list throws through JsonUtil.missingProperty, which
                    // names both the property and its JSON key. The list is never stored as null.
                    allowedPlaybackTypes = listAdapter.fromJson(reader) ?: throw
                        JsonUtil.missingProperty("allowedPlaybackTypes", "allowedPlaybackTypes",
                                reader)
                    _mask0 = _mask0 and 0x1.inv()
                }
                1 -> {
                    // A null value is kept and still clears bit 1, so the constructor receives
                    // null rather than the default.
                    nrsUrl = stringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both keys present gives 0xfffffffc. Example: {"allowedPlaybackTypes":["x"]} leaves
        // 0xfffffffd, so nrsUrl gets its default through the reflective path.
        if (_mask0 == 0xfffffffc.toInt()) {
            return Nielsen(
                allowedPlaybackTypes = allowedPlaybackTypes as List<String>,
                nrsUrl = nrsUrl
            )
        }
        // Absent properties get their defaults through the synthetic default-arguments constructor
        val localConstructor: Constructor<Nielsen> = this.constructorRef
            ?: Nielsen::class.java.getDeclaredConstructor(
                List::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The arguments follow the reflected parameter order: list, string, mask, then null for
        // the marker.
        return localConstructor.newInstance(allowedPlaybackTypes, nrsUrl, _mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Nielsen?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("allowedPlaybackTypes")
        listAdapter.toJson(writer, value.allowedPlaybackTypes)
        writer.name("nrsUrl")
        stringAdapter.toJson(writer, value.nrsUrl)
        writer.endObject()
    }

    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(")
        append("Configurations.CoreVideo.Nielsen")
        append(')')
    }
}
