/*
 * Reads and writes UserDetailsDto.Entitlement, an object with a string name and a string state, in
 * a single pass. Values are collected into nullable locals, unknown keys are skipped, and the
 * object is built after endObject. One String adapter handles both fields in both directions.
 */
package com.dortano.backend.ovp.auth.users

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("NullableBooleanElvis")
class UserDetailsDto_EntitlementJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserDetailsDto.Entitlement>() {
    /**
     * Index 0 is name and index 1 is state in the branches of fromJson, so this order and those
     * branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "state")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "name"
        )

    override fun fromJson(reader: JsonReader): UserDetailsDto.Entitlement {
        var name: String? = null
        var state: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null in either field throws immediately, while an empty string is
                // accepted as it is.
                0 -> name =
                    stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "name",
                        "name",
                        reader
                    )
                1 -> state =
                    stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "state",
                        "state",
                        reader
                    )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {
                    /* Do nothing. */
                }
            }
        }
        reader.endObject()
        // Both fields are required, so an entitlement object that lacks state still fails here
        // even when name was read.
        return UserDetailsDto.Entitlement(
            name = name ?: throw JsonUtil.missingProperty(
                "name",
                "name",
                reader
            ),
            state = state ?: throw JsonUtil.missingProperty(
                "state",
                "state",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserDetailsDto.Entitlement?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("state")
        stringAdapter.toJson(writer, value_.state)
        writer.endObject()
    }

    /**
     * 48 = 21 for "GeneratedJsonAdapter(" + 26 for "UserDetailsDto.Entitlement" + 1 for ')'.
     */
    override fun toString(): String = StringBuilder(48).append("GeneratedJsonAdapter(")
        .append("UserDetailsDto.Entitlement").append(')').toString()
}
