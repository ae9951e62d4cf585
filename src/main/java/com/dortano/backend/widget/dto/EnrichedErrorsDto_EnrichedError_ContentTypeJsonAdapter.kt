/*
 * Reads and writes ContentType as a JSON object with one optional "type" string, and hands the
 * string itself to an adapter obtained from Moshi. fromJson records in mask0 whether "type"
 * appeared in the object. If it appeared, the value goes straight to the ContentType constructor,
 * even when that value is an explicit null. If it did not appear, a defaults-aware constructor is
 * looked up by reflection, kept in constructorRef and given the mask, so that the class's own
 * default for type applies. toJson writes the "type" name every time.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import json.JsonUtil

class EnrichedErrorsDto_EnrichedError_ContentTypeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EnrichedErrorsDto.EnrichedError.ContentType>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<EnrichedErrorsDto.EnrichedError.ContentType>? = null

    override fun fromJson(reader: JsonReader): EnrichedErrorsDto.EnrichedError.ContentType {
        var type: String? = null
        // Bit 0 is cleared once "type" has been read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    // -2 is -1 with bit 0 cleared. The check after endObject compares against
                    // exactly this value, so a "type": null still counts as present.
                    mask0 = -2
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            return EnrichedErrorsDto.EnrichedError.ContentType(
                type = type

            )
        }
        // Absent properties fall back to the constructor's default values.
        val localConstructor: Constructor<EnrichedErrorsDto.EnrichedError.ContentType> = this.constructorRef
            ?: EnrichedErrorsDto.EnrichedError.ContentType::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // For {}, mask0 stays -1, so bit 0 is still set and the constructor uses its default in
        // place of the null passed as type. The trailing null fills the marker parameter.
        return localConstructor.newInstance(type, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: EnrichedErrorsDto.EnrichedError.ContentType?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String = buildString(65) {
        append("GeneratedJsonAdapter(").append("EnrichedErrorsDto.EnrichedError.ContentType").append(')')
    }
}
