/*
 * Reads and writes the channel object nested in a schedule item's Data, with three optional
 * properties: name, logo and logoStyle. Unknown keys are skipped, and any absent property becomes
 * null. The name and logoStyle fields share one String? delegate, and logo uses whatever adapter
 * Moshi provides for ChannelLogoDto.
 */
package com.dortano.backend.lorberio.dto

import com.dortano.backend.lorberio.dto.VodChannelScheduleItemDto.Data.Channel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class VodChannelScheduleItemDto_Data_ChannelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Channel>() {
    /**
     * Indexes 0 to 2 are the branch numbers in fromJson, so renaming or reordering these keys
     * requires updating the when cases.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "logo", "logoStyle")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )
    private val logoAdapter: JsonAdapter<ChannelLogoDto?> = moshi.adapter(
        ChannelLogoDto::class.java,
        emptySet(),
        "logo",
    )

    /**
     * A capacity of 60 equals the label length: 21 characters for the prefix, 38 for the type name
     * and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(60) {
        append("GeneratedJsonAdapter(").append("VodChannelScheduleItemDto.Data.Channel").append(')')
    }

    public override fun fromJson(reader: JsonReader): Channel {
        var _name: String? = null
        var _logo: ChannelLogoDto? = null
        var _logoStyle: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> _name = stringAdapter.fromJson(reader)
                1 -> _logo = logoAdapter.fromJson(reader)
                2 -> _logoStyle = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Channel(
            name = _name,
            logo = _logo,
            logoStyle = _logoStyle,
        )
    }

    /**
     * All three keys are always written, even when a value is null, and a null Channel itself
     * throws.
     */
    public override fun toJson(writer: JsonWriter, value_: Channel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("logo")
        logoAdapter.toJson(writer, value_.logo)
        writer.name("logoStyle")
        stringAdapter.toJson(writer, value_.logoStyle)
        writer.endObject()
    }
}
