/*
 * Converts CaptchaDto to and from a JSON object with the required keys links and properties. The
 * links adapter is resolved as List<LinksDto>, so each element goes through whatever adapter this
 * Moshi instance has for LinksDto. fromJson accepts the two keys in any order and builds the DTO
 * after the object ends, while toJson always writes links first.
 */
package com.dortano.backend.auth.captcha.dto

import util.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CaptchaDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CaptchaDto>() {
    private val options = JsonReader.Options.of("links", "properties")
    /**
     * Types.newParameterizedType keeps the element type, which a plain List::class.java lookup
     * would lose to erasure.
     */
    private val linksDtoListAdapter = moshi.adapter<List<LinksDto>>(
        Types.newParameterizedType(
            List::class.java,
            LinksDto::class.java
        ), emptySet(), "linksDtoList"
    )
    private val propertiesDtoAdapter = moshi.adapter<PropertiesDto>(
        PropertiesDto::class.java, emptySet(),
        "propertiesDto"
    )

    override fun fromJson(reader: JsonReader): CaptchaDto {
        var linksDtoList: List<LinksDto>? = null
        var propertiesDto: PropertiesDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A links or properties key holding JSON null fails here at once, passing both the
                // Kotlin property name and the JSON key. A repeated key overwrites the earlier
                // value.
                0 -> linksDtoList = linksDtoListAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("linksDtoList", "links", reader)
                1 -> propertiesDto = propertiesDtoAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("propertiesDto", "properties", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that never appeared reach this point still null, so they fail as missing rather
        // than as unexpected null.
        return CaptchaDto(
            linksDtoList = linksDtoList
                ?: throw JsonUtil.missingProperty("linksDtoList", "links", reader),
            propertiesDto = propertiesDto
                ?: throw JsonUtil.missingProperty("propertiesDto", "properties", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CaptchaDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("links")
        linksDtoListAdapter.toJson(writer, value_.linksDtoList)
        writer.name("properties")
        propertiesDtoAdapter.toJson(writer, value_.propertiesDto)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("CaptchaDto").append(')')
    }
}
