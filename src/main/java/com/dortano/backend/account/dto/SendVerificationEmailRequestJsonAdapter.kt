/*
 * Converts SendVerificationEmailRequest to and from JSON, using one shared String adapter for both
 * fields. fromJson accepts the two keys in any order and skips unknown ones. A JSON null for
 * either key fails at once, while a missing key fails only after the whole object has been read.
 * toJson writes contexturl, then servicename.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import jsonutil.JsonUtil

public class SendVerificationEmailRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SendVerificationEmailRequest>() {

    /**
     * selectName returns 0 for contexturl and 1 for servicename; the when branches below rely on
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contexturl", "servicename")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "contextUrl")

    override fun fromJson(reader: JsonReader): SendVerificationEmailRequest {
        reader.beginObject()
        // Null here means the key has not appeared yet; the check after endObject turns that into
        // a missingProperty error, e.g. {"contexturl":"x"} fails on serviceName.
        var contextUrl: String? = null
        var serviceName: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> contextUrl = stringAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("contextUrl", "contexturl", reader)
                1 -> serviceName = stringAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("serviceName", "servicename", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the whole value also skips any nested object or array under the
                    // unknown key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SendVerificationEmailRequest(
            contextUrl ?: throw JsonUtil.missingProperty("contextUrl", "contexturl", reader),
            serviceName ?: throw JsonUtil.missingProperty("serviceName", "servicename", reader))
    }

    override fun toJson(writer: JsonWriter, value_: SendVerificationEmailRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contexturl")
        stringAdapter.toJson(writer, value_.contextUrl)
        writer.name("servicename")
        stringAdapter.toJson(writer, value_.serviceName)
        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("SendVerificationEmailRequest").append(')')
    }
}
