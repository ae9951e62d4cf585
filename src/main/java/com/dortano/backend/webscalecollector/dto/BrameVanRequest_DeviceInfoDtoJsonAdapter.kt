/*
 * Converts the device info object to and from a JSON object with one optional key, platform.
 * Reading walks the object, keeps the platform value and skips any other key. Writing always emits
 * the platform key, even when its value is null.
 */
package com.dortano.backend.webscalecollector.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BrameVanRequest_DeviceInfoDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<BrameVanRequest.DeviceInfoDto>() {
    /**
     * selectName returns index 0 for platform, and the branch numbers in fromJson depend on the
     * order of this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("platform")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "platform")

    override fun toString(): String = "GeneratedJsonAdapter(BrameVanRequest.DeviceInfoDto)"

    override fun fromJson(reader: JsonReader): BrameVanRequest.DeviceInfoDto {
        var platform: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name must be skipped
                    // before its value can be.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    platform = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return BrameVanRequest.DeviceInfoDto(
            platform = platform,
        )
    }

    override fun toJson(writer: JsonWriter, value_: BrameVanRequest.DeviceInfoDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.endObject()
    }
}
