/*
 * Converts QueryRequest to and from a JSON object with a single required string key "query".
 * Reading enforces the rule in two places: an explicit null fails while scanning, and a missing
 * key fails after the object ends. Unknown keys are skipped. For example, {"query":"x","extra":1}
 * gives QueryRequest("x"), {"query":null} fails in the loop and {} fails at construction.
 */
package com.dortano.backend.sas.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated JSON adapter for [QueryRequest]
 *
 * The "query" field is required and must not be null.
 */
class QueryRequestJsonAdapter(moshi: Moshi) : JsonAdapter<QueryRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("query")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "query")

    override fun fromJson(reader: JsonReader): QueryRequest {
        var query: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    query = stringAdapter.fromJson(reader)
                    // Fails immediately on a JSON null so that the missing-key check below only
                    // catches an absent key.
                    query ?: throw JsonUtil.unexpectedNull("query", "query", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Reached with query still null only when the key never appeared, which is reported
        // separately from an explicit null.
        return QueryRequest(
            query = query ?: throw JsonUtil.missingProperty("query", "query", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: QueryRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("query")
        stringAdapter.toJson(writer, value.query)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(QueryRequest)"
}
