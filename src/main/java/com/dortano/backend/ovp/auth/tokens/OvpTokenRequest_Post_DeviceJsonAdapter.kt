/*
 * Reads and writes Post.Device as a JSON object of four required strings: type, platform, id and
 * drmDeviceId. One shared non-null string adapter handles every field. fromJson stores each value
 * as its key arrives and skips unknown keys. After endObject it builds Device, throwing for the
 * first missing field in the order type, platform, id, drmDeviceId. toJson writes the keys in that
 * same order.
 */
package com.dortano.backend.ovp.auth.tokens

import json.JsonUtil
import com.dortano.backend.ovp.auth.tokens.OvpTokenRequest.Post.Device
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class OvpTokenRequest_Post_DeviceJsonAdapter(moshi: Moshi) : JsonAdapter<Device>() {
    /**
     * selectName maps these names to 0 through 3, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "platform",
        "id",
        "drmDeviceId",
    )

    /**
     * Although registered under the name "type", this adapter serves all four fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "type",
    )

    /**
     * 49 = 21 prefix characters + 27 for "OvpTokenRequest.Post.Device" + 1 for ')'.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("OvpTokenRequest.Post.Device").append(')')
    }

    override fun fromJson(reader: JsonReader): Device {
        var _reader_type: String? = null
        var _reader_platform: String? = null
        var _reader_id: String? = null
        var _reader_drmDeviceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for any of the four keys fails immediately; for example, {"id":
                // null} throws here instead of at the missing-property check.
                0 -> _reader_type = stringAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("type", "type", reader)

                1 -> _reader_platform = stringAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("platform", "platform", reader)

                2 -> _reader_id = stringAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("id", "id", reader)

                3 -> _reader_drmDeviceId = stringAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("drmDeviceId", "drmDeviceId", reader)

                -1 -> {
                    // Unknown names are skipped together with their values, including nested
                    // objects, so extra fields in the input do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Device(
            type = _reader_type ?: throw JsonUtil.missingProperty("type", "type", reader),
            platform = _reader_platform ?: throw JsonUtil.missingProperty(
                "platform",
                "platform",
                reader,
            ),
            id = _reader_id ?: throw JsonUtil.missingProperty("id", "id", reader),
            drmDeviceId = _reader_drmDeviceId ?: throw JsonUtil.missingProperty(
                "drmDeviceId",
                "drmDeviceId",
                reader,
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value_: Device?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("drmDeviceId")
        stringAdapter.toJson(writer, value_.drmDeviceId)
        writer.endObject()
    }
}
