/*
 * Reads and writes UserDetailsDto with Moshi's streaming API. fromJson makes one pass over the
 * object, matching each key against options by index. It passes each value to a delegate adapter
 * taken from the Moshi instance at construction and holds the result in a local until endObject.
 * Only then does it build the DTO, and it fails on any required field that never appeared. toJson
 * writes the four fields in a fixed order through the same delegates.
 */
package com.dortano.backend.ovp.auth.users

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("NullableBooleanElvis")
class UserDetailsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserDetailsDto>() {
    /**
     * selectName returns the position of a key in this list, so this order must match the 0 to 3
     * branches in fromJson. Reordering one without the other sends values to the wrong field.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("segmentation", "providerTerritory", "homeTerritory", "entitlements")

    private val segmentationAdapter: JsonAdapter<UserDetailsDto.Segmentation> =
        moshi.adapter(
            UserDetailsDto.Segmentation::class.java,
            emptySet(),
            "segmentation"
        )
    /**
     * This adapter is used for both providerTerritory and homeTerritory, so the field name passed
     * here does not tie it to one property.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "providerTerritory"
        )
    private val entitlementsAdapter: JsonAdapter<List<UserDetailsDto.Entitlement>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                UserDetailsDto.Entitlement::class.java
            ),
            emptySet(),
            "entitlements"
        )

    override fun fromJson(reader: JsonReader): UserDetailsDto {
        // Each local stays null until its key is seen, and a repeated key overwrites the earlier
        // value.
        var segmentation: UserDetailsDto.Segmentation? = null
        var providerTerritory: String? = null
        var homeTerritory: String? = null
        var entitlements: List<UserDetailsDto.Entitlement>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected at once, while a missing key is only detected
                // after the loop ends.
                0 -> segmentation =
                    segmentationAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "segmentation",
                        "segmentation",
                        reader
                    )
                1 -> providerTerritory =
                    stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "providerTerritory",
                        "providerTerritory",
                        reader
                    )
                2 -> homeTerritory =
                    stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "homeTerritory",
                        "homeTerritory",
                        reader
                    )
                3 -> entitlements =
                    entitlementsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "entitlements",
                        "entitlements",
                        reader
                    )
                -1 -> {
                    // An unknown key such as "locale" is skipped together with its whole value,
                    // nested objects included, so parsing continues at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {
                    /* Do nothing. */
                }
            }
        }
        reader.endObject()
        // A required key that was absent reaches this point still null and throws the exception
        // from JsonUtil.missingProperty, so no partly filled DTO is ever returned.
        return UserDetailsDto(
            segmentation = segmentation ?: throw JsonUtil.missingProperty(
                "segmentation",
                "segmentation",
                reader
            ),
            providerTerritory = providerTerritory ?: throw JsonUtil.missingProperty(
                "providerTerritory",
                "providerTerritory",
                reader
            ),
            homeTerritory = homeTerritory ?: throw JsonUtil.missingProperty(
                "homeTerritory",
                "homeTerritory",
                reader
            ),
            entitlements = entitlements ?: throw JsonUtil.missingProperty(
                "entitlements",
                "entitlements",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserDetailsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written in declaration order, whatever order they were read in.
        writer.beginObject()
        writer.name("segmentation")
        segmentationAdapter.toJson(writer, value_.segmentation)
        writer.name("providerTerritory")
        stringAdapter.toJson(writer, value_.providerTerritory)
        writer.name("homeTerritory")
        stringAdapter.toJson(writer, value_.homeTerritory)
        writer.name("entitlements")
        entitlementsAdapter.toJson(writer, value_.entitlements)
        writer.endObject()
    }

    /**
     * The capacity 36 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 14
     * for "UserDetailsDto" and 1 for ')'.
     */
    override fun toString(): String = StringBuilder(36).append("GeneratedJsonAdapter(")
        .append("UserDetailsDto").append(')').toString()
}
