/*
 * Maps MyStuffEmptyWidgetDto to and from JSON, where the keys "portrait" and "landscape" feed
 * imageUrlPortrait and imageUrlLandscape. fromJson notes each key it sees by clearing one bit of
 * mask0. When both keys appeared it calls the constructor directly. Otherwise it calls the
 * defaults constructor, found by reflection on first need and kept in constructorRef. toJson
 * always writes both keys, even when a value is null.
 */
package com.dortano.backend.widget.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class MyStuffEmptyWidgetDtoJsonAdapter(moshi: Moshi) : JsonAdapter<MyStuffEmptyWidgetDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("portrait", "landscape")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String>(String::class.java, emptySet(),
            "imageUrlPortrait")

    @Volatile
    private var constructorRef: Constructor<MyStuffEmptyWidgetDto>? = null

    override fun toString(): String {
        // 43 is 21 prefix characters plus 21 for the type name plus 1 for the parenthesis.
        val sb = StringBuilder(43)
        sb.append("GeneratedJsonAdapter(").append("MyStuffEmptyWidgetDto").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): MyStuffEmptyWidgetDto {
        return reader.run {
            var imageUrlPortrait: String? = null
            var imageUrlLandscape: String? = null
            // Bit 0 tracks portrait and bit 1 landscape; a bit still set when the object ends
            // marks a parameter that takes its default.
            var mask0 = -1
            beginObject()
            while (hasNext()) {
                when (reader.selectName(options)) {
                    0 -> {
                        imageUrlPortrait = stringAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffffe.toInt()
                    }
                    1 -> {
                        imageUrlLandscape = stringAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffffd.toInt()
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            endObject()
            // 0xfffffffc is -1 with bits 0 and 1 cleared, reached only if both keys appeared.
            // Example: with only "landscape" present the mask is 0xfffffffe, so bit 0 stays set
            // and imageUrlPortrait gets its default.
            if (mask0 == 0xfffffffc.toInt()) {
                // All parameters with defaults are set, invoke the constructor directly
                MyStuffEmptyWidgetDto(
                    imageUrlPortrait = imageUrlPortrait,
                    imageUrlLandscape = imageUrlLandscape)
            } else {
                // Reflectively invoke the synthetic defaults constructor
                @Suppress("UNCHECKED_CAST")
                var localConstructor = constructorRef
                if (localConstructor == null) {
                    @Suppress("UNCHECKED_CAST")
                    localConstructor = MyStuffEmptyWidgetDto::class.java.getDeclaredConstructor(
                            String::class.java, String::class.java, Int::class.javaPrimitiveType,
                            JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
                    this@MyStuffEmptyWidgetDtoJsonAdapter.constructorRef = localConstructor
                    localConstructor!!
                }
                // The mask goes in the int slot and null fills the marker slot, matching the
                // getDeclaredConstructor signature above.
                localConstructor!!.newInstance(imageUrlPortrait, imageUrlLandscape, mask0, null)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: MyStuffEmptyWidgetDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("portrait")
            stringAdapter.toJson(writer, value.imageUrlPortrait)
            name("landscape")
            stringAdapter.toJson(writer, value.imageUrlLandscape)
            endObject()
        }
    }
}
