/*
 * Converts a reset form action between a JSON object and ResetPasswordFormDto.ResetFormAction, and
 * all five keys are required: name, href, method, type and fields. The options table fixes the key
 * positions that the index switch in fromJson depends on. One string adapter serves all four text
 * keys, and each fields element goes to the adapter the Moshi instance returns for
 * ResetPasswordFormDto.Field. Reading collects values into locals and builds the action only after
 * the object has closed, while writing emits the keys in one fixed order.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ResetPasswordFormDto_ResetFormActionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResetPasswordFormDto.ResetFormAction>() {
    /**
     * selectName returns a key's position in this list, so reordering it means changing the
     * matching branches of the when in fromJson too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "href", "method",
        "type", "fields")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val fieldListAdapter: JsonAdapter<List<ResetPasswordFormDto.Field>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        ResetPasswordFormDto.Field::class.java), emptySet(), "fields")

    /**
     * The capacity of 58 is the exact result length: a 21-character prefix, a 36-character type
     * name and the closing parenthesis.
     */
    public override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(").append("ResetPasswordFormDto.ResetFormAction").append(')')
    }

    public override fun fromJson(reader: JsonReader): ResetPasswordFormDto.ResetFormAction {
        var name: String? = null
        var href: String? = null
        var method: String? = null
        var type: String? = null
        var fields: List<ResetPasswordFormDto.Field>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Any other key gives -1 and is dropped with its whole value, nested or not, so the
            // reader stays on the next name; a repeated known key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails here at once with unexpectedNull, whereas an absent
                // key is only caught after the loop.
                0 -> name = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("name", "name", reader)
                1 -> href = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("href", "href", reader)
                2 -> method = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("method", "method", reader)
                3 -> type = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("type", "type", reader)
                4 -> fields = fieldListAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("fields", "fields", reader)
            }
        }
        reader.endObject()
        // A local that is still null means its key never appeared, so an empty object {} fails on
        // name, the first one checked.
        return ResetPasswordFormDto.ResetFormAction(
            name = name ?: throw JsonUtil.missingProperty("name", "name", reader),
            href = href ?: throw JsonUtil.missingProperty("href", "href", reader),
            method = method ?: throw JsonUtil.missingProperty("method", "method", reader),
            type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
            fields = fields ?: throw JsonUtil.missingProperty("fields", "fields", reader)
        )
    }

    public override fun toJson(writer: JsonWriter,
                               value_: ResetPasswordFormDto.ResetFormAction?): Unit {
        // Only non-null actions are accepted; a nullable position needs the nullSafe wrapper named
        // in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("href")
        stringAdapter.toJson(writer, value_.href)
        writer.name("method")
        stringAdapter.toJson(writer, value_.method)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("fields")
        fieldListAdapter.toJson(writer, value_.fields)
        writer.endObject()
    }
}
