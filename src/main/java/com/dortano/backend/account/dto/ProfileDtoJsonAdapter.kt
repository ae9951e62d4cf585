/*
 * Reads and writes ProfileDto as a JSON object by handing each key to a per-field Moshi adapter
 * built once in the constructor. fromJson collects fields into local nullable variables as keys
 * arrive in any order, then builds ProfileDto after the object closes. toJson writes the six keys
 * in a fixed order. The options table and the when branches share index positions, so the two must
 * change together.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ProfileDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProfileDto>() {

    /**
     * Index order matters: selectName returns the position in this list, so id is 0 and
     * inapppurchase is 5. Matching is exact, so a key spelled with capitals, e.g.
     * "optOutPreferences", lands in the -1 branch and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "optoutpreferences", "verificationdata",
        "homepagecontentsegment", "services", "inapppurchase")

    private val idAdapter: JsonAdapter<IdDto?> = moshi.adapter(IdDto::class.java, emptySet(), "id")

    private val optOutPreferencesAdapter: JsonAdapter<OptOutPreferencesDto?> =
        moshi.adapter(OptOutPreferencesDto::class.java, emptySet(), "optOutPreferences")

    private val verificationDataAdapter: JsonAdapter<VerificationDataDto?> =
        moshi.adapter(VerificationDataDto::class.java, emptySet(), "verificationData")

    /**
     * Shared by both string fields, homepagecontentsegment and inapppurchase.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "homepageContentSegment")

    private val servicesAdapter: JsonAdapter<Map<String, ServiceDto>?> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, ServiceDto::class.java), emptySet(),
        "services")

    override fun fromJson(reader: JsonReader): ProfileDto {
        reader.beginObject()
        // Every field starts null and stays null if its key is absent, so an empty object {}
        // yields a ProfileDto whose six fields are all null; no key is required.
        var id: IdDto? = null
        var optOutPreferences: OptOutPreferencesDto? = null
        var verificationData: VerificationDataDto? = null
        var homepageContentSegment: String? = null
        var services: Map<String, ServiceDto>? = null
        var inAppPurchase: String? = null
        while (reader.hasNext()) {
            // A key repeated in the input overwrites the earlier value, so the last occurrence
            // wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = idAdapter.fromJson(reader)
                1 -> optOutPreferences = optOutPreferencesAdapter.fromJson(reader)
                2 -> verificationData = verificationDataAdapter.fromJson(reader)
                3 -> homepageContentSegment = stringAdapter.fromJson(reader)
                4 -> services = servicesAdapter.fromJson(reader)
                5 -> inAppPurchase = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ProfileDto(id, optOutPreferences, verificationData, homepageContentSegment, services, inAppPurchase)
    }

    override fun toJson(writer: JsonWriter, value_: ProfileDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("optoutpreferences")
        optOutPreferencesAdapter.toJson(writer, value_.optOutPreferences)
        writer.name("verificationdata")
        verificationDataAdapter.toJson(writer, value_.verificationData)
        writer.name("homepagecontentsegment")
        stringAdapter.toJson(writer, value_.homepageContentSegment)
        writer.name("services")
        servicesAdapter.toJson(writer, value_.services)
        writer.name("inapppurchase")
        stringAdapter.toJson(writer, value_.inAppPurchaseId)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ProfileDto").append(')')
    }
}
