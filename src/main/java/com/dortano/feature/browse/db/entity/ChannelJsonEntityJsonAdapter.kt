/*
 * Reads and writes ChannelJsonEntity as a JSON object through Moshi. fromJson matches each key
 * against a fixed name table and skips keys it does not know. Each value goes to a child adapter
 * for strings, logo lists, advisory lists or the age rating. toJson writes all five keys back in
 * table order. No field is required, so an empty object {} yields an entity whose properties are
 * all null.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

class ChannelJsonEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChannelJsonEntity>() {

    /**
     * Each name's index equals its branch number in fromJson; for example, "logo_style" is index 2
     * and feeds logoStyle.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "logos", "logo_style",
            "advisory", "age_rating")

    /**
     * Shared by name and logoStyle.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "name")

    /**
     * newParameterizedType describes the full List<ImageTemplateJsonEntity> type, because
     * List::class alone would lose the element type Moshi needs to choose the element adapter.
     */
    private val logosAdapter: JsonAdapter<List<ChannelJsonEntity.ImageTemplateJsonEntity>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            ChannelJsonEntity.ImageTemplateJsonEntity::class.java), emptySet(), "logos")

    private val advisoryAdapter: JsonAdapter<List<AdvisoryJsonEntity>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, AdvisoryJsonEntity::class.java),
            emptySet(), "advisory")

    private val ageRatingAdapter: JsonAdapter<AgeRatingEntity?> =
            moshi.adapter(AgeRatingEntity::class.java, emptySet(), "ageRating")

    override fun toString(): String = "GeneratedJsonAdapter(${"ChannelJsonEntity"})"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ChannelJsonEntity {
        // Locals stay null until their key is seen, and a later duplicate key replaces the earlier
        // value.
        var name: String? = null
        var logos: List<ChannelJsonEntity.ImageTemplateJsonEntity>? = null
        var logoStyle: String? = null
        var advisory: List<AdvisoryJsonEntity>? = null
        var ageRating: AgeRatingEntity? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                1 -> logos = logosAdapter.fromJson(reader)
                2 -> logoStyle = stringAdapter.fromJson(reader)
                3 -> advisory = advisoryAdapter.fromJson(reader)
                4 -> ageRating = ageRatingAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes the whole value, including any nested object or array, so the loop
                    // resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ChannelJsonEntity(
            name = name,
            logos = logos,
            logoStyle = logoStyle,
            advisory = advisory,
            ageRating = ageRating
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ChannelJsonEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in the same order as the options table, and null properties are passed to
        // the child adapters as they are.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("logos")
        logosAdapter.toJson(writer, value.logos)
        writer.name("logo_style")
        stringAdapter.toJson(writer, value.logoStyle)
        writer.name("advisory")
        advisoryAdapter.toJson(writer, value.advisory)
        writer.name("age_rating")
        ageRatingAdapter.toJson(writer, value.ageRating)
        writer.endObject()
    }
}
