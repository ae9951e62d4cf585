/*
 * Converts ServiceDto to and from JSON, with one String adapter for the name and one nullable
 * Boolean adapter reused for both flags. fromJson reads the keys in any order and skips unknown
 * ones. Only servicename is required, and it must be non-null. toJson writes all three keys in a
 * fixed order.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import jsonutil.JsonUtil

public class ServiceDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ServiceDto>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("servicename", "globalaccess", "privacypromptrequired")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "serviceName")

    /**
     * javaObjectType asks for the boxed Boolean, so a JSON null reads back as null rather than
     * failing, which matches the nullable flag fields.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "globalAccess")

    override fun fromJson(reader: JsonReader): ServiceDto {
        reader.beginObject()
        var serviceName: String? = null
        // The two flags need no presence check, because absent and null both leave them null;
        // {"servicename":"a"} builds ServiceDto("a", null, null).
        var globalAccess: Boolean? = null
        var privacyPromptRequired: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null name is rejected at once, before later keys are read; an absent name is
                // caught only after endObject.
                0 -> serviceName = stringAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("serviceName", "servicename", reader)
                1 -> globalAccess = booleanAdapter.fromJson(reader)
                2 -> privacyPromptRequired = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ServiceDto(
            serviceName ?: throw JsonUtil.missingProperty("serviceName", "servicename", reader),
            globalAccess,
            privacyPromptRequired)
    }

    override fun toJson(writer: JsonWriter, value_: ServiceDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("servicename")
        stringAdapter.toJson(writer, value_.serviceName)
        writer.name("globalaccess")
        booleanAdapter.toJson(writer, value_.globalAccess)
        writer.name("privacypromptrequired")
        booleanAdapter.toJson(writer, value_.privacyPromptRequired)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ServiceDto").append(')')
    }
}
