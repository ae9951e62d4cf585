/*
 * Maps VerifyOtpDataDto to and from a JSON object whose only recognised key is the lowercase
 * "deviceid". Unlike the error adapters, the value here is optional. An absent key and a JSON null
 * both leave deviceId null, and no exception is raised.
 */
package com.dortano.backend.auth.otp.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VerifyOtpDataDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VerifyOtpDataDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("deviceid")

    private val deviceIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "deviceId")

    override fun toString(): String = "GeneratedJsonAdapter(" + "VerifyOtpDataDto" + ")"

    override fun fromJson(reader: JsonReader): VerifyOtpDataDto {
        reader.beginObject()

        var deviceId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    deviceId = deviceIdAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VerifyOtpDataDto(
            deviceId = deviceId,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: VerifyOtpDataDto?,
    ) {
        val nonNullValue: VerifyOtpDataDto = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("deviceid")
        deviceIdAdapter.toJson(writer, nonNullValue.deviceId)
        writer.endObject()
    }
}
