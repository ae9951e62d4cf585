/*
 * Converts ProcessTransactionBody.TransactionDto to and from a JSON object holding one required
 * key, transaction, whose value goes to Moshi's adapter for PartnerTransactionDto. Reading ignores
 * unknown keys and fails if transaction is null or absent; writing always emits that single key.
 */
package com.dortano.backend.products.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil

/**
 * Generated JSON adapter for [ProcessTransactionBody.TransactionDto].
 */
class ProcessTransactionBody_TransactionDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<ProcessTransactionBody.TransactionDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "transaction"
    )

    private val transactionAdapter: JsonAdapter<PartnerTransactionDto> = moshi.adapter<PartnerTransactionDto>(
        PartnerTransactionDto::class.java,
        emptySet(),
        "transaction"
    )

    /**
     * Example: {"transaction":{...},"extra":1} yields a DTO and drops extra; {"transaction":null}
     * throws from unexpectedNull; {} reaches endObject and throws from missingProperty.
     */
    override fun fromJson(reader: JsonReader): ProcessTransactionBody.TransactionDto {
        var transaction: PartnerTransactionDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> transaction = transactionAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("transaction", "transaction", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ProcessTransactionBody.TransactionDto(
            transaction = transaction
                ?: throw JsonUtil.missingProperty("transaction", "transaction", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProcessTransactionBody.TransactionDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("transaction")
        transactionAdapter.toJson(writer, value_.transaction)
        writer.endObject()
    }

    /**
     * Capacity 59 is the exact output length: 21 characters of prefix, 37 of the nested class name
     * and one closing parenthesis.
     */
    override fun toString(): String =
        buildString(59) {
            append("GeneratedJsonAdapter(").append("ProcessTransactionBody.TransactionDto")
                .append(')')
        }
}
