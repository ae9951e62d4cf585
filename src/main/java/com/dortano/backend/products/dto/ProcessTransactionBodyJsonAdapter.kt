/*
 * Reads and writes ProcessTransactionBody as a JSON object whose single required key,
 * transactions, holds a list of TransactionDto. The list adapter is obtained from Moshi once per
 * adapter instance through a parameterized List type, so converting each element is delegated to
 * whatever adapter Moshi supplies for TransactionDto.
 */
package com.dortano.backend.products.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import json.JsonUtil

/**
 * Generated JSON adapter for [ProcessTransactionBody].
 */
class ProcessTransactionBodyJsonAdapter(moshi: Moshi) : JsonAdapter<ProcessTransactionBody>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "transactions"
    )

    /**
     * Types.newParameterizedType keeps the element type, which a plain List class would lose, so
     * Moshi can pick the element adapter.
     */
    private val transactionsAdapter: JsonAdapter<List<ProcessTransactionBody.TransactionDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ProcessTransactionBody.TransactionDto::class.java),
        emptySet(),
        "transactions"
    )

    override fun fromJson(reader: JsonReader): ProcessTransactionBody {
        var transactions: List<ProcessTransactionBody.TransactionDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> transactions = transactionsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "transactions",
                    "transactions",
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName returns -1 without consuming an unmatched key, so the name must
                    // be skipped before its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ProcessTransactionBody(
            transactions = transactions ?: throw JsonUtil.missingProperty(
                "transactions",
                "transactions",
                reader
            )
        )
    }

    /**
     * Throws on a null body instead of writing JSON null; wrapping with nullSafe() handles null
     * before this method is reached.
     */
    override fun toJson(writer: JsonWriter, value_: ProcessTransactionBody?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("transactions")
        transactionsAdapter.toJson(writer, value_.transactions)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(44) {
            append("GeneratedJsonAdapter(").append("ProcessTransactionBody").append(')')
        }
}
