/*
 * Maps OvpTokenRequest.Post to a JSON object with the required keys auth and device, each read and
 * written by the adapter Moshi resolves for its nested class. fromJson accepts the two keys in any
 * order, lets a repeated key overwrite the earlier value, and skips any other key along with its
 * value. Both keys are checked only after endObject, auth first, so an object lacking both reports
 * auth. toJson writes auth, then device.
 */
package com.dortano.backend.ovp.auth.tokens

import json.JsonUtil
import com.dortano.backend.ovp.auth.tokens.OvpTokenRequest.Post.Auth
import com.dortano.backend.ovp.auth.tokens.OvpTokenRequest.Post.Device
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class OvpTokenRequest_PostJsonAdapter(moshi: Moshi) : JsonAdapter<OvpTokenRequest.Post>() {
    /**
     * Indexes 0 and 1 here drive the when branches in fromJson; reordering the names without the
     * branches would swap the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("auth", "device")

    private val authAdapter: JsonAdapter<Auth> = moshi.adapter<Auth>(
        Auth::class.java,
        emptySet(),
        "auth",
    )

    private val deviceAdapter: JsonAdapter<Device> = moshi.adapter<Device>(
        Device::class.java,
        emptySet(),
        "device",
    )

    /**
     * 42 = 21 prefix characters + 20 for "OvpTokenRequest.Post" + 1 for ')'.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("OvpTokenRequest.Post").append(')')
    }

    override fun fromJson(reader: JsonReader): OvpTokenRequest.Post {
        var _reader_auth: Auth? = null
        var _reader_device: Device? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> _reader_auth = authAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "auth",
                    "auth",
                    reader,
                )

                1 -> _reader_device = deviceAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "device",
                    "device",
                    reader,
                )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OvpTokenRequest.Post(
            auth = _reader_auth ?: throw JsonUtil.missingProperty("auth", "auth", reader),
            device = _reader_device ?: throw JsonUtil.missingProperty(
                "device",
                "device",
                reader,
            ),
        )
    }

    /**
     * A null value is rejected with NullPointerException; callers that need nulls must use
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: OvpTokenRequest.Post?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        writer.beginObject()
        writer.name("auth")
        authAdapter.toJson(writer, value_.auth)
        writer.name("device")
        deviceAdapter.toJson(writer, value_.device)
        writer.endObject()
    }
}
