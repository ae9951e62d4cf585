/*
 * Maps one FormatJsonEntity to and from a JSON object with six snake_case keys, using one field
 * adapter per value type, each resolved once in the constructor. fromJson walks the object's
 * names, sends each by its index in options to the matching adapter, and builds the entity at the
 * end. As a result, absent keys stay null, unknown keys are skipped and a repeated key keeps its
 * last value. toJson writes all six keys in the same fixed order whether or not their values are
 * null.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FormatsJsonEntity_FormatJsonEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<FormatsJsonEntity.FormatJsonEntity>() {
    /**
     * Indexes 0 to 5 here line up with the when branches in fromJson, so adding or reordering a
     * key means changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "content_id",
        "start_of_credits",
        "event_stage",
        "availability",
        "audio_tracks",
        "markers",
    )
    private val contentIdAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "contentId")
    /**
     * javaObjectType asks for the boxed java.lang.Long, so the adapter can yield null instead of a
     * primitive long.
     */
    private val startOfCreditsAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "startOfCredits")
    private val availabilityAdapter: JsonAdapter<TileFormatAvailabilityEntity?> =
        moshi.adapter(TileFormatAvailabilityEntity::class.java, emptySet(), "availability")
    /**
     * newParameterizedType builds List<AudioTrackJsonEntity> so the element type survives erasure
     * when Moshi looks up the list adapter.
     */
    private val audioTracksAdapter: JsonAdapter<List<FormatsJsonEntity.FormatJsonEntity.AudioTrackJsonEntity>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java, FormatsJsonEntity.FormatJsonEntity.AudioTrackJsonEntity::class.java,
            ),
            emptySet(), "audioTracks",
        )
    private val markersAdapter: JsonAdapter<TileFormatMarkersEntity?> =
        moshi.adapter(TileFormatMarkersEntity::class.java, emptySet(), "markers")

    override fun fromJson(reader: JsonReader): FormatsJsonEntity.FormatJsonEntity {
        reader.beginObject()

        var contentId: String? = null
        var startOfCredits: Long? = null
        var eventStage: String? = null
        var availability: TileFormatAvailabilityEntity? = null
        var audioTracks: List<FormatsJsonEntity.FormatJsonEntity.AudioTrackJsonEntity>? = null
        var markers: TileFormatMarkersEntity? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unmatched name, hence skipName and then
                    // skipValue, which also discards nested objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> contentId = contentIdAdapter.fromJson(reader)
                1 -> startOfCredits = startOfCreditsAdapter.fromJson(reader)
                // event_stage is a String as well, so it reuses the contentId adapter instead of a
                // separate one.
                2 -> eventStage = contentIdAdapter.fromJson(reader)
                3 -> availability = availabilityAdapter.fromJson(reader)
                4 -> audioTracks = audioTracksAdapter.fromJson(reader)
                5 -> markers = markersAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return FormatsJsonEntity.FormatJsonEntity(
            contentId = contentId,
            startOfCredits = startOfCredits,
            eventStage = eventStage,
            availability = availability,
            audioTracks = audioTracks,
            markers = markers,
        )
    }

    override fun toJson(writer: JsonWriter, value_: FormatsJsonEntity.FormatJsonEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content_id")
        contentIdAdapter.toJson(writer, value_.contentId)
        writer.name("start_of_credits")
        startOfCreditsAdapter.toJson(writer, value_.startOfCredits)
        writer.name("event_stage")
        // Same reuse of the String adapter as in fromJson, keeping read and write symmetric for
        // event_stage.
        contentIdAdapter.toJson(writer, value_.eventStage)
        writer.name("availability")
        availabilityAdapter.toJson(writer, value_.availability)
        writer.name("audio_tracks")
        audioTracksAdapter.toJson(writer, value_.audioTracks)
        writer.name("markers")
        markersAdapter.toJson(writer, value_.markers)
        writer.endObject()
    }

    /**
     * 21 prefix characters, 34 for the nested class name and 1 for the closing parenthesis give
     * 56.
     */
    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("FormatsJsonEntity.FormatJsonEntity").append(')')
    }
}
