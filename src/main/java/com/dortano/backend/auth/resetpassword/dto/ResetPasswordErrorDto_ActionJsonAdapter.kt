/*
 * Maps one action object to ResetPasswordErrorDto.Action and back: four string keys "name",
 * "href", "method" and "type", plus a "fields" array. A single string adapter serves all four
 * string keys. The list adapter hands each element to whatever adapter Moshi resolves for
 * ResetPasswordErrorDto.Field. fromJson gathers values in any key order, skips unknown keys, and
 * then requires all five. toJson always emits the five keys in declaration order.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ResetPasswordErrorDto_ActionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResetPasswordErrorDto.Action>() {

    /**
     * Positions 0 to 4 are the branch numbers in fromJson, so "fields" must stay at index 4 to
     * land in the fields variable.
     */
    private val options = JsonReader.Options.of("name", "href", "method", "type", "fields")

    /**
     * Shared by name, href, method and type; the only thing that differs between calls is the
     * reader or writer passed in.
     */
    private val stringAdapter = moshi.adapter<String>(
        String::class.java, setOf(), "name"
    )

    private val fieldsAdapter = moshi.adapter<List<ResetPasswordErrorDto.Field>>(
        Types.newParameterizedType(List::class.java, ResetPasswordErrorDto.Field::class.java), setOf(),
        "fields"
    )

    override fun fromJson(reader: JsonReader): ResetPasswordErrorDto.Action? {
        var name: String? = null
        var href: String? = null
        var method: String? = null
        var type: String? = null
        var fields: List<ResetPasswordErrorDto.Field>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any key throws at once, because adapters obtained from Moshi
                // return null for a JSON null. An action such as {"name":null,...} is rejected
                // before the rest of the object is read.
                0 -> name = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "name",
                    "name", reader
                )
                1 -> href = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "href",
                    "href", reader
                )
                2 -> method = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "method",
                    "method", reader
                )
                3 -> type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "type", "type",
                    reader
                )
                4 -> fields = fieldsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "fields",
                    "fields", reader
                )
                -1 -> {
                    // Unrecognised keys, such as an extra "title", are dropped here. They
                    // therefore do not survive a read-then-write round trip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field is required. An action with "fields":[] is accepted, while one that omits
        // "fields" entirely throws here.
        return ResetPasswordErrorDto.Action(
            name = name ?: throw JsonUtil.missingProperty("name", "name", reader),
            href = href ?: throw JsonUtil.missingProperty("href", "href", reader),
            method = method ?: throw JsonUtil.missingProperty("method", "method", reader),
            type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
            fields = fields ?: throw JsonUtil.missingProperty("fields", "fields", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ResetPasswordErrorDto.Action?) {
        // Writing a null action is an error here; only a nullSafe() wrapper turns it into JSON
        // null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the order name, href, method, type, fields, regardless of the order
        // in which they were read.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("href")
        stringAdapter.toJson(writer, value.href)
        writer.name("method")
        stringAdapter.toJson(writer, value.method)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("fields")
        fieldsAdapter.toJson(writer, value.fields)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "ResetPasswordErrorDto.Action" +
        ")"
}
