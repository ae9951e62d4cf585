/*
 * Reads and writes CtaSetListDto as an object with one "ctas" key holding an array of CtaSetDto.
 * The list adapter is built from a parameterized List type, and a null or absent key leaves ctas
 * null.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CtaSetListDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CtaSetListDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ctas")

    /**
     * newParameterizedType keeps the CtaSetDto element type, which List::class.java alone would
     * lose to erasure.
     */
    private val ctasAdapter: JsonAdapter<List<CtaSetDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CtaSetDto::class.java),
            emptySet(), "ctas")

    override fun fromJson(reader: JsonReader): CtaSetListDto {
        var ctas: List<CtaSetDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> ctas = ctasAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unknown name is skipped first because selectName does not consume it.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CtaSetListDto(
                ctas = ctas,
        )
    }

    override fun toJson(writer: JsonWriter, value: CtaSetListDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ctas")
        ctasAdapter.toJson(writer, value.ctas)
        writer.endObject()
    }

    /**
     * 35 = 21 for the prefix + 13 for "CtaSetListDto" + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("CtaSetListDto").append(')')
    }
}
