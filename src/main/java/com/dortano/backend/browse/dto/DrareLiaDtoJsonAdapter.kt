/*
 * Decodes and encodes DrareLiaDto by matching each JSON key against a fixed name table and handing
 * the value to a per-field adapter, which Moshi supplies once at construction. fromJson keeps one
 * local per field, fills in whichever keys appear, and then builds the DTO, so absent keys stay
 * null. toJson writes all four keys in a fixed order, whatever order they were read in.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi adapter for DrareLiaDto; reads four optional keys and ignores all others.
 */
internal class DrareLiaDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DrareLiaDto>() {
    /**
     * The position of each name here is the index that selectName returns, so the branches in
     * fromJson must follow this order; reordering one without the other stores values in the wrong
     * fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "items",
            "itemCycleLengthSeconds",
            "refreshPolicy",
            "actions",
        )

    private val itemsAdapter: JsonAdapter<List<DrareLiaItemsDto>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                DrareLiaItemsDto::class.java,
            ),
            emptySet(),
            "items",
        )

    /**
     * javaObjectType gives the boxed Integer that matches the nullable Int? field, and Moshi reads
     * it with nextInt, so 30 decodes while 30.5 fails with a data error.
     */
    private val itemCycleLengthSecondsAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "itemCycleLengthSeconds",
        )

    private val refreshPolicyAdapter: JsonAdapter<RefreshPolicyDto?> =
        moshi.adapter(
            RefreshPolicyDto::class.java,
            emptySet(),
            "refreshPolicy",
        )

    private val actionsAdapter: JsonAdapter<ActionsDto?> =
        moshi.adapter(
            ActionsDto::class.java,
            emptySet(),
            "actions",
        )

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): DrareLiaDto {
        var items: List<DrareLiaItemsDto>? = null
        var itemCycleLengthSeconds: Int? = null
        var refreshPolicy: RefreshPolicyDto? = null
        var actions: ActionsDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key appears twice, the later value overwrites the earlier one, because each
                // branch simply reassigns its local.
                0 -> items = itemsAdapter.fromJson(reader)
                1 -> itemCycleLengthSeconds = itemCycleLengthSecondsAdapter.fromJson(reader)
                2 -> refreshPolicy = refreshPolicyAdapter.fromJson(reader)
                3 -> actions = actionsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DrareLiaDto(
            items = items,
            itemCycleLengthSeconds = itemCycleLengthSeconds,
            refreshPolicy = refreshPolicy,
            actions = actions,
        )
    }

    @Suppress("DEPRECATION")
    override fun toJson(writer: JsonWriter, value: DrareLiaDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("items")
        itemsAdapter.toJson(writer, value.items)
        writer.name("itemCycleLengthSeconds")
        itemCycleLengthSecondsAdapter.toJson(writer, value.itemCycleLengthSeconds)
        writer.name("refreshPolicy")
        refreshPolicyAdapter.toJson(writer, value.refreshPolicy)
        writer.name("actions")
        actionsAdapter.toJson(writer, value.actions)
        writer.endObject()
    }

    /**
     * The capacity passed to buildString is only an initial size hint; the result is
     * "GeneratedJsonAdapter(DrareLiaDto)".
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("DrareLiaDto").append(')')
    }
}
