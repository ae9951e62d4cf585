/*
 * Converts the Prefetch setting, which has the single flag adsPrefetch, between JSON and instances
 * using Moshi. fromJson reads the flag if present, skips every other key and marks in a bit mask
 * whether the flag appeared. If the flag is missing, a cached reflected constructor supplies its
 * default. toJson always writes the flag.
 */
package com.dortano.appsettings.configurations

import com.dortano.appsettings.configurations.Configurations.CoreVideo.Prefetch
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import json.JsonUtil

class Configurations_CoreVideo_PrefetchJsonAdapter(moshi: Moshi) :
    JsonAdapter<Prefetch>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "adsPrefetch"
    )
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "adsPrefetch"
    )

    @Volatile
    private var constructorRef: Constructor<Prefetch>? = null

    override fun fromJson(reader: JsonReader): Prefetch {
        // A primitive boolean cannot be null, so false fills the slot. When the key is absent, bit
        // 0 stays set and the constructor uses the default in place of this false.
        var adsPrefetch: Boolean = false

        var _mask0: Int = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws here, so adsPrefetch only ever holds a real true or
                    // false.
                    adsPrefetch = booleanAdapter.fromJson(reader) ?: throw JsonUtil.missingProperty("adsPrefetch",
                            "adsPrefetch", reader)
                    _mask0 = _mask0 and 0x1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only bit 0 cleared gives 0xfffffffe. An empty object {} keeps 0xffffffff and takes the
        // reflective path.
        if (_mask0 == 0xfffffffe.toInt()) {
            return Prefetch(
                adsPrefetch = adsPrefetch
            )
        }
        // Absent properties get their defaults through the synthetic default-arguments constructor
        val localConstructor: Constructor<Prefetch> = this.constructorRef
            ?: Prefetch::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The arguments follow the reflected order: boolean, mask, then null for the marker.
        return localConstructor.newInstance(adsPrefetch, _mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Prefetch?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adsPrefetch")
        booleanAdapter.toJson(writer, value.adsPrefetch)
        writer.endObject()
    }

    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(")
        append("Configurations.CoreVideo.Prefetch")
        append(')')
    }
}
