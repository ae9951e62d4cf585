/*
 * Converts AdditionalInfoDto to and from a JSON object whose four boolean keys are all mandatory.
 * One primitive boolean adapter serves every field. fromJson keeps each flag in a nullable local
 * so that "not seen" can be told apart from false. It fails with JsonUtil errors when a key is
 * null or missing.
 */
package com.dortano.backend.products.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AdditionalInfoDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdditionalInfoDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("hasOffer", "subscribed", 
            "hasUpgradablePlans", "hasLapsingPlans")

    /**
     * One adapter serves all four fields, since they share the primitive boolean type.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "hasOffer")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("AdditionalInfoDto").append(')')
    }

    override fun fromJson(reader: JsonReader): AdditionalInfoDto {
        // A null local means "not yet read"; a flag still null after the loop means its key never
        // appeared.
        var hasOffer: Boolean? = null
        var subscribed: Boolean? = null
        var hasUpgradablePlans: Boolean? = null
        var hasLapsingPlans: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a flag is rejected through unexpectedNull instead of being
                // treated as false, and a repeated key overwrites the earlier value.
                0 -> hasOffer = booleanAdapter.fromJson(reader) ?: throw 
                        JsonUtil.unexpectedNull("hasOffer", "hasOffer", reader)
                1 -> subscribed = booleanAdapter.fromJson(reader) ?: throw 
                        JsonUtil.unexpectedNull("subscribed", "subscribed", reader)
                2 -> hasUpgradablePlans = booleanAdapter.fromJson(reader) ?: throw 
                        JsonUtil.unexpectedNull("hasUpgradablePlans", "hasUpgradablePlans", reader)
                3 -> hasLapsingPlans = booleanAdapter.fromJson(reader) ?: throw 
                        JsonUtil.unexpectedNull("hasLapsingPlans", "hasLapsingPlans", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are consumed name and value together, so the loop stays aligned
                    // on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in field order, so with several keys absent the error names hasOffer
        // first; for example, {"subscribed":true} fails on hasOffer.
        return AdditionalInfoDto(
                hasOffer = hasOffer ?: throw JsonUtil.missingProperty("hasOffer", "hasOffer", reader),
                subscribed = subscribed ?: throw JsonUtil.missingProperty("subscribed", "subscribed",
				        reader),
                hasUpgradablePlans = hasUpgradablePlans ?: throw 
                JsonUtil.missingProperty("hasUpgradablePlans", "hasUpgradablePlans", reader),
                hasLapsingPlans = hasLapsingPlans ?: throw JsonUtil.missingProperty("hasLapsingPlans",
				        "hasLapsingPlans", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AdditionalInfoDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hasOffer")
        // The primitive values are boxed here and are always written as true or false, never null.
        booleanAdapter.toJson(writer, value.hasOffer)
        writer.name("subscribed")
        booleanAdapter.toJson(writer, value.subscribed)
        writer.name("hasUpgradablePlans")
        booleanAdapter.toJson(writer, value.hasUpgradablePlans)
        writer.name("hasLapsingPlans")
        booleanAdapter.toJson(writer, value.hasLapsingPlans)
        writer.endObject()
    }
}
