/*
 * Converts between JSON objects and AdvisoryJsonEntity for Moshi. Child adapters are fetched once
 * from the given Moshi and reused on every call; the string adapter serves both id and pictogram,
 * and the int adapter serves both rank and group. Reading makes one pass over the keys into locals
 * and builds the entity at the end, while writing emits all five names in a fixed order.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AdvisoryJsonEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdvisoryJsonEntity>() {

    /**
     * Indices follow this order (id is 0 through group at 4) and must stay in step with the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options
        = JsonReader.Options.of("id",
            "terms",
            "pictogram",
            "rank",
            "group")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableListOfNullableTileAdvisoryTermsEntityAdapter:
            JsonAdapter<List<TileAdvisoryTermsEntity>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        TileAdvisoryTermsEntity::class.java), emptySet(), "terms")

    /**
     * javaObjectType gives boxed Integer rather than primitive int, so the adapter matches the
     * nullable Int properties.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "rank")

    override fun fromJson(reader: JsonReader): AdvisoryJsonEntity {
        var id: String? = null
        var terms: List<TileAdvisoryTermsEntity>? = null
        var pictogram: String? = null
        var rank: Int? = null
        var group: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for an unknown name without consuming it, hence skipName then
            // skipValue. A repeated key overwrites the earlier value, and an absent key stays
            // null.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                1 -> terms =
                        nullableListOfNullableTileAdvisoryTermsEntityAdapter.fromJson(reader)
                2 -> pictogram = stringAdapter.fromJson(reader)
                3 -> rank = nullableIntAdapter.fromJson(reader)
                4 -> group = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdvisoryJsonEntity(
            id = id,
            terms = terms,
            pictogram = pictogram,
            rank = rank,
            group = group
        )
    }

    override fun toJson(writer: JsonWriter, value: AdvisoryJsonEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("terms")
        nullableListOfNullableTileAdvisoryTermsEntityAdapter.toJson(writer, value.terms)
        writer.name("pictogram")
        stringAdapter.toJson(writer, value.pictogram)
        writer.name("rank")
        nullableIntAdapter.toJson(writer, value.rank)
        writer.name("group")
        nullableIntAdapter.toJson(writer, value.group)
        writer.endObject()
    }

    /**
     * Capacity 40 is the exact length of the result: 21 for the prefix, 18 for the class name and
     * 1 for the parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AdvisoryJsonEntity").append(')')
    }
}
